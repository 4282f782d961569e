/*
 * Downloads an APK in three parallel HTTP range requests into one preallocated file, then opens
 * the system package installer on it. onCreate shows a LoadView and picks the save directory.
 * requestUrlFetch then posts MSG_FETCH_URL so the main-thread handler runs fetchDownloadUrl, and
 * both its success and failure callbacks call startLoading, which sizes the target file and starts
 * one DownloadThread per range. Each thread records its next byte offset in its own numbered .txt
 * file so a later run resumes there, and adds every chunk to the shared downloadedBytes counter.
 * The static activeThreads counter lets the last thread to end choose between MSG_DONE, which
 * deletes the offset files and installs, and MSG_FAILED, which keeps them.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.UpdateInfo;
import com.veldezo.zendanix.sdk.game.model.request.UpdateInfoParser;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.net.RequestTask;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * Description: 禁止登录时下载万精游的页面，多线程断点下载安装包
 */

public class ProhibitionLoginLoadActivity extends Activity {
    /**
     * Filled by fetchDownloadUrl on success; if it is still empty when startLoading runs, a
     * built-in address is used instead.
     */
    private String downloadUrl = "";
    /**
     * Running byte total across all threads, including bytes restored from offset files; it is
     * compared with length at the end to decide success.
     */
    final AtomicInteger downloadedBytes = new AtomicInteger();
    /**
     * Content length from the probe request in startLoading. It serves as the file size, the
     * progress-bar maximum and the target total. It is written on a worker thread and read by the
     * handler and every DownloadThread.
     */
    int length = 0;
    LoadView loadView;
    private Context context;

    /**
     * Static, so it is shared by every instance. It is incremented before each DownloadThread
     * starts and decremented in that thread's finally block, so only the thread that brings it to
     * zero reports the outcome.
     */
    protected static final AtomicInteger activeThreads = new AtomicInteger();
    public static Activity currentActivity;
    public static final int MSG_PROGRESS = 0;
    public static final int MSG_DONE = 1;
    public static final int MSG_FAILED = 2;
    /**
     * Number of ranges the file is split into, and also the highest offset-file number removed
     * after a successful download.
     */
    protected static final int threadCount = 3;// 定义线程个数

    /** 请求下载地址 */
    public static final int MSG_FETCH_URL = 101;

