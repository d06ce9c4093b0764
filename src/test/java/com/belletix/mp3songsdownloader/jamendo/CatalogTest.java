/*
 * Tests the catalog client, the home data builder, track parceling and the Last.fm client, all
 * against CatalogServer, which setUp points the app at. getHomeDataList builds a flat list of five
 * TitleModel entries, each followed by its content, and returns null while the server is down.
 * JamendoClient.getTracks filters by tags, sorts by a named order, caps the result at a limit, and
 * throws IOException for an order it does not know.
 */
package com.belletix.mp3songsdownloader.jamendo;

import android.content.Context;
import android.os.Parcel;

import com.belletix.host.CatalogServer;
import com.belletix.mp3songsdownloader.lastfm.rest.LastFMRestClient;
import com.belletix.mp3songsdownloader.lastfm.rest.model.LastFmAlbum;
import com.belletix.mp3songsdownloader.lastfm.rest.model.LastFmArtist;
import com.belletix.mp3songsdownloader.lastfm.rest.service.LastFMService;
import com.belletix.mp3songsdownloader.model.HomeDataList;
import com.belletix.mp3songsdownloader.model.TitleModel;
import com.belletix.mp3songsdownloader.musicarchive.MusicArchiveModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        CatalogServer.pointAppAt(context);
    }

    /**
     * Keeps the tracks' order, so tests can compare sequences.
     */
    private static List<String> names(List<JamendoModel.Content> tracks) {
        List<String> names = new ArrayList<>();
        for (JamendoModel.Content t : tracks) names.add(t.name);
        return names;
    }

    @Test
    public void homeSectionsComeFromTheCatalogAndFailWhileItIsDown() throws Exception {
        ArrayList<Object> list = HomeDataList.getHomeDataList(context);
        // Ten entries: title i sits at index 2i with type i+1, and its content at 2i+1.
        assertEquals(10, list.size());
        String[] titles = {"Recommended", "Genres", "Moods", "New releases", "Albums"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TitleModel) list.get(2 * i)).title);
            assertEquals(i + 1, ((TitleModel) list.get(2 * i)).type);
        }
        // Index 1 holds the six recommended tracks, whose data URLs point at the catalog server.
        List<JamendoModel.Content> recommended = (List<JamendoModel.Content>) list.get(1);
        assertEquals("Paper Lanterns", recommended.get(0).name);
        assertEquals(6, recommended.size());
        assertTrue(recommended.get(0).data.startsWith(CatalogServer.baseUrl()));
        List<JamendoModel> genres = (List<JamendoModel>) list.get(3);
        assertEquals(6, genres.size());
        assertEquals("rock", genres.get(0).tags);
        // Index 5 holds the moods, which carry type 3.
        assertEquals(3, ((List<JamendoModel>) list.get(5)).get(0).type);
        assertEquals("Corner Store", ((List<JamendoModel.Content>) list.get(7)).get(0).name);
        // The albums at index 9 come as a HashMap; key 1 (autoboxed to an Integer) gives an album
        // with four tracks.
        MusicArchiveModel album = (MusicArchiveModel) ((HashMap) list.get(9)).get(1);
        assertEquals("Glass Season", album.name);
        assertEquals(4, album.contentList.size());

        // While the server is stopped the builder returns null; once it is back, the next call
        // succeeds again.
        CatalogServer.stop();
        assertNull(HomeDataList.getHomeDataList(context));
        CatalogServer.start();
        assertNotNull(HomeDataList.getHomeDataList(context));
    }

    @Test
    public void tracksFollowTagsOrderAndLimit() throws Exception {
        assertEquals(Arrays.asList("Breakwater", "Driftwood Kings"),
                names(JamendoClient.getTracks(context, "rock", "popularity_total", 2)));
        assertEquals(Collections.singletonList("Breakwater"),
                names(JamendoClient.getTracks(context, "rock energetic", "releasedate", 5)));
        assertEquals(Arrays.asList("Corner Store", "Night Shift", "Paper Lanterns"),
                names(JamendoClient.getTracks(context, null, "releasedate_desc", 3)));
        try {
            JamendoClient.getTracks(context, null, "no_such_order", 3);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void contentSurvivesParcel() throws Exception {
        // writeParcelable records the class, so readParcelable needs a class loader that can find
        // Content.
        JamendoModel.Content track = JamendoClient.getTracks(context, "jazz", "popularity_week", 1).get(0);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(track, 0);
        parcel.setDataPosition(0);
        JamendoModel.Content parceled = parcel.readParcelable(JamendoModel.Content.class.getClassLoader());
        assertEquals("Blue Hour", parceled.getTitle());
        assertEquals(track.data, parceled.data);
        assertEquals(track.getSongimages(), parceled.getSongimages());
        // The duration comes through as 305000.
        assertEquals(305000, parceled.duration);
        assertFalse(parceled.isLocalSong());
    }

    @Test
    public void lastFmAnswersKnownNamesWithImagesAndUnknownWithAnError() throws Exception {
        LastFMService service = new LastFMRestClient(context).getApiService();
        // The lookup ignores case: "ana vale" answers with the name Ana Vale.
        LastFmArtist artist = service.getArtistInfo("ana vale", null, null).execute().body();
        assertEquals("Ana Vale", artist.artist.name);
        assertEquals("mega", artist.artist.image.get(4).size);
        // Image index 4 has the size mega, and its URL points at the catalog server.
        assertTrue(artist.artist.image.get(4).text.startsWith(CatalogServer.baseUrl()));
        LastFmAlbum album = service.getAlbumInfo("Grey Skies", "Ben Ortega", null).execute().body();
        assertEquals("Grey Skies", album.album.name);
        // Unknown names still give a body, but with a null artist or album instead of a failed
        // call.
        assertNull(service.getArtistInfo("Nobody Known", null, null).execute().body().artist);
        assertNull(service.getAlbumInfo("Sunrise", "Ben Ortega", null).execute().body().album);
    }
}
