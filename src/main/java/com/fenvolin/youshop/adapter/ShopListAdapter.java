/*
 * Shows a list of sellers as rows with a round logo, shop name and note, reusing row views through
 * a view holder stored in each row's tag. Tapping a row opens ShopinfoActivity for that seller,
 * with the source marked as search. When a cancel-collect listener has been set, a long press
 * passes the row position and seller to it.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.model.SellerInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	Context context;
	private List<SellerInfo> sellerList;
	private LayoutInflater inflater;

	/**
	 * Optional. It is read each time a row is bound, so setting it affects only rows bound after
	 * that; when it is null, no long-press handler is attached.
	 */
	CancelCollectListener cancelCollectListener;

	public ShopListAdapter(Context context, List<SellerInfo> sellerList) {
		super();
		this.context = context;
		this.sellerList = sellerList;
		inflater = LayoutInflater.from(context);
	}

	public void setCancelCollectListener(CancelCollectListener cancelCollectListener) {
		this.cancelCollectListener = cancelCollectListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return sellerList != null ? sellerList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ShopListAdapter$ViewHolder viewholder;
		// A row is inflated and its holder stored as the tag only when there is no recycled view;
		// a recycled view already carries its holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_item, null);
			viewholder = new ShopListAdapter$ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ShopListAdapter$ViewHolder) convertView.getTag();
		}

		try {
			final SellerInfo info = sellerList.get(position);
			viewholder.name.setText(info.getShop_name());

			String note = info.getNote();
			// A null or empty note falls back to the localized no-description text.
			note = TextUtils.isEmpty(note) ? context.getString(R.string.seller_shop_nodesc) : note;
			viewholder.desc.setText(note);

			String logo = info.getShop_logo();
			// The image is bound on every call, even for an empty logo, so a recycled row's icon
			// does not keep the previous seller's request.
			Picasso.with(context).load(TextUtils.isEmpty(logo) ? null : logo).into(viewholder.icon);
			// The listener captures this row's seller, so it is replaced on each bind to keep a
			// recycled view from opening the previous seller.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShopinfoActivity.class);
					intent.putExtra("seller_id", info.getId());
					intent.putExtra("from", "search");
					context.startActivity(intent);
				}
			});

			if (cancelCollectListener != null) {
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						cancelCollectListener.onCancelCollect(position, info);
						// Returning true consumes the long press so it is not also treated as a
						// click.
						return true;
					}
				});
			}
		} catch (Exception exception) {
			// Any failure while binding, such as a position past the end of the list, leaves the
			// name and note blank and removes both handlers instead of crashing the list.
			exception.printStackTrace();
			viewholder.name.setText("");
			viewholder.desc.setText("");
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
		}
		return convertView;
	}

    /**
     * Callback for a long press on a row, given the row position and its seller.
     */
    public interface CancelCollectListener {
    void onCancelCollect(int position, SellerInfo sellerInfo);
    }
}
