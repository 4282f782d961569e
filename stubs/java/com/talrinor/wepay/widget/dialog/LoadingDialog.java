package com.talrinor.wepay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Replacement for the talrinor library's loading dialog: a spinner, or a view the caller gives,
 * beside a line of text.
 */
public class LoadingDialog extends Dialog {

    private final FrameLayout indicatorFrame;
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        indicatorFrame = new FrameLayout(context);
        indicatorFrame.addView(new ProgressBar(context));
        layout.addView(indicatorFrame);
        loadingText = new TextView(context);
        loadingText.setPadding(padding, 0, 0, 0);
        layout.addView(loadingText);
        setContentView(layout);
    }

    /**
     * Shows the view in place of the spinner.
     */
    public void setCustomView(View view) {
        indicatorFrame.removeAllViews();
        indicatorFrame.addView(view);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
