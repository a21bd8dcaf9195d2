/*
 * Push reply for the notification pull: ret and msg from BaseResponse, plus data.msg_data, a list
 * of MsgData entries. Each entry carries display fields (title, content, icon, logo) and the click
 * action pair o_type and o_body. It also carries scene, the timing values time and interval,
 * m_alive and s_type, all readable through getters only.
 */
package com.valrovan.push.dto;

import java.util.List;

public class GetNotifyResponse extends BaseResponse {
	public Data data;

	public static class Data {
		public List<MsgData> msg_data;

		/**
		 * 一条通知：m_type 展示样式，o_type/o_body 点击行为，s_type 存取方式，时间单位为秒
		 */
		public static class MsgData {
			private String msid;
			private int m_type;
			private int o_type;
			private String o_body;
			private String m_title;
			private String m_content;
			private String m_icon;
			private String m_logo;
			private int scene;
			private long time;
			private long interval;
			private int m_alive;
			private int s_type;

			public String getMsid() {
				return msid;
			}

			public int getM_type() {
				return m_type;
			}

			public int getO_type() {
				return o_type;
			}

			public String getO_body() {
				return o_body;
			}

			public String getM_title() {
				return m_title;
			}

			public String getM_content() {
				return m_content;
			}

			public String getM_icon() {
				return m_icon;
			}

			public String getM_logo() {
				return m_logo;
			}

			public int getScene() {
				return scene;
			}

			public long getTime() {
				return time;
			}

			public long getInterval() {
				return interval;
			}

			public int getM_alive() {
				return m_alive;
			}

			public int getS_type() {
				return s_type;
			}
		}
	}
}
