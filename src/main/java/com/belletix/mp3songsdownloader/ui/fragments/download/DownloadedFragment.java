/*
 * A fragment that shows the songs returned by SongProvider.getDownloadedSongs in a RecyclerView,
 * loaded through a LoaderManager loader with id 12. onLoadFinished passes each result to
 * showSongs, which refills the list the adapter was built on and refreshes the header wrapper.
 * With three or more songs, showSongs may insert one ad view as header 22 at position 1, using a
 * loaded native ad first and otherwise a loaded banner. The banner's listener can also insert it
 * later, when its load finishes. Both insert paths skip if the wrapper already has a header, and
 * the banner is paused, resumed and destroyed along with the fragment.
 */
package com.belletix.mp3songsdownloader.ui.fragments.download;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.AdManager;
import com.a.b.BannerAd;
import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.helper.menu.SongMenu;
import com.belletix.mp3songsdownloader.adapter.HeaderAdapterWrapper;
import com.belletix.mp3songsdownloader.loader.AbsSongLoader;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.provider.SongProvider;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.AbsLibraryPagerRecyclerViewFragment;
import com.belletix.mp3songsdownloader.util.AnalyticsEvents;
import com.belletix.mp3songsdownloader.util.DebugLog;
import com.belletix.mp3songsdownloader.util.Handlers;

import java.util.ArrayList;

