package com.veldezo.zendanix.sdk.app.info;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.veldezo.zendanix.sdk.app.model.ProcessInfo;
import com.veldezo.zendanix.sdk.game.SdkLogger;

import java.util.List;

/**
 * 读取正在运行的进程信息（进程号、用户号、内存占用和进程名），写进调试日志。
 */
public class AppInfoCollector {

    private static AppInfoCollector instance;

    public static synchronized AppInfoCollector getInstance() {
        if (instance == null) {
            instance = new AppInfoCollector();
        }
        return instance;
    }

    public void collect(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : running) {
            ProcessInfo info = new ProcessInfo();
            info.setPid(process.pid);
            info.setUid(process.uid);
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[] { process.pid });
            if (memory != null && memory.length > 0) {
                info.setMemSize(memory[0].getTotalPss());
            }
            info.setProcessName(process.processName);
            SdkLogger.logVerbose("进程：" + info.getProcessName() + " pid=" + info.getPid()
                    + " uid=" + info.getUid() + " 内存=" + info.getMemSize() + "KB");
        }
    }
}
