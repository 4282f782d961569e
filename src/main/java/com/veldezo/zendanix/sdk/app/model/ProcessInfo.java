/*
 * Plain mutable holder for a process's pid, uid, memory size and name, with one getter and one
 * setter per field and no checks or other logic.
 */
package com.veldezo.zendanix.sdk.app.model;

public class ProcessInfo {
    public int getPid() {
        return pid;
    }
    public void setPid(int pid) {
        this.pid = pid;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public int getMemSize() {
        return memSize;
    }
    public void setMemSize(int memSize) {
        this.memSize = memSize;
    }
    public String getProcessName() {
        return processName;
    }
    public void setProcessName(String processName) {
        this.processName = processName;
    }
    private int pid;
    private int uid;
    private int memSize;
    private String processName;

}
