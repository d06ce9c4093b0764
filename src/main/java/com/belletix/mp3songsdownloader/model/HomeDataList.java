/*
 * Assembles the home screen list on the calling thread. Each section adds a TitleModel and then
 * its content: recommended and new tracks and two albums come from the catalog, while the genre
 * and mood categories are built locally. full turns an answer shorter than the binder expects into
 * an IOException, so any short or failed fetch makes the whole list null rather than partial.
 * Entries strictly alternate header and content, and the content's type differs per section.
 */
package com.belletix.mp3songsdownloader.model;

import android.content.Context;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.jamendo.JamendoClient;
import com.belletix.mp3songsdownloader.jamendo.JamendoModel;
import com.belletix.mp3songsdownloader.musicarchive.MusicArchiveModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home sections: each TitleModel is followed by its content, in the shape HomeFragment's binders read.
 * Types: 1 recommended, 2 genres, 3 moods (local categories), 4 new releases, 5 albums.
 */
public class HomeDataList {

    /**
     * Blocking; null when the catalog can't be read or answers less than a section shows.
     */
    public static ArrayList<Object> getHomeDataList(Context context) {
        try {
            ArrayList<Object> list = new ArrayList<>();
            list.add(new TitleModel(context.getString(R.string.section_recommended), 1));
            // Six tracks with the highest popularity this month; fewer than six aborts the whole
            // list.
            list.add(full(JamendoClient.getTracks(context, null, "popularity_month", 6), 6));
            list.add(new TitleModel(context.getString(R.string.section_genres), 2));
            // Drawables pair with names by position, so both lists must keep the same length and
            // order.
            list.add(categories(2, new String[]{"Rock", "Pop", "Electronic", "Jazz", "Classical", "Hip hop"},
                    R.drawable.category_rock, R.drawable.category_pop, R.drawable.category_electronic,
                    R.drawable.category_jazz, R.drawable.category_classical, R.drawable.category_hiphop));
            list.add(new TitleModel(context.getString(R.string.section_moods), 3));
            list.add(categories(3, new String[]{"Happy", "Relaxing", "Energetic", "Romantic", "Sad", "Epic"},
                    R.drawable.mood_happy, R.drawable.mood_relaxing, R.drawable.mood_energetic,
                    R.drawable.mood_romantic, R.drawable.mood_sad, R.drawable.mood_epic));
            list.add(new TitleModel(context.getString(R.string.section_new_releases), 4));
            list.add(full(JamendoClient.getTracks(context, null, "releasedate_desc", 6), 6));
            list.add(new TitleModel(context.getString(R.string.section_albums), 5));
            // The two most popular albums of the week, each of which must hold at least one track.
            ArrayList<MusicArchiveModel> albums = full(JamendoClient.getAlbums(context, "popularity_week", 2), 2);
            // The album binder reads this map by slot, 0 and 1.
            HashMap<Integer, MusicArchiveModel> row = new HashMap<>();
            for (int i = 0; i < 2; i++) {
                // Only checks the track count and never trims; an album with no tracks throws, and
                // the whole list becomes null.
                full(albums.get(i).contentList, 1);
                row.put(i, albums.get(i));
            }
            list.add(row);
            return list;
        } catch (IOException e) {
            return null;
        }
    }

    // The binders read a fixed number of entries.
    private static <T extends List> T full(T list, int size) throws IOException {
        // Example: asking for 6 and getting 5 throws; getting 8 returns all 8 unchanged.
        if (list.size() < size) throw new IOException("Short catalog answer");
        return list;
    }

    // A category's tags are its name in lower case without spaces.
    private static ArrayList<JamendoModel> categories(int type, String[] names, int... images) {
        ArrayList<JamendoModel> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Example: "Hip hop" gives tags "hiphop".
            list.add(new JamendoModel(images[i], names[i], type, names[i].toLowerCase().replace(" ", "")));
        }
        return list;
    }
}
