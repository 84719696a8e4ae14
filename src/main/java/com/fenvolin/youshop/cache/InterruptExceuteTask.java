/*
 * Wraps an InterruptCallable so the task registers itself with TaskManager under its context and
 * task type while the callable runs, and removes itself when it ends. cancel also raises the
 * callable's interrupted flag, waits at most one millisecond for a result, and then removes the
 * task from TaskManager itself.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;

import java.util.concurrent.TimeUnit;

/**
 * 
 * @ClassName: InterruptExceuteTask 
 * @Description: 封装internal callable
 * @param <V>
 */
public abstract class InterruptExceuteTask<V> extends ExceuteTask<V>  implements InterruptCallable.ITaskRunStatesListener{
	protected static final ILogger logger = LoggerFactory.getLogger("task");
	private InterruptCallable<V> callable;
	private Context context;
	public InterruptExceuteTask(Context context,String type, String url, InterruptCallable<V> callable) {
		
		super(type, url, callable);
		this.context = context;
		this.callable = callable;
		// The task becomes the callable's status listener, so call() drives onTaskStart and
		// onTaskEnd.
		this.callable.setStatusListener(this);
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean ret = super.cancel(mayInterruptIfRunning);
		callable.setInterrupted(true);
		
        // Any exception from this short wait is only logged, so the removal below always runs.
        try {
        	get( 1, TimeUnit.MILLISECONDS);
        } catch (Exception e){
        	e.printStackTrace();
        	logger.severe("interrup task by furture task timeout");
		}
        // Removal happens here too, so a cancelled task leaves TaskManager even when its callable
        // never reaches its own onTaskEnd.
        onTaskEnd();
		return ret;
	}
	
	public boolean isInterrupted(){
		return callable.interrupted;
	}

	@Override
	public void onTaskStart() {
		TaskManager.addTask(context, this.getTaskType(), this);
	}

	@Override
	public void onTaskEnd() {
		TaskManager.removeTask(context, this.getTaskType(), this);
	}

}
