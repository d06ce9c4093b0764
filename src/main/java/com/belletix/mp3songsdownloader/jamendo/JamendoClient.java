/*
 * Turns Jamendo API answers into app models with blocking Retrofit calls. Each public call builds
 * a service for the current base URL, runs the request, checks the answer's header through
 * results, and maps tracks with toContent. getAlbums first copies each album's name, artist, date
 * and image into its tracks so the same mapping applies. Request and header failures surface as an
 * IOException.
 */
package com.belletix.mp3songsdownloader.jamendo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.musicarchive.MusicArchiveModel;
import com.belletix.mp3songsdownloader.util.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads the catalog through JamendoService on the base-URL setting. Blocking: call off the main thread.
 */
public class JamendoClient {

    /**
     * Built anew per call, so a changed base-URL setting takes effect on the next request.
     */
    private static JamendoService service(Context context) {
        return new Retrofit.Builder()
                .baseUrl(PreferenceUtil.getInstance(context).getJamendoBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(JamendoService.class);
    }

    /**
     * The answer's results; an HTTP error or a failed header is an IOException.
     */
    private static <T> List<T> results(Call<JamendoService.Answer<T>> call) throws IOException {
        // execute blocks until the answer arrives; for a non-2xx code Retrofit leaves body null,
        // which the check below turns into an IOException.
        Response<JamendoService.Answer<T>> response = call.execute();
        JamendoService.Answer<T> answer = response.body();
        // HTTP 200 with status "failed" and errorMessage "bad key" throws "Jamendo answered 200:
        // bad key"; a null body gives just the code.
        if (answer == null || answer.headers == null || !"success".equals(answer.headers.status)) {
            throw new IOException("Jamendo answered " + response.code()
                    + (answer != null && answer.headers != null ? ": " + answer.headers.errorMessage : ""));
        }
        return answer.results;
    }

    /**
     * Id "123", duration 215 and releasedate "2014-06-01" become 123, 215000 ms and 2014; the id
     * must be numeric and the date must start with a four-digit year, or this throws.
     */
    private static JamendoModel.Content toContent(JamendoService.Track t) {
        // Dates are yyyy-MM-dd and durations seconds.
        return new JamendoModel.Content(Integer.parseInt(t.id), t.name, t.albumName, t.artistName, t.audio,
                t.duration * 1000, Integer.parseInt(t.releasedate.substring(0, 4)), t.image);
    }

    public static ArrayList<JamendoModel.Content> getTracks(Context context, @Nullable String tags, String order,
                                                            int limit) throws IOException {
        ArrayList<JamendoModel.Content> tracks = new ArrayList<>();
        for (JamendoService.Track t : results(service(context).getTracks(tags, order, limit))) {
            tracks.add(toContent(t));
        }
        return tracks;
    }

    public static ArrayList<MusicArchiveModel> getAlbums(Context context, String order, int limit)
            throws IOException {
        ArrayList<MusicArchiveModel> albums = new ArrayList<>();
        for (JamendoService.Album a : results(service(context).getAlbums(order, limit))) {
            ArrayList<Song> songs = new ArrayList<>();
            // Each track's album fields are overwritten in place from its album, so toContent
            // reads them as for a single track.
            for (JamendoService.Track t : a.tracks) {
                t.albumName = a.name;
                t.artistName = a.artistName;
                t.releasedate = a.releasedate;
                t.image = a.image;
                songs.add(toContent(t));
            }
            // Each album becomes one model holding its name and its mapped tracks in answer order.
            albums.add(new MusicArchiveModel(a.name, songs));
        }
        return albums;
    }
}
