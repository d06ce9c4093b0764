/*
 * Robolectric tests of RatingActivity: helpers spot a prompt by popping the activity start
 * recorded on the application and open the screen from its intent. They cover when showIfNeeded
 * stops prompting, the screen's texts and intro, five stars opening the store or web listing and
 * ending prompts, and the other buttons only closing.
 */
package com.jalnevex;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.belletix.mp3songsdownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest recorded start, or returns null if none is left, so each start is seen once.
     */
    private Intent nextPrompt() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * setup() brings the activity to resumed and visible; a null intent gives the screen its
     * defaults.
     */
    private RatingActivity open(Intent intent) {
        return Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
    }

    private String text(RatingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every test pops each start it causes, so a start waiting here came from this call.
     */
    private boolean shows() {
        RatingActivity.showIfNeeded(app);
        return nextPrompt() != null;
    }

    @Test
    public void showIfNeededCountsShows() {
        // A total of 1 allows one show; raising it to 2 allows exactly one more, so past shows
        // still count.
        RatingActivity.setRecommendTotalCount(app, 1);
        assertTrue(shows());
        assertFalse(shows());
        RatingActivity.setRecommendTotalCount(app, 2);
        assertTrue(shows());
        assertFalse(shows());
        RatingActivity.setRecommendTotalCount(app, 5);
        // Room is left under a total of 5, yet disableRating stops the prompt.
        RatingActivity.disableRating();
        assertFalse(shows());
    }

    @Test
    public void texts() {
        RatingActivity activity = open(null);
        assertEquals("Enjoying MP3 Songs Downloader?", text(activity, R.id.title_tv));
        // The intro: the handle flies to the fifth star and fades, then each star pops in turn.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After three seconds the handle is hidden and the fifth star is at full scale.
        assertEquals(0f, activity.findViewById(R.id.handle_icon_iv).getAlpha(), 0f);
        assertEquals(1f, activity.findViewById(R.id.star_iv5).getScaleX(), 0f);

        RatingActivity.setRecommendTotalCount(app, 1);
        // The passed texts reach the screen through the intent that showWithText starts.
        RatingActivity.showWithText(app, "Like it?", "Tell us.");
        activity = open(nextPrompt());
        assertEquals("Like it?", text(activity, R.id.title_tv));
        assertEquals("Tell us.", text(activity, R.id.description_tv));
    }

    @Test
    public void fiveStarsOpensStoreAndStopsPrompt() {
        RatingActivity.setRecommendTotalCount(app, 1);
        RatingActivity.showIfNeeded(app);
        RatingActivity activity = open(nextPrompt());
        // Five stars finishes the screen and starts a view intent for this package's market page.
        activity.findViewById(R.id.rating_five_btn).performClick();
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + app.getPackageName(), store.getAction() + " " + store.getData());
        // Pushed past the total: a raised total of 2 still does not bring it back.
        RatingActivity.setRecommendTotalCount(app, 2);
        assertFalse(shows());

        // No store app: the web page opens instead.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        // With activity checks on, the market intent resolves to nothing and fails, so only the
        // web intent registered next can open.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        activity = open(null);
        activity.findViewById(R.id.rating_five_btn).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void lowRatingAndDismissClose() {
        // A fresh activity is opened per button, as each click finishes its screen; neither button
        // may start anything.
        for (int button : new int[]{R.id.rating_low_btn, R.id.rating_dismiss_btn}) {
            RatingActivity activity = open(null);
            activity.findViewById(button).performClick();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
