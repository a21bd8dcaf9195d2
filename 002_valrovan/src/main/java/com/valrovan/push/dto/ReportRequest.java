/*
 * Builds the parameter map for a notification event report by taking the inherited init parameters
 * and adding the message id and status code.
 */
package com.valrovan.push.dto;

import java.util.TreeMap;

/**
 * 上报通知事件：msid 与 m_status（11 展示，12 清除，13 点击）
 */
public class ReportRequest extends InitRequest {
	private String msid;
	private int m_status;

	@Override
	public TreeMap<String, String> makeUpKeyValueMap() {
		TreeMap<String, String> map = super.makeUpKeyValueMap();
		// The TreeMap keeps keys sorted, and a key the parent already set would be overwritten
		// here.
		map.put("msid", msid);
		map.put("m_status", String.valueOf(m_status));
		return map;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	public void setM_status(int m_status) {
		this.m_status = m_status;
	}
}
