/*
 * Holds process-wide static values for the integration layer. These are screen-orientation codes,
 * mutable runtime settings (orientation, package id, game id, device id), server endpoints, and
 * numeric result codes with matching Chinese message strings. It also holds the field-name and
 * role-type strings used in role reports. GameMethod reads SCREENT_ORIENT when it initializes the
 * SDK, sends the exit codes from its exit callback, and matches reported role types against
 * ROLE_TYPE_CREATE_ROLE.
 */
package mobi.zendanix.integrate.game;

public class Constants {
	
	public static final int LANDSCAPE = 2; //横屏
	public static final int PORTRAIT = 1;//竖屏
	public static final int AUTO_SCREENT = 4;
	
	public static final String CHANNEL_LABEL_YXF = "yxf"; //渠道号
	public static final String TAG = "GameSDK";
	
	/**
	 * Mutable and shared across the process, with LANDSCAPE as the default. GameMethod.initSdk
	 * reads it only once, from onCreate, so a change must come before that to affect the SDK's
	 * landscape flag.
	 */
	public static int SCREENT_ORIENT = LANDSCAPE;
	/*
	 * 包id号
	 */
	public static int ZENDANIX_PACKET_ID = 0;
	
    /*
     * 游戏id
     */
    public static int ZENDANIX_GAME_ID = 0;
	
	private static final String EMPTY_STRING = "";
	
	/**
	 * Starts as the empty string and stays so until some caller assigns it.
	 */
	public static String DEVICE_ID = EMPTY_STRING;
	
	/*
	 * 登录接口
	 */
	public static final String LOGIN_VERIFY = "https://www.gameplatform.example/api/lyzh/verify_session_id";
	
	/*
	 * 初始化激活接口
	 */
	public static final String INIT_ACTIVATE = "https://www.gameplatform.example/api/lyzh/init";
	
	/*
	 * 支付获取提单号接口
	 */
	public static final String GET_ORDER_ID = "https://www.gameplatform.example/api/lyzh/get_order_id";
	
	/*
	 * 支付回调接口
	 */
	public static final String PAY_CALLBACK = "https://www.gameplatform.example/api/lyzh/pay_notify";
	
	/*
	 * 强更弹窗
	 */
	public static final String STRONG_UPDATE = 
			"https://www.gameplatform.example/api/sdk/get_update_tips";
	
	/**
	 * These values do not follow name order: NO is 1 and YES is 2. Compare against the constants,
	 * not against an assumed ordering.
	 */
	public static final int STRONG_UPDATE_INIT = 0;
	public static final int STRONG_UPDATE_YES = 2;
	public static final int STRONG_UPDATE_NO = 1;
	
	/**
	 * Login, init and pay all use 0 for success and -1 for failure. GameMethod's listener passes
	 * the SDK's own StateCodes values to the failure callbacks rather than these.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_CANCEL = 1;
	public static final int LOGIN_FAIL = -1;

	/**
	 * Logout differs from login and init: its failure code is 1, not -1.
	 */
	public static final int LOGOUT_SUCCESS = 0;
	public static final int LOGOUT_FAIL = 1;

	public static final int INIT_SUCCESS = 0;
	public static final int INIT_FAIL = -1;

	/**
	 * GameMethod's exit callback passes these fixed codes to exitListener, whatever the SDK
	 * reports.
	 */
	public static final int EXIT_CONFIRM = 0;
	public static final int EXIT_CANCEL = 1;

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = -1;
	public static final int PAY_CANCEL = 1;
	public static final int PAY_UNKNOWN = 2;
	
	/**
	 * Each string matches the numeric code with the same suffix, for example STRING_PAY_FAIL for
	 * PAY_FAIL.
	 */
	public static final String STRING_LOGIN_SUCCESS = "登录成功";
	public static final String STRING_LOGIN_CANCEL = "登录取消";
	public static final String STRING_LOGIN_FAIL = "登录失败";

	public static final String STRING_LOGOUT_SUCCESS = "登出成功";
	public static final String STRING_LOGOUT_FAIL = "登出失败";

	public static final String STRING_INIT_SUCCESS = "初始化成功";
	public static final String STRING_INIT_FAIL = "初始化失败";

	public static final String STRING_EXIT_CONFIRM = "确定退出游戏";
	public static final String STRING_EXIT_CANCEL = "取消退出游戏";

	public static final String STRING_PAY_SUCCESS = "支付成功";
	public static final String STRING_PAY_FAIL = "支付失败";
	public static final String STRING_PAY_CANCEL = "支付取消";
	public static final String STRING_PAY_UNKNOWN = "支付未知";

	/**
	 * 角色上报Url
	 */
	public static final String ROLE = "http://www.gameplatform.example/api/tc_sdk/role";

	/**
	 * 设备ID
	 */
	public static final String STRING_DEVICE_ID = "device_id";

	/**
	 * 角色创建时间
	 */
	public static final String ROLE_CREATE_TIME = "role_create_time";


	/**
	 * 角色信息提交的四个状态
	 */
	public static final String ROLE_TYPE_CREATE_ROLE = "createRole";  //角色创建
	/**
	 * Of the four role types, GameMethod.saveRoleToSdk forwards only ROLE_TYPE_CREATE_ROLE to the
	 * SDK. This type and the other three are only logged.
	 */
	public static final String ROLE_TYPE_ENTER_SERVER = "enterServer"; //进入游戏
	public static final String ROLE_TYPE_LEVEL_UP = "levelUp";//角色升级
	public static final String ROLE_TYPE_EXIT_SERVER = "exitServer";//退出游戏
	public static final String ROLE_TYPE = "role_type";
}
