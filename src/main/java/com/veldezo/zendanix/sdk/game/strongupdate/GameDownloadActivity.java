/*
 * Runs the forced-update APK download. It checks that the passed URL ends in ".apk" and shows a
 * progress dialog, then either marks an already-present file as complete or enqueues the URL with
 * the system DownloadManager into the external Download folder. A content observer on the
 * downloads provider calls queryDownloadStatus on every change; that method copies the byte counts
 * into fields and posts the status to progressHandler. The handler redraws the progress and shows
 * the finished or failed state once. Completion launches the package installer, and cancelling
 * returns to GameUpdateActivity.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;

import java.io.File;
import java.text.DecimalFormat;

public class GameDownloadActivity extends Activity {

	private DownloadManager downloadManager = null;
	private long downloadId = 0L;
	/**
	 * Set from the "isDownloaded" extra; when true no download is enqueued and the dialog opens at
	 * 100%.
	 */
	private boolean alreadyDownloaded = false;
	/**
	 * completeShown and failureShown latch so that repeated change notifications for the same
	 * finished or failed download show that state, and start the installer, only once.
	 */
	private boolean completeShown = false;
	private boolean failureShown = false;
	/**
	 * Set by cancelDownload; makes queryDownloadStatus return early so late observer callbacks no
	 * longer touch the removed download.
	 */
	private boolean cancelled = false;
	private int downloadStatus = DownloadManager.STATUS_PENDING;
	private String url = "";
	private String fileName = "";// apk的名称
	private String savedFileName = "";// 保存到本地的名称
	/**
	 * Last byte counts read from the DownloadManager cursor; totalBytes is 0 or -1 while the size
	 * is unknown, and the handler then draws no progress.
	 */
	private int bytesDownloaded = 0;
	private int totalBytes = 0;
	private UpdateProgressDialog downloadDialog;
	private DownloadObserver downloadObserver;
	/**
	 * Watched with descendants included, so a change to any row of this app's downloads triggers a
	 * status query for downloadId.
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Orientation is requested before super.onCreate, defaulting to landscape when the extra
		// is absent.
		boolean isLandscape = getIntent().getBooleanExtra("isLandscape", true);
		if(isLandscape){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		context = this;
		alreadyDownloaded = getIntent().getBooleanExtra("isDownloaded", false);
		url = getIntent().getStringExtra("url");
		// Only a URL ending in ".apk" yields a name, e.g. ".../files/game.apk" gives "game.apk"; a
		// null or other URL leaves fileName empty, so the activity shows a toast and goes no
		// further.
		if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
			int index = url.lastIndexOf('/');
			if (index != -1) {
				fileName = url.substring(index + 1);
			}
		}
		if (TextUtils.isEmpty(fileName)) {
			SdkLogger.logVerbose("不是apk，不能下载");
			Toast.makeText(this, "不是apk，不能下载", Toast.LENGTH_SHORT).show();

		} else {
			if (alreadyDownloaded) {
				SdkLogger.logVerbose("之前已经下载过的apk");
			} else {
				SdkLogger.logVerbose("调用系统下载并安装服务");
				Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
			}
			// 使用检查更新时生成的本地文件名
			fileName = GlobalStrongUpdate.apkFileName;
			// The URL-derived name served only as a check; the stored name comes from
			// UpdateChecker.buildApkFileName, and installApk later rebuilds its path from
			// savedFileName, so both sides use the same file.
			savedFileName = fileName;
			downloadDialog = new UpdateProgressDialog(GameDownloadActivity.this, url);
			downloadDialog.setInstallClickListener(new BaseUpdateDialog.OnInstallClickListener() {
				@Override
				public void onInstall(Dialog dialog) {
					GameDownloadActivity.this.installApk();
				}

				@Override
				public void onCancelDownload(Dialog dialog) {
					cancelDownload();
				}

				@Override
				public void onExit(Dialog dialog) {
					// Finishes, then shuts the SDK down: stops DownloadService, destroys the stat
					// reporter, fires the registered exit callback and stores "false" for
					// "logout_autologin"; an exception is printed and ends the sequence.
					finish();
					try {
						Intent intent = new Intent(context, DownloadService.class);
						context.stopService(intent);
						AppStatReporter.requireInstance().destroy();
						if (ZendaNixSDKManager.myExitCallback != null) {
							SdkLogger.logVerbose("myExitCallback退出");
							ZendaNixSDKManager.myExitCallback.onExit();
						}
						PreferenceHelper.getPreferences(context).putString("logout_autologin", "false");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			downloadDialog.show();
			// No enqueue on this path, so receiver and observer stay unregistered and the byte
			// counts stay 0.
			if (alreadyDownloaded) {
				downloadDialog.getProgressBar().setMax(100);
				downloadDialog.getProgressBar().setProgress(100);
				String percentText = "100.00";
				downloadDialog.getProgressText().setText(percentText + "%");
				SdkLogger.logVerbose("已完成：" + percentText + "%");
				showCompleteState();
			} else {
				completeShown = false;
				failureShown = false;
				cancelled = false;
				// With storage root "/sdcard", "/Download/" splits into "" and "Download", giving
				// "/sdcard//Download/" with missing folders created; fileName is then appended.
				String filePath = createDownloadDirs("/" + Environment.DIRECTORY_DOWNLOADS + "/");
				filePath += fileName;
				downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(url);
				// Restricted to mobile data and Wi-Fi with roaming disallowed; the returned id is
				// what queryDownloadStatus filters on and what remove() uses.
				downloadId = downloadManager.enqueue(new DownloadManager.Request(uri).setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
						.setAllowedOverRoaming(false).setDestinationUri(Uri.fromFile(new File(filePath))));// /Download/filename.apk
				IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				// The receiver only logs the finished id; completion itself is handled through the
				// observer.
				registerReceiver(receiver, filter);
				// Built with progressHandler, so onChange runs on that handler's thread and any
				// message it posts is handled after the current query returns.
				downloadObserver = new DownloadObserver(progressHandler);
				getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
			}
		}
	}

	class DownloadObserver extends ContentObserver {

		public DownloadObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			SdkLogger.logVerbose("onChange...");
			queryDownloadStatus();
		}
	}

	/**
	 * The completed state shows the button container and hides the cancel button; showFailureState
	 * does the reverse.
	 */
	private void showCompleteState() {
		downloadDialog.getTitleView().setText("下载完成");
		downloadDialog.getButtonContainer().setVisibility(View.VISIBLE);
		downloadDialog.getCancelButton().setVisibility(View.GONE);
	}

	private void showFailureState() {
		downloadDialog.getTitleView().setText("下载失败");
		downloadDialog.getButtonContainer().setVisibility(View.GONE);
		downloadDialog.getCancelButton().setVisibility(View.VISIBLE);
	}

	/**
	 * Setting cancelled before removal stops further queries; the prompt activity is restarted
	 * with CLEAR_TOP and the same url, content and orientation extras so the user can choose
	 * again, then this activity finishes.
	 */
	private void cancelDownload() {
		SdkLogger.logVerbose("取消下载");
		cancelled = true;
		if (downloadManager != null) {
			downloadManager.remove(downloadId);
		}
		Intent i = new Intent(this, GameUpdateActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("url", getIntent().getStringExtra("url"));
		i.putExtra("content", getIntent().getStringExtra("content"));
		i.putExtra("isLandscape", getIntent().getBooleanExtra("isLandscape", true));
		startActivity(i);
		finish();
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Rebuilt from the storage root instead of reused from onCreate, so it must resolve to the
		// enqueue destination folder.
		String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + savedFileName;
		log("安装路径：" + filePath);
		// ACTION_VIEW on a file URI with the APK MIME type hands the file to the system installer,
		// started in a new task.
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			SdkLogger.logVerbose("DownloadManager onReceive:" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
		}
	};

	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownloadManager.STATUS_RUNNING:
				// Unknown size resets both counts so nothing is drawn; otherwise the bar uses raw
				// bytes and, e.g., 512000 of 2048000 shows "25.00%".
				if (totalBytes == 0 || totalBytes == -1) {
					totalBytes = bytesDownloaded = 0;
				} else if (bytesDownloaded > 0) {
					downloadDialog.getProgressBar().setMax(totalBytes);
					downloadDialog.getProgressBar().setProgress(bytesDownloaded);
					DecimalFormat df = new DecimalFormat("0.00");
					float percent = (float) bytesDownloaded / totalBytes * 100;
					String percentText = df.format(percent);
					downloadDialog.getProgressText().setText(percentText + "%");
					SdkLogger.logVerbose("已下载：" + percentText + "%");
				}
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// Sets the bar from the last counts, switches to the completed state and launches
				// installation at once.
				if (!completeShown) {
					completeShown = true;
					downloadDialog.getProgressBar().setMax(totalBytes);
					downloadDialog.getProgressBar().setProgress(bytesDownloaded);
					float percent = (float) bytesDownloaded / totalBytes * 100;
					DecimalFormat df = new DecimalFormat("0.00");
					String percentText = df.format(percent);
					downloadDialog.getProgressText().setText(percentText + "%");
					SdkLogger.logVerbose("下载完成：" + percentText + "%");
					showCompleteState();
					installApk();
				}
				break;
			case DownloadManager.STATUS_FAILED:
				// The failed download was already removed in queryDownloadStatus; this only shows
				// the failure state and a toast.
				if (!failureShown) {
					failureShown = true;
					showFailureState();
					SdkLogger.logVerbose("下载失败");
					Toast.makeText(GameDownloadActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				SdkLogger.logVerbose("下载过程 遇到其他情况");
				break;
			}
		}
	};

	private void queryDownloadStatus() {
		if (cancelled) {
			return;
		}
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		// A null or empty cursor, as for a removed download, is skipped; the cursor is closed
		// either way.
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = c.getString(titleIdx);
			int fileSize = c.getInt(fileSizeIdx);
			int bytesDL = c.getInt(bytesDLIdx);
			StringBuilder sb = new StringBuilder();
			sb.append(title).append(":");
			sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
			SdkLogger.logVerbose(sb.toString());
			downloadStatus = status;
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				SdkLogger.logVerbose("STATUS_PAUSED");
				break;
			case DownloadManager.STATUS_PENDING:
				SdkLogger.logVerbose("STATUS_PENDING");
				break;
			case DownloadManager.STATUS_RUNNING:
				SdkLogger.logVerbose("STATUS_RUNNING");
				// A RUNNING message goes out only when the count grew; the fields are assigned
				// after posting, but the message is handled on this same thread after they are
				// set.
				if (bytesDownloaded < bytesDL) {
					progressHandler.sendEmptyMessage(status);
				}
				bytesDownloaded = bytesDL;
				totalBytes = fileSize;
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				SdkLogger.logVerbose("STATUS_SUCCESSFUL");
				// Counts are stored before posting so the handler shows the final size.
				bytesDownloaded = bytesDL;
				totalBytes = fileSize;
				progressHandler.sendEmptyMessage(status);
				break;
			case DownloadManager.STATUS_FAILED:
				SdkLogger.logVerbose("STATUS_FAILED");
				// Removed here, so later observer calls find no row for this id.
				downloadManager.remove(downloadId);
				progressHandler.sendEmptyMessage(status);
				break;
			default:
				SdkLogger.logVerbose("STATUS_default:" + status);

			}
		}
		if (c != null) {
			c.close();
		}
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver was never registered, as on the
		// already-downloaded or non-apk path; the catch absorbs it, and on those paths
		// downloadObserver is null anyway.
		try {
			SdkLogger.logVerbose("GameDownloadActivity onDestroy called");
			super.onDestroy();
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			if (downloadObserver != null) {
				getContentResolver().unregisterContentObserver(downloadObserver);
			}
			SdkLogger.logVerbose("GameDownloadActivity onDestroy called end");
		} catch (Exception e) {
			e.printStackTrace();
			SdkLogger.logVerbose("GameDownloadActivity onDestroy Exception");
		}
	}

	private static void log(String text) {
		Log.v("sdk_debug", "" + text);
	}

	/**
	 * Builds an absolute path under external storage one segment at a time, creating each missing
	 * folder with mkdir, and returns it with a trailing separator; empty segments only add an
	 * extra separator.
	 */
	public static String createDownloadDirs(String cacheFilePath) {
		String filePath = Environment.getExternalStorageDirectory().getPath();
		String[] folders = cacheFilePath.split("/");
		for (String tmp : folders) {
			filePath += File.separator + tmp;
			File file = new File(filePath);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdir();
				SdkLogger.logVerbose("新建文件夹：" + filePath);
			}
		}
		filePath += File.separator;
		SdkLogger.logVerbose("文件：" + filePath);
		return filePath;
	}
}
