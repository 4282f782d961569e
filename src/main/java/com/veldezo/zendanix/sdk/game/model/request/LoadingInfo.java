package com.veldezo.zendanix.sdk.game.model.request;

/**
 * 登录加载界面的提示：链接、内容和两行文字。
 */
public class LoadingInfo {

	/**
	 * Holds the login loading prompt. Every field stays null until its setter is called.
	 */
	private String url;
	private String content;
	private String line1;
	private String line2;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}
}