    /**
     * Directory holding the APK and the per-thread offset files; it is set in onCreate before any
     * download thread starts.
     */
    private String filePath = ""; // 下载文件所在的目录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        context = this;
        loadView = new LoadView(this);
        setContentView(loadView);
        // Must be set before requestUrlFetch, because every later file path is built from it.
        filePath = getSavePath();
        requestUrlFetch();
    }

    /**
     * Uses external storage when its state is MEDIA_MOUNTED, and the app's private data directory
     * otherwise; the same subfolder is appended in both cases.
     */
    private String getSavePath() {
        //判断是否存在SD卡

        boolean exists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String sdpath;
        if(exists){
            sdpath= Environment.getExternalStorageDirectory().toString() + "/"+"shoumengsdk/wangjinyou";
        }else{
            sdpath=getApplicationInfo().dataDir+"/"+"shoumengsdk/wangjinyou";
        }
        return sdpath;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断屏幕方向
        if (ZendaNixSDKManager.sdkIsLandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            SdkLogger.logVerbose("禁止登录下载万精游入口设置为横屏");
        }else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SdkLogger.logVerbose("禁止登录下载万精游入口为竖屏");
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Uses a background thread only to post MSG_FETCH_URL, so the request itself is started by the
     * handler on the main thread.
     */
    public void requestUrlFetch() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(MSG_FETCH_URL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 启动下载
    public void startLoading() {
        // Runs on a worker thread because the probe request and file creation block.
        new Thread() {
            @Override
            public void run() {
                try {
                    File dir = new File(filePath); // path 是字符串，想要保存的路径
                    if (!dir.exists()) { // 如果文件夹不存在
                        dir.mkdirs(); // 创建文件夹
                    }
                    // Covers both a failed URL fetch and a success that returned an empty address.
                    if (StringUtil.isEmpty(downloadUrl)) {
                        downloadUrl = "https://apk.example/upload/2016/09/wjy_tv.apk";
                    }
                    URL url = new URL(downloadUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // Only a 200 reply is accepted. This plain GET sends no Range header, so its
                    // content length is the full size that the ranges are cut from.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 请求全部数据成功的返回码是200，部分数据的返回码是206
                        length = conn.getContentLength(); // 获取服务器端响应体数据的长度

                        loadView.getProgressBar().setMax(length);

                        // 创建一个与指定大小相同的文件，注意，一定要有权限操作sd卡
                        RandomAccessFile raf = new RandomAccessFile(filePath + File.separator + "wangjinyou"+".apk", "rwd");
                        SdkLogger.logVerbose("文件夹路径=" + filePath + File.separator + "wangjinyou"+".apk");

                        // Preallocates the whole file so each thread can seek to its own offset
                        // and write without waiting for the others.
                        raf.setLength(length); // 在指定的位置创建此长度的文件

                        raf.close();

                        // 现假设有3个线程来分别执行下载任务
                        // 计算出每一个线程要下载的数据长度
                        int blockSize = length / threadCount;
                        for (int threadId = 1; threadId <= threadCount; threadId++) {
                            int startIndex = (threadId - 1) * blockSize; // 起始位置
                            int endIndex = threadId * blockSize - 1; // 结束位置
                            if (threadId == threadCount) { // 是否是最后一个线程的下载的特殊情况处理
                                endIndex = length;
                            }
                            System.out.println("线程【" + threadId + "】开始下载：" + startIndex + "---->" + endIndex);

                            activeThreads.incrementAndGet(); // 先计数再开启线程，免得线程先结束
                            new DownloadThread(downloadUrl, threadId, startIndex, endIndex).start(); // 开启线程
                            System.out.println("当前活动的线程数：" + activeThreads);
                        }
                    } else {
                        System.out.println("服务器异常，下载失败！");
                        handler.sendEmptyMessage(MSG_FAILED);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("服务器异常，下载失败！");
                    handler.sendEmptyMessage(MSG_FAILED);
                }
            }
        }.start();
    }

    /**
     * Created on the main thread, so every message is handled there. Worker threads report only
     * through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Reads the shared counters when the message is delivered, so several queued
                    // progress messages can show the same or a later total.
                    loadView.getSizeText().setText(formatSize(downloadedBytes.get(), context) + "/" + formatSize(length, context));
                    // Integer percentage: for example, progress 512 of max 2048 shows 25%.
                    loadView.getPercentText().setText(loadView.getProgressBar().getProgress() * 100 / loadView.getProgressBar().getMax() + "%");
                    break;
                case MSG_FAILED:
                    Toast.makeText(context, "下载失败！", Toast.LENGTH_LONG).show();
                    break;
                case MSG_DONE:
                    Toast.makeText(context, "文件已下载完毕！", Toast.LENGTH_LONG).show();
                    loadView.getSizeText().setText(formatSize(length, context) + "/" + formatSize(length, context));
                    loadView.getPercentText().setText(loadView.getProgressBar().getMax() * 100 / loadView.getProgressBar().getMax() + "%");

                    loadView.getDownloadingLayout().setVisibility(View.GONE);
                    loadView.getFinishedLayout().setVisibility(View.VISIBLE);

                    // Opens the installer once automatically; the install button wired below
                    // repeats it on demand.
                    installApk();
                    loadView.getInstallButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            installApk();
                            return;
                        }

                    });

                    // Exit finishes this screen, stops DownloadService, shuts down the stats
                    // reporter, calls the exit callback if one is set, and stores logout_autologin
                    // as false. An exception in any step skips the remaining ones.
                    loadView.getExitButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((Activity) context).finish();
                                Intent mIntent = new Intent(context, DownloadService.class);
                                context.stopService(mIntent);
                                AppStatReporter.requireInstance().destroy();
                                if(ZendaNixSDKManager.myExitCallback!=null) {
                                    com.veldezo.zendanix.sdk.game.SdkLogger.logVerbose("myExitCallback退出");
                                    ZendaNixSDKManager.myExitCallback.onExit();
                                }
                                PreferenceHelper.getInstance(context).putString(
                                        "logout_autologin", "false"
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("error", "" + e.getMessage());
                            }
                        }
                    });
                    break;

                case MSG_FETCH_URL: {
                    fetchDownloadUrl(context);
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Downloads one inclusive byte range, from startIndex to endIndex, into the shared APK file,
     * resuming from the offset saved in its threadId.txt file.
     */
    public class DownloadThread extends Thread {
        private int threadId; // 当前线程的ID，我们给线程的编号从1开始
        private int startIndex; // 开始下载的位置
        private int endIndex; // 结束下载的位置
        private String url;

        public DownloadThread(String path, // 要下载的文件路径
                              int threadId, // 线程的ID
                              int startIndex, // 开始下载的位置
                              int endIndex) { // 结束下载的位置
            this.url = path;
            this.threadId = threadId;
            this.startIndex = startIndex;
            this.endIndex = endIndex;

        }

        @Override
        public void run() {

            try {
                // 断点续传，每一个线程在写入之前看看，之前是否下载过数据
                File tmpFile = new File(filePath + File.separator + threadId + ".txt"); // 临时文件的目录
                // A non-empty offset file holds the absolute next byte offset as decimal text. For
                // example, with startIndex 0 and a saved 2048, 2048 bytes are counted as already
                // done and the request starts at 2048.
                if (tmpFile.length() > 0) { // 说明之前下载过数据
                    FileInputStream fis = new FileInputStream(tmpFile);
                    byte[] temp = new byte[1024];
                    int len = fis.read(temp);
                    fis.close();
                    int downloadNewIndex = Integer.parseInt(new String(temp, 0, len));

                    int alreadyDownloaded = (downloadNewIndex - startIndex);
                    synchronized (downloadedBytes) { // 加总和设进度一起做，别的线程不会再写回较小的旧值
                        loadView.getProgressBar().setProgress(downloadedBytes.addAndGet(alreadyDownloaded)); // 计数已下载的数据总量
                    }
                    startIndex = downloadNewIndex; // 改变当前线程的对应数据开始下载位置

                    System.out.println("线程【" + threadId + "】真实开始下载数据区间：" + startIndex + "---->" + endIndex);
                }

                URL url2 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");

                // 设置此连接所拉取的内容范围
                conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex); // Range:bytes=0-10240

                int code = conn.getResponseCode();

                // Only a 206 partial reply is written. Any other code writes nothing but still
                // reaches the finally block, so the total falls short and the last thread reports
                // failure.
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream is = conn.getInputStream();
                    // 打开与指定大小相同的目标文件，注意，一定要有权限操作sd卡
                    RandomAccessFile raf = new RandomAccessFile(filePath + File.separator + "wangjinyou"+".apk", "rwd");
                    raf.seek(startIndex); // 定位到开始写入数据的起始位置

                    byte[] buffer = new byte[1024];
                    int len = -1;
                    int total = 0; // 累加器，累计本次实际写入文件的总长度
                    while ((len = is.read(buffer)) != -1) {
                        // 读取一次当前线程对应区间的数据，保存到临时文件中
                        RandomAccessFile tmpRaf = new RandomAccessFile(filePath + File.separator + threadId + ".txt", "rwd");
                        // 往文件中写入每次读取的数据
                        raf.write(buffer, 0, len);

                        total += len;
                        System.out.println("线程【" + threadId + "】已下载数据：" + (startIndex + total));
                        // The offset file is reopened at position 0 for every chunk and receives
                        // startIndex + total. For example, after two 1024-byte reads from 3000 it
                        // holds 5048.
                        tmpRaf.write((startIndex + total + "").getBytes());

                        synchronized (downloadedBytes) {
                            loadView.getProgressBar().setProgress(downloadedBytes.addAndGet(len));
                        }

                        // One progress message per chunk; the handler redraws the text from the
                        // shared counters.
                        Message msg = Message.obtain();
                        msg.what = MSG_PROGRESS;
                        handler.sendMessage(msg);
                        tmpRaf.close();
                    }

                    is.close();
                    raf.close();
                    System.out.println("线程【" + threadId + "】下载完毕");
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("线程【" + threadId + "】下载出现异常！！");
            } finally {

                // Each thread decrements exactly once here, whether its range finished, threw, or
                // got a non-206 reply.
                int left = activeThreads.decrementAndGet();
                if (left == 0 && downloadedBytes.get() != length) { // 有区间没下载完：报告失败，保留.txt以便续传
                    handler.sendEmptyMessage(MSG_FAILED);
                } else if (left == 0) { // 当所有线程都结束了，需要把对应的全部.txt删除

                    for (int i = 1; i <= threadCount; i++) {
                        File file = new File(filePath + File.separator + i + ".txt");
                        file.delete();
                    }
                    System.out.println("下载完毕，已清除全部临时文件");
                    Message msg = new Message();
                    msg.what = MSG_DONE;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 将文件大小转换成B, KB, MB, GB等格式
     */
    public String formatSize(long size, Context context) {

        // Delegates to Formatter.formatFileSize, which picks a unit such as KB or MB for the
        // context's locale.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Builds a file Uri for the saved APK and starts ACTION_VIEW with the package-archive MIME
     * type so the system installer opens it. The chmod command's result is neither awaited nor
     * checked.
     */
    private void installApk() {
        File apkFile = new File(filePath + File.separator + "wangjinyou"+".apk");
        String cmd = "chmod 777 " + apkFile;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 请求服务器获取更新地址
     *
     * @param context
     */
    public void fetchDownloadUrl(Context context) {
        // No request parameters are passed. The parser turns the reply into UpdateInfo, whose
        // download URL feeds startLoading.
        RequestTask<UpdateInfo> request = new RequestTask<>(context,
                null, new UpdateInfoParser(),
                new RequestCallback<UpdateInfo>() {
                    @Override
                    public void onSuccess(UpdateInfo result) {
                        downloadUrl = result.getDownloadUrl();
                        SdkLogger.logVerbose("万精游下载地址=" + downloadUrl);
                        startLoading();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Toast.makeText(context, "获取下载地址失败：" + errorMessage, Toast.LENGTH_SHORT).show();
                        // Failure still starts the download, relying on the fallback address in
                        // startLoading while downloadUrl is empty.
                        startLoading();
                    }
                });
        request.execute("https://api.example/api/platform_center/version_update?channel_label=sdk");
    }


}
