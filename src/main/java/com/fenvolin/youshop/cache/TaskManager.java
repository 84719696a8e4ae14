package com.fenvolin.youshop.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The running tasks by type (1 image download, 3 business request) and by the context that
 * started them, so that a screen or the app can cancel its own.
 */
public class TaskManager {

	private static final Map<Integer, Map<InterruptExceuteTask<?>, Context>> tasks =
			new HashMap<Integer, Map<InterruptExceuteTask<?>, Context>>();

	public static synchronized <V> void addTask(Context context, int type, InterruptExceuteTask<V> task) {
		Map<InterruptExceuteTask<?>, Context> ofType = tasks.get(type);
		if (ofType == null) {
			ofType = new IdentityHashMap<InterruptExceuteTask<?>, Context>();
			tasks.put(type, ofType);
		}
		ofType.put(task, context);
	}

	public static synchronized <V> void removeTask(Context context, int type, InterruptExceuteTask<V> task) {
		Map<InterruptExceuteTask<?>, Context> ofType = tasks.get(type);
		if (ofType != null) {
			ofType.remove(task);
		}
	}

	/**
	 * Cancels the running tasks of this type that this context started.
	 */
	public static void clearTasks(Context context, int type) {
		List<InterruptExceuteTask<?>> cancelled = new ArrayList<InterruptExceuteTask<?>>();
		synchronized (TaskManager.class) {
			Map<InterruptExceuteTask<?>, Context> ofType = tasks.get(type);
			if (ofType != null) {
				for (Map.Entry<InterruptExceuteTask<?>, Context> entry : ofType.entrySet()) {
					if (entry.getValue() == context) {
						cancelled.add(entry.getKey());
					}
				}
			}
		}
		// cancel() removes each task again through onTaskEnd, so it runs outside the lock.
		for (InterruptExceuteTask<?> task : cancelled) {
			task.cancel(true);
		}
	}
}
