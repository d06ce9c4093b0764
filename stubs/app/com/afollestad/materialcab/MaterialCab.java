// Stand-in for material-cab's MaterialCab (obfuscated names): a Toolbar put in a ViewStub's place.
package com.afollestad.materialcab;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public class MaterialCab {
    /** a(cab, menu): created, true shows it; a(item): clicked; b(cab): true lets it finish. */
    public interface a {
        boolean a(MaterialCab cab, Menu menu);
        boolean a(MenuItem item);
        boolean b(MaterialCab cab);
    }

    private final AppCompatActivity activity;
    private final int stubId;
    private int menuRes, closeRes, colour;
    private a callback;
    private Toolbar toolbar;
    private boolean active;

    public MaterialCab(AppCompatActivity activity, int stubId) {
        this.activity = activity;
        this.stubId = stubId;
    }

    public MaterialCab a(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public MaterialCab d(int closeRes) {
        this.closeRes = closeRes;
        return this;
    }

    public MaterialCab c(int colour) {
        this.colour = colour;
        return this;
    }

    /** Starts it; the first time, a toolbar with the stub's id replaces the stub. */
    public MaterialCab a(a callback) {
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
        toolbar.setNavigationOnClickListener(v -> c());
        toolbar.setOnMenuItemClickListener(callback::a);
        toolbar.setBackgroundColor(colour);
        active = callback.a(this, toolbar.getMenu());
        toolbar.setVisibility(active ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Whether the cab is shown. */
    public boolean a() {
        return active;
    }

    /** Finishes the cab if the callback lets it. */
    public void c() {
        if (callback.b(this)) {
            active = false;
            toolbar.setVisibility(View.GONE);
        }
    }
}
