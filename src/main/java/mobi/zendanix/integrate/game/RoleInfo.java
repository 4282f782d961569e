/*
 * Mutable description of a game role for reporting: identity, VIP and level text, area, a
 * role-type tag, two timestamps, sociaty and extra info. GameMethod.saveRoleToSdk uses roleType
 * and roleCreateTime to decide whether to report at all. It then sends only roleName, areaId and
 * the formatted creation time.
 */
package mobi.zendanix.integrate.game;

public class RoleInfo {

	private String vip;
	private String level;
	private String roleName;
	private String roleId;
	private String area;
	/**
	 * Sent to the SDK as the server id when a role creation is reported.
	 */
	private String areaId;
	/**
	 * Expected to hold one of the Constants.ROLE_TYPE_* strings. Only "createRole" leads to an SDK
	 * call.
	 */
	private String roleType;
	/**
	 * In seconds, as GameMethod.getTime multiplies by 1000. The default 0 makes saveRoleToSdk skip
	 * the report, and so does an empty roleType.
	 */
	private long roleCreateTime;
	private long levelChangeTime;
	private String sociaty;
	private String extInfo;

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}


	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getLevelChangeTime() {
		return levelChangeTime;
	}

	public void setLevelChangeTime(long levelChangeTime) {
		this.levelChangeTime = levelChangeTime;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}


	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	/**
	 * Used by saveRoleToSdk's debug log. Every field is printed and long values are unquoted.
	 */
	@Override
	public String toString() {
		return "RoleInfo{" +
				"vip='" + vip + '\'' +
				", level='" + level + '\'' +
				", roleName='" + roleName + '\'' +
				", roleId='" + roleId + '\'' +
				", area='" + area + '\'' +
				", areaId='" + areaId + '\'' +
				", roleType='" + roleType + '\'' +
				", roleCreateTime=" + roleCreateTime +
				", levelChangeTime=" + levelChangeTime +
				", sociaty='" + sociaty + '\'' +
				", extInfo='" + extInfo + '\'' +
				'}';
	}
}
