/*
 * Callers supply both the host activity and the view; how the dialog is built is left to the
 * implementation.
 */
package com.a.c;

import android.app.Activity;
import android.view.View;

/**
 * Shows an ad view in a dialog over the given activity.
 */
public interface DialogPresenter {

    void showDialog(Activity host, View dialogView);
}
