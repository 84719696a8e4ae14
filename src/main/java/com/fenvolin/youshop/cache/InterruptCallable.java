/*
 * Runs a subclass's execute() between onTaskStart and onTaskEnd callbacks to an optional listener.
 * A cancelling thread can raise the interrupted flag through setInterrupted; InterruptExceuteTask
 * reads it through isInterrupted.
 */
package com.fenvolin.youshop.cache;

import java.util.concurrent.Callable;

/**
 * 
 * @ClassName: InterruptCallable 
 * @Description:用于外部强制取消正在运行的任务
 *
 */
public abstract class InterruptCallable<V> implements Callable<V>{
	/**
	 * Volatile so a value set by the cancelling thread is seen by the worker thread running
	 * execute().
	 */
	protected volatile boolean interrupted = false;
	private ITaskRunStatesListener statusListener;
	public void setStatusListener(ITaskRunStatesListener l){
		statusListener = l;
	}
	public void setInterrupted(boolean v){
		this.interrupted = v;
	}
	@Override
	public V call() {
		if(statusListener != null){
			statusListener.onTaskStart();
		}
		V ret = execute();
		if(statusListener != null){
			statusListener.onTaskEnd();
		}
		return ret;
		
	}
	public static interface ITaskRunStatesListener{
		public void onTaskStart();
		public void onTaskEnd();
	}
	protected abstract V execute();
}
