/*
 * Shows recommended shops, one row per RecommendModel, with a follow toggle, a logo, name,
 * country, note and up to three item pictures. getView reuses or inflates a row with its
 * ViewHodler, and bindView fills it. Tapping the toggle flips the model's selection, updates the
 * button and reports the shop id and its new state to the listener set through setCollectListener.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.model.RecommendItem;
import com.fenvolin.youshop.model.RecommendModel;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.CircleImageView;
import com.squareup.picasso.Picasso;

import butterknife.ButterKnife;

import java.util.ArrayList;
import com.fenvolin.youshop.R;

public class RecommendAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with the one it is given.
	 */
	private ArrayList<RecommendModel> models =new  ArrayList<RecommendModel>();

	private LayoutInflater inflater;
	Context context;
	private int itemWidth;
	onCollectShopListener collectListener;

	public RecommendAdapter(Context context, ArrayList<RecommendModel> models) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.models = models;
		Resources resources = context.getResources();
		// Each picture gets a square a third of the screen width less four page margins; a 1080 px
		// screen with 30 px margins gives (1080 - 120) / 3 = 320.
		itemWidth = (int) ((AppUtil.getScreenWidth(AppUtil.getAppContext())
				- 2 * resources.getDimension(R.dimen.page_margin)-2*resources.getDimension(R.dimen.page_margin)) / 3);
	}

	private void bindView(ViewHodler hodler, int position) {
		try {
			RecommendModel model = models.get(position);
			hodler.collectView.setSelected(model.getSelect());
			hodler.collectView.setText(model.getSelect()
					?context.getString(R.string.recommend_following)
					:context.getString(R.string.recommend_follow));
			hodler.locationView.setText(model.getCountryName());
			hodler.nameView.setText(model.getShopName());
			hodler.commentView.setText(model.getNote());
			String logo = model.getShopLogo();
			Picasso.with(context).load(TextUtils.isEmpty(logo) ? null : logo).into(hodler.iconView);
			ImageView[] views= {hodler.firstImage,hodler.secondImage,hodler.thirdImage};
			ArrayList<RecommendItem> items = model.getItems();
			// One LayoutParams object is shared by all three pictures, since they all have the
			// same size.
			LinearLayout.LayoutParams param = new LinearLayout
					.LayoutParams(itemWidth, itemWidth);
			for (int i = 0; i < 3; i++) {
				views[i].setLayoutParams(param);
				if (i<items.size()) {
					views[i].setVisibility(View.VISIBLE);
					// Each shown picture is the first image of its item; an item with no images
					// makes this throw, the catch below only prints it, and the rest of bindView
					// is skipped.
					Picasso.with(context).load(items.get(i).getImgs().get(0)).into(views[i]);
				}else {
					views[i].setVisibility(View.INVISIBLE);
				}
			}
			hodler.collectView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The model is taken from the tag set at the end of bindView, so the button
					// acts on the model it was last bound to.
					RecommendModel model = (RecommendModel) v.getTag();
					model.setSelect(!model.getSelect());
					v.setSelected(model.getSelect());
					
					((TextView)v).setText(model.getSelect()
							?context.getString(R.string.recommend_following)
							:context.getString(R.string.recommend_follow));
					if (collectListener != null) {
						// The listener receives the model's id and its new selection state.
						collectListener.onCollect(model.getId(), model.getSelect());
					}
				}
			});
			hodler.collectView.setTag(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a listener the toggle still changes the model and the button, but nothing is
	 * reported.
	 */
	public void setCollectListener(onCollectShopListener listener) {
		collectListener = listener;
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendAdapter.ViewHodler hodler;
		if (convertView == null) {
			// Inflating against parent without attaching gives the row the parent's layout params.
			convertView = inflater.inflate(R.layout.recommend_item,parent,false);
			hodler = new ViewHodler(this, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		bindView(hodler, position);
		return convertView;
	}

	// Views are bound through ButterKnife by RecommendAdapter$ViewHodler$$ViewInjector.
	static class ViewHodler {
		final RecommendAdapter adapter;
		TextView collectView;
		CircleImageView iconView;
		TextView nameView;
		TextView locationView;
		TextView commentView;
		ImageView firstImage;
		ImageView secondImage;
		ImageView thirdImage;
		public ViewHodler(RecommendAdapter adapter, View view) {
			this.adapter = adapter;
			ButterKnife.inject(this, view);
		}
	}
	
	public interface onCollectShopListener {
		void onCollect(String shopName,boolean collect);
	}
}
