/*
 * Callback for an event report: on error 44002 it calls requestInit and re-sends the same report
 * after 5 seconds with itself as callback, so each new 44002 retries again; other errors and
 * successes are ignored.
 */
package com.valrovan.push.handler;

import android.os.Handler;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.BaseResponse;
import com.valrovan.push.error.BaseException;

class RetryCallback implements PushCallback<BaseResponse>
{
	final NotifyActionHandler handler;
	final NetworkManager manager;
	
	RetryCallback(NotifyActionHandler handler, NetworkManager manager)
	{
		this.handler = handler;
		this.manager = manager;
	}
	
	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onError(BaseException error)
	{
		if (error.getErrorCode() == 44002)
		{
			// 如未初始化，则自动初始化，然后再次发送行为信息
			manager.requestInit(null, true);
			
			// 延5秒后重发
			new Handler().postDelayed(new RetryRunnable(this, this), 5000);
		}
	}
	
	@Override
	public void onSuccess(BaseResponse t)
	{
		
	}
	
}
