/*
 * Shows one home section as a three-column grid of tiles, each with an image and a name. launch
 * puts the section's title and type into an intent. onCreate reads them back, or restores them
 * together with the item list from saved state; otherwise it looks up the items from HomeFragment
 * by type. Tapping a tile opens HomeListActivity with that tile's type, name and tags. A floating
 * button can open a recommended app, and onSaveInstanceState writes the same three keys that
 * onCreate restores.
 */
package com.belletix.mp3songsdownloader.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.belletix.mp3songsdownloader.App;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.jamendo.JamendoModel;
import com.belletix.mp3songsdownloader.ui.activities.base.AbsBaseActivity;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.belletix.mp3songsdownloader.util.AnalyticsEvents;
import com.belletix.mp3songsdownloader.util.AppUtils;
import com.belletix.mp3songsdownloader.util.PreferenceUtil;
import com.belletix.mp3songsdownloader.views.GridSpacingItemDecoration;

import java.util.ArrayList;

public class HomeGridActivity
        extends AbsBaseActivity {
    @BindView(R.id.loading_linear)
    View loadingView;
    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String title;
    private int type;
    /**
     * Backs the grid adapter; onCreate replaces this first list before setupGrid builds the
     * adapter around it.
     */
    private ArrayList<JamendoModel> items = new ArrayList<>();
    private FloatingActionButton fab;
    private CommonAdapter gridAdapter;


    /**
     * onCreate reads the extras "title" and "type" under these keys. The slide-in from the bottom
     * pairs with the slide-out in finish.
     */
    public static void launch(Activity from, String title, int type) {
        Intent launch = new Intent(from, HomeGridActivity.class);
        launch.putExtra("title", title);
        launch.putExtra("type", type);
        from.startActivity(launch);
        from.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    private void setupGrid() {
        recyclerView.setItemAnimator(new RefactoredDefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Three columns, matching the span count given to the spacing decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 16 dp is converted to pixels for both the gap between cells and the padding on all four
        // sides of the list.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(App.context, 16.0F), false));
        recyclerView.setPadding(
                AppUtils.dpToPx(App.context, 16.0F),
                AppUtils.dpToPx(App.context, 16.0F),
                AppUtils.dpToPx(App.context, 16.0F),
                AppUtils.dpToPx(App.context, 16.0F)
        );
        // model is final so the click listener can still read it after convert returns. Each tile
        // opens its own model's list.
        gridAdapter = new CommonAdapter<JamendoModel>(this, R.layout.home_grid_item, items) {
            @Override
            protected void convert(ViewHolder viewHolder, final JamendoModel model, int position) {
                ImageView imageView = viewHolder.getView(R.id.image);
                imageView.setImageResource(model.imageRes);
                TextView title = viewHolder.getView(R.id.title);
                title.setText(model.name);
                viewHolder.setOnClickListener(R.id.home_grid_item_frame, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeListActivity.start(HomeGridActivity.this, model.type, model.name, model.tags);
                    }
                });
            }
        };

        recyclerView.setAdapter(gridAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.home_list_layout);
        ButterKnife.bind(this);
        setStatusbarColorAuto();
        setNavigationbarColorAuto();
        setTaskDescriptionColorAuto();
        // After recreation the list comes from the saved bundle rather than from a fresh lookup.
        // type falls back to 0 if the key is missing.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", 0);
            title = savedInstanceState.getString("title");
            items = (ArrayList<JamendoModel>) savedInstanceState.getSerializable("list");
        } else {
            type = getIntent().getIntExtra("type", 0);
            title = getIntent().getStringExtra("title");
            items = (ArrayList<JamendoModel>) HomeFragment.findSectionItem(type);
        }
        // setupGrid must follow these assignments, since the adapter takes the items list when it
        // is built.
        setupGrid();
        setupToolbar();

        fab = findViewById(R.id.recom_fab);

        // No recommended app configured: nothing to offer
        if(AppUtils.recommendedPackage.equals("")) {
            fab.hide();
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button at once. Opening the app is posted to the view's queue, so it
                // runs after this click handling finishes.
                fab.hide();
                PreferenceUtil.getInstance(App.context).setRecommendationClicked();
                fab.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.openApp(App.context, AppUtils.recommendedPackage);
                    }
                });

                AnalyticsEvents.logRecommClick();
            }
        });

        // This decides final visibility. The fab shows only when a package is configured, the
        // preference allows it and the package is not installed.
        if (!AppUtils.recommendedPackage.equals("") && PreferenceUtil.getInstance(App.context).showRecommendation() && !AppUtils.isAppInstalled(App.context, AppUtils.recommendedPackage)) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys list, title and type must match those read in onCreate; items is stored as a
        // Serializable.
        outState.putSerializable("list", items);
        outState.putString("title", title);
        outState.putInt("type", type);
    }
}
