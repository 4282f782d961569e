/*
 * Carries the account, channel label and session id of a logged-in user as plain get/set fields
 * with no checks.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录成功后交给游戏的用户信息。
 */
public class UserInfo {

	private String loginAccount;
	private String channelLabel;
	private String sessionId;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getChannelLabel() {
		return channelLabel;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Prints all three fields, so logging this object also writes the session id.
	 */
	@Override
	public String toString() {
		return "UserInfo [loginAccount=" + loginAccount + ", channelLabel="
				+ channelLabel + ", sessionId=" + sessionId + "]";
	}
}
