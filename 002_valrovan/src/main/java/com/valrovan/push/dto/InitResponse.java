/*
 * Holds the push service's init reply: an access token plus in-game and out-of-game polling
 * settings nested in Data, with durations in seconds. isCallOutGameOn reads one switch from that
 * nested object and guards against a missing data object.
 */
package com.valrovan.push.dto;

public class InitResponse extends BaseResponse {
	public Data data;

	/**
	 * 不在游戏中时是否拉取通知
	 */
	public boolean isCallOutGameOn() {
		// True only when data is present and call_out_game_on is exactly 1. A missing data object,
		// or any other value such as 0 or 2, reads as off.
		return data != null && data.call_out_game_on == 1;
	}

	/**
	 * 时间单位均为秒
	 */
	public static class Data {
		private String access_token;
		private int call_in_game;
		private int call_in_game_on;
		private int call_out_game;
		private int call_out_game_on;
		private int token_alive;

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public int getCall_in_game() {
			return call_in_game;
		}

		public void setCall_in_game(int call_in_game) {
			this.call_in_game = call_in_game;
		}

		public int getCall_in_game_on() {
			return call_in_game_on;
		}

		public void setCall_in_game_on(int call_in_game_on) {
			this.call_in_game_on = call_in_game_on;
		}

		public int getCall_out_game() {
			return call_out_game;
		}

		public void setCall_out_game(int call_out_game) {
			this.call_out_game = call_out_game;
		}

		public int getCall_out_game_on() {
			return call_out_game_on;
		}

		public void setCall_out_game_on(int call_out_game_on) {
			this.call_out_game_on = call_out_game_on;
		}

		public int getToken_alive() {
			return token_alive;
		}

		public void setToken_alive(int token_alive) {
			this.token_alive = token_alive;
		}
	}
}
