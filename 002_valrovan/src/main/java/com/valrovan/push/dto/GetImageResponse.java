/*
 * Push response whose data carries an image as a byte array, alongside ret and msg.
 */
package com.valrovan.push.dto;

public class GetImageResponse extends BaseResponse {
	public Data data;

	public static class Data {
		private byte[] img;

		public byte[] getImg() {
			return img;
		}

		public void setImg(byte[] img) {
			this.img = img;
		}
	}
}
