/*
 * Carries device and channel parameters for push requests and turns them into a key-value map for
 * BaseRequest. Setters fill the ten fields, and makeUpKeyValueMap copies them into a fresh map
 * under their own names.
 */
package com.valrovan.push.dto;

import java.util.TreeMap;

/**
 * 设备与渠道参数，init、拉取通知和上报三个请求共用
 */
public class InitRequest extends BaseRequest {
	private String campaign;
	private String device_type;
	private String app;
	private String uuid;
	private String imei;
	private String model;
	private String version;
	private String network;
	private String ts_version;
	private String package_version;

	/**
	 * getData 每次都会改写值，所以每次返回新的 map
	 */
	@Override
	public TreeMap<String, String> makeUpKeyValueMap() {
		// A TreeMap keeps keys sorted by name, so the map iterates app, campaign, device_type,
		// imei, model, network, package_version, ts_version, uuid, version. Unset fields are
		// stored with null values, which TreeMap allows.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("campaign", campaign);
		map.put("device_type", device_type);
		map.put("app", app);
		map.put("uuid", uuid);
		map.put("imei", imei);
		map.put("model", model);
		map.put("version", version);
		map.put("network", network);
		map.put("ts_version", ts_version);
		map.put("package_version", package_version);
		return map;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setTs_version(String ts_version) {
		this.ts_version = ts_version;
	}

	public void setPackage_version(String package_version) {
		this.package_version = package_version;
	}
}
