/*
 * Base class for the two update dialogs: it holds two listener slots that subclasses call from
 * their button handlers. One slot is for the prompt stage (onUpdate with a URL, onCancel) and one
 * for the download stage (install, exit, cancel download). A null slot means that click reports
 * nothing.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import android.app.Dialog;
import android.content.Context;

public class BaseUpdateDialog extends Dialog
{

	protected OnDialogClickListener dialogClickListener;

	protected OnInstallClickListener installClickListener;

	public BaseUpdateDialog(Context context)
	{
		super(context);
		// Both constructors let an outside touch cancel the dialog; the subclasses switch this off
		// again when they configure their window.
		this.setCanceledOnTouchOutside(true);
	}

	public BaseUpdateDialog(Context context, int theme)
	{
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
	}

	public void setDialogClickListener(
			OnDialogClickListener dialogClickListener)
	{
		this.dialogClickListener = dialogClickListener;
	}

	public OnDialogClickListener getDialogClickListener()
	{
		return dialogClickListener;
	}

	public OnInstallClickListener getInstallClickListener()
	{
		return installClickListener;
	}

	public void setInstallClickListener(
			OnInstallClickListener installClickListener)
	{
		this.installClickListener = installClickListener;
	}

	public interface OnDialogClickListener
	{
		public void onUpdate(Dialog dialog, String url);

		public void onCancel(Dialog dialog);
	}

	public interface OnInstallClickListener
	{
		public void onInstall(Dialog dialog);

		public void onExit(Dialog dialog);
		
		public void onCancelDownload(Dialog dialog);
	}
}
