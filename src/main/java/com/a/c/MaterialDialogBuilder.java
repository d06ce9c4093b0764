/*
 * Builds a custom dialog on top of an AlertDialog. Setters store their values until the first
 * show, which creates the inner DialogWindow; that creates and shows the AlertDialog, swaps in its
 * own layout and applies the stored settings. After that first show, setCancelable and
 * setContentView go straight to the live window, and another show only reshows the same dialog.
 * getDialog and dismiss need show to have run, since the dialog exists only from then on.
 */
package com.a.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belletix.mp3songsdownloader.R;

public class MaterialDialogBuilder {
    private int windowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int windowHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private Drawable background;
    private int messageRes;
    private CharSequence message;
    private View customView;
    private int customLayoutRes;
    private boolean cancelable;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * A value of -1 means no background resource was chosen; DialogWindow applies the resource
     * only when it differs.
     */
    private int backgroundRes = -1;
    private DialogWindow dialogWindow;
    private Context context;
    private View contentView;

    public MaterialDialogBuilder(Context context) {
        this.context = context;
    }


    /**
     * Makes a ListView tall enough to show every row without scrolling. Each row from the adapter
     * is measured with no size limit, the heights are summed, and one divider is added per gap.
     * For example, 3 rows of 48 px with a 2 px divider give 144 + 2 × 2 = 148 px.
     */
    private void measureListView(ListView listV) {

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listV.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listV);
                // measure(0, 0) passes UNSPECIFIED specs of size 0, so each row reports its
                // natural height.
                listItem.measure(0, 0);  // 计算子项的宽高

                totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listV.getLayoutParams();
            // With zero items there is no divider, so the height is 0.
            params.height = totalHeight + (listV.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));

            listV.setLayoutParams(params);  // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public MaterialDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialogWindow != null) {
            dialogWindow.setCancelable(this.cancelable);
        }
        return this;
    }

    /**
     * Before show, the view is only stored and DialogWindow adds it directly. After show, it goes
     * through addContentView, which also sets its layout params and keyboard handling.
     */
    public MaterialDialogBuilder setContentView(View contentView) {
        this.contentView = contentView;
        if (dialogWindow != null) {
            dialogWindow.addContentView(this.contentView);
        }
        return this;
    }

    private boolean created = false;

    public void show() {
        // The first call builds and shows the dialog; later calls reshow that same AlertDialog, so
        // stored settings are not applied again.
        if (!created) {
            dialogWindow = new DialogWindow();
        } else {
            dialog.show();
        }
        created = true;
    }


    private AlertDialog dialog;


    /**
     * Owns the live window; its constructor builds the AlertDialog and copies the outer builder's
     * stored settings into the custom layout.
     */
    private class DialogWindow {
        private Window window;

        private TextView messageView;

        private ViewGroup contentRoot;

        private DialogWindow() {
            dialog = new AlertDialog.Builder(context).create();
            // Shown before the layout is set, because AlertDialog installs its own content when
            // first shown, which would replace the layout set below.
            dialog.show();
            // Clearing these flags lets views in the dialog take focus and bring up the soft
            // keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//获得焦点
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_material_dialog23, null);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(contentView);


            messageView = window.findViewById(R.id.message);
            contentRoot = window.findViewById(R.id.message_content_root55);
            // A content view set before show is added here straight into the contentView33
            // container, replacing its children.
            if (MaterialDialogBuilder.this.contentView != null) {
                LinearLayout line = window.findViewById(R.id.contentView33);
                line.removeAllViews();
                line.addView(MaterialDialogBuilder.this.contentView);
            }
            if (MaterialDialogBuilder.this.messageRes != 0) {
                setMessageRes(MaterialDialogBuilder.this.messageRes);
            }
            if (MaterialDialogBuilder.this.message != null) {
                setMessage(MaterialDialogBuilder.this.message);
            }

            if (backgroundRes != -1) {
                ((LinearLayout) window.findViewById(R.id.material_background)).setBackgroundResource(backgroundRes);
            }
            // Applied after the resource, so when both are set the drawable wins.
            if (background != null) {
                ((LinearLayout) window.findViewById(R.id.material_background)).setBackground(background);
            }

            // A custom view takes precedence; the layout resource is used only when no view is
            // set.
            if (MaterialDialogBuilder.this.customView != null) {
                setCustomView(MaterialDialogBuilder.this.customView);
            } else if (MaterialDialogBuilder.this.customLayoutRes != 0) {
                setCustomLayout(MaterialDialogBuilder.this.customLayoutRes);
            }
            // One flag governs both touches outside the dialog and the back key.
            dialog.setCanceledOnTouchOutside(MaterialDialogBuilder.this.cancelable);
            dialog.setCancelable(MaterialDialogBuilder.this.cancelable);
            if (MaterialDialogBuilder.this.dismissListener != null) {
                dialog.setOnDismissListener(MaterialDialogBuilder.this.dismissListener);
            }
        }


        public void setCancelable(boolean value) {
            dialog.setCanceledOnTouchOutside(value);
            dialog.setCancelable(value);

        }

        public void setCustomLayout(int layoutRes) {
            contentRoot.removeAllViews();
            LayoutInflater.from(contentRoot.getContext()).inflate(layoutRes, contentRoot);
        }

        /**
         * Fills the message_content_view44 container with the view; a ListView is first sized to
         * its full height.
         */
        public void setCustomView(View customView) {
            customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (customView instanceof ListView) {
                measureListView((ListView) customView);
            }
            LinearLayout messageContentView = window.findViewById(R.id.message_content_view44);
            if (messageContentView != null) {
                messageContentView.removeAllViews();
                messageContentView.addView(customView);
            }
            // After removeAllViews the view just added is the only child, so this only focuses
            // customView itself, and only when it is an AutoCompleteTextView.
            for (int i = 0; i < (messageContentView != null ? messageContentView.getChildCount() : 0); i++) {
                if (messageContentView.getChildAt(i) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView editText = (AutoCompleteTextView) messageContentView.getChildAt(i);
                    editText.setFocusable(true);   //可编辑
                    editText.requestFocus();
                    editText.setFocusableInTouchMode(true);    //可触摸
                }
            }

        }

        public void setMessageRes(int messageRes) {
            if (messageView != null) {
                messageView.setText(messageRes);
            }
        }

        public void setMessage(CharSequence message) {
            if (messageView != null) {
                messageView.setText(message);
            }
        }

        public void addContentView(View content) {
            LinearLayout line = window.findViewById(R.id.contentView33);
            line.removeAllViews();
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Fires on every focus change, gained or lost, and each time forces the soft keyboard
            // to be shown.
            content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                }
            });
            line.addView(content);

            // Only direct children are checked. AutoCompleteTextView extends EditText, so the
            // second loop repeats the focus step for those views. Because it runs last, focus ends
            // on the last AutoCompleteTextView if there is one, and otherwise on the last
            // EditText.
            if (content instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) content;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof EditText) {
                        EditText editText = (EditText) group.getChildAt(i);
                        editText.setFocusable(true);   //可编辑
                        editText.requestFocus();
                        editText.setFocusableInTouchMode(true);    //可触摸
                    }
                }
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView editText = (AutoCompleteTextView) group.getChildAt(i);
                        editText.setFocusable(true);   //可编辑
                        editText.requestFocus();
                        editText.setFocusableInTouchMode(true);    //可触摸
                    }
                }
            }
        }
    }
}
