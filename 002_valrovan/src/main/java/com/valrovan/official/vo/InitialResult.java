/*
 * Flattens the data block of an initialization response into public fields that the rest of the
 * client reads. Most flags arrive as strings and become true only for the exact value "1". A few
 * fields use "2" for a stronger setting, the numeric skin is mapped to a theme resource name, and
 * count fields are parsed from strings with a fallback. parse reads response.data directly, so
 * both must be non-null.
 */
package com.valrovan.official.vo;

import com.valrovan.official.dto.InitializeResponse;

public class InitialResult {

    public static final String ACCOUNT_REG = "1";
    public static final String EMAIL_REG = "2";
    public static final String MOBILE_REG = "3";

    public String access_token;
    public String appName;
    public String skin;
    public int pos;
    public String barrage_content;
    public boolean is_bbs;
    public boolean is_customer;
    public boolean is_barrage;
    public boolean is_float;
    public boolean is_all_log;
    public boolean is_log;
    public boolean is_login;
    public boolean is_pay;
    public boolean is_share;
    public boolean is_update;
    public boolean is_user;
    public boolean is_autologin;
    public boolean is_autoreg;
    public boolean is_red;
    public String login_notice;
    public String pay_notice;
    public int login_sec;
    public int bind_sec;
    public String txt_qq;
    public String qq;
    public String txt_weixin;
    public String weixin;
    public String txt_phone;
    public String phone;
    public String bbs_url;
    public String customer_url;
    public String notice;
    public String reg_type;
    public String user_url;
    public boolean isValroVan;
    public boolean isHideAllValroVan;
    public boolean isGuest;
    public boolean isShowGuestBind;
    public boolean isShowAccountBind;
    public boolean isFloatPointRed;
    public boolean isUCenterRed;
    public boolean isBbsRed;
    public boolean isMsgRed;
    public boolean isGiftRed;
    public String protocalUrl;

    /**
     * Builds a new instance on every call, so results share no state.
     */
    public static InitialResult parse(InitializeResponse response) {
        InitialResult result = new InitialResult();
        result.access_token = response.data.access_token;
        result.appName = response.data.name;
        result.barrage_content = response.data.barrage_content;
        result.bbs_url = response.data.bbs_url;
        result.customer_url = response.data.customer_url;
        result.is_autoreg = "1".equals(response.data.is_autoreg);
        result.is_barrage = "1".equals(response.data.is_barrage);
        result.is_bbs = "1".equals(response.data.is_bbs);
        result.is_customer = "1".equals(response.data.is_customer);
        result.is_float = "1".equals(response.data.is_float);
        result.is_log = "1".equals(response.data.is_log);
        // is_log has three states: "1" sets is_log only, "2" sets both is_log and is_all_log, and
        // anything else leaves both false.
        if("2".equals(response.data.is_log)){
            result.is_all_log = true;
            result.is_log = true;
        } else {
            result.is_all_log = false;
        }
        // Skin 1 maps to the green theme, 2 to the dark one, and every other value, including 0,
        // to the common theme.
        if (response.data.skin == 1) {
            result.skin = "ln4_theme_green";
        } else if (response.data.skin == 2) {
            result.skin = "ln4_theme_dark";
        } else {
            result.skin = "ln4_theme_common";
        }
        result.is_login = "1".equals(response.data.is_login);
        result.is_pay = "1".equals(response.data.is_pay);
        result.is_share = "1".equals(response.data.is_share);
        result.is_update = "1".equals(response.data.is_update);
        result.is_user = "1".equals(response.data.is_user);
        result.is_autologin = "1".equals(response.data.is_autologin);
        result.login_notice = response.data.login_notice;
        // All steps here share one catch, so the first failure skips the rest: later fields keep
        // their defaults of 0 or false, and login_sec is forced to 3 even if it had parsed. For
        // example, bind_sec "abc" leaves bind_sec and pos at 0, all red flags false, and login_sec
        // at 3.
        try {
            result.login_sec = Integer.parseInt(response.data.login_sec);
            result.bind_sec = Integer.parseInt(response.data.bind_sec);
            result.pos = Integer.parseInt(response.data.pos);
            // is_red is read as five positional characters, one per badge, so "10100" turns on the
            // float point and bbs badges. A shorter string throws and lands in the catch, with the
            // same effect.
            result.isFloatPointRed = "1".equals(response.data.is_red.substring(0, 1));
            result.isUCenterRed = "1".equals(response.data.is_red.substring(1, 2));
            result.isBbsRed = "1".equals(response.data.is_red.substring(2, 3));
            result.isMsgRed = "1".equals(response.data.is_red.substring(3, 4));
            result.isGiftRed = "1".equals(response.data.is_red.substring(4, 5));
        } catch (Exception e) {
            e.printStackTrace();
            result.login_sec = 3;
        }
        result.txt_qq = response.data.txt_qq;
        result.qq = response.data.qq;
        result.txt_weixin = response.data.txt_weixin;
        result.weixin = response.data.weixin;
        result.txt_phone = response.data.txt_phone;
        result.phone = response.data.phone;
        result.notice = response.data.notice;
        result.pay_notice = response.data.pay_notice;
        result.reg_type = response.data.reg_type;
        result.user_url = response.data.user_url;
        result.protocalUrl = response.data.protocal_url;

        // is_valrovan values are exclusive: "1" sets isValroVan, and "2" sets isHideAllValroVan instead.
        result.isValroVan = "1".equals(response.data.is_valrovan);
        result.isHideAllValroVan = "2".equals(response.data.is_valrovan);
        result.isGuest = "1".equals(response.data.is_guest);
        result.isShowGuestBind = "1".equals(response.data.is_bind);
        // is_bind "1" shows only the guest bind, "2" shows both the guest and account bind, and
        // other values show neither.
        if("2".equals(response.data.is_bind)){
            result.isShowGuestBind = result.isShowAccountBind = true;
        }

        return result;
    }
}
