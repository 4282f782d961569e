package mobi.zendanix.integrate.config;

/**
 * 融合层配置，游戏在 onCreate 之前设置。
 */
public class SdkConfig {

	/** 打开 SDK 的调试日志 */
	public static boolean isDebug = false;
}
