/*
 * Sends game statistics reports (role creation, coins gained, coins spent, payments and user
 * events) to HTTP endpoints. Each report method builds a fresh HttpTask whose parser is a
 * UserActionParser and whose callback only writes verbose log lines. It then fills a string map
 * from its arguments plus login, package, device and channel values read from GameSdkCore, encodes
 * the map with StringUtil2.toQueryString, and executes the task. Nothing is returned to the
 * caller. One shared instance holds the Context that every task receives, so getInstance must run
 * before requireInstance or any report.
 */
package com.veldezo.zendanix.sdk.app.log;

import android.content.Context;
import android.util.Log;

import com.veldezo.zendanix.sdk.app.net.HttpTask;
import com.veldezo.zendanix.sdk.app.net.ResponseCallback;
import com.veldezo.zendanix.sdk.app.model.UserActionResponse;
import com.veldezo.zendanix.sdk.app.model.parser.UserActionParser;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 统计上报
 */
public class LogReporter {
	
	/**
	 * Set once by getInstance and never replaced, so the first Context passed in is the one every
	 * later report uses.
	 */
	private static LogReporter instance;
	/**
	 * Handed unchanged to every HttpTask created by the report methods.
	 */
	private Context context;
	
	private LogReporter(Context context){
		this.context = context;
	}
	
	/**
	 * Synchronized so two threads racing on the first call still create one instance; the Context
	 * of any later call is ignored.
	 */
	public synchronized static LogReporter getInstance(Context context) {
		if (instance == null) {
			instance = new LogReporter(context);
		}
		return instance;
	}
	
	/**
	 * Not synchronized and never creates; callers must have gone through getInstance first or
	 * this throws.
	 */
	public static LogReporter requireInstance(){
		if(instance == null){
			throw new IllegalArgumentException("You should use getInstance(Context context) to initialize NetMethod.");
		}
		
		return instance;
	}
	
