/*
 * Base Dialog for the SDK's dialogs: both constructors let outside touches cancel it, and
 * subclasses can report clicks through the optional dialogListener.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	/**
	 * Null until setOnDialogClickListener is called, so callers must check it before use.
	 */
	protected OnDialogClickListener dialogListener;
	
	public BaseDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);

	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.dialogListener = listener;
	}

	public interface OnDialogClickListener {
		public void onDialogClick(Dialog dialog, int which);
	}
}
