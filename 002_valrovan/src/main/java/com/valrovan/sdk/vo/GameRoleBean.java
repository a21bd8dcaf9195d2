/*
 * Plain data holder for the role the game reports: string fields for identity, server, type and
 * display attributes, plus a long creation time, each with a getter and setter and no validation.
 * HeartbeatManager reads roleid and server_id from the role that ReportManager holds, to tag each
 * online upload.
 */
package com.valrovan.sdk.vo;

/**
 * 游戏角色信息，type为"3"时开始心跳
 */
public class GameRoleBean {
    private String roleid;
    private String server_id;
    /**
     * Kept as text; the example game sets "3" when it reports the role.
     */
    private String type;
    /**
     * Held as a string such as "600", so callers format numbers themselves.
     */
    private String balance;
    private String channel;
    private String level;
    private String mount;
    private String partyname;
    private String rolename;
    private String sex;
    private String sword;
    private String vip;
    /**
     * The only numeric field, a long that stays 0 if never set; this class fixes no unit for it.
     */
    private long roleCTime;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSword() {
        return sword;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }
}
