/*
 * Keeps an ordered list of context keys, which are the simple class names, and turns it into a
 * base download priority. updatePriority moves the caller's key to the end and returns the list
 * size times 10000. Example: [A] with key B becomes [A,B] and gives 20000; a later call with A
 * gives [B,A], still 20000. A null context yields an empty key and priority 0.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public final class ImgLoadPriorManager {
	private static final ILogger logger = LoggerFactory.getLogger("cache");
	public static List<String> priorityKeys = new ArrayList<String>();

	public static void removeKey(Context context) {
		String key = getContextKey(context);
		priorityKeys.remove(key);
	}
	
	public static int updatePriority(Context context){
		
		String key = getContextKey(context);
		if(TextUtils.isEmpty(key)){
			return 0;
		}

		int size = priorityKeys.size();
		// The first key goes into an empty list; the next check is skipped because size is still
		// 0.
		if(size == 0){
			priorityKeys.add(key);
		}
		// The key is moved to the end only when it is not already last, which avoids a needless
		// remove and add.
		if(size > 0 && !priorityKeys.get(size -1).equals(key)){
			priorityKeys.remove(key);
			priorityKeys.add(key);
		}
		
		int basePriority = priorityKeys.size() * 10000;
        logger.verbose("prior for key[" + key + "]：" + basePriority);
		return basePriority;
	}

	private static String getContextKey(Context context) {
		return context == null ? "" : context.getClass().getSimpleName();
	}
}
