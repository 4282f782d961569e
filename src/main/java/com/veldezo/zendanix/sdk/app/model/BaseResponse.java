package com.veldezo.zendanix.sdk.app.model;

/**
 * 统计接口的应答：code、message 和 data。
 */
public class BaseResponse {

    private String code;
    private String message;
    private String data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "code=" + code + ",message=" + message + ",data=" + data;
    }
}
