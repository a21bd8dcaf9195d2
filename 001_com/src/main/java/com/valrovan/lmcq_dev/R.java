package com.valrovan.lmcq_dev;

public final class R {
    public static final class dimen {
        public static final int background_height=0x7f080016;
        public static final int background_width=0x7f080017;
        public static final int notice_height=0x7f080085;
        public static final int notice_width=0x7f080086;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int ln_float_bbs=0x7f020210;
        public static final int ln_float_bg=0x7f020211;
        public static final int ln_float_gift=0x7f020212;
        public static final int ln_float_icon=0x7f020213;
        public static final int ln_float_msg=0x7f020214;
        public static final int ln_float_ucenter=0x7f020215;
    }
    public static final class id {
        public static final int charge_title=0x7f0b0000;
        public static final int floatmenu_back_btn=0x7f0b000f;
        public static final int floatmenu_close=0x7f0b0010;
        public static final int floatmenu_title=0x7f0b0011;
        public static final int floatmenu_webView=0x7f0b0012;
        public static final int floatmenu_webview_pb=0x7f0b0013;
        public static final int ln_bulletin_content_txt=0x7f0b0014;
        public static final int ln_bulletin_content_web=0x7f0b0015;
        public static final int ln_bulletin_ibtn_close=0x7f0b0016;
        public static final int ln_bulletin_title_txt=0x7f0b0017;
        public static final int ln_fusion_diffupdate_content_txt=0x7f0b0018;
        public static final int ln_fusion_diffupdate_content_web=0x7f0b0019;
        public static final int ln_fusion_diffupdate_exit_btn=0x7f0b001a;
        public static final int ln_fusion_diffupdate_ok_btn=0x7f0b001b;
        public static final int ln_fusion_diffupdate_progressbar=0x7f0b001c;
        public static final int ln_fusion_diffupdate_title_txt=0x7f0b001d;
        public static final int ln_fusion_floatmenu_back_btn=0x7f0b001e;
        public static final int ln_fusion_floatmenu_close=0x7f0b001f;
        public static final int ln_fusion_floatmenu_title=0x7f0b0020;
        public static final int ln_fusion_floatmenu_webView=0x7f0b0021;
        public static final int ln_fusion_floatmenu_webview_pb=0x7f0b0022;
        public static final int ln_fusion_notice_content_txt=0x7f0b0023;
        public static final int ln_fusion_notice_content_web=0x7f0b0024;
        public static final int ln_fusion_notice_exit_btn=0x7f0b0025;
        public static final int ln_fusion_notice_ok_btn=0x7f0b0026;
        public static final int ln_fusion_notice_title_txt=0x7f0b0027;
        public static final int ln_login_record_row_layout=0x7f0b0028;
        public static final int ln_notice_content_txt=0x7f0b0029;
        public static final int ln_notice_content_web=0x7f0b002a;
        public static final int ln_notice_ibtn_close=0x7f0b002b;
        public static final int ln_notice_title_txt=0x7f0b002c;
        public static final int ln_splash_img=0x7f0b002d;
        public static final int ln_welcome_txt_account=0x7f0b002e;
        public static final int lnp_content_txt=0x7f0b002f;
        public static final int lnp_icon_img=0x7f0b0030;
        public static final int lnp_pic_img=0x7f0b0031;
        public static final int lnp_time_txt=0x7f0b0032;
        public static final int lnp_title_txt=0x7f0b0033;
        public static final int progressBar1=0x7f0b0034;
    }
    public static final class string {
        public static final int app_name=0x7f0700a6;
    }
}
