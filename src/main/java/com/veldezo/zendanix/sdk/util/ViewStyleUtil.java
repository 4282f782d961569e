/*
 * Gives a view a state-dependent background built from three drawables.
 */
package com.veldezo.zendanix.sdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 控件按下、获得焦点和普通状态的背景。
 */
public class ViewStyleUtil {

    public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable focused) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so pressed wins over focused. The empty
        // state set matches everything and must come last to act as the default.
        states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        states.addState(new int[] { android.R.attr.state_focused }, focused);
        states.addState(new int[] {}, normal);
        view.setBackgroundDrawable(states);
    }
}
