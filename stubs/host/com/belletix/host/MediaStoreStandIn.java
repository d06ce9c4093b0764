// Stand-in for the Android media store (authority "media") under Robolectric: answers the audio
// media, genres, playlists and their members URIs from an in-memory SQLite database loaded from
// media-library.sql, with the projection, selection, arguments and sort order given.
package com.belletix.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Scanner;

public class MediaStoreStandIn extends ContentProvider {
    // Indexed by the matcher's codes; the members views carry their genre_id / playlist_id.
    private static final String[] TABLES = {"audio", "genres", "genre_members", "playlists", "playlist_members"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", 0);
        MATCHER.addURI("media", "external/audio/genres", 1);
        MATCHER.addURI("media", "external/audio/genres/#/members", 2);
        MATCHER.addURI("media", "external/audio/playlists", 3);
        MATCHER.addURI("media", "external/audio/playlists/#/members", 4);
    }

    private SQLiteDatabase db;

    /** Registers a fresh stand-in with the sample library under the authority "media". */
    public static MediaStoreStandIn install() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        String sql = new Scanner(getClass().getResourceAsStream("/media-library.sql"), "UTF-8").useDelimiter("\\A").next();
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        // URIs beyond these five, such as albums, artists or a single audio item by id, are
        // rejected here, while the Android media store answers them.
        if (code < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return code;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        int code = match(uri);
        if (code == 2 || code == 4) {
            // The members of the genre or playlist whose id is in the path.
            selection = (code == 2 ? "genre_id" : "playlist_id") + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] all = new String[1 + (args == null ? 0 : args.length)];
            all[0] = uri.getPathSegments().get(3);
            if (args != null) System.arraycopy(args, 0, all, 1, args.length);
            args = all;
        }
        return db.query(TABLES[code], projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(TABLES[match(uri)], null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete(TABLES[match(uri)], selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Any update throws here, unlike the Android media store, which updates rows of its audio
        // tables.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets a null type in this stub, unlike the Android media store, which answers a
        // MIME type for its URIs.
        return null;
    }
}
