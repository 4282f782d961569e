/*
 * Declares four loading-prompt kinds, with ordinals 0 to 3 in declared order.
 */
package com.veldezo.zendanix.sdk.prompt;

/**
 * 加载提示的种类。
 */
public enum PromptType {
	initialize, login, register, pay
}
