/*
 * Shows a five-star rating prompt a limited number of times, and sends the user to the store
 * listing when the rating button handler runs. Callers go through showIfNeeded or showWithText.
 * Both ask shouldShowRating, which compares a shown-count with a stored limit in the default
 * shared preferences and raises the count each time the prompt is allowed. Once created, the
 * activity reads optional title and description extras and waits for the first layout. It then
 * flies the handle icon to the fifth star and animates the stars one after another. openStore
 * pushes the count past the limit, so the prompt stays hidden until setRecommendTotalCount raises
 * the limit again; disableRating hides it for the rest of the process.
 */
package com.jalnevex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletix.mp3songsdownloader.R;

/**
 * Shown dialog to encourage a user to rate your app.
 */
public class RatingActivity extends Activity {

    /**
     * Process-wide switch that is not saved to preferences, so it is false again after the process
     * restarts. Only disableRating sets it and only setRecommendTotalCount clears it.
     */
    private static boolean ratingDisabled;
    private static int totalRecommendCount;

    /**
     * Close-animation resource ids read from the theme by loadWindowAnimations, or 0 when the
     * theme names none. finish applies them only while useTransition is true.
     */
    protected int windowCloseEnterAnim;
    protected int windowCloseExitAnim;

    private String title;
    private String description;
    /**
     * Index of the star whose animation runs next in the animateStars chain; it goes back to 0
     * after the fifth star.
     */
    private int starIndex = 0;
    private boolean useTransition = true;
    /**
     * Holds only the set built by animateStarToTarget, so onDestroy can cancel the handle-icon
     * flight; animations started through StarPointContainer are not kept here.
     */
    private AnimatorSet animatorSet;
    /**
     * initViews fills both arrays in star order, index 0 for star1 through 4 for star5.
     * animateStars reads them by index and resetStars walks all of them.
     */
    private StarPointContainer[] starContainers = new StarPointContainer[5];
    private ImageView[] starImages = new ImageView[5];


