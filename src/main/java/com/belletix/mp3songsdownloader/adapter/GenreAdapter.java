/*
 * Shows genres in a RecyclerView, inflating the given layout for each row and setting its title to
 * the genre name. Tapping a row opens that genre through ActivityNavigator, looking the genre up
 * by the holder's current adapter position. For the fast-scroll bar each position gets a section
 * name built from the genre name, and setGenres swaps the list and redraws every row.
 */
package com.belletix.mp3songsdownloader.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belletix.mp3songsdownloader.adapter.base.MediaEntryViewHolder;
import com.belletix.mp3songsdownloader.model.Genre;
import com.belletix.mp3songsdownloader.util.ActivityNavigator;
import com.belletix.mp3songsdownloader.util.SortKeyFormatter;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class GenreAdapter extends RecyclerView.Adapter implements FastScrollRecyclerView.SectionedAdapter {
    public static final String TAG = GenreAdapter.class.getSimpleName();

    @NonNull
    private final AppCompatActivity activity;
    private ArrayList<Genre> genres;
    private int layoutRes;

    public class GenreViewHolder extends MediaEntryViewHolder {
        public GenreViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            // The list is read at click time, so after setGenres a tap resolves against the new
            // list.
            ActivityNavigator.goToGenre(activity, genres.get(getAdapterPosition()));
        }
    }

    public GenreAdapter(@NonNull AppCompatActivity activity, ArrayList<Genre> genres, @LayoutRes int layoutRes) {
        this.activity = activity;
        this.genres = genres;
        this.layoutRes = layoutRes;
    }

    public ArrayList<Genre> getGenres() {
        return genres;
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the genre's hashCode rather than from its position.
        return genres.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds GenreViewHolder instances.
        bindGenreViewHolder((GenreViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGenreViewHolder(parent, viewType);
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // A genre with id -1 gets an empty section label instead of one derived from its name.
        return genres.get(position).id == -1 ? "" : SortKeyFormatter.getSectionName(genres.get(position).name);
    }

    public void bindGenreViewHolder(@NonNull GenreViewHolder holder, int position) {
        Genre genre = genres.get(position);

        // The title view can be null when the chosen layout has no title, and then the row is left
        // blank.
        if (holder.title != null) {
            holder.title.setText(genre.name);
        }
    }

    @NonNull
    public GenreViewHolder createGenreViewHolder(ViewGroup parent, int viewType) {
        return new GenreViewHolder(LayoutInflater.from(activity).inflate(layoutRes, parent, false));
    }

    public void setGenres(ArrayList<Genre> genres) {
        this.genres = genres;
        // Every row is rebound, since no finer change information is computed.
        notifyDataSetChanged();
    }
}
