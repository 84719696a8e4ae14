/*
 * Adapts the fragment's items array to timeline rows. Each row shows the seller's logo and name, a
 * relative post time, the item title, a price string and up to three thumbnails. getCount and
 * getItem read timelineFragment.items at call time, so replacing or extending that array and then
 * calling notifyDataSetChanged is enough to refresh the list. getView recycles row views through a
 * ViewHolder kept in the view's tag, and bindView fills that holder and attaches fresh click
 * listeners for the current position.
 */
package com.fenvolin.youshop.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.TimeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.fenvolin.youshop.R;

class TimelineFragment$GridAdapter extends BaseAdapter{

	final TimelineFragment timelineFragment;

	TimelineFragment$GridAdapter(TimelineFragment fragment){
	 	super();
	 	timelineFragment = fragment;
	}

	@Override
	public int getCount()
	{
		return timelineFragment.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return timelineFragment.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return (long)position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		TimelineFragment$ViewHolder viewholder;
		// A row is inflated only when no view is offered for reuse; its holder is kept in the tag
		// so that later reuse skips the id lookups.
		if (view == null)
		{
			LayoutInflater layoutinflater = LayoutInflater.from(timelineFragment.getActivity());
			view = layoutinflater.inflate(R.layout.timeline_grid_item, null);
			viewholder = new TimelineFragment$ViewHolder(view);
			view.setTag(viewholder);
		}else{
			viewholder = (TimelineFragment$ViewHolder)view.getTag();
		}
		bindView(viewholder, position);
		return view;
	}

	void bindView(TimelineFragment$ViewHolder holder, int position){
		JSONObject item = (JSONObject)getItem(position);
		try
		{
			JSONObject shopInfo = (JSONObject) item.get("seller_info");
			Picasso logoPicasso = Picasso.with(timelineFragment.getActivity());
			String shopLogo = (String) shopInfo.get("shop_logo");
			RequestCreator logoRequest = logoPicasso.load(shopLogo);
			ImageView logoView = holder.icon;
			logoRequest.into(logoView);
			ImageView iconView = holder.icon;
			// Listeners are replaced on every bind because a recycled row may now show a different
			// item.
			TimelineFragment$GridAdapter$1 iconListener = new TimelineFragment$GridAdapter$1(this, item);
			iconView.setOnClickListener(iconListener);
			String shopName = (String) shopInfo.get("shop_name");
			TextView nameView = holder.name;
			nameView.setText(shopName);
			TextView nameClickView = holder.name;
			TimelineFragment$GridAdapter$2 nameListener = new TimelineFragment$GridAdapter$2(this, item);
			nameClickView.setOnClickListener(nameListener);
			String timestr = (String) item.get("timestr");
			// The relative time is computed once per item from add_time and stored back as
			// timestr, so later binds of the same item reuse that text.
			if (TextUtils.isEmpty(timestr)){
				long newTime = (Long) item.get("add_time");
				Activity app = timelineFragment.getActivity();
				timestr = TimeUtil.getRelativeTime(app, newTime);
				item.put("timestr", timestr);
			}
			TextView timeView = holder.time;
			timeView.setText(timestr);
			TextView titleView = holder.title;
			String itemName = (String) item.get("item_name");
			titleView.setText(itemName);
			// The price text is the shop's currency symbol, then the separator chosen for its ISO
			// code, then the price formatted for that code.
			StringBuilder builder = new StringBuilder();
			String symbol = (String) shopInfo.get("currency");
			builder.append(symbol);
			String currencyIso = (String) shopInfo.get("currency_iso");
			String separator = AppUtil.getCurrencySeparator(currencyIso);
			String price = (String) item.get("price");
			String currencyISO = (String) shopInfo.get("currency_iso");
			String formattedPrice = AppUtil.formatPrice(price, currencyISO);
			String priceAll = builder.append(separator).append(formattedPrice).toString();
			TextView priceView = holder.price;
			priceView.setText(priceAll);
			ImageView imgs[] = new ImageView[3];
			imgs[0] = holder.thumbnail0;
			imgs[1] = holder.thumbnail1;
			imgs[2] = holder.thumbnail2;
			int index = 0;
			JSONArray jsonArray = (JSONArray) item.get("imgs");
			// All three slots share one square size, computed in onCreateView as a third of the
			// usable row width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(timelineFragment.gridItemSize, timelineFragment.gridItemSize);
			while (index < 3)
			{
				ImageView img = imgs[index];
				img.setLayoutParams(params);
				ImageView thumbnail = imgs[index];
				// Slots beyond the image count are made invisible rather than gone, so they keep
				// their space. With two images, slots 0 and 1 load and slot 2 is hidden; images
				// past the third are never shown.
				if (index >= jsonArray.size())
				{
					thumbnail.setVisibility(View.INVISIBLE);
				}else{
					thumbnail.setVisibility(View.VISIBLE);
					Picasso picasso = Picasso.with(timelineFragment.getActivity());
					RequestCreator requestCreator = picasso.load((String) jsonArray.get(index));
					requestCreator.into(thumbnail);
				}
				thumbnail.setOnClickListener(new TimelineFragment$GridAdapter$3(this, position));
				index++;
			}
		}catch (Exception exception){
			// A missing or mistyped field stops binding at that point, and the error is only
			// printed.
			exception.printStackTrace();
		}
	}
}
