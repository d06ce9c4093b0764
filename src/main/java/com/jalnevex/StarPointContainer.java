/*
 * Holds one rating star and chains two animations on it: a 150 ms grow to 1.4 times size, then a
 * 150 ms shrink back, then the caller's action. reset cancels the animation on every child and
 * restores scale 1, so an interrupted pop leaves no star enlarged.
 */
package com.jalnevex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds one star of the rating prompt and plays its pop: the star grows, then shrinks back.
 */
public class StarPointContainer extends FrameLayout {

    private static final float POP_SCALE = 1.4f;
    private static final long POP_DURATION = 150;

    public StarPointContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs endAction once the star is back to its size.
     */
    public void animateStar(final ImageView star, final Runnable endAction) {
        star.animate().scaleX(POP_SCALE).scaleY(POP_SCALE).setDuration(POP_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The shrink starts only from the grow's end action, and a cancelled animation
                // skips its end action, so reset during either step means endAction never runs.
                star.animate().scaleX(1f).scaleY(1f).setDuration(POP_DURATION).withEndAction(endAction);
            }
        });
    }

    /**
     * Stops any pop and puts the star back to its size.
     */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            child.setScaleX(1f);
            child.setScaleY(1f);
        }
    }
}
