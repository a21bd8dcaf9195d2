/*
 * Initialization reply: ret and msg from the base, plus a data block of settings. Most settings
 * are strings, such as the is_ flags, notice texts, links and contact entries; skin is the only
 * int.
 */
package com.valrovan.official.dto;

/**
 * 初始化响应
 */
public class InitializeResponse extends BaseResponse {
	public Data data;

	public static class Data {
		public String access_token, name, barrage_content, bbs_url, customer_url;
		public String is_autoreg, is_barrage, is_bbs, is_customer, is_float, is_login, is_pay, is_share,
				is_update, is_user, is_autologin, is_guest, is_log, is_valrovan, is_bind, is_red;
		public int skin;
		public String login_sec, bind_sec, pos;
		public String login_notice, pay_notice, notice, reg_type, user_url, protocal_url;
		public String txt_qq, qq, txt_weixin, weixin, txt_phone, phone;
	}
}
