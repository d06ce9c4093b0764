/*
 * Binds each artist's name and default art into a row, and with thumbnails on asks Last.fm for
 * that artist's info asynchronously. The answer is moved to the main thread, reduced to one image
 * URL, and handed to Glide only if the row still shows the same artist and the activity is alive.
 * Rows are recycled, so each bind clears any pending Glide load and resets the art before a new
 * lookup starts.
 */
package com.belletix.mp3songsdownloader.adapter.artist;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.base.MediaEntryViewHolder;
import com.belletix.mp3songsdownloader.interfaces.CabHolder;
import com.belletix.mp3songsdownloader.lastfm.rest.LastFMRestClient;
import com.belletix.mp3songsdownloader.lastfm.rest.model.LastFmArtist;
import com.belletix.mp3songsdownloader.model.Artist;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Artists by name; with thumbnails on, each row shows the artist's picture from Last.fm, and keeps
 * the default art when there is none or Last.fm can't be reached.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ViewHolder> {

    private final AppCompatActivity activity;
    private ArrayList<Artist> artists;
    private final int layoutRes;
    private final boolean thumbnails;
    private final LastFMRestClient lastFMRestClient;

    public class ViewHolder extends MediaEntryViewHolder {
        // The artist bound last, so a late answer for another artist is dropped.
        Artist artist;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The artist grid has no selection menu, so cabHolder is not used.
     */
    public ArtistAdapter(@NonNull AppCompatActivity activity, ArrayList<Artist> artists, int layoutRes, boolean thumbnails, CabHolder cabHolder) {
        this.activity = activity;
        this.artists = artists;
        this.layoutRes = layoutRes;
        this.thumbnails = thumbnails;
        // One client for the adapter's lifetime, built from the activity.
        lastFMRestClient = new LastFMRestClient(activity);
    }

    public ArrayList<Artist> getArtists() {
        return artists;
    }

    public void setArtists(ArrayList<Artist> artists) {
        // Replaces the list wholesale; every visible row rebinds, so with thumbnails on each
        // starts a new lookup.
        this.artists = artists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Artist artist = artists.get(position);
        // Set before the lookup starts so the answer can check it still belongs to this row.
        holder.artist = artist;
        holder.title.setText(artist.name);
        if (holder.menu != null) holder.menu.setVisibility(View.GONE);
        // Cancels a Glide load still aimed at this recycled view, so an earlier artist's picture
        // can't land after the reset.
        Glide.clear(holder.image);
        holder.image.setImageResource(R.drawable.default_album_art);
        if (thumbnails) loadImage(holder, artist);
    }

    private void loadImage(final ViewHolder holder, final Artist artist) {
        // Both extra parameters are passed as null; only the artist name identifies the lookup.
        lastFMRestClient.getApiService().getArtistInfo(artist.name, null, null).enqueue(new Callback<LastFmArtist>() {
            @Override
            public void onResponse(Call<LastFmArtist> call, final Response<LastFmArtist> response) {
                // Retrofit may answer off the main thread, where Glide can't start.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = imageUrl(response.body());
                        // Three checks: a URL exists, the holder hasn't been rebound to another
                        // artist since the request (compared by identity), and the activity isn't
                        // destroyed, as Glide can't bind to a destroyed activity.
                        if (url != null && holder.artist == artist && activity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            Glide.with(activity).load(url).placeholder(R.drawable.default_album_art).into(holder.image);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<LastFmArtist> call, Throwable t) {
            }
        });
    }

    /**
     * The largest picture Last.fm names, or null for an error answer or none.
     */
    private static String imageUrl(LastFmArtist answer) {
        String url = null;
        if (answer != null && answer.artist != null && answer.artist.image != null) {
            // Keeps the last non-empty entry: entries small, medium and an empty large yield
            // medium.
            for (LastFmArtist.Image image : answer.artist.image) {
                if (image.text != null && !image.text.isEmpty()) url = image.text;
            }
        }
        return url;
    }
}
