/*
 * Decides whether a forced update is due. checkStrongUpdate requests update info for the game,
 * channel and package, then compares the returned version code with the installed one. When the
 * server's is higher, it stores the result globally and opens either GameDownloadActivity, for an
 * APK already in the Download folder, or the GameUpdateActivity prompt. buildApkFileName also
 * publishes the local file name that the download activity later reads.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;

import java.io.File;

public class UpdateChecker {

	public static void checkStrongUpdate(final Context context, int gameId, final String channelLabel, final int zendanixPacketId, final boolean isLandscape) {

		HttpRequest<StrongUpdateResult> request = new HttpRequest<StrongUpdateResult>(context, null, new StrongUpdateParser(), new RequestCallback<StrongUpdateResult>() {

			@Override
			public void onSuccess(StrongUpdateResult response) {

				// Equal or older versions do nothing; since getInstalledVersionCode returns -1 on
				// failure, any non-negative server code then counts as newer.
				if (response.getVersionCode() > getInstalledVersionCode(context)) {
					SdkLogger.logVerbose("strongUpdate onSuccess");
					ZendaNixSDKManager.getInstance(context);
					ZendaNixSDKManager.setIsStrongUpdate(true);
					// Must precede buildApkFileName, which reads the game name and versions from
					// this global result.
					GlobalStrongUpdate.setGlobalResult(response);
					// An existing file with the generated name skips the prompt; "isDownloaded"
					// makes the download activity open at 100% with install offered.
					if (fileExists(buildApkFileName(response, channelLabel, zendanixPacketId))) {
						Intent intent = new Intent(context, GameDownloadActivity.class);
						intent.putExtra("url", response.getUpdateUrl());
						intent.putExtra("isDownloaded", true);
						intent.putExtra("isLandscape", isLandscape);
						intent.putExtra("content", response.getContent());
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, GameUpdateActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("url", response.getUpdateUrl());
						intent.putExtra("content", response.getContent());
						intent.putExtra("isLandscape", isLandscape);
						context.startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String message) {
				// Failure only logs; no activity is opened.
				log("更新信息获取失败:" + errorCode + ":" + message);
			}
		});
		request.execute(new String[]{"https://www.update-sdk.example/api/sdk/get_update_tips?game_id=" + gameId + "&channel_label=" + channelLabel + "&package_id=" + zendanixPacketId});
	}

	private static String buildApkFileName(StrongUpdateResult response, String channelLabel, int zendanixPacketId) {
		String url = response.getUpdateUrl();
		String fileName = "";
		if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
			int index = url.lastIndexOf('/');
			if (index != -1) {
				fileName = url.substring(index + 1);
			}
		}
		if (TextUtils.isEmpty(fileName)) {
			log("不是apk");
			fileName = "";
		} else {
			// E.g. game "Hero", channel "c1", package 7, version "1.2" with code 12 give
			// "Hero_c1(7)_v1.2(12).apk"; a non-apk URL returns "" and leaves apkFileName
			// unchanged.
			fileName = GlobalStrongUpdate.getGlobalResult().getGameName() + "_" + channelLabel + "(" + zendanixPacketId + ")_v" + GlobalStrongUpdate.getGlobalResult().getVersionName()
					+ "(" + GlobalStrongUpdate.getGlobalResult().getVersionCode() + ").apk";
			GlobalStrongUpdate.apkFileName = fileName;
			log("checkApkFile：" + fileName);
		}
		return fileName;
	}

	/**
	 * Resolves the name inside external storage's Download folder, the same folder
	 * GameDownloadActivity downloads to; an empty name or any exception yields false.
	 */
	private static boolean fileExists(String strFile) {
        boolean bRet = false;
		if (!TextUtils.isEmpty(strFile)) {
			try {
				String file = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + strFile;
				log("fileIsExists file:" + file);
				File f = new File(file);
				if (f.exists()) {
					bRet = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				log("fileIsExists exception：");
			}
		}
		return bRet;
	}

	/**
	 * Reads the versionCode of this app's own package, or -1 when the lookup throws.
	 */
	public static int getInstalledVersionCode(Context context) {
		int version = -1;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private static void log(String text) {
		Log.v("sdk_debug", "" + text);
	}
}
