package com.talrinor.wepay.ui.fragment;

import android.content.DialogInterface;

import com.talrinor.maframe.concurrent.CancelListener;

/**
 * Cancelling the progress dialog cancels the task that it waits for, when there is one.
 */
final class ProgressCancelListener
implements DialogInterface.OnCancelListener
{

private final CancelListener cancelTask;

ProgressCancelListener(BaseActivity activity, CancelListener cancelTask, int type)
{
    this.cancelTask = cancelTask;
}

public final void onCancel(DialogInterface dialog)
{
    if(cancelTask != null)
        cancelTask.onCancel();
}
}
