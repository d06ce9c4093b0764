/*
 * Builds the home screen as one vertical list of mixed rows. lazyLoad fetches the rows through
 * HomeDataList on a background executor, but only while the shared static items list is empty. A
 * non-empty result is copied into that list and the adapter is updated; a null or empty result
 * shows an empty message and a tap-to-retry link. The adapter picks one of four inner binders per
 * row by the row object's run-time type: section titles, two-song rows, and two kinds of six-cell
 * grid. onCreate also starts native and banner ad requests through AdManager, and on the first app
 * launch it shows the loaded native ad view in a dialog.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.a.AdManager;
import com.a.a.NativeAdProvider;
import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.facebook.ads.NativeAd;
import com.belletix.mp3songsdownloader.App;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.glide.GlideCircleTransform;
import com.belletix.mp3songsdownloader.jamendo.JamendoModel;
import com.belletix.mp3songsdownloader.model.HomeDataList;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.model.TitleModel;
import com.belletix.mp3songsdownloader.musicarchive.MusicArchiveModel;
import com.belletix.mp3songsdownloader.ui.activities.HomeGridActivity;
import com.belletix.mp3songsdownloader.ui.activities.HomeListActivity;
import com.belletix.mp3songsdownloader.ui.activities.HomeRecomActivity;
import com.belletix.mp3songsdownloader.util.AnalyticsEvents;
import com.belletix.mp3songsdownloader.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends LazyFragment {

    /**
     * Static, so the loaded rows outlive any single fragment instance and findSectionItem can read
     * them without one. Because lazyLoad only fetches while this is empty, a new instance reuses
     * rows loaded earlier. findSectionItem expects each TitleModel to be directly followed by its
     * section's content row.
     */
    private static ArrayList<Object> items = new ArrayList<>();
    /**
     * Pixel height applied to every image cell by all three content binders; it is computed in
     * onViewCreated from the screen width.
     */
    private int itemHeight;


    /**
     * Underlined retry link. It is shown together with the empty message, and tapping it calls
     * loadHomeData again.
     */
    @BindView(R.id.try_loading)
    TextView reloading;
    /**
     * Progress container shown while a load runs; assigned in onViewCreated, so it is null before
     * then.
     */
    private View loadingView;

    @Override
    protected int getLayoutRes() {
        return R.layout.home_layout;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return createLinearLayoutManager();
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built over the static items list. For each row, the delegates'
        // isForViewType checks decide which binder and layout it uses, so every kind of object
        // placed in items needs a delegate that matches it. The two Jamendo grid binders share one
        // layout and differ only in the class of the list's first element.
        MultiItemTypeAdapter<Object> wrappedAdapter = new MultiItemTypeAdapter<>(context, items);
        wrappedAdapter.addItemViewDelegate(new TitleBinder());
        wrappedAdapter.addItemViewDelegate(new JamendoContentGridBinder());
        wrappedAdapter.addItemViewDelegate(new JamendoModelGridBinder());
        wrappedAdapter.addItemViewDelegate(new TwoSongBinder());
        return wrappedAdapter;
    }

    protected LinearLayoutManager createLinearLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * Scans items for the first TitleModel whose type equals the argument and returns the element
     * right after it, which is that section's content row. For example, with items [Title(type 2),
     * gridList, Title(type 4), map], findSectionItem(4) returns map. Returns null when no title
     * matches, including while items is still empty.
     */
    public static Object findSectionItem(int type) {
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof TitleModel && ((TitleModel) o).type == type) {
                return items.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Fetches on the first call, or again if an earlier empty result left items empty. Later
     * calls, even from a new fragment instance, reuse the rows already in the static list.
     */
    @Override
    public void lazyLoad() {
        if (items.size() == 0) {
            loadHomeData();
        }
    }

    /**
     * Also called by the retry link, so it may run several times. Each run resets the loading UI
     * first and then either fills items or shows the empty state.
     */
    private void loadHomeData() {
        new AsyncTask<Void, Void, ArrayList<Object>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute uses loadingView, empty and reloading, so this method must not run
                // before onViewCreated has set them up.
                loadingView.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                reloading.setVisibility(View.GONE);
            }

            @Override
            protected ArrayList<Object> doInBackground(Void... params) {
                // Runs on AppUtils.executor. The result is a fresh list; the static items list is
                // not touched until onPostExecute.
                return HomeDataList.getHomeDataList(context);
            }

            @Override
            protected void onPostExecute(ArrayList<Object> items) {
                super.onPostExecute(items);

                // Null and empty results are both treated as failure and show the retry state.
                if (items != null && items.size() > 0) {
                    displayHomeData(items);
                } else {
                    showEmptyState();
                }
            }
        }.executeOnExecutor(AppUtils.executor);

    }

    private void showEmptyState() {
        // The task can finish after the fragment is detached or its activity is finishing. The
        // guard then skips touching views, which also leaves any earlier rows in place.
        if (activity == null || activity.isFinishing() || !isAdded()) return;
        empty.setVisibility(View.VISIBLE);
        reloading.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void displayHomeData(ArrayList<Object> items) {
        if (activity == null || activity.isFinishing() || !isAdded()) return;
        empty.setVisibility(View.GONE);
        reloading.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // Clears and refills the static list in place instead of reassigning it, so it stays the
        // same list object that createAdapter passed to the adapter. updateAdapter is called after
        // the list is complete.
        this.items.clear();
        this.items.addAll(items);
        updateAdapter();
    }


    /**
     * Renders a section header from a TitleModel. Tapping the header opens a full screen for that
     * section, chosen by the title's type.
     */
    class TitleBinder implements ItemViewDelegate<Object> {
        @Override
        public void convert(final ViewHolder holder, Object o, int i) {
            final TitleModel item = ((TitleModel) o);
            ((TextView) holder.getView(R.id.home_item_title)).setText(item.title);
            // Types 3 and 2 open HomeGridActivity with the title and type, type 1 opens
            // HomeRecomActivity, and any other type opens HomeListActivity with type and title.
            // Each branch logs its own analytics channel name.
            holder.getView(R.id.title_relative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Start looking all album activity
                    if (item.type == 3 || item.type == 2) {
                        HomeGridActivity.launch(activity, item.title, item.type);
                        AnalyticsEvents.logChannel("home_custom_channel");
                    } else if (item.type == 1) {
                        HomeRecomActivity.start(activity);
                        AnalyticsEvents.logChannel("home_recomm");
                    } else {
                        HomeListActivity.start(activity, item.type, item.title);
                        AnalyticsEvents.logChannel("home_Top_list");
                    }
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_title_layout;
        }

        @Override
        public boolean isForViewType(Object o, int i) {
            return o instanceof TitleModel;
        }
    }

    /**
     * Renders a row of two songs from a HashMap whose keys 0 and 1 map to MusicArchiveModel
     * values. For each model, only the first entry of its contentList is shown and played.
     */
    class TwoSongBinder implements ItemViewDelegate<Object> {
        @Override
        public void convert(ViewHolder holder, Object o, int i) {
            // get(0) autoboxes to Integer 0, so the map's keys must be Integers. With Long or
            // String keys the lookups return null and the casts yield null models.
            final MusicArchiveModel item = ((MusicArchiveModel) ((HashMap) o).get(0));
            final MusicArchiveModel item1 = ((MusicArchiveModel) ((HashMap) o).get(1));
            ImageView imageView = holder.getView(R.id.song_image1);
            // Replaces the layout's height with the shared itemHeight so every image cell in the
            // list has the same height.
            imageView.getLayoutParams().height = itemHeight;
            // Loads the first song's image without a transition animation. The default album art
            // is the placeholder, and GlideCircleTransform is given 6 dp, converted to pixels,
            // with CornerType.ALL.
            Glide.with(activity).load(item.contentList.get(0).getSongimages())
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 6.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView);
            ((TextView) holder.getView(R.id.song_name_tv1)).setText(item.contentList.get(0).getTitle());
            ImageView imageView1 = holder.getView(R.id.song_image2);
            imageView1.getLayoutParams().height = itemHeight;
            Glide.with(activity).load(item1.contentList.get(0).getSongimages())
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 6.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView1);
            ((TextView) holder.getView(R.id.song_name_tv2)).setText(item1.contentList.get(0).getTitle());
            // Each half of the row plays its own model's first content item directly, without
            // opening another screen.
            holder.setOnClickListener(R.id.list_item_linear1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSong(activity, item.contentList.get(0));
                }
            });
            holder.setOnClickListener(R.id.list_item_linear2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSong(activity, item1.contentList.get(0));
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_list_layout;
        }

        @Override
        public boolean isForViewType(Object o, int i) {
            // Every HashMap row is treated as a two-song row, so no other kind of row may be
            // stored as a HashMap.
            return o instanceof HashMap;
        }
    }


    /**
     * Fills six grid cells from the first six Content entries of the list. Indexes 0 to 5 go to
     * the cells with suffixes 1, 2, 3, 11, 22 and 33, so the list needs at least six entries. Each
     * cell loads a remote image and plays its entry when tapped.
     */
    class JamendoContentGridBinder implements ItemViewDelegate<Object> {
        @Override
        public void convert(ViewHolder holder, Object o, int i) {
            final ArrayList<JamendoModel.Content> item = ((ArrayList<JamendoModel.Content>) o);

            ImageView imageView = holder.getView(R.id.song_image1);
            imageView.getLayoutParams().height = itemHeight;
            // Uses 4 dp for the GlideCircleTransform here, compared with 6 dp in the two-song
            // rows.
            Glide.with(activity).load(item.get(0).image)
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 4.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView);
            ((TextView) holder.getView(R.id.song_name_tv1)).setText(item.get(0).name);
            holder.setOnClickListener(R.id.list_item_linear1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Content is cast to Song for playback, so each entry must be a Song at
                    // run time or the tap throws ClassCastException.
                    AppUtils.playSong(activity, (Song) item.get(0));
                }
            });
            ImageView imageView1 = holder.getView(R.id.song_image2);
            imageView1.getLayoutParams().height = itemHeight;
            Glide.with(activity).load(item.get(1).image)
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 4.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView1);
            ((TextView) holder.getView(R.id.song_name_tv2)).setText(item.get(1).name);
            holder.setOnClickListener(R.id.list_item_linear2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSong(activity, (Song) item.get(1));
                }
            });
            ImageView imageView2 = holder.getView(R.id.song_image3);
            imageView2.getLayoutParams().height = itemHeight;
            Glide.with(activity).load(item.get(2).image)
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 4.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView2);
            ((TextView) holder.getView(R.id.song_name_tv3)).setText(item.get(2).name);
            holder.setOnClickListener(R.id.list_item_linear3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSong(activity, (Song) item.get(2));
                }
            });


            ImageView imageView3 = holder.getView(R.id.song_image11);
            imageView3.getLayoutParams().height = itemHeight;
            Glide.with(activity).load(item.get(3).image)
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 4.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView3);
            ((TextView) holder.getView(R.id.song_name_tv11)).setText(item.get(3).name);
            holder.setOnClickListener(R.id.list_item_linear11, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSong(activity, (Song) item.get(3));
                }
            });


            ImageView imageView4 = holder.getView(R.id.song_image22);
            imageView4.getLayoutParams().height = itemHeight;
            Glide.with(activity).load(item.get(4).image)
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 4.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView4);
            ((TextView) holder.getView(R.id.song_name_tv22)).setText(item.get(4).name);
            holder.setOnClickListener(R.id.list_item_linear22, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSong(activity, (Song) item.get(4));
                }
            });

            ImageView imageView5 = holder.getView(R.id.song_image33);
            imageView5.getLayoutParams().height = itemHeight;
            Glide.with(activity).load(item.get(5).image)
                    .bitmapTransform(new GlideCircleTransform(App.appContext, AppUtils.dpToPx(App.appContext, 4.0F),
                            GlideCircleTransform.CornerType.ALL))
                    .dontAnimate().placeholder(R.drawable.default_album_art).into(imageView5);
            ((TextView) holder.getView(R.id.song_name_tv33)).setText(item.get(5).name);
            holder.setOnClickListener(R.id.list_item_linear33, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSong(activity, (Song) item.get(5));
                }
            });

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_grid_layout;
        }

        @Override
        public boolean isForViewType(Object o, int i) {
            // Reads element 0, so the list must be non-empty. The class of that element separates
            // this binder from JamendoModelGridBinder, which uses the same layout.
            return o instanceof ArrayList && ((ArrayList) o).get(0) instanceof JamendoModel.Content;
        }
    }


    /**
     * Fills the same six-cell grid layout from JamendoModel entries, using local drawable
     * resources instead of remote images. A tap opens HomeListActivity with the entry's type, name
     * and tags instead of playing a song.
     */
    class JamendoModelGridBinder implements ItemViewDelegate<Object> {
        @Override
        public void convert(ViewHolder holder, Object o, int i) {
            final ArrayList<JamendoModel> item = ((ArrayList<JamendoModel>) o);
            ImageView imageView = holder.getView(R.id.song_image1);
            imageView.getLayoutParams().height = itemHeight;
            imageView.setImageResource(item.get(0).imageRes);
            ((TextView) holder.getView(R.id.song_name_tv1)).setText(item.get(0).name);
            holder.setOnClickListener(R.id.list_item_linear1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeListActivity.start(activity, item.get(0).type, item.get(0).name, item.get(0).tags);
                }
            });
            ImageView imageView1 = holder.getView(R.id.song_image2);
            imageView1.getLayoutParams().height = itemHeight;
            imageView1.setImageResource(item.get(1).imageRes);
            ((TextView) holder.getView(R.id.song_name_tv2)).setText(item.get(1).name);
            holder.setOnClickListener(R.id.list_item_linear2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeListActivity.start(activity, item.get(1).type, item.get(1).name, item.get(1).tags);
                }
            });
            ImageView imageView2 = holder.getView(R.id.song_image3);
            imageView2.getLayoutParams().height = itemHeight;
            imageView2.setImageResource(item.get(2).imageRes);
            ((TextView) holder.getView(R.id.song_name_tv3)).setText(item.get(2).name);
            holder.setOnClickListener(R.id.list_item_linear3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeListActivity.start(activity, item.get(2).type, item.get(2).name, item.get(2).tags);
                }
            });


            ImageView imageView3 = holder.getView(R.id.song_image11);
            imageView3.getLayoutParams().height = itemHeight;
            imageView3.setImageResource(item.get(3).imageRes);
            ((TextView) holder.getView(R.id.song_name_tv11)).setText(item.get(3).name);
            holder.setOnClickListener(R.id.list_item_linear11, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeListActivity.start(activity, item.get(3).type, item.get(3).name, item.get(3).tags);
                }
            });


            ImageView imageView4 = holder.getView(R.id.song_image22);
            imageView4.getLayoutParams().height = itemHeight;
            imageView4.setImageResource(item.get(4).imageRes);
            ((TextView) holder.getView(R.id.song_name_tv22)).setText(item.get(4).name);
            holder.setOnClickListener(R.id.list_item_linear22, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeListActivity.start(activity, item.get(4).type, item.get(4).name, item.get(4).tags);
                }
            });

            ImageView imageView5 = holder.getView(R.id.song_image33);
            imageView5.getLayoutParams().height = itemHeight;
            imageView5.setImageResource(item.get(5).imageRes);
            ((TextView) holder.getView(R.id.song_name_tv33)).setText(item.get(5).name);
            holder.setOnClickListener(R.id.list_item_linear33, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeListActivity.start(activity, item.get(5).type, item.get(5).name, item.get(5).tags);
                }
            });

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_grid_layout;
        }

        @Override
        public boolean isForViewType(Object o, int i) {
            // Checks only element 0, so the lists are assumed to hold a single element type
            // throughout.
            return o instanceof ArrayList && ((ArrayList) o).get(0) instanceof JamendoModel;
        }
    }


    /**
     * App.isFirstLaunch is a static flag, set to false here, so only the first HomeFragment
     * created in the process takes the dialog path. Later creations just request a banner and a
     * native ad.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.isFirstLaunch) {
            App.isFirstLaunch = false;
            // Each callback that reacts removes this listener before requesting another native ad,
            // so the follow-up request's result does not reach this listener. That gives at most
            // one dialog or banner fallback.
            AdManager.getInstance().getNativeProvider().setListener(new NativeAdProvider.NativeAdListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    AdManager.getInstance().getNativeProvider().setListener(null);
                    AdManager.getInstance().getBannerProvider().show();
                    AdManager.getInstance().getNativeProvider().loadAd(false, "YOUR_NATIVE_PLACEMENT_ID");
                }

                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                }

                // Shows the loaded native ad view in a dialog over the fragment's activity.
                @Override
                public void onViewLoaded(View view) {
                    AdManager.getInstance().getNativeProvider().setListener(null);
                    AdManager.getInstance().getDialogPresenter().showDialog(activity, view);
                    AdManager.getInstance().getNativeProvider().loadAd(false, "YOUR_NATIVE_PLACEMENT_ID");
                }

                @Override
                public void onAdRequested(View view) {
                }
            });
            // The listener is set before the request, so a result delivered during the request
            // still reaches it.
            AdManager.getInstance().getNativeProvider().loadAd(false, "YOUR_NATIVE_PLACEMENT_ID");
        } else {
            // Without the first-launch dialog, the banner is loaded and a native ad is requested
            // with no listener attached.
            AdManager.getInstance().getBannerProvider().load();
            AdManager.getInstance().getNativeProvider().loadAd(false, "YOUR_NATIVE_PLACEMENT_ID");
        }
    }

    /**
     * Removes the ad listener so a later ad result does not try to open a dialog for a fragment
     * whose view has been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdManager.getInstance().getNativeProvider().setListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Three image columns share the screen width minus four 16 dp gaps, and integer division
        // drops any remainder. For example, if the screen width is 1080 and dpToPx gives 48 for 16
        // dp, the height is (1080 - 192) / 3 = 296.
        itemHeight = (AppUtils.getScreenWidth() - AppUtils.dpToPx(context, 16.0F) * 4) / 3;
        loadingView = view.findViewById(R.id.loading_linear);
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing, so the next line turns it back on.
        reloading.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reloading.getPaint().setAntiAlias(true);
        // Retrying runs loadHomeData again, which hides this link and the empty message and shows
        // the loading view until the new result arrives.
        reloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHomeData();
            }
        });
    }
}
