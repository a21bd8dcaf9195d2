/*
 * Turns an Intent whose data authority carries a push id into a posted notification, then
 * reschedules or drops that push. handle builds a one-off handler, fills its context, notification
 * manager, queue, parsed PushInfo and current time, and asks shouldAbort whether the scene and
 * keep-alive rules allow showing it. If they do, a "show" broadcast goes out first and one of
 * three builders posts the notification under the id's hash code, each with "click" and "clear"
 * PendingIntents built from the same broadcast intent. Afterwards a repeating push is saved with a
 * later push time and the queue is rescheduled; any other push is removed.
 */
package com.valrovan.push.handler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.valrovan.push.util.DeviceInfo;
import com.valrovan.push.util.Logger;
import com.valrovan.push.vo.PushInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 处理发出通知逻辑
 */
public class NotificationHandler
{

	private Context context;
	
	private NotificationManager notificationManager;
	
	private PushInfo info;
	
	/**
	 * Moment handle started, in milliseconds since the epoch; shouldAbort measures expiry against
	 * this one value rather than reading the clock again.
	 */
	private long handleTime;
	
	public static void handle(Context context, Intent intent)
	{
		NotificationHandler handler = new NotificationHandler();
		
		// The push id is the authority of the intent's data URI, so the data must be present; the
		// same id keys the queue entry and, through hashCode, the notification and its
		// PendingIntents.
		String id = intent.getData().getAuthority();
		
		handler.context = context;
		handler.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		handler.queue = new PushQueue(context);
		handler.info = parseInfo(context, intent, id);
		// Must be set before shouldAbort, which passes it to PushInfo.isOvertime.
		handler.handleTime = System.currentTimeMillis();
		
		boolean aborted = handler.shouldAbort();
		
		if (!aborted)
		{
			// 11 shows big text, 12 shows the custom layout and 13 shows a big picture. Any other
			// type is aborted, so it is removed from the queue without being shown.
			switch (handler.info.getType())
			{
				case 11 :
					handler.sendShowBroadcast();
					handler.showBigTextNotification();
					break;
					
				case 12 :
					handler.sendShowBroadcast();
					handler.showNotification();
					break;
					
				case 13 :
					handler.sendShowBroadcast();
					handler.showBigPictureNotification();
					break;
					
				default :
					aborted = true;
					break;
			}
		}
		
		// A push with no positive interval is one-shot, and an aborted push is dropped even if it
		// repeats, so only shown repeating pushes stay queued.
		if (handler.info.getInterval() <= 0 || aborted)
		{
			handler.queue.remove(id);
		}
		else
		{
			// Moves the push forward by exactly one interval, e.g. push time 1000 with interval
			// 600 is saved as 1600, and the restored queue schedules it from there.
			handler.info.setPushTime(handler.info.getPushTime() + handler.info.getInterval());
			handler.queue.save(handler.info);
			handler.queue.restoreQueue();
		}
		
		
	}
	
	
	public void sendShowBroadcast()
	{
		context.sendBroadcast(buildIntent("show"));
	}
	
