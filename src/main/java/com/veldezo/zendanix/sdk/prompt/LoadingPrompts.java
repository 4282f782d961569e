/*
 * Fixed lookup from PromptType to the progress text shown during init, login, register and pay.
 */
package com.veldezo.zendanix.sdk.prompt;

import java.util.HashMap;
import java.util.Map;

public class LoadingPrompts {

	private static Map<PromptType, String> prompts = new HashMap<PromptType, String>();
	static {
		prompts.put(PromptType.initialize, "初始化中……");
		prompts.put(PromptType.login, "正在登录……");
		prompts.put(PromptType.register, "正在注册……");
		prompts.put(PromptType.pay, "支付中……");
	}

	public static String getPrompt(PromptType value){
		// Returns null for any PromptType not put in the static block above.
		return prompts.get(value);
	}
}
