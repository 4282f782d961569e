package com.talrinor.maframe.concurrent;

/**
 * Replacement for the talrinor library's cancel callback: BaseActivity's progress dialog calls it
 * when the user cancels the running task.
 */
public interface CancelListener {
    void onCancel();
}
