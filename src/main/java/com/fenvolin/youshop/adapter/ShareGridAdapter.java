/*
 * Lays out share targets four to a row: each grid row shows the ids in shareIds from row * 4
 * onward, and each slot takes its icon, label and tag from Consts.menuItems. A click listener set
 * through setClickListener is attached to every filled slot and can tell the slots apart by their
 * Integer tag.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.share.Consts;
import com.fenvolin.youshop.R;

public class ShareGridAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private int[] shareIds;
	private Context context;
	private View.OnClickListener clickListener;
	
	public ShareGridAdapter(Context context,int[] shareIds) {
		this.context = context;
		this.shareIds = shareIds;
		inflater = LayoutInflater.from(context);
		clickListener = null;
	}
	
	public ShareGridAdapter(Context context) {
		// Without explicit ids, the order comes from Consts.getShareOrder().
		this(context, Consts.getShareOrder());
	}
	public void setClickListener(View.OnClickListener listener){
		clickListener = listener;
	}
	
	@Override
	public int getCount() {
		// Rounds up, so 10 ids give 3 rows and 8 ids give 2.
		return (shareIds.length%4==0)?shareIds.length/4:(shareIds.length/4+1);
	}

	@Override
	public Object getItem(int position) {
		// A row's item is the first id it shows.
		return shareIds[position*4];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.share_grid_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// From here, position is the index in shareIds of the row's first slot; row 2 starts at
		// index 8.
		position = position*4;
		int[] menu = null;
		try{
			TextView[] views = {viewHolder.shareView0,viewHolder.shareView1,viewHolder.shareView2,viewHolder.shareView3};
			for(int i=0;i<views.length;i++){
				// Slots past the end of the ids are cleared, so a short last row fills only its first slots.
				if(position+i>=shareIds.length){
					views[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					views[i].setText("");
					views[i].setTag(null);
					views[i].setOnClickListener(null);
					continue;
				}
				// Each menuItems entry holds, by index, the tag value, the top drawable and the
				// label string resource.
				menu = Consts.menuItems[shareIds[position+i]];
				views[i].setCompoundDrawablesWithIntrinsicBounds(0, menu[1], 0, 0);
				views[i].setText(context.getString(menu[2]));
				views[i].setTag(new Integer(menu[0]));
				if(clickListener!=null)
					views[i].setOnClickListener(clickListener);
			}
		}catch(Exception e){
			// Any failure, such as an id with no menuItems entry, is printed, and the row is
			// returned as far as it was filled.
			e.printStackTrace();
		}
		return convertView;
	}
	
	// Views are bound through ButterKnife by ShareGridAdapter$ViewHolder$$ViewInjector.
	static class ViewHolder {
		TextView shareView0;
		TextView shareView1;
		TextView shareView2;
		TextView shareView3;
		
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
