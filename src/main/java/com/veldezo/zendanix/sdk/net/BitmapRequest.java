/*
 * An HttpRequest whose response is decoded straight into a Bitmap. Because readResponse is
 * overridden, no parser is needed and null is passed for it.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldezo.zendanix.sdk.widget.progress.ProgressCallback;

import java.io.InputStream;

/**
 * 下载一张图片。
 */
public class BitmapRequest extends HttpRequest<Bitmap> {

    public BitmapRequest(Context context, ProgressCallback progress, RequestCallback<Bitmap> callback) {
        super(context, progress, null, callback);
    }

    @Override
    protected Object readResponse(InputStream in) {
        // A stream that does not decode gives null, which HttpRequest reports through onFailure.
        return BitmapFactory.decodeStream(in);
    }
}
