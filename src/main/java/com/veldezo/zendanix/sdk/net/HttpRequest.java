/*
 * Runs one HTTP exchange on an AsyncTask. onPreExecute shows the optional progress indicator,
 * doInBackground connects, sends and reads, and onPostExecute closes the indicator and calls the
 * callback on the main thread. A non-null background result means success. Null means failure,
 * with errorCode and errorMessage set by the step that failed. Subclasses change how the body is
 * turned into a result by overriding readResponse.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.widget.progress.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：execute(url) 发送 GET，execute(url, body) 以 UTF-8 POST 请求体。
 * 传输错误、非 200 的应答和解析结果为 null 都交给 onFailure。
 */
public class HttpRequest<T> extends AsyncTask<String, Void, Object> {

    /** 连接失败或解析不出结果 */
    public static final int ERROR_NO_RESULT = -1;

    /**
     * Used for both the connect and the read timeout, in milliseconds, so each is 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    protected final Context context;
    private final ProgressCallback progress;
    /**
     * May be null only when a subclass overrides readResponse, because the default version calls
     * parse on it.
     */
    private final ResponseParser parser;
    private final RequestCallback<T> callback;

    /**
     * Written on the background thread and read in onPostExecute. AsyncTask makes background
     * writes visible there, so no locking is used.
     */
    private int errorCode = ERROR_NO_RESULT;
    private String errorMessage = "";

    public HttpRequest(Context context, ProgressCallback progress, ResponseParser parser,
            RequestCallback<T> callback) {
        this.context = context;
        this.progress = progress;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (progress != null) {
            // A failure to show the indicator is logged and ignored, so the request still runs.
            try {
                progress.show();
            } catch (Exception e) {
                SdkLogger.logExceptionIfDebug(e);
            }
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // params[0] is the URL and must be present.
            SdkLogger.logVerbose("request " + params[0]);
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A second, non-null parameter switches to POST. With one parameter or a null body,
            // the default GET is used.
            if (params.length > 1 && params[1] != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params[1].getBytes("UTF-8"));
                out.close();
            }
            // Any status other than exactly 200 fails, including other 2xx codes. For example, a
            // 404 sets errorCode to 404 and errorMessage to its reason phrase.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                errorCode = status;
                // Concatenating with an empty string stores the text null instead of a null
                // reference when there is no reason phrase.
                errorMessage = "" + connection.getResponseMessage();
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // The stream is closed whether or not parsing throws. A throw goes to the catch
                // below.
                return readResponse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            SdkLogger.logExceptionIfDebug(e);
            errorCode = ERROR_NO_RESULT;
            errorMessage = "" + e.getMessage();
            return null;
        } finally {
            // Runs on every path, so the connection is released after success, HTTP errors and
            // exceptions alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 读取应答并解析，在后台线程执行。
     */
    protected Object readResponse(InputStream in) throws IOException {
        // Collects the whole body in 4096-byte chunks and decodes only once at the end, so a
        // multi-byte UTF-8 character split across two chunks still decodes correctly.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        while ((count = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, count);
        }
        String body = buffer.toString("UTF-8");
        SdkLogger.logVerbose("response " + body);
        // A null from the parser is treated as failure, with errorCode left at ERROR_NO_RESULT and
        // errorMessage left empty.
        return parser.parse(body);
    }

    /**
     * The cast to T is unchecked, so a result of another type is not caught here.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        if (progress != null) {
            try {
                progress.close();
            } catch (Exception e) {
                SdkLogger.logExceptionIfDebug(e);
            }
        }
        // Without a callback, the result is dropped once the indicator is closed.
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess((T) result);
        } else {
            callback.onFailure(errorCode, errorMessage);
        }
    }
}
