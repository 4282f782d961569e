/*
 * Mutable holder for one in-game currency event: when it happened, how much, which role and
 * server, and an extra string. GameMethod's gain and consume reports read every field except
 * roleId and extStr.
 */
package mobi.zendanix.integrate.game;

public class GameCoinInfo {

	/**
	 * Treated as seconds since the epoch: GameMethod.getTime multiplies it by 1000 before
	 * formatting.
	 */
	private long coinTime;
	private String roleId;
	private int coinNumber;
	private String roleName;
	/**
	 * Kept as text, but GameMethod parses it with Integer.parseInt. A null or non-numeric value
	 * such as "ten" is reported as level 0.
	 */
	private String roleLevel;
	private String serverId;
	private String extStr;
	public long getCoinTime() {
		return coinTime;
	}
	public void setCoinTime(long coinTime) {
		this.coinTime = coinTime;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public int getCoinNumber() {
		return coinNumber;
	}
	public void setCoinNumber(int coinNumber) {
		this.coinNumber = coinNumber;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getExtStr() {
		return extStr;
	}
	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}
	/**
	 * Prints all seven fields and wraps string values in quotes, so an unset string shows as
	 * 'null'.
	 */
	@Override
	public String toString() {
		return "GameCoinInfo{" +
				"coinTime=" + coinTime +
				", roleId='" + roleId + '\'' +
				", coinNumber=" + coinNumber +
				", roleName='" + roleName + '\'' +
				", roleLevel='" + roleLevel + '\'' +
				", serverId='" + serverId + '\'' +
				", extStr='" + extStr + '\'' +
				'}';
	}
}