	/**
	 * Posts the type-12 notification: builds a base notification (Notification.Builder from API
	 * 11, plain fields below), then replaces its content view with the "lnp_notify_optimize"
	 * layout filled from the push. The large icon is the pushed image when bytes are present, else
	 * the app icon, and nothing when that is null.
	 */
	@SuppressLint("NewApi")
	public void showNotification()
	{
		Notification notification;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(info.getLogo());
			
			if (info.getImg() == null)
			{
				BitmapDrawable d = (BitmapDrawable)DeviceInfo.getAppIcon(context);
				// 获取不到icon时为null
				if (d != null)
				{
					builder.setLargeIcon(d.getBitmap());
				}
			}
			else
			{
				builder.setLargeIcon(BitmapFactory.decodeByteArray(info.getImg(), 0, info.getImg().length));
			}
			
			builder.setContentTitle(info.getTitle());
			builder.setContentText(info.getContent());
			builder.setTicker(info.getTitle());
			builder.setWhen(info.getPushTime());
			
			builder.setContentIntent(buildPendingIntent("click"));
			builder.setDeleteIntent(buildPendingIntent("clear"));
			
			builder.setDefaults(Notification.DEFAULT_ALL);
			
			notification = builder.getNotification();
		}
		else
		{
			notification = new Notification();
			notification.icon = info.getLogo();
			
			if (info.getImg() == null)
			{
				BitmapDrawable d = (BitmapDrawable)DeviceInfo.getAppIcon(context);
				// 获取不到icon时为null
				if (d != null)
				{
					notification.largeIcon = d.getBitmap();
				}
			}
			else
			{
				notification.largeIcon = BitmapFactory.decodeByteArray(info.getImg(), 0, info.getImg().length);
			}
			
			notification.tickerText = info.getTitle();
			notification.when = info.getPushTime();
			
			notification.contentIntent = buildPendingIntent("click");
			notification.deleteIntent = buildPendingIntent("clear");
			
			notification.defaults = Notification.DEFAULT_ALL;
		}
		// Assignment sets the flags to auto-cancel alone, so tapping the notification dismisses
		// it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// Layout and view ids are looked up by name at runtime, so the host app must ship
		// resources with these names.
		RemoteViews view = new RemoteViews(context.getPackageName(), getLayoutId("lnp_notify_optimize"));
		view.setTextViewText(getViewId("lnp_time_txt"), formatTime(info.getPushTime()));
		
		if (info.getImg() == null)
		{
			// Without a pushed image the icon view is hidden and title and content get 30 px of
			// left padding in its place.
			view.setViewVisibility(getViewId("lnp_icon_img"), View.GONE);
			
			view.setViewPadding(getViewId("lnp_title_txt"), 30, 0, 0, 0);
			view.setViewPadding(getViewId("lnp_content_txt"), 30, 0, 0, 0);
		}
		else
		{
			view.setImageViewBitmap(getViewId("lnp_icon_img"), BitmapFactory.decodeByteArray(info.getImg(), 0, info.getImg().length));
		}
		
		if (info.getTitle() == null || info.getTitle().equals(""))
		{
			view.setViewVisibility(getViewId("lnp_title_txt"), View.GONE);
		}		
		else
		{	
			// 标题行数按换行数自适应
			view.setInt(getViewId("lnp_title_txt"), "setMaxLines", info.getTitle().split("\n").length);
			// Maximum lines equal the pieces split on newlines, e.g. "Sale\nToday" gives 2;
			// String.split drops trailing empty pieces, so "Sale\n" gives 1.
			view.setTextViewText(getViewId("lnp_title_txt"), info.getTitle());
		}
		
		if (info.getContent() == null || info.getContent().equals(""))
		{
			view.setViewVisibility(getViewId("lnp_content_txt"), View.GONE);
		}
		else
		{
			// 内容行数按换行数自适应
			view.setInt(getViewId("lnp_content_txt"), "setMaxLines", info.getContent().split("\n").length);
			view.setTextViewText(getViewId("lnp_content_txt"), info.getContent());
		}
		
