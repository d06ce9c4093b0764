/*
 * Shows a list of catalog tracks opened from the home screen. The start helpers pack type, title
 * and tags into the Intent. onCreate turns type into a sort order and starts a background fetch of
 * up to 50 tracks. The result goes back to the UI thread, which hides the loading view, shows the
 * empty view if nothing came and fills the adapter. A failed fetch is logged and shown like an
 * empty answer.
 */
package com.belletix.mp3songsdownloader.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.song.SongAdapter;
import com.belletix.mp3songsdownloader.jamendo.JamendoClient;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.ui.activities.base.AbsBaseActivity;
import com.belletix.mp3songsdownloader.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The catalog's tracks for a home section ("type") or for a category ("tags"), titled "title".
 */
public class HomeListActivity extends AbsBaseActivity {
    private static final String TAG = "HomeListActivity";

    private View loadingView;
    private View empty;
    private SongAdapter adapter;

    public static void start(Activity activity, int type, String title) {
        // Passes null tags, so only the section type decides the listing's order.
        start(activity, HomeListActivity.class, type, title, null);
    }

    /**
     * For a category, name becomes the title and tags filter the tracks; the genre and mood types
     * 2 and 3 match no case in getOrder and get the all-time order.
     */
    public static void start(Activity activity, int type, String name, String tags) {
        start(activity, HomeListActivity.class, type, name, tags);
    }

    /**
     * Taking the class lets the same extras start a subclass screen.
     */
    static void start(Activity activity, Class<? extends HomeListActivity> screen, int type, String title, String tags) {
        activity.startActivity(new Intent(activity, screen)
                .putExtra("type", type).putExtra("title", title).putExtra("tags", tags));
    }

    /**
     * The order of a section type: 1 recommended, 4 new, 5 this week's hits, others all-time hits.
     */
    private static String getOrder(int type) {
        // Example: type 3, a mood, matches no case and gets popularity_total.
        switch (type) {
            case 1:
                return "popularity_month";
            case 4:
                return "releasedate_desc";
            case 5:
                return "popularity_week";
            default:
                return "popularity_total";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_list_layout);
        setStatusbarColorAuto();
        setNavigationbarColorAuto();
        setTaskDescriptionColorAuto();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Not null here, because the toolbar was set as the action bar on the line above.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.recom_fab).setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading_linear);
        empty = findViewById(android.R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No selection menu here: this screen has no place for one.
        adapter = new SongAdapter(this, new ArrayList<Song>(), R.layout.item_list, false, null);
        recyclerView.setAdapter(adapter);
        // getIntExtra gives 0 when type is absent, which falls to the all-time order.
        load(getIntent().getStringExtra("tags"), getOrder(getIntent().getIntExtra("type", 0)));
    }

    private void load(final String tags, final String order) {
        loadingView.setVisibility(View.VISIBLE);
        // The catalog client on the worker thread gets the application context rather than this
        // Activity.
        final Context context = getApplicationContext();
        AppUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Filled on the worker thread and only read on the UI thread afterwards; a failed
                // fetch leaves it empty rather than null.
                final ArrayList<Song> songs = new ArrayList<>();
                try {
                    // At most 50 tracks; an IOException skips the add and ends in the empty state.
                    songs.addAll(JamendoClient.getTracks(context, tags, order, 50));
                } catch (IOException e) {
                    Log.w(TAG, "Cannot load the catalog", e);
                }
                // Views and the adapter may be touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // Also shown after a failed fetch, since that leaves songs empty.
                        empty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.swapDataSet(songs);
                    }
                });
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen and returns to whatever opened it, instead of navigating to a parent
        // activity.
        finish();
        return true;
    }
}
