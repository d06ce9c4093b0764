// Stand-in for material-cab's MaterialCab: a Toolbar put in a ViewStub's place.
package com.afollestad.materialcab;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * The setters only store values, and start applies them to a plain Toolbar that later starts find
 * again by id; start must run before finish, which uses the stored callback and toolbar.
 */
public class MaterialCab {
    /** onCabCreated: true shows it; onCabFinished: true lets it finish. */
    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);
        boolean onCabItemClicked(MenuItem item);
        boolean onCabFinished(MaterialCab cab);
    }

    private final AppCompatActivity activity;
    private final int stubId;
    private int menuRes, closeRes, colour;
    private Callback callback;
    private Toolbar toolbar;
    private boolean active;

    public MaterialCab(AppCompatActivity activity, int stubId) {
        this.activity = activity;
        this.stubId = stubId;
    }

    public MaterialCab setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public MaterialCab setCloseDrawableRes(int closeRes) {
        this.closeRes = closeRes;
        return this;
    }

    public MaterialCab setBackgroundColor(int colour) {
        this.colour = colour;
        return this;
    }

    /** Starts it; the first time, a toolbar with the stub's id replaces the stub. */
    public MaterialCab start(Callback callback) {
        this.callback = callback;
        View view = activity.findViewById(stubId);
        if (view instanceof ViewStub) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeViewInLayout(view);
            toolbar = new Toolbar(activity);
            toolbar.setId(stubId);
            parent.addView(toolbar, index, view.getLayoutParams());
        } else {
            toolbar = (Toolbar) view;
        }
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
        toolbar.setNavigationIcon(closeRes);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setOnMenuItemClickListener(callback::onCabItemClicked);
        toolbar.setBackgroundColor(colour);
        active = callback.onCabCreated(this, toolbar.getMenu());
        // Only onCabCreated's answer sets visibility, so false leaves the cab hidden and inactive.
        toolbar.setVisibility(active ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Whether the cab is shown. */
    public boolean isActive() {
        return active;
    }

    /** Finishes the cab if the callback lets it. */
    public void finish() {
        if (callback.onCabFinished(this)) {
            active = false;
            toolbar.setVisibility(View.GONE);
        }
    }
}
