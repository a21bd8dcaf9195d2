/*
 * Turns a PushInfo into a wake-up alarm that later fires a broadcast carrying the push's display
 * fields, and cancels that alarm by push id alone. Both paths build their PendingIntent through
 * one helper, so schedule and cancel resolve to the same intent.
 */
package com.valrovan.push.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valrovan.push.vo.PushInfo;

public class AlarmScheduler {
	private Context context;
	private AlarmManager alarmManager;
	
	public AlarmScheduler(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * Sets an RTC_WAKEUP alarm at pushTime, read as wall-clock milliseconds; scheduling the same
	 * msid again replaces the earlier alarm and its extras.
	 */
	public void schedule(PushInfo info) {
		Bundle bundle = new Bundle();
		String msid = info.getId();
		long pushTime = info.getPushTime();
		bundle.putInt("extra_type", info.getType());
		bundle.putInt("extra_action", info.getAction());
		bundle.putString("extra_title", info.getTitle());
		bundle.putString("extra_content", info.getContent());
		bundle.putByteArray("extra_img", info.getImg());
		bundle.putString("extra_body", info.getBody());
		bundle.putInt("extra_logo", info.getLogo());
		bundle.putInt("extra_scene", info.getScene());
		bundle.putLong("extra_pushtime", info.getPushTime());
		bundle.putLong("extra_interval", info.getInterval());
		bundle.putLong("extra_keepalive", info.getKeepAlive());
		alarmManager.set(AlarmManager.RTC_WAKEUP, pushTime, createPendingIntent(msid, bundle));
	}
	
	/**
	 * Extras are not part of PendingIntent matching, so a null bundle still finds the alarm set by
	 * schedule.
	 */
	public void cancel(String msid) {
		alarmManager.cancel(createPendingIntent(msid, null));
	}
	
	private PendingIntent createPendingIntent(String msid, Bundle bundle) {
		Intent intent = new Intent("com.valrovan.push.ACTION_TIMEUP");
		intent.setData(Uri.parse("pushid://" + msid));
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return PendingIntent.getBroadcast(context, msid.hashCode(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
}
