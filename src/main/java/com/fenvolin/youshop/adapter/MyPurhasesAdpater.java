/*
 * Shows a list of purchases, one row per MyPurhasesItem, each with the seller's shop name, an item
 * count, a price, up to three item pictures and buttons for the shop, shipment tracking and order
 * details. getView reuses or inflates a row and its ViewHolder, then bindView fills that row from
 * the item at the same position in the list passed to the constructor. The picture size depends on
 * itemWidth, computed once from the screen width, and on the measured widths of the "more" text
 * and the arrow.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.activity.OrderInfoActivity;
import com.fenvolin.youshop.activity.ShipTrackingActivity;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.MyPurhasesItem;
import com.fenvolin.youshop.util.AppUtil;
import com.squareup.picasso.Picasso;

import butterknife.ButterKnife;

import java.util.List;
import com.fenvolin.youshop.R;

public class MyPurhasesAdpater extends BaseAdapter{

	private List<MyPurhasesItem> items;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Width in pixels shared by the three pictures, the "more" text and the arrow in a row.
	 */
	private int itemWidth;

	public MyPurhasesAdpater(Context context, List<MyPurhasesItem> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		Resources resources = context.getResources();
		// Screen width less five picture spacings and one page margin; with a 1080 px screen, 10
		// px spacing and a 20 px margin this gives 1080 - 50 - 20 = 1010.
		itemWidth = (int) (AppUtil.getScreenWidth(context)
				- 5 * resources.getDimension(R.dimen.purchase_image_spacing)-resources.getDimension(R.dimen.page_margin));
	}

	/**
	 * Fills one purchase row. The price, tracking number and order id all come from the first
	 * entry in getItems(). Any exception is caught here, and a failing row then has its price and
	 * click listeners cleared.
	 */
	private void bindView(ViewHolder hodler, int position) {
		try {
			final MyPurhasesItem item = items.get(position);
			hodler.nameView.setText(item.getSeller().getShop_name());
			hodler.orderCountView.setText(context.getResources().
					getString(R.string.purchase_item_count,item.getItems().size()));
			
			hodler.priceView.setText(item.getSeller().getCurrency()+
					AppUtil.getCurrencySeparator(item.getSeller().getCurrencyISO())+AppUtil.formatPrice(item.getItems().get(0).getTotal_price(),
							item.getSeller().getCurrencyISO()));
			
			hodler.moreText.setText(context.getResources().getString(R.string.purchase_more_items));
			// Measuring with a zero spec (unspecified mode) gives the natural widths of the text
			// and the arrow before layout, and the picture size below needs them.
			hodler.moreText.measure(0, 0);
			hodler.arrowView.measure(0, 0);
			// Each picture gets a square a third of what remains; with itemWidth 1010, text 110
			// and arrow 30 this is 870 / 3 = 290 px.
			int size = (int) ((itemWidth-hodler.moreText.getMeasuredWidth()
					-hodler.arrowView.getMeasuredWidth())/3);
			ImageView[] views={hodler.firstImage,hodler.secondImage,hodler.thirdImage};
			for (int i = 0; i < views.length; i++) {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) views[i].getLayoutParams();
				param.height = size;
				param.width = size;
				views[i].setLayoutParams(param);
				if (i < item.getItems().size()) {
					views[i].setVisibility(View.VISIBLE);
					String img = item.getItems().get(i).getImg();
					// Empty paths become null because Picasso rejects an empty string but accepts
					// null, in which case it loads no image into the view.
					Picasso.with(context).load(TextUtils.isEmpty(img) ? null : img).into(
							views[i]);
				} else {
					// INVISIBLE keeps the slot's space, so the rest of the row does not shift when
					// there are fewer than three items.
					views[i].setVisibility(View.INVISIBLE);
				}
			}			
			// The count shown is the number of items beyond the three pictures, e.g. 5 items give
			// 2; the text is only made visible below when there are more than three.
			hodler.moreText.setText(context.getResources().getString(R.string.purchase_more_items,
					item.getItems().size()-views.length));
			if (item.getItems().size()>3) {
				hodler.arrowView.setVisibility(View.VISIBLE);
				hodler.moreText.setVisibility(View.VISIBLE);
			}else {				
				hodler.moreText.setVisibility(View.INVISIBLE);
				hodler.arrowView.setVisibility(View.INVISIBLE);
			}
			hodler.nameView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoggerFactory.logEvent(R.string.event_purchase_shop);
					Intent intent = new Intent(context, ShopinfoActivity.class);
					intent.putExtra("seller_id", item.getSeller().getId());
					context.startActivity(intent);
				}
			});
			// The tracking number and type come from the first entry of getItems(); an empty
			// number disables the button, and its click then does nothing.
			final String expressNo = item.getItems().get(0).getExpress_no();
			hodler.trackingButton.setEnabled(!TextUtils.isEmpty(expressNo));
			hodler.trackingButton.setTextColor(
					context.getResources().getColor(
					TextUtils.isEmpty(expressNo)?R.color.tracking_disabled:R.color.tracking_enabled));
			hodler.trackingButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoggerFactory.logEvent(R.string.event_purchase_tracking);
					if (!TextUtils.isEmpty(expressNo)) {
						Intent intent = new Intent(context,
								ShipTrackingActivity.class);
						intent.putExtra("track_no", expressNo);
						intent.putExtra("type", item.getItems().get(0).getExpress_type());
						context.startActivity(intent);
					}
				}
			});			
			hodler.orderLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoggerFactory.logEvent(R.string.event_purchase_order);
					try {
						Intent intent2 = new Intent(context,
								OrderInfoActivity.class);
						// The order id also comes from the first entry; a failure here is caught
						// and printed, so the tap does nothing.
						intent2.putExtra("orderID", item.getItems().get(0).getOrder_id());
						intent2.putExtra("isSeller", false);
						context.startActivity(intent2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			hodler.priceView.setText("");
			hodler.nameView.setOnClickListener(null);
			hodler.trackingButton.setOnClickListener(null);
			hodler.orderLayout.setOnClickListener(null);
		}
	}

	@Override
	public int getCount() {
		// The row count follows the list given to the constructor; the adapter keeps that list
		// itself, so outside changes appear after notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row carries its ViewHolder as its tag, so only new rows are inflated and have
		// their views bound by ButterKnife.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_purhases_item, null);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	// Views are bound through ButterKnife by MyPurhasesAdpater$ViewHolder$$ViewInjector.
	static class ViewHolder {
		final MyPurhasesAdpater adapter;
		ImageView firstImage;
		ImageView secondImage;
		ImageView thirdImage;
		TextView moreText;
		ImageView arrowView;
		TextView orderCountView;
		TextView priceView;
		TextView nameView;
		TextView trackingButton;
		LinearLayout orderLayout;
		public ViewHolder(MyPurhasesAdpater adapter, View view) {
			super();
			this.adapter = adapter;
			ButterKnife.inject(this, view);
		}
	}

}
