package com.veldezo.entity;

/**
 * 游戏币消耗的上报信息。
 */
public class ConsumptionGameGold {

    private String csptGameGoldTime;
    private int csptGameGoldnumber;
    private String roleName;
    private String serverId;
    private int roleLevel;

    public String getCsptGameGoldTime() {
        return csptGameGoldTime;
    }

    public void setCsptGameGoldTime(String csptGameGoldTime) {
        this.csptGameGoldTime = csptGameGoldTime;
    }

    public int getCsptGameGoldnumber() {
        return csptGameGoldnumber;
    }

    public void setCsptGameGoldnumber(int csptGameGoldnumber) {
        this.csptGameGoldnumber = csptGameGoldnumber;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
