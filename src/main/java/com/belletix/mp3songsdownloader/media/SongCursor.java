/*
 * Wraps a media cursor and remaps positions through a rows array built once in the constructor, so
 * readers see the rows in a caller-given order of one column's values. Every move goes through
 * moveToPosition, which clamps the position to the range -1 to count and moves the wrapped cursor
 * to the matching row. Keeping both cursors in step is what lets CursorWrapper's column getters
 * read the right row.
 */
package com.belletix.mp3songsdownloader.media;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presents a cursor's rows in the order of the given values of one column. Rows whose value is
 * not among them are left out, and a value given twice shows its row once; a null order keeps
 * the cursor's own order.
 */
public class SongCursor extends CursorWrapper {
    // rows[i] is the wrapped cursor's row shown at position i.
    private final int[] rows;
    private int position = -1;

    public SongCursor(@NonNull Cursor cursor, @Nullable String[] order, @NonNull String column) {
        super(cursor);
        ArrayList<Integer> list = new ArrayList<>();
        if (order == null) {
            for (int i = 0; i < cursor.getCount(); i++) list.add(i);
        } else {
            // When two rows share a value, the later row wins because put overwrites the earlier
            // one.
            HashMap<String, Integer> rowOf = new HashMap<>();
            int index = cursor.getColumnIndexOrThrow(column);
            // Starts from the wrapped cursor's current position, so the cursor must still be
            // before its first row for every row to be mapped.
            while (cursor.moveToNext()) {
                rowOf.put(cursor.getString(index), cursor.getPosition());
            }
            for (String value : order) {
                // remove rather than get makes a repeated value find nothing the second time.
                // Example: rows a, b, c with order c, a, c, x give rows {2, 0}.
                Integer row = rowOf.remove(value);
                if (row != null) list.add(row);
            }
        }
        rows = new int[list.size()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.get(i);
        // Resets both this position and the wrapped cursor, which the mapping loop left after its
        // last row.
        moveToPosition(-1);
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int position) {
        // Outside the rows the wrapped cursor goes before its first or after its last row too.
        this.position = Math.max(-1, Math.min(position, rows.length));
        // Example: with rows {2, 0}, position 1 moves the wrapped cursor to row 0, position 2
        // moves it to its own count (after its last row), and -1 moves it to -1.
        int row = this.position < 0 ? -1 : this.position < rows.length ? rows[this.position] : super.getCount();
        return super.moveToPosition(row);
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        // With no rows this is moveToPosition(-1), which leaves the cursor before its first row
        // and returns false.
        return moveToPosition(rows.length - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return rows.length > 0 && position == 0;
    }

    @Override
    public boolean isLast() {
        return rows.length > 0 && position == rows.length - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        // With no rows the cursor counts as both before its first row and after its last row, as
        // Android cursors do when empty.
        return rows.length == 0 || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return rows.length == 0 || position == rows.length;
    }
}
