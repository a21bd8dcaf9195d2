/*
 * Models one scheduled notification and converts it to and from a JSON string for storage, with
 * the image bytes kept beside it in a per-id file under the app's files directory. toPersistString
 * writes or deletes that file as a side effect and fromPersistString reads it back, so both depend
 * on the same id. Static helpers decode the scene bit mask, resolve a drawable name to a resource
 * id and test expiry from push time and keep-alive.
 */
package com.valrovan.push.vo;

import android.content.Context;

import com.valrovan.push.util.FileUtils;
import com.valrovan.push.util.TextUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 一条计划中的通知。时间单位为毫秒，keepAlive < 0 表示永不过期。
 */
public class PushInfo {
	/** scene 位：1 应用运行时发，2 应用未运行时发 */
	private static final int SCENE_RUNNING = 1;
	private static final int SCENE_STOP = 2;

	private String id;
	private int type;
	private int action;
	private String title;
	private String content;
	private byte[] img;
	private String imgUrl;
	private String body;
	private int logo;
	private int scene;
	private long pushTime;
	private long interval;
	private long keepAlive;

	/**
	 * An empty name returns 0 without a lookup. getIdentifier also returns 0 when no drawable has
	 * that name, so 0 means no logo.
	 */
	public static int getLogoId(Context context, String resName) {
		if (TextUtil.isEmpty(resName)) {
			return 0;
		}
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}

	/**
	 * Scene 3 sets both bits and passes this test and isSceneIncludeStop; scene 0 passes neither.
	 */
	public static boolean isSceneIncludeRunning(int scene) {
		return (scene & SCENE_RUNNING) != 0;
	}

	public static boolean isSceneIncludeStop(int scene) {
		return (scene & SCENE_STOP) != 0;
	}

	/** 超过 pushTime + keepAlive 即过期 */
	public static boolean isOvertime(long pushTime, long keepAlive, long now) {
		// Example: with pushTime 1000 and keepAlive 500, the notification is still current at now
		// 1500 and overtime at 1501.
		return now > pushTime + keepAlive;
	}

	/** 每条通知的图片缓存在一个公共目录下，按 id 一个文件；id 为空时也是目录里的文件 */
	public static File getIconCache(Context context, String id) {
		return new File(new File(context.getFilesDir(), "lnp_icons"), "icon_" + id);
	}

	/** 转为持久化字符串，图片另存到图标缓存 */
	public static String toPersistString(Context context, PushInfo info) {
		try {
			// imgUrl is not stored, so only the downloaded bytes survive a round trip. org.json
			// drops a key whose value is null, and fromPersistString turns a missing text field
			// back into null.
			JSONObject json = new JSONObject();
			json.put("id", info.id);
			json.put("type", info.type);
			json.put("action", info.action);
			json.put("title", info.title);
			json.put("content", info.content);
			json.put("body", info.body);
			json.put("logo", info.logo);
			json.put("scene", info.scene);
			json.put("pushTime", info.pushTime);
			json.put("interval", info.interval);
			json.put("keepAlive", info.keepAlive);
			// The path is derived from id alone, so two infos with the same id share one image
			// file.
			File icon = getIconCache(context, info.id);
			if (info.img != null) {
				FileUtils.getParentDir(icon);
				FileOutputStream out = new FileOutputStream(icon);
				out.write(info.img);
				out.close();
			} else {
				// Without image bytes, any cached image for this id is removed so a later
				// fromPersistString does not pick it up.
				icon.delete();
			}
			return json.toString();
		} catch (Exception e) {
			// Any JSON or file write failure returns null instead of a string.
			return null;
		}
	}

	/** 解析失败返回 null */
	public static PushInfo fromPersistString(Context context, String str) {
		try {
			JSONObject json = new JSONObject(str);
			PushInfo info = new PushInfo();
			// id, type, action, logo, scene and the three times are required. If one is missing,
			// the get call throws and the method returns null.
			info.id = json.getString("id");
			info.type = json.getInt("type");
			info.action = json.getInt("action");
			info.title = json.optString("title", null);
			info.content = json.optString("content", null);
			info.body = json.optString("body", null);
			info.logo = json.getInt("logo");
			info.scene = json.getInt("scene");
			info.pushTime = json.getLong("pushTime");
			info.interval = json.getLong("interval");
			info.keepAlive = json.getLong("keepAlive");
			File icon = getIconCache(context, info.id);
			if (icon.isFile()) {
				// The buffer is sized from the file length. read may return fewer bytes than
				// asked, so the loop keeps filling until the buffer is full or read returns 0 or
				// -1, leaving any unread tail as zeros.
				info.img = new byte[(int) icon.length()];
				FileInputStream in = new FileInputStream(icon);
				int off = 0, len;
				while (off < info.img.length && (len = in.read(info.img, off, info.img.length - off)) > 0) {
					off += len;
				}
				in.close();
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte[] getImg() {
		return img;
	}

	public void setImg(byte[] img) {
		this.img = img;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getLogo() {
		return logo;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public long getPushTime() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public long getKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(long keepAlive) {
		this.keepAlive = keepAlive;
	}
}
