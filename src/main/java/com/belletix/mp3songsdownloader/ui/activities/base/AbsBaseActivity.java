/*
 * Base for activities that colour their window from theme attributes: the status bar, the
 * navigation bar and the recent-apps task entry. Each setter does nothing below Lollipop (API 21),
 * where these window and task-description calls do not exist.
 */
package com.belletix.mp3songsdownloader.ui.activities.base;

import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

/**
 * Colours the system bars and the recent-apps entry from the theme's primary colours.
 */
public abstract class AbsBaseActivity extends AppCompatActivity {

    /**
     * Resolves the attribute with resolveRefs true, following references, and returns the raw data
     * word. For a colour attribute that word is its ARGB value.
     */
    private int themeColor(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    protected void setStatusbarColorAuto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeColor(android.support.v7.appcompat.R.attr.colorPrimaryDark));
        }
    }

    protected void setNavigationbarColorAuto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The navigation bar is always black, whatever the theme.
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    protected void setTaskDescriptionColorAuto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The recent-apps entry takes an opaque colour.
            setTaskDescription(new ActivityManager.TaskDescription((String) getTitle(), null,
                    themeColor(android.support.v7.appcompat.R.attr.colorPrimary) | 0xFF000000));
        }
    }
}