		// bigContentView exists only from API 16; older releases get the layout as the normal
		// content view alone.
		if (Build.VERSION.SDK_INT >= 16)
		{
			notification.bigContentView = view;
		}
		notification.contentView = view;
		
		
		// Notifying under the id's hash code means a later push with the same id replaces this one
		// instead of stacking.
		notificationManager.notify(info.getId().hashCode(), notification);
	}
	
	
	/**
	 * Posts the type-11 notification: from API 16 the builder is wrapped in BigTextStyle so the
	 * expanded view shows the title and the full content; below that a plain Notification gets
	 * only icons, ticker, time, intents and defaults. Large icon choice is the same as in
	 * showNotification.
	 */
	@SuppressLint("NewApi")
	public void showBigTextNotification()
	{
		Notification notification;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(info.getLogo());
			
			if (info.getImg() == null)
			{
				BitmapDrawable d = (BitmapDrawable)DeviceInfo.getAppIcon(context);
				// 获取不到icon时为null
				if (d != null)
				{
					builder.setLargeIcon(d.getBitmap());
				}
			}
			else
			{
				builder.setLargeIcon(BitmapFactory.decodeByteArray(info.getImg(), 0, info.getImg().length));
			}
			
			builder.setContentTitle(info.getTitle());
			builder.setContentText(info.getContent());
			builder.setTicker(info.getTitle());
			builder.setWhen(info.getPushTime());
			
			builder.setContentIntent(buildPendingIntent("click"));
			builder.setDeleteIntent(buildPendingIntent("clear"));
			
			builder.setDefaults(Notification.DEFAULT_ALL);
			
			Notification.BigTextStyle style = new Notification.BigTextStyle(builder);
			
			style.setBigContentTitle(info.getTitle());
			style.bigText(info.getContent());
			
			notification = style.build();
		}
		else
		{
			// SDK<16时使用普通通知
			notification = new Notification();
			notification.icon = info.getLogo();
			
			if (info.getImg() == null)
			{
				BitmapDrawable d = (BitmapDrawable)DeviceInfo.getAppIcon(context);
				// 获取不到icon时为null
				if (d != null)
				{
					notification.largeIcon = d.getBitmap();
				}
			}
			else
			{
				notification.largeIcon = BitmapFactory.decodeByteArray(info.getImg(), 0, info.getImg().length);
			}
			
			notification.tickerText = info.getTitle();
			notification.when = info.getPushTime();
			
			notification.contentIntent = buildPendingIntent("click");
			notification.deleteIntent = buildPendingIntent("clear");
			
			notification.defaults = Notification.DEFAULT_ALL;
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		notificationManager.notify(info.getId().hashCode(), notification);
	}
	
	/**
	 * Posts the type-13 notification, where the large icon is always the app icon and the pushed
	 * image is the picture. From API 16 the image goes into BigPictureStyle with the app icon as
	 * its expanded large icon; below that the image fills the whole content view via the
	 * "lnp_notify_pic" layout. Without image bytes it is an ordinary notification on either path.
	 */
	@SuppressLint("NewApi")
	public void showBigPictureNotification()
	{
		Notification notification;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(info.getLogo());
			BitmapDrawable d = (BitmapDrawable)DeviceInfo.getAppIcon(context);
			// 获取不到icon时为null
			if (d != null)
			{
				builder.setLargeIcon(d.getBitmap());
			}
			
			builder.setContentTitle(info.getTitle());
			builder.setContentText(info.getContent());
			builder.setTicker(info.getTitle());
			builder.setWhen(info.getPushTime());
			
			builder.setContentIntent(buildPendingIntent("click"));
			builder.setDeleteIntent(buildPendingIntent("clear"));
			
			builder.setDefaults(Notification.DEFAULT_ALL);
			
			if (info.getImg() != null)
			{
				// 如果有图片
				Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder);
				
				style.setBigContentTitle(info.getTitle());
				if (d != null)
				{
					style.bigLargeIcon(d.getBitmap());
				}
				style.bigPicture(BitmapFactory.decodeByteArray(info.getImg(), 0, info.getImg().length));
				notification = style.build();
			}
			else
			{
				notification = builder.build();
			}
		}
		else
		{
			// SDK<16时使用普通通知显示大图
			notification = new Notification();
			notification.icon = info.getLogo();
			
			BitmapDrawable d = (BitmapDrawable)DeviceInfo.getAppIcon(context);
			// 获取不到icon时为null
			if (d != null)
			{
				notification.largeIcon = d.getBitmap();
			}
			
			notification.tickerText = info.getTitle();
			notification.when = info.getPushTime();
			
			notification.contentIntent = buildPendingIntent("click");
			notification.deleteIntent = buildPendingIntent("clear");
			
			notification.defaults = Notification.DEFAULT_ALL;
			
			if (info.getImg() != null)
			{
				// 如果有图片
				RemoteViews view = new RemoteViews(context.getPackageName(), getLayoutId("lnp_notify_pic"));
				view.setImageViewBitmap(getViewId("lnp_pic_img"), BitmapFactory.decodeByteArray(info.getImg(), 0, info.getImg().length));
				notification.contentView = view;
			}
		}
		
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		notificationManager.notify(info.getId().hashCode(), notification);
	}
	
	/**
	 * Returns true when the push must not be shown: when the scene excludes the app's current
	 * running state, or when keep-alive is not negative and the push has expired at handleTime.
	 * Each rule can only set the flag, so one failing rule is enough, and the log line records
	 * every input either way.
	 */
	private boolean shouldAbort()
	{
		boolean isRunning = DeviceInfo.isAppRunning(context, DeviceInfo.getAppPackageName(context));
		boolean shouldSendWhenRunning = PushInfo.isSceneIncludeRunning(info.getScene());
		boolean shouldSendWhenStop = PushInfo.isSceneIncludeStop(info.getScene());
		boolean isOvertime = PushInfo.isOvertime(info.getPushTime(), info.getKeepAlive(), handleTime);
		
		boolean abort = false;
		
		if (!shouldSendWhenRunning && isRunning)
		{
			abort = true;
		}
		
		if (!shouldSendWhenStop && !isRunning)
		{
			abort = true;
		}
		
		// A negative keep-alive turns expiry off; zero, the parseInfo default, still goes through
		// the isOvertime check.
		if (info.getKeepAlive() >= 0 && isOvertime)
		{
			abort = true;
		}
		
		if (abort)
		{
			Logger.log("NotificationHandler", 
					String.format("Notify abort: id=%s, time=%s, now=%s, overtime=%s, keepAlive=%s. scene=%s, inGame=%s", 
					info.getId(), info.getPushTime(), handleTime, isOvertime, info.getKeepAlive(), info.getScene(), isRunning));
		}
		else
		{
			Logger.log("NotificationHandler", 
					String.format("Notify: id=%s, time=%s, now=%s, overtime=%s, keepAlive=%s. scene=%s, inGame=%s", 
					info.getId(), info.getPushTime(), handleTime, isOvertime, info.getKeepAlive(), info.getScene(), isRunning));
		}
		
		return abort;
	}
	
	/**
	 * Set in handle and used there only after the notification step, to remove the push or save
	 * its next run.
	 */
	private PushQueue queue;
	
	private Intent buildIntent(String event)
	{
		Intent i = new Intent("com.valrovan.push.ACTION_NOTIFY");
		i.setData(Uri.parse("event://" + event));
		i.putExtra("id", info.getId());
		
		i.putExtra("action_type", info.getAction());
		i.putExtra("action_body", info.getBody());
		
		return i;
	}
	
	private PendingIntent buildPendingIntent(String event)
	{
		// Click and clear intents share the request code but differ in their data URI, so Android
		// keeps them as two PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras of an
		// existing one with the same id.
		return PendingIntent.getBroadcast(context, info.getId().hashCode(), buildIntent(event), PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private int getLayoutId(String name)
	{
		// Resources.getIdentifier returns 0 when no layout of that name exists in the app package.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	
	private int getViewId(String name)
	{
		// Resources.getIdentifier returns 0 when no view id of that name exists in the app
		// package.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	/**
	 * Copies the intent extras into a fresh PushInfo with fallbacks: type 11, action 12, scene 3,
	 * and zero for logo, push time, interval and keep-alive.
	 */
	private static PushInfo parseInfo(Context context, Intent intent,
			String id)
	{
		PushInfo info = new PushInfo();
		
		info.setId(id);
		info.setType(intent.getIntExtra("extra_type", 11));
		info.setAction(intent.getIntExtra("extra_action", 12));
		info.setBody(intent.getStringExtra("extra_body"));
		info.setTitle(intent.getStringExtra("extra_title"));
		info.setContent(intent.getStringExtra("extra_content"));
		info.setImg(intent.getByteArrayExtra("extra_img"));
		info.setLogo(intent.getIntExtra("extra_logo", 0));
		info.setScene(intent.getIntExtra("extra_scene", 3));
		info.setPushTime(intent.getLongExtra("extra_pushtime", 0));
		info.setInterval(intent.getLongExtra("extra_interval", 0));
		info.setKeepAlive(intent.getLongExtra("extra_keepalive", 0));
		
		// A logo of 0 means none was sent, so the "lnp_icon" resource is looked up instead.
		if (info.getLogo() == 0)
		{
			info.setLogo(PushInfo.getLogoId(context, "lnp_icon"));
		}
		
		return info;
	}
	
	
	/**
	 * Formats with a 24-hour "HH:mm" pattern in the default locale and time zone, e.g. a quarter
	 * past nine in the evening becomes "21:15".
	 */
	private String formatTime(long time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return sdf.format(new Date(time));
	}
}
