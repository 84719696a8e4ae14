/*
 * Base for list adapters that stores the context for subclasses and declares clear and addItems,
 * so callers can reset or extend data of any item type; all subclasses share one static logger.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;

import java.util.List;

public abstract class FenvoLinAdapter<T> extends BaseAdapter {
	
	protected final static ILogger logger = LoggerFactory.getLogger("geili");
	protected Context context;
	public FenvoLinAdapter(Context context) {
		this.context = context;
	}
	
	public abstract void clear();
	public abstract void addItems(List<T> list);
}
