package com.fenvolin.youshop.cache;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool every request and image task runs on. Waiting tasks are ExceuteTasks and start in
 * their order: higher priority first, then the earlier created.
 */
public class ThreadPoolService {

	private static final int THREADS = 4;
	private static ThreadPoolService instance;

	private final ThreadPoolExecutor executor;

	private ThreadPoolService() {
		executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized ThreadPoolService getInstance() {
		if (instance == null) {
			instance = new ThreadPoolService();
		}
		return instance;
	}

	/**
	 * Runs the task itself (not a wrapper), so the queue can order it and its done() is called.
	 */
	public void submit(Runnable task) {
		executor.execute(task);
	}
}
