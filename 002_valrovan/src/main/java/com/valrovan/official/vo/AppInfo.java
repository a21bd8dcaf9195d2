/*
 * Holds the app id sent with every official request, plus the secret and ad version sent with
 * init; NetMsgHandler sends empty strings when no AppInfo is set.
 */
package com.valrovan.official.vo;

/**
 * 应用信息
 */
public class AppInfo {
	private String appId;
	private String appSeceret;
	private String adVer;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSeceret() {
		return appSeceret;
	}

	public void setAppSeceret(String appSeceret) {
		this.appSeceret = appSeceret;
	}

	public String getAdVer() {
		return adVer;
	}

	public void setAdVer(String adVer) {
		this.adVer = adVer;
	}
}
