/*
 * Binds songs into rows and keeps a list of checked songs for multi-select. A long press toggles a
 * song and starts the selection menu through cabHolder; while that menu is active, taps toggle
 * too, otherwise a tap hands the whole list and the row's position to PlaybackUtil. Finishing the
 * menu, by its Play action or otherwise, empties the selection and rebinds every row so selected
 * backgrounds revert.
 */
package com.belletix.mp3songsdownloader.adapter.song;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialcab.MaterialCab;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.base.MediaEntryViewHolder;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.helper.menu.SongMenu;
import com.belletix.mp3songsdownloader.interfaces.CabHolder;
import com.belletix.mp3songsdownloader.model.Song;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Songs on the given row layout. A tap plays the list from that row; a long press selects the row
 * and opens the selection menu through the CabHolder (none without one), where a tap also selects.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> implements MaterialCab.Callback {
    protected final AppCompatActivity activity;
    protected ArrayList<Song> dataSet;
    protected final int itemLayoutRes;
    protected boolean usePalette;
    @Nullable
    private final CabHolder cabHolder;
    /**
     * Holds songs, not positions, so a selection follows a song when the list shifts; lookups go
     * through Song's equals.
     */
    private final ArrayList<Song> checked = new ArrayList<>();
    /**
     * Null until the first selection; afterwards it is kept and may be inactive.
     */
    private MaterialCab cab;

    public SongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet, @LayoutRes int itemLayoutRes,
                       boolean usePalette, @Nullable CabHolder cabHolder) {
        this.activity = activity;
        this.dataSet = dataSet;
        this.itemLayoutRes = itemLayoutRes;
        this.usePalette = usePalette;
        this.cabHolder = cabHolder;
    }

    public ArrayList<Song> getDataSet() {
        return dataSet;
    }

    public void swapDataSet(ArrayList<Song> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Song song = dataSet.get(position);
        // Recycled rows get either the selection colour or the background captured in their own
        // holder, so a colour never sticks to a reused view.
        holder.itemView.setBackground(checked.contains(song)
                ? new ColorDrawable(ContextCompat.getColor(activity, R.color.selected_row)) : holder.background);
        // Assumes the row layout has title, text, image and menu views; a layout missing one of
        // them throws here.
        holder.title.setText(song.getTitle());
        holder.text.setText(song.getArtistName());
        Glide.with(activity).load(song.getSongimages()).placeholder(R.drawable.default_album_art).into(holder.image);
        // Only catalog tracks have a menu (Download).
        holder.menu.setVisibility(song.isLocalSong() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    private void toggleChecked(int position) {
        Song song = dataSet.get(position);
        // remove returns false when the song wasn't checked, so one call both unchecks and checks:
        // with [A] checked, toggling B gives [A, B], toggling A then gives [B].
        if (!checked.remove(song)) checked.add(song);
        notifyItemChanged(position);
        // Unchecking the last song closes the menu; the first check, or one after the menu closed,
        // opens a fresh one.
        if (checked.isEmpty()) {
            cab.finish();
        } else if (cab == null || !cab.isActive()) {
            cab = cabHolder.startCab(R.menu.menu_media_selection, this);
        }
    }

    @Override
    public boolean onCabCreated(MaterialCab cab, Menu menu) {
        return true;
    }

    @Override
    public boolean onCabItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.action_play) {
            // A copy, since finishing the menu clears checked; play starts at the song checked
            // first and follows the order of checking.
            PlaybackUtil.playSongs(new ArrayList<>(checked), 0, true);
            cab.finish();
        }
        return true;
    }

    @Override
    public boolean onCabFinished(MaterialCab cab) {
        checked.clear();
        // Every row rebinds so all selection colours are replaced by the saved backgrounds.
        notifyDataSetChanged();
        return true;
    }

    public class ViewHolder extends MediaEntryViewHolder {
        final Drawable background;

        public ViewHolder(View itemView) {
            super(itemView);
            // Captured before any selection colour is applied, so it can be restored on later
            // binds.
            background = itemView.getBackground();
            menu.setOnClickListener(new SongMenu.SongMenuListener(activity) {
                @Override
                public Song getSong() {
                    // Reads the position at click time, since the holder may have been rebound
                    // since it was built.
                    return dataSet.get(getAdapterPosition());
                }

                @Override
                public int getMenuRes() {
                    return R.menu.menu_item_song;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // With the menu open, a tap changes the selection instead of playing.
            if (cab != null && cab.isActive()) {
                toggleChecked(getAdapterPosition());
            } else {
                PlaybackUtil.playSongs(dataSet, getAdapterPosition(), true);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a cabHolder there is no selection, and returning false leaves the long press
            // unconsumed.
            if (cabHolder == null) return false;
            toggleChecked(getAdapterPosition());
            return true;
        }
    }
}
