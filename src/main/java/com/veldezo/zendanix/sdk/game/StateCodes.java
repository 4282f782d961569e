/*
 * Numeric result codes passed to the game's listener callbacks. Every success code is 0, so a code
 * identifies its operation only together with the callback that delivers it (onInit, onLogin,
 * onLogout or onPay).
 */
package com.veldezo.zendanix.sdk.game;

public class StateCodes {
	/** 初始化成功 */
	public static final int INIT_SUCCESS = 0;
	
	/** 登录成功 */
	public static final int LOGIN_SUCCESS = 0;
	/** 登录取消 */
	public static final int LOGIN_CANCEL = 201;
	/** 登录失败 */
	public static final int LOGIN_FAIL = 203;

	/** 登出成功 */
	public static final int LOGOUT_SUCCESS = 0;

	/** 支付成功 */
	public static final int PAYMENT_SUCCESS = 0;
	/** 支付失败 */
	public static final int PAYMENT_FAIL = 401;
	/** 支付需要进一步确认 */
	public static final int PAYMENT_CONFIRMATION = 402;
	/** 支付取消 */
	public static final int PAYMENT_CANCEL = 403;

    /** 系统错误 */
    public static final int SYSTEM_ERROR = 300;
	/** 参数错误 */
	public static final int PARAMETER_ERROR = 301;
	/** 网络错误 */
	public static final int NETWORK_ERROR = 302;
}
