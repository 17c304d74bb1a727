package com.ixrilix.android.ads.task;

import android.content.Context;

import com.ixrilix.android.ads.TaskCallback;

final class ContextCallback implements TaskCallback
{
    final AdController owner;
	private final Context context;
	private final Object obj;
	
	ContextCallback(AdController adcontroller, Context context, Object obj)
	{
	    owner = adcontroller;
		this.context = context;
		this.obj = obj;
		
	}
	
	@Override
	public final void onComplete(Object result)
	{
		// The task result is ignored, and the handler gets the object captured at construction.
		owner.contextHandler.handle(context, this.obj);
		
	}
	
}
