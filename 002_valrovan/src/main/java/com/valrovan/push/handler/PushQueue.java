/*
 * Keeps pending pushes in the "push_queue" SharedPreferences, one entry per push id holding
 * PushInfo's persist string, and keeps the AlarmScheduler in step. save stores or overwrites an
 * entry, remove deletes the entry, its icon cache and its schedule, and restoreQueue schedules
 * every decodable entry while deleting bad entries and any cache file not owned by a stored id.
 */
package com.valrovan.push.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrovan.push.util.FileUtils;
import com.valrovan.push.vo.PushInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 通知调度列表，即将来发和未发的通知列表
 */
public class PushQueue
{
	private Context context;
	
	private AlarmScheduler scheduler;
	
	public PushQueue(Context context)
	{
		this.context = context;
		
		scheduler = new AlarmScheduler(context);
	}
	
	private SharedPreferences getPreferences()
	{
		// Preferences are fetched on each call in multi-process mode, so edits made by another
		// process are seen.
		return context.getSharedPreferences("push_queue", Context.MODE_MULTI_PROCESS);
	}
	
	public void save(PushInfo info)
	{
		getPreferences().edit().putString(info.getId(), PushInfo.toPersistString(context, info)).commit();
	}
	
	public void remove(String id)
	{
		SharedPreferences settings = getPreferences();
		// The icon cache is deleted only when an entry existed, but the entry removal and the
		// schedule cancel happen for any id.
		if (settings.getString(id, null) != null)
		{
			// 删除无用缓存
			FileUtils.delete(PushInfo.getIconCache(context, id));
		}
		settings.edit().remove(id).commit();
		
		scheduler.cancel(id);
	}
	
	/**
	 * Lists everything in the icon cache folder, found as the parent of the cache path for an
	 * empty id, then removes each stored id's cache path from that list; whatever is left
	 * afterwards is deleted.
	 */
	public void restoreQueue()
	{
		// 所有通知图标缓存，以后可能需要删除
		List<File> caches = new ArrayList<File>(Arrays.asList(FileUtils.listFiles(
				FileUtils.getParentDir(PushInfo.getIconCache(context, "")), FileUtils.DIRS | FileUtils.FILES)));
		
		SharedPreferences settings = getPreferences();
		
		Map<String, String> infoStrs = (Map<String, String>) getPreferences().getAll();
		
		for (Map.Entry<String, String> entry : infoStrs.entrySet())
		{
			String value = entry.getValue();
			PushInfo info = PushInfo.fromPersistString(context, value);
			
			if (info == null)
			{
				// 删除无用缓存
				FileUtils.delete(PushInfo.getIconCache(context, entry.getKey()));
				settings.edit().remove(entry.getKey()).commit();
			}
			else
			{
				scheduler.schedule(info);
			}
			
			// List.remove compares Files by path, so only a listed file with exactly this path is
			// spared.
			caches.remove(PushInfo.getIconCache(context, entry.getKey()));
		}
		
		// 删除未被使用的缓存
		for (File f : caches)
		{
			System.out.println(f.getAbsolutePath());
			FileUtils.delete(f);
		}
	}
	
	
}
