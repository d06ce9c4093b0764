/*
 * Shows a caller's ad view in a non-cancelable MaterialDialogBuilder dialog over an activity. It
 * does nothing when the activity is gone or finishing, or when AdUtils.isPremium returns true. The
 * dialog closes from the view's ad_close_iv button or the back key, and its window is sized after
 * it is shown.
 */
package com.a.c;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.a.AdUtils;
import com.a.b.BannerAdLoader;
import com.belletix.mp3songsdownloader.R;

import java.lang.ref.WeakReference;

public class DialogAdPresenter implements DialogPresenter {

    private BannerAdLoader loader;

    public DialogAdPresenter(BannerAdLoader loader) {
        this.loader = loader;
    }


    @Override
    public void showDialog(Activity host, View dialogView) {
        if (host != null) {
            try {
                // Any error while building or showing the dialog is printed and swallowed, so the
                // caller never receives an exception.
                showDialogFor(new WeakReference<Activity>(host), dialogView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public void showDialogFor(WeakReference<Activity> host, View dialogView) {
        if (host.get() == null || host.get().isFinishing()) {
            return;
        }

        if (AdUtils.isPremium()) {
            return;
        }
        // Measures the view at its natural size, with no limit in either direction.
        dialogView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final Activity activity = host.get();
        try {
            if (activity.isFinishing()) {
                return;
            }
            final MaterialDialogBuilder builder = new MaterialDialogBuilder(activity);
            // Both settings are kept by the builder and applied when show creates the window;
            // getDialog has a value only after show.
            builder.setCancelable(false);
            builder.setContentView(dialogView);
            builder.show();

            View closeView = dialogView.findViewById(R.id.ad_close_iv);
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        builder.dismiss();
                    }
                });
            }
            //使用物理按键关闭对话框
            builder.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Because the dialog is not cancelable, the back key would not close it by
                    // itself; returning false still lets the event go on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                    }
                    return false;
                }
            });
            WindowManager.LayoutParams layoutParams = builder.getDialog().getWindow().getAttributes();
            // The window is a fixed 300dp high and 60dp narrower than the screen; for example, if
            // dpToPx(60) gives 180 px on a 1080 px wide screen, the width is 900 px.
            layoutParams.height = AdUtils.dpToPx(300.0F);
            layoutParams.width = AdUtils.screenWidth() - AdUtils.dpToPx(60.0F);
            builder.getDialog().getWindow().setAttributes(layoutParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
