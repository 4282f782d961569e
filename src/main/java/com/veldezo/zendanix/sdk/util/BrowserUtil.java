/*
 * Wraps intents to outside apps (browser, dialer, a chat app) and keeps the channel number in a
 * file in the app's external files directory. The file is written by writePacketId and read back
 * by readPacketId. Both treat a missing directory as "no value" rather than an error. Every launch
 * goes through start, which adds NEW_TASK and swallows a missing handler.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.veldezo.zendanix.sdk.game.SdkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 外部程序（浏览器、拨号、QQ）的调用，以及保存在 sd 卡上的渠道号。
 */
public class BrowserUtil {

    private static final String PACKET_ID_FILE = "packet_id";

    /**
     * 读取 sd 卡上保存的渠道号，没有时返回 ""。
     */
    public static String readPacketId(Context context) {
        // getExternalFilesDir returns null when external storage is not available.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return "";
        }
        File file = new File(dir, PACKET_ID_FILE);
        if (!file.exists()) {
            return "";
        }
        // The buffer is sized from the file length; the read call's return value says how many
        // bytes were actually filled.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = in.read(data);
            // An empty file makes read return -1 or 0, which gives "". Otherwise only the bytes
            // read are decoded as UTF-8 and trimmed.
            return read <= 0 ? "" : new String(data, 0, read, "UTF-8").trim();
        } catch (IOException e) {
            SdkLogger.logExceptionIfDebug(e);
            return "";
        }
    }

    public static void savePacketId(Context context, String packetId) {
        // Same as writePacketId.
        writePacketId(context, packetId);
    }

    /**
     * 把渠道号保存到 sd 卡。
     */
    public static void writePacketId(Context context, String packetId) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        // FileOutputStream truncates any existing file, so each save replaces the previous channel
        // number.
        try (OutputStream out = new FileOutputStream(new File(dir, PACKET_ID_FILE))) {
            out.write(packetId.getBytes("UTF-8"));
        } catch (IOException e) {
            SdkLogger.logExceptionIfDebug(e);
        }
    }

    /**
     * 应用在清单中申请的权限。
     */
    public static String[] getPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, so an empty array is
            // returned instead.
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 打开与该 QQ 号的会话。
     */
    public static void openQq(Context context, String qq) {
        // The chat number is appended unencoded as the uin query parameter.
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK is added even for Activity contexts, so callers may pass any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLogger.logVerbose("没有可以打开的程序：" + intent.getData());
        }
    }
}
