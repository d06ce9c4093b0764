/*
 * Acts on single songs from a row's popup menu: download copies a remote song's audio into local
 * storage in the background and records it, delete removes a stored file and its record.
 * SongMenuListener shows the popup and routes Download and Delete to these, asking the subclass
 * for the song and menu resource at click time.
 */
package com.belletix.mp3songsdownloader.helper.menu;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.model.DownloadSong;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.provider.SongProvider;
import com.belletix.mp3songsdownloader.util.AnalyticsEvents;
import com.belletix.mp3songsdownloader.util.AppUtils;
import com.belletix.mp3songsdownloader.util.Handlers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SongMenu {
    private static final String TAG = "SongMenu";

    /**
     * Fetches the song's audio URL into the app's music folder on AppUtils.executor, saves its
     * row and runs Handlers' callbacks. A failed download leaves no file and no row.
     */
    public static void download(Context context, final Song song) {
        // The application context is used because the background task and its toasts may outlast
        // the calling screen.
        final Context app = context.getApplicationContext();
        Toast.makeText(app, app.getString(R.string.downloading, song.getTitle()), Toast.LENGTH_SHORT).show();
        AnalyticsEvents.logDownload(song.getTitle());
        AppUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when shared storage isn't available, so a
                // folder in the app's internal files is used instead.
                File dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                if (dir == null) dir = new File(app.getFilesDir(), "music");
                dir.mkdirs();
                // Runs of characters other than letters, digits, underscore, dot and hyphen become
                // one underscore: title "My Song!" with id 42 gives My_Song_-42.
                String name = (song.getTitle() + "-" + song.id).replaceAll("[^\\w.-]+", "_");
                File file = new File(dir, name + ".mp3");
                // Written under another name first, so a broken download never looks finished.
                File part = new File(dir, name + ".part");
                try {
                    URLConnection connection = new URL(song.data).openConnection();
                    // 15 seconds each for connecting and for any single read; a stall past either
                    // throws into the catch.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Both streams are closed before the rename, so all writes have finished when
                    // the file takes its final name.
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(part)) {
                        // Copies in 8 KB chunks; read returns -1 at the end of the stream.
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // renameTo reports failure only by returning false, so it is turned into an
                    // exception to reach the same cleanup.
                    if (!part.renameTo(file)) throw new IOException("Cannot rename " + part);
                } catch (Exception e) {
                    Log.w(TAG, "Download failed: " + song.data, e);
                    // Removes the partial file; the toast is posted because it must be shown on
                    // the main thread.
                    part.delete();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(app, app.getString(R.string.download_failed, song.getTitle()),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Reached only after the rename, so the saved row's path points at the completed
                // file.
                SongProvider.saveDownloadSong(app, new DownloadSong(song.getTitle(), song.getAlbumName(),
                        song.getArtistName(), file.getPath(), song.duration, song.getSongimages(), song.id, true));
                AnalyticsEvents.logDownloadFinished(song.getTitle());
                Handlers.runCallbacks();
            }
        });
    }

    /**
     * Removes a downloaded song's file and its row.
     */
    public static void delete(Context context, Song song) {
        // song.data is the stored file's path here, and the same value identifies the provider row
        // to delete.
        new File(song.data).delete();
        SongProvider.deleteDownloadSong(context, song.data);
    }

    /**
     * A row's menu button: pops up getMenuRes() and acts on the chosen item for getSong().
     */
    public static abstract class SongMenuListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        private final Context context;

        public SongMenuListener(Context context) {
            this.context = context;
        }

        public abstract Song getSong();

        public abstract int getMenuRes();

        /**
         * Called after Delete has removed the song.
         */
        public void onDeleteSongs() {
        }

        @Override
        public void onClick(View view) {
            // Anchored to the clicked button; the chosen item comes back to onMenuItemClick.
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.inflate(getMenuRes());
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Items other than Download and Delete return false, left unhandled.
            switch (item.getItemId()) {
                case R.id.action_download:
                    download(context, getSong());
                    return true;
                case R.id.action_delete:
                    delete(context, getSong());
                    // Runs right after delete returns, on the same thread.
                    onDeleteSongs();
                    return true;
            }
            return false;
        }
    }
}