public class DownloadedFragment
        extends AbsLibraryPagerRecyclerViewFragment
        implements LoaderManager.LoaderCallbacks<ArrayList<Song>> {

    /**
     * This instance is handed to the CommonAdapter in createSongAdapter, and showSongs clears and
     * refills it rather than replacing it, so the adapter keeps reading current data.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Null before loadBannerAd runs and after onDestroy; showSongs and the load listener both
     * check it before use.
     */
    private BannerAd bannerAd;

    // Reloads the list of downloaded songs
    Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            // restartLoader discards the old loader's result and loads again under the same id 12
            // that initLoader uses, so onLoadFinished fires with fresh data.
            getLoaderManager().restartLoader(12, null, DownloadedFragment.this);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader 12 and redelivers its last result, or creates one
        // through onCreateLoader.
        getLoaderManager().initLoader(12, null, this);

        // Banner Ad
        loadBannerAd();

        // Handlers holds reloadTask from here until onDestroyView removes it.
        Handlers.addCallback(reloadTask);
    }

    // Load Banner
    private void loadBannerAd(){

        // Banner Ad. A view made again runs this again: the earlier banner is destroyed first.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Each call builds a new banner from the shared AdManager's banner provider and sets it up
        // with that provider's config.
        bannerAd = AdManager.getInstance().getBannerProvider().createBannerAd();
        bannerAd.setup(AdManager.getInstance().getBannerProvider().getBannerConfig());

        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The load can finish after the fragment is detached or after onDestroy has set
                // bannerAd to null; both cases are skipped.
                if (isAdded() && bannerAd!=null) {
                    // For example, with three song rows and no header the item count is 3, so the
                    // banner goes in; with two rows it is left out.
                    if (getAdapter() != null && !((HeaderAdapterWrapper) getAdapter()).hasHeaders() &&
                            ((HeaderAdapterWrapper) getAdapter()).getItemCount()>2) {


                        // Full width and content height, given as RecyclerView params so the ad
                        // view can sit in the list as a row.
                        final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

                        bannerAd.getAdView().setLayoutParams(layoutParams);
                        // Show the banner as a header at position 1
                        ((HeaderAdapterWrapper) getAdapter()).addHeader(22, new HeaderAdapterWrapper.HeaderItem(bannerAd.getAdView(), 1));

                        ((HeaderAdapterWrapper) getAdapter()).notifyItemInserted(1);
                    }
                }
            }
        });
    }

    // Inflate Native Ad
    private View inflateNativeAd(NativeAd nativeAd){

        // Unregister last ad
        nativeAd.unregisterView();

        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view
        View adView = inflater.inflate(R.layout.home_list_ad_item2, null);

        final FrameLayout adChoicesContainer = adView.findViewById(R.id.fb_adChoices2);
        final ImageView nativeAdIcon = adView.findViewById(R.id.image_ad);
        final TextView nativeAdTitle = adView.findViewById(R.id.title);
        final TextView nativeAdBody = adView.findViewById(R.id.text);
        final TextView callBtn = adView.findViewById(R.id.call_btn_tv);
        // Call-to-action, title and body text come straight from the native ad.
        callBtn.setText(nativeAd.getAdCallToAction());

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        // Add the AdChoicesView
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);


        // Index 0 puts the AdChoices view first in its container, which is then made visible.
        adChoicesContainer.addView(adChoicesView, 0);
        adChoicesContainer.setVisibility(View.VISIBLE);

        // Binds clicks on the whole inflated view to the ad; the unregisterView call at the top
        // frees any view the ad was bound to before.
        nativeAd.registerViewForInteraction(adView);

        return adView;
    }

    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle args) {
        // SongLoader keeps only the host context and produces the list in loadInBackground.
        return new SongLoader(hostContext);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Song>> loader, ArrayList<Song> data) {
        // Every finished load, first or restarted, goes through showSongs.
        showSongs(loader, data);

    }

    /**
     * Nothing is released on reset, so the songs list keeps its last contents.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<Song>> loader) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_layout;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {

        // The wrapper returned here is what showSongs and the banner listener cast getAdapter back
        // to.
        return createSongAdapter();
    }

    @NonNull
    protected HeaderAdapterWrapper createSongAdapter() {
        // Each song is bound to an item_list row; the wrapper adds header support around this
        // adapter.
        return new HeaderAdapterWrapper(new CommonAdapter<Song>(hostContext, R.layout.item_list, songs) {
            @Override
            protected void convert(ViewHolder holder, final Song song, int position) {

                // dontAnimate turns off Glide's transition, and the default album art shows while
                // the image loads.
                Glide.with(mContext)
                        .load(song.getSongimages())
                        .dontAnimate()
                        .placeholder(R.drawable.default_album_art)
                        .into((ImageView) holder.getView(R.id.image));


                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the tapped song is played, as a one-item queue starting at index 0.
                        ArrayList<Song> songsPlay = new ArrayList<>();
                        songsPlay.add(song);

                        PlaybackUtil.playSongs(songsPlay, 0, true);
                        // One analytics event is logged per tap.
                        AnalyticsEvents.logEvent("download_page");
                    }
                });

                ((TextView) holder.getView(R.id.title)).setText(song.getTitle());
                ((TextView) holder.getView(R.id.text)).setText(song.getArtistName());

                // The row's menu button opens a SongMenu built from menu_item_download_song for
                // this song.
                holder.getView(R.id.menu).setOnClickListener(new SongMenu.SongMenuListener(mContext) {
                    @Override
                    public Song getSong() {
                        return song;
                    }

                    @Override
                    public int getMenuRes() {
                        return R.menu.menu_item_download_song;
                    }

                    @Override
                    public void onDeleteSongs() {
                        DebugLog.logDebug("downloaded", "onDeleteSongs>>>");
                        // The restart is posted to the RecyclerView's queue, so it runs after the
                        // menu callback returns, and only while the view exists.
                        if (getRecyclerView() != null) {
                            getRecyclerView().post(new Runnable() {
                                @Override
                                public void run() {
                                    getLoaderManager().restartLoader(12, null, DownloadedFragment.this);
                                }
                            });

                        }
                    }

                });
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return createLinearLayoutManager();
    }

    protected LinearLayoutManager createLinearLayoutManager() {
        // The default LinearLayoutManager gives a vertical list.
        return new LinearLayoutManager(hostContext);
    }

    public void showSongs(Loader<ArrayList<Song>> loader, ArrayList<Song> songsList) {
        // The empty view is shown with the base class's message only when the list has no songs.
        if (songsList.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setText(getEmptyMessage());
            empty.setVisibility(View.VISIBLE);
        }
        // Clear then addAll keeps the list instance shared with the adapter.
        this.songs.clear();
        this.songs.addAll(songsList);

        // For example, two songs skip all ad logic and just refresh, while three songs try the
        // native ad and then the banner.
        if (songsList.size()>= 3){

            // Native Ad
            NativeAd nativeAd = AdManager.getInstance().getNativeProvider().getNativeAd();

            // When no native ad is ready, the provider is asked to load one, but this pass still
            // falls through to the banner or plain refresh.
            if (nativeAd==null || !nativeAd.isAdLoaded())
                AdManager.getInstance().getNativeProvider().loadAd(true, null);

            if (getAdapter() != null && nativeAd!=null && nativeAd.isAdLoaded() &&
                    !((HeaderAdapterWrapper) getAdapter()).hasHeaders() &&
                    ((HeaderAdapterWrapper) getAdapter()).getItemCount()>2) {

                // The native ad row becomes header 22 at position 1, and notifyDataSetChanged then
                // rebinds every row, including the refilled songs.
                View nativeAdView = inflateNativeAd(nativeAd);
                ((HeaderAdapterWrapper) getAdapter()).addHeader(22, new HeaderAdapterWrapper.HeaderItem(nativeAdView, 1));
                ((HeaderAdapterWrapper) getAdapter()).notifyDataSetChanged();
            }

            // Banner Ad
            else if (bannerAd !=null && bannerAd.isLoaded() && getAdapter() !=null && ((HeaderAdapterWrapper) getAdapter()).getItemCount()>2 &&
                    !((HeaderAdapterWrapper) getAdapter()).hasHeaders()) {

                final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

                bannerAd.getAdView().setLayoutParams(layoutParams);
                ((HeaderAdapterWrapper) getAdapter()).addHeader(22, new HeaderAdapterWrapper.HeaderItem(bannerAd.getAdView(), 1));
                ((HeaderAdapterWrapper) getAdapter()).notifyDataSetChanged();
            }else {
                ((HeaderAdapterWrapper) getAdapter()).notifyDataSetChanged();
            }

        } else {
            // Fewer than three songs means no ad header is added here, only a refresh.
            if (getAdapter() != null) {
                ((HeaderAdapterWrapper) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Being static, the loader holds no reference to the fragment, only the context passed in.
     */
    private static class SongLoader extends AbsSongLoader {

        public SongLoader(Context context) {
            super(context);
        }

        @Override
        public Object loadInBackground() {
            // The list from loadSongs is returned as Object to match the base loader's signature.
            return loadSongs();
        }

        public ArrayList<Song> loadSongs() {
            DebugLog.logDebug("download", "loadInBackground>>");
            // This runs on the loader's background thread.
            return SongProvider.getDownloadedSongs(getContext());
        }
    }


    @Override
    public void onDestroy() {
        // After super.onDestroy, the native ad is released from the shared provider and the banner
        // is torn down.
        super.onDestroy();

        // Native Ad
        AdManager.getInstance().getNativeProvider().release(false, "YOUR_FACEBOOK_PLACEMENT_ID");

        // Banner Ad
        if (bannerAd!=null){
            // Destroying and then nulling means a later onAdLoaded sees null and does nothing.
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing reloadTask keeps Handlers from restarting the loader after the view is gone;
        // onActivityCreated adds it again.
        Handlers.removeCallback(reloadTask);
    }

    // pause Banner Ad
    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused with the fragment.
        if (bannerAd!=null)
            bannerAd.pause();
    }

    // Resume Banner Ad
    @Override
    public void onResume() {
        super.onResume();
        // The banner resumes with the fragment.
        if (bannerAd!=null)
            bannerAd.resume();
    }
}