    private void loadWindowAnimations() {
        // Two lookups are needed: the first finds the theme's window animation style, the second
        // reads the close animations from that style.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowAnimationStyle
        });
        int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // Now retrieve the window animations
        typedArray = getTheme().obtainStyledAttributes(resId, new int[]{
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation
        });

        windowCloseEnterAnim = typedArray.getResourceId(0, 0);
        windowCloseExitAnim = typedArray.getResourceId(1, 0);

        typedArray.recycle();
    }


    private static final String RECOMMEND_COUNT = "recommend_count";
    private static final String RECOMMEND_TOTAL_COUNT = "recommend_total_count";

    /**
     * Returns true and raises the stored count when the prompt may appear. With the default limit
     * of 1, the first call sees count 0 < 1, returns true and stores 1; every later call sees 1 >=
     * 1 and returns false. With a limit of 3 the prompt is allowed three times, at counts 0, 1 and
     * 2.
     */
    private static boolean shouldShowRating(final Context context) {
        boolean showRating = !ratingDisabled;

        // While the flag is set the prompt is never shown and not counted
        if (!ratingDisabled) {

            int recommendCount = getRecommendCount(context);
            // Kept static so openStore can push the count past the total. openStore reads it
            // again, as a restart or the flag can leave it stale.
            totalRecommendCount = getRecommendTotalCount(context);

            if (recommendCount >= totalRecommendCount) {
                showRating = false;
            } else {
                // For next time
                incrementRecommendCount(recommendCount, context);
            }
        }

        return showRating;
    }

    private static int getRecommendCount(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(RECOMMEND_COUNT, 0);
    }

    private static int getRecommendTotalCount(final Context context) {
        // A limit of 1 is used until setRecommendTotalCount stores one.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(RECOMMEND_TOTAL_COUNT, 1);
    }

    /**
     * Stores the passed value plus one rather than re-reading preferences, so each caller chooses
     * the base. apply() updates memory at once and writes to disk in the background.
     */
    private static void incrementRecommendCount(int recommendCount, final Context context) {
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(RECOMMEND_COUNT, recommendCount + 1);
        editor.apply();
    }

    /**
     * Also clears the disable flag, so setting a limit re-enables the prompt for this process. A
     * limit above the stored count lets the prompt appear again: after openStore stored 4, a limit
     * of 5 allows one more showing.
     */
    public static void setRecommendTotalCount(final Context context, final int totalCount) {
        ratingDisabled = false;
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(RECOMMEND_TOTAL_COUNT, totalCount);
        editor.apply();
    }


    private void animateStarToTarget(final ImageView starView,
                                     View target,
                                     final Runnable endAction) {
        // The target position is in window coordinates, and the star's x and y move straight to it
        // over 200 ms.
        int points[] = new int[2];
        target.getLocationInWindow(points);
        final ObjectAnimator translationXAnimator =
                ObjectAnimator.ofFloat(starView, "x", starView.getX(), points[0]);
        translationXAnimator.setDuration(200);
        final ObjectAnimator translationYAnimator =
                ObjectAnimator.ofFloat(starView, "y", starView.getY(), points[1]);
        translationYAnimator.setDuration(200);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(starView,
                "alpha",
                1.0f,
                0.0f);
        alphaAnimator.setDuration(200);
        // The fade starts when the move ends, so the whole set lasts 400 ms and the icon vanishes
        // at the target.
        alphaAnimator.setStartDelay(200);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator, alphaAnimator);
        // endAction may be null; when given, it runs after both the move and the fade have
        // finished.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animatorSet.start();
    }

    private void initViews() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            description = getIntent().getStringExtra("description");
        }

        final TextView titleText = findViewById(R.id.title_tv);
        // A null or empty title extra falls back to the rating_title format string filled with the
        // app name.
        if (TextUtils.isEmpty(title)) {
            titleText.setText(String.format(getString(R.string.rating_title), getString(R.string.app_name)));
        } else {
            titleText.setText(title);
        }

        final TextView descriptionText = findViewById(R.id.description_tv);
        // Without a description extra, the layout's own text stays.
        if (!TextUtils.isEmpty(description)) {
            descriptionText.setText(description);
        }
        final ImageView star1Image = findViewById(R.id.star_iv1);

        final StarPointContainer star1AniContainer = findViewById(R.id.star1);
        starImages[0] = star1Image;
        starContainers[0] = star1AniContainer;

        final StarPointContainer star2AniContainer = findViewById(R.id.star2);
        final ImageView star2Image = findViewById(R.id.star_iv2);
        starImages[1] = star2Image;
        starContainers[1] = star2AniContainer;

        final StarPointContainer star3AniContainer = findViewById(R.id.star3);
        final ImageView star3Image = findViewById(R.id.star_iv3);
        starImages[2] = star3Image;
        starContainers[2] = star3AniContainer;

        final StarPointContainer star4AniContainer = findViewById(R.id.star4);
        final ImageView star4Image = findViewById(R.id.star_iv4);
        starImages[3] = star4Image;
        starContainers[3] = star4AniContainer;

        final ImageView star5Image = findViewById(R.id.star_iv5);
        final StarPointContainer star5AniContainer = findViewById(R.id.star5);
        starImages[4] = star5Image;
        starContainers[4] = star5AniContainer;

        final ImageView handleIcon = findViewById(R.id.handle_icon_iv);

        // Positions are only valid after layout, so the animation waits for the first layout pass.
        // The listener removes itself so it runs only once.
        star1Image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    star1Image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    star1Image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // After a 600 ms pause the handle icon flies to the fifth star, and the star
                // sequence begins only when that flight ends.
                star1Image.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateStarToTarget(handleIcon, star5Image, new Runnable() {
                            @Override
                            public void run() {
                                animateStars();
                            }
                        });
                    }
                }, 600);
            }
        });
    }

    /**
     * Any failure, including a start that throws, is only printed, and by then shouldShowRating
     * has already raised the count. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
     * prompt.
     */
    public static void showIfNeeded(final Context context) {
        try {
            if (shouldShowRating(context)) {
                final Intent i = new Intent(context, RatingActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like showIfNeeded but passes the texts that initViews reads; null or empty values fall
     * back to the defaults there.
     */
    public static void showWithText(final Context context, final String title, final String description) {
        try {
            if (shouldShowRating(context)) {
                final Intent i = new Intent(context, RatingActivity.class);
                i.putExtra("title", title);
                i.putExtra("description", description);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Lasts until setRecommendTotalCount is called or the process restarts.
     */
    public static void disableRating() {
        ratingDisabled = true;
    }

    private void animateStars() {
        // Chains the five star animations by handing the same Runnable on each time. Each time a
        // container runs it, the index advances and the next star starts. After index 4 the index
        // resets to 0, so a later call starts again from star1.
        starContainers[starIndex].animateStar(starImages[starIndex], new Runnable() {
            @Override
            public void run() {
                starIndex++;
                if (starIndex < 5) {
                    starContainers[starIndex].animateStar(starImages[starIndex], this);
                } else {
                    starIndex = 0;
                }
            }
        });
    }

    private void resetStars() {
        for (StarPointContainer container : starContainers) {
            container.reset();
        }
        // Puts every star image back to ic_rating_star.
        for (ImageView image : starImages) {
            image.setImageResource(R.drawable.ic_rating_star);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The rating buttons clear useTransition, so only the dismiss button and Back close with
        // the theme's close animations.
        if (useTransition) {
            overridePendingTransition(windowCloseEnterAnim, windowCloseExitAnim);
        }
    }


    public void openStore() {

        final String app_package = getPackageName();

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The market scheme opens the store app. If no app handles it, the catch retries with
            // the store's web page, and a failure there is only printed.
            intent.setData(Uri.parse("market://details?id=" + app_package));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Storing the limit plus one, for example 4 for a limit of 3, keeps count >= limit, so
        // shouldShowRating returns false from now on. This runs whether or not a store page
        // opened.
        totalRecommendCount = getRecommendTotalCount(getApplication());
        incrementRecommendCount(totalRecommendCount, getApplication());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and the close animations are
        // read before any finish can use them.
        setContentView(R.layout.activity_rating);
        loadWindowAnimations();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stars are reset before the running animation is cancelled. Its listener goes first, so
        // the cancel starts no star animation.
        resetStars();
        if (animatorSet != null && animatorSet.isRunning()) {
            // Listeners are dropped before cancel because cancel would call onAnimationEnd and
            // start animateStars on a destroyed activity.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        super.onDestroy();
    }

    public void onDismissButtonClicked(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean consumed;
        switch (keyCode) {
            // Back closes with the close transition and is consumed; other keys keep the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    /**
     * Closes without opening the store and without the close animation; the count stays as
     * shouldShowRating left it.
     */
    public void onRatingButton1to4Clicked(View v) {
        useTransition = false;
        finish();
    }
    public void onRatingButtonClicked(View v) {
        // finish does not return early, so openStore still runs on this activity after it is
        // marked as finishing.
        useTransition = false;
        finish();
        openStore();
    }
}