	/**
	 * Sends the caller's time string as dateTime unchanged. UserActionParser turns a failing reply
	 * into null, so if the task passes the parser's result through, the success log appears only
	 * for replies the server accepted.
	 */
	public void reportCreateRole(String time, String roleName, String serverId){
		HttpTask<UserActionResponse> request = new HttpTask<UserActionResponse>(context, null, new UserActionParser(), new ResponseCallback<UserActionResponse>(){
			@Override
			public void onSuccess(UserActionResponse result) {
				if (result != null) {
					SdkLogger.logVerbose("上传创建角色接口成功");
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				SdkLogger.logVerbose("上传创建角色接口失败");
			}
		});
		
		Map<String, String> map = new HashMap<String, String>();
		
		// Concatenating with "" turns a null argument into the text "null" instead of failing, and
		// the same holds for every field below.
		map.put("dateTime", "" + time);
		map.put("loginAccount", "" + GameSdkCore.loginAccount);
		map.put("packageId", "" + GameSdkCore.requireInstance().getPacketId());
		map.put("deviceCode", "" + GameSdkCore.requireInstance().getDeviceId());
		map.put("roleName", "" + roleName);
		map.put("serverId", "" + serverId);
		map.put("channel_label", "" + GameSdkCore.channelLabel);
		// The version string is fixed here and repeated in every report, so changing it means
		// editing each method.
		map.put("sdk_version", "2.7.3");
		map.put("platform", "" + GameSdkCore.platform);
		
		String reqContent = StringUtil2.toQueryString(map);
		
		// The log line prints the endpoint and encoded parameters before the request starts, so it
		// shows up even when sending later fails.
		SdkLogger.logVerbose("创建角色接口=" + "http://stats.example/api/logs/create_role" + reqContent);
		// The task gets the endpoint and the encoded parameter string separately and reports back
		// only through the callback above.
		request.execute("http://stats.example/api/logs/create_role", reqContent);
	}
	
	/**
	 * dataType depends only on roleLevel: a level of 5 gives "2", while 0 or any negative level
	 * gives "1". The level itself is also sent under "level".
	 */
	public void reportAddGameCoin(String time, int goldNumber, String roleName, String serverId, int roleLevel){
		String dataType;
		if(roleLevel > 0){
			dataType = "2";
		}else{
			dataType = "1";
		}
		
		HttpTask<UserActionResponse> request = new HttpTask<UserActionResponse>(context, null, new UserActionParser(), new ResponseCallback<UserActionResponse>(){
			@Override
			public void onSuccess(UserActionResponse result) {
				if (result != null) {
					SdkLogger.logVerbose("获取游戏币接口成功");
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				SdkLogger.logVerbose("获取游戏币接口失败");
			}
		});
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("dateTime", "" + time);
		map.put("loginAccount", "" + GameSdkCore.loginAccount);
		map.put("packageId", "" + GameSdkCore.requireInstance().getPacketId());
		map.put("deviceCode", "" + GameSdkCore.requireInstance().getDeviceId());
		map.put("coinCount", "" + goldNumber);
		map.put("roleName", "" + roleName);
		map.put("level", "" + roleLevel);
		map.put("dataType", "" + dataType);
		map.put("serverId", "" + serverId);
		map.put("channel_label", "" + GameSdkCore.channelLabel);
		map.put("sdk_version", "2.7.3");
		map.put("platform", "" + GameSdkCore.platform);
		
		String reqContent = StringUtil2.toQueryString(map);
		
		SdkLogger.logVerbose("获取游戏币接口=" + "http://stats.example/api/logs/add_game_coin" + reqContent);
		request.execute("http://stats.example/api/logs/add_game_coin", reqContent);
	}
	
	/**
	 * Same fields and dataType rule as reportAddGameCoin; only the endpoint and the log text
	 * differ.
	 */
	public void reportDelGameCoin(String time, int goldNumber, String roleName, String serverId, int roleLevel){
		String dataType;
		if(roleLevel > 0){
			dataType = "2";
		}else{
			dataType = "1";
		}
		
		HttpTask<UserActionResponse> request = new HttpTask<UserActionResponse>(context, null, new UserActionParser(), new ResponseCallback<UserActionResponse>(){
			@Override
			public void onSuccess(UserActionResponse result) {
				if (result != null) {
					SdkLogger.logVerbose("消耗游戏币接口成功");
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				SdkLogger.logVerbose("消耗游戏币接口失败");
			}
		});
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("dateTime", "" + time);
		map.put("loginAccount", "" + GameSdkCore.loginAccount);
		map.put("packageId", "" + GameSdkCore.requireInstance().getPacketId());
		map.put("deviceCode", "" + GameSdkCore.requireInstance().getDeviceId());
		map.put("coinCount", "" + goldNumber);
		map.put("roleName", "" + roleName);
		map.put("level", "" + roleLevel);
		map.put("dataType", "" + dataType);
		map.put("serverId", "" + serverId);
		map.put("channel_label", "" + GameSdkCore.channelLabel);
		map.put("sdk_version", "2.7.3");
		map.put("platform", "" + GameSdkCore.platform);
		
		String reqContent = StringUtil2.toQueryString(map);
		
		SdkLogger.logVerbose("消耗游戏币接口=" + "http://stats.example/api/logs/del_game_coin" + reqContent);
		request.execute("http://stats.example/api/logs/del_game_coin", reqContent);
	}
	
	/**
	 * Sends the money amount under the coinCount key and applies the same level-based dataType
	 * rule as the coin reports.
	 */
	public void reportPayment(String time, int money, String roleName, String serverId, int roleLevel){
		String dataType;
		if(roleLevel > 0){
			dataType = "2";
		}else{
			dataType = "1";
		}
		
		HttpTask<UserActionResponse> request = new HttpTask<UserActionResponse>(context, null, new UserActionParser(), new ResponseCallback<UserActionResponse>(){
			@Override
			public void onSuccess(UserActionResponse result) {
				if (result != null) {
					SdkLogger.logVerbose("请求充值日志接口成功");
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				SdkLogger.logVerbose("请求充值日志接口失败");
			}
		});
		
		Map<String, String> map = new HashMap<String, String>();
		
		// The timestamp comes from formatNow at send time rather than from the time argument
		// passed in.
		map.put("dateTime", "" + formatNow());
		map.put("loginAccount", "" + GameSdkCore.loginAccount);
		map.put("packageId", "" + GameSdkCore.requireInstance().getPacketId());
		map.put("deviceCode", "" + GameSdkCore.requireInstance().getDeviceId());
		map.put("coinCount", "" + money);
		map.put("roleName", "" + roleName);
		map.put("level", "" + roleLevel);
		map.put("dataType", "" + dataType);
		map.put("serverId", "" + serverId);
		map.put("channel_label", "" + GameSdkCore.channelLabel);
		map.put("sdk_version", "2.7.3");
		map.put("platform", "" + GameSdkCore.platform);
		
		String reqContent = StringUtil2.toQueryString(map);
		
		// Unlike the other reports, no request log line is written before sending.
		request.execute("http://stats.example/api/logs/payment", reqContent);
	}
	
	/**
	 * Posts to a different host from the other reports and uses snake_case keys such as
	 * login_account and package_id. eventName is sent under failOrSuccess, and game_id is added
	 * from GameSdkCore.
	 */
	public void reportUserEvent(String key, String content, String eventName, String other, int otherflag){
		HttpTask<UserActionResponse> request = new HttpTask<UserActionResponse>(context, null, new UserActionParser(), new ResponseCallback<UserActionResponse>(){
			@Override
			public void onSuccess(UserActionResponse result) {
				if (result != null) {
					SdkLogger.logVerbose("用户操作行为统计接口成功");
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				SdkLogger.logVerbose("用户操作行为统计接口失败");
			}
		});
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("dateTime", "" + formatNow());
		map.put("login_account", "" + GameSdkCore.loginAccount);
		map.put("key", "" + key);
		map.put("package_id", "" + GameSdkCore.requireInstance().getPacketId());
		map.put("device_code", "" + GameSdkCore.requireInstance().getDeviceId());
		map.put("content", "" + content);
		map.put("failOrSuccess", "" + eventName);
		map.put("game_id", "" + GameSdkCore.requireInstance().getGameId());
		map.put("channel", "" + GameSdkCore.channelLabel);
		map.put("sdk_version", "2.7.3");
		map.put("platform", "" + GameSdkCore.platform);
		// app_version is sent as an empty string.
		map.put("app_version", "");		
		
		String reqContent = StringUtil2.toQueryString(map);
		
		request.execute("http://events.example/stat/event", reqContent); 
	}
	
    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss" on a 24-hour clock in the device's
     * default time zone. A new SimpleDateFormat is built on every call, so concurrent reports
     * never share one formatter.
     */
    public String formatNow(){
        long now = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(now);
        String nowString = formatter.format(date);
        
        // Every call also writes the formatted time to the error log under the tag "msg".
        Log.e("msg", nowString);
        return nowString;
    }
	
}
