/*
 * Reacts to a notification event broadcast: reads the event name from the data authority and the
 * id and action from extras, maps the event to a numeric code, reports it through NetworkManager
 * with a RetryCallback, and on a click carries out the action. The id and event type stay
 * package-visible because a retried report reads them again later.
 */
package com.valrovan.push.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valrovan.push.util.DeviceInfo;
import com.valrovan.push.util.Logger;

/**
 * 通知行为处理工具类
 */
public class NotifyActionHandler
{
	private Context context;
	
	String id;
	private int actionType;
	private String actionBody;
	
	int eventType;
	
	public static void handle(Context context, Intent intent)
	{
		String event = intent.getData().getAuthority();
		String id = intent.getStringExtra("id");
		// Falls back to 12, the launch-app action, the same default parseInfo gives when a push
		// carries no action.
		int actionType = intent.getIntExtra("action_type", 12);
		String actionBody = intent.getStringExtra("action_body");
		
		int eventType = parseEventType(event);
		
		NotifyActionHandler handler = new NotifyActionHandler();
		handler.context = context;
		
		handler.id = id;
		handler.actionType = actionType;
		handler.actionBody = actionBody;
		handler.eventType = eventType;
		
		// The action below runs whether or not the event was reported.
		if (!handler.sendAction())
		{
			// 未知行为
			Logger.log("NotifyActionHandler", 
					String.format("Unknow status: %s, event=%s", handler.eventType, event));
		}
		
		// 执行行为
		handler.performAction();
	}
	
	/**
	 * Maps "show" to 11, "clear" to 12 and "click" to 13; any other name, or null, gives 0, which
	 * sendAction does not report.
	 */
	private static int parseEventType(String event)
	{
		return "show".equals(event) ? 11 : 
			"clear".equals(event) ? 12 : 
				"click".equals(event) ? 13 : 0;
	}
	
	/**
	 * 上报事件
	 * @return 是否为合法的事件类型
	 */
	public boolean sendAction()
	{
		if (eventType != 0)
		{
			NetworkManager manager = new NetworkManager(context);
			manager.reportEvent(new RetryCallback(this, manager), id, eventType);
			
			return true;
		}
		
		return false;
	}
	
	public void performAction()
	{
		// Only a click (13) leads to an action; shows and clears are just reported.
		if (eventType != 13)
		{
			return;
		}
		
		switch (actionType)
		{
		// Action 11 opens the action body as a URI with ACTION_VIEW; NEW_TASK is needed because
		// the context need not be an activity.
		case 11:
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUri = Uri.parse(actionBody);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(contentUri);
            context.startActivity(intent);
			break;

		// Action 12 brings up the app's launch activity, clearing activities above it; if the
		// class is unknown or starting it throws, the app is launched by package name instead.
		case 12:
			Class<?> launchClass = DeviceInfo.getLaunchActivity(context);
			if (launchClass != null)
			{
				try{
					Intent launchIntent = new Intent(context, launchClass);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launchIntent);
				} catch(Exception e){
					DeviceInfo.launchApp(context, DeviceInfo.getAppPackageName(context));
					e.printStackTrace();
				}
				
			}
			else
			{
				DeviceInfo.launchApp(context, DeviceInfo.getAppPackageName(context));
			}
			break;

		// Action 14 treats the action body as a package name and shows a short toast when
		// launchApp reports failure.
		case 14:
			if (!DeviceInfo.launchApp(context, actionBody)) {
				Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
			}
			break;

		default :
			break;
		}
	}
}
