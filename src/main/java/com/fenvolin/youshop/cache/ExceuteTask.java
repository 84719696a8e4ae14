/*
 * FutureTask with a priority, a global creation sequence number and a key, so tasks can be ordered
 * and matched. Ordering puts higher priority first and breaks ties by creation order; equality is
 * decided by key alone.
 */
package com.fenvolin.youshop.cache;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 执行任务
 * 
 */
public abstract class ExceuteTask<V> extends FutureTask<V> implements Comparable  {
    
    /**
     * Shared across all instances, so each task gets a distinct, increasing number when it is
     * constructed.
     */
    private static final AtomicLong sequence = new AtomicLong(0);
    
    private int priority = 0; 
	
    private long sequenceNumber;
    
    private String tag;
    
    private String key;

	public ExceuteTask(String tag, String key,Callable<V> callable) {
		super(callable);
        sequenceNumber = sequence.getAndIncrement();
		this.tag = tag;
        this.key = key;
	}
	
	 public abstract int getTaskType();

	public int compareWith(Runnable r) {
		if (!(r instanceof ExceuteTask)) {
			return -1;
		}
        ExceuteTask<?> other2 = (ExceuteTask<?>) r;
        // Subtracting this task's priority from the other's sorts higher priority first. Example:
        // this task at 5 against one at 1 gives 1 - 5 = -4, so this one comes first.
        int cmp = other2.getPriority() - getPriority();
        // With equal priority the task created earlier, which has the smaller sequence number,
        // sorts first.
        return cmp == 0 ? (int)(sequenceNumber - other2.sequenceNumber) : cmp;
	}
	 
	public void setPriority(int priority) {
		this.priority = priority;
	} 
	
	public String getKey() {
		return key;
	}   

	@Override
	public int compareTo(Object o) {
		 return compareWith((Runnable) o);
	}

	public int getPriority() {
		return priority;
	}
	
	public long getSequenceNumber() {
		return sequenceNumber;
	}	

	/**
	 * Two tasks are equal only when both keys match and the argument's key is neither null nor
	 * empty.
	 */
	@Override
	public boolean equals(Object o) {
	    boolean flg = false;
	    if (o instanceof ExceuteTask) {
	     ExceuteTask<?> task = (ExceuteTask<?>) o;
	     if (task.getKey() != null && !task.getKey().equals("")) {
	         if (task.getKey().equals(key)) {
	          flg = true;
	        }
	     }
	    }
	    return flg;
	}
	
	
}
