/*
 * Builds a centred horizontal box with a 30 dip square spinner and a white 16 sp text line, padded
 * by 15 dip around the box and between the spinner and the text. setMessage only changes the text.
 * show and close switch between VISIBLE and GONE, so a closed box takes no layout space and keeps
 * its message for the next show.
 */
package com.veldezo.zendanix.sdk.widget.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 深色圆角框里的转圈和一行白字。
 */
public class ProgressView extends LinearLayout {

    private final TextView messageView;

    public ProgressView(Context context) {
        super(context);
        // One dip value, converted to pixels once, is reused for all four box edges and for the
        // gap to the left of the text.
        int padding = DisplayUtil.getDip(context, 15);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(ShapeDrawables.createRoundedDrawable(context, 0xe0333333, 8));

        int size = DisplayUtil.getDip(context, 30);
        addView(new ProgressBar(context), new LayoutParams(size, size));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(16);
        messageView.setPadding(padding, 0, 0, 0);
        addView(messageView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
    }
}
