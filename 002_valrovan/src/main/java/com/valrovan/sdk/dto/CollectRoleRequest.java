/*
 * Reports a game role's details, such as id, name, level, server, VIP level and balance, as form
 * fields. Each setter maps one field of the same name, and a null value becomes an empty string
 * through put.
 */
package com.valrovan.sdk.dto;

public class CollectRoleRequest extends BaseRequest {
    public void setBalance(String balance) {
        put("balance", balance);
    }

    public void setChannel(String channel) {
        put("channel", channel);
    }

    public void setLevel(String level) {
        put("level", level);
    }

    public void setMount(String mount) {
        put("mount", mount);
    }

    public void setPartyname(String partyname) {
        put("partyname", partyname);
    }

    public void setRoleid(String roleid) {
        put("roleid", roleid);
    }

    public void setRolename(String rolename) {
        put("rolename", rolename);
    }

    public void setServer_id(String server_id) {
        put("server_id", server_id);
    }

    public void setSex(String sex) {
        put("sex", sex);
    }

    public void setSword(String sword) {
        put("sword", sword);
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setVip(String vip) {
        put("vip", vip);
    }
}
