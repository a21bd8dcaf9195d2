package com.valrovan.official.vo;

/**
 * 悬浮菜单项：sign 为 user/gift/bbs/kefu，url 为其页面
 */
public class FloatMenu {
	public String sign;
	public String name;
	public String url;
}
