/*
 * Static holder for one shared update result and an APK file name, reachable without an instance;
 * the name starts empty and the result starts null.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

public class GlobalStrongUpdate extends StrongUpdateResult
{

	public static StrongUpdateResult globalResult;

	public static StrongUpdateResult getGlobalResult()
	{
		return globalResult;
	}

	public static void setGlobalResult(StrongUpdateResult globalResult)
	{
		GlobalStrongUpdate.globalResult = globalResult;
	}

	public static String apkFileName = "";

}
