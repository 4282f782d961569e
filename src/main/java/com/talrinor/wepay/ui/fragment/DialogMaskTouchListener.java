package com.talrinor.wepay.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the mask behind a dialog fragment stop there; a tap on it closes the dialog fragment.
 */
final class DialogMaskTouchListener
implements View.OnTouchListener
{

private final BaseActivity activity;

DialogMaskTouchListener(BaseActivity activity)
{
    this.activity = activity;
}

public final boolean onTouch(View view, MotionEvent event)
{
    if(event.getAction() == MotionEvent.ACTION_UP)
        activity.closeDialogFirstFragment();
    return true;
}
}
