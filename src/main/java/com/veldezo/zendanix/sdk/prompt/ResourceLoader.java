/*
 * Turns image files into Drawables from two sources: the images/ folder beside this class on the
 * classpath, and the app's assets. Both paths go through decode, which closes the stream and gives
 * null for a missing stream or undecodable data. As a result, each public method returns null when
 * the image is absent or unreadable.
 */
package com.veldezo.zendanix.sdk.prompt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.veldezo.zendanix.sdk.game.SdkLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按文件名读取图片。SDK 自带的图片随 jar 放在类路径上（本包的 images 目录），不需要 Context；
 * 游戏自己的图片从 assets 读取。
 */
public class ResourceLoader {

    /**
     * A relative path, so getResourceAsStream resolves it against this class's package. For
     * example, zendanix_password.png is looked up as images/zendanix_password.png under
     * com/veldezo/zendanix/sdk/prompt.
     */
    private static final String IMAGE_DIR = "images/";

    /**
     * 没有这张图片时返回 null。
     */
    public static Drawable getBitmapDrawable(String fileName) {
        Bitmap bitmap = decode(ResourceLoader.class.getResourceAsStream(IMAGE_DIR + fileName));
        // Uses the system Resources because no Context is available in this method.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * 未经 aapt 编译的 .9.png 没有 nine-patch 数据块，按普通图片返回。
     */
    public static Drawable getNinePatchDrawable(String fileName) {
        Bitmap bitmap = decode(ResourceLoader.class.getResourceAsStream(IMAGE_DIR + fileName));
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        // Both checks must pass before the image is treated as a nine-patch.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // An empty Rect gives the drawable zero padding.
            return new NinePatchDrawable(Resources.getSystem(), bitmap, chunk, new Rect(), fileName);
        }
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * 读取游戏 assets 里的图片，没有这个文件（包括空文件名）时返回 null。
     */
    public static Drawable getBitmapDrawableFromAssets(Context context, String fileName) {
        try {
            // AssetManager.open throws IOException for a missing file, which is caught below. An
            // existing but undecodable file gives null through decode.
            Bitmap bitmap = decode(context.getAssets().open(fileName));
            // Uses the app's own Resources here because a Context is at hand.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            SdkLogger.logVerbose("asset not found: " + fileName);
            return null;
        }
    }

    /**
     * Always closes the stream it is given, even when decoding fails, so callers must not reuse
     * it. An error while closing is only logged.
     */
    private static Bitmap decode(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                SdkLogger.logExceptionIfDebug(e);
            }
        }
    }
}
