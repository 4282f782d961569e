/*
 * Receives OnlineTimer's events: seconds per tick and seconds per upload period.
 */
package com.veldezo.zendanix.sdk.app.log;

public interface OnlineTimeCallback {

	/**
	 * 每次在线时间统计的回调
	 */
	public void onTick(long seconds);

	/**
	 * 统计结果上传回调
	 */
	public void onUpload(long seconds);

}
