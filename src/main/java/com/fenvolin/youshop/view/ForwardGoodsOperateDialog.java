/*
 * A bottom-anchored dialog for sharing a ForwardGoods item: a two-page ViewPager holds the share
 * targets, the first page with link copy and most services and the second with Twitter, plus a
 * button that opens the item's page in WebViewActivity and a cancel button. initViews, called from
 * the constructor, builds the views and attaches every handler once. Every handler reads the goods
 * field only when tapped, so setGoods must be called before the user taps a target. Each handler
 * catches exceptions, including the NullPointerException from a missing goods, and then dismisses
 * the dialog.
 */
package com.fenvolin.youshop.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.os.Build;
import android.text.TextUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.adapter.SharePagerAdapter;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.model.ForwardGoods;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.share.PinterestShare;
import com.fenvolin.youshop.share.QQShareInfo;
import com.fenvolin.youshop.share.QQShareManager;
import com.fenvolin.youshop.share.ShareExcute;
import com.fenvolin.youshop.share.ShareInfo;
import com.fenvolin.youshop.share.WeixinShare;
import com.fenvolin.youshop.share.WeixinShareInfo;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.tencent.tauth.IUiListener;

public class ForwardGoodsOperateDialog extends Dialog implements
		ViewPager.OnPageChangeListener {

	/**
	 * The item being shared. It stays null until setGoods is called, and every share handler reads
	 * it at click time.
	 */
	ForwardGoods goods;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Passed unchanged to the QQShareManager calls in the Qzone and QQ handlers.
	 */
	IUiListener uiListener;
	/**
	 * Passed to FacebookShare.share in the Facebook handler.
	 */
	UiLifecycleHelper lifecycleHelper;
	/**
	 * Calls initViews right away, so the content view and listeners exist before the dialog is
	 * shown.
	 */
	public ForwardGoodsOperateDialog(Context context, int theme, IUiListener uiListener, UiLifecycleHelper lifecycleHelper) {
		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.uiListener = uiListener;
		this.lifecycleHelper = lifecycleHelper;
		initViews();
	}
	
	
	private ViewPager pager;
	

	/**
	 * setContentView must run first, because the dialog's own findViewById calls below (the pager,
	 * the official button and cancel) only work once the content view is set.
	 */
	public void initViews() {
		setContentView(R.layout.operate_forward_goods_layout);
		pager = (ViewPager) findViewById(R.id.operate_forward_goods_pager);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Page 0 wraps share_layout and page 1 wraps top_layout. Each lookup through viewGroups[0]
		// or viewGroups[1] searches only that page, so an id must live in the layout of the page
		// that is queried.
		ViewGroup[] viewGroups = new ViewGroup[2];
		viewGroups[0] = new LinearLayout(context);
		View v = inflater.inflate(R.layout.share_layout, null);
		v.setLayoutParams(params);
		viewGroups[0].addView(v);
		

		viewGroups[1] = new LinearLayout(context);
		View v2 = inflater.inflate(R.layout.top_layout, null);
		v2.setLayoutParams(params);
		viewGroups[1].addView(v2);
		SharePagerAdapter adapter = new SharePagerAdapter(context, viewGroups);
		
		pager.setAdapter(adapter);
		// The listener only updates the page indicator, in onPageSelected.
		pager.setOnPageChangeListener(this);

		((TextView) viewGroups[0].findViewById(R.id.share_link))
				.setText(AppUtil.getString2(R.string.share_link));
		((TextView) viewGroups[0].findViewById(R.id.share_weixin))
				.setText(AppUtil.getString2(R.string.share_weixin));
		((TextView) viewGroups[0].findViewById(R.id.share_pengyouquan))
				.setText(AppUtil.getString2(R.string.share_pengyouquan));
		((TextView) viewGroups[0].findViewById(R.id.share_weibo))
				.setText(AppUtil.getString2(R.string.share_wb));
		((TextView) viewGroups[0].findViewById(R.id.share_qzone))
				.setText(AppUtil.getString2(R.string.share_kongjian));
		((TextView) viewGroups[0].findViewById(R.id.share_qq))
				.setText(AppUtil.getString2(R.string.share_qq));

		((TextView) viewGroups[0].findViewById(R.id.share_facebook))
				.setText(AppUtil.getString2(R.string.share_facebook));
		((TextView) viewGroups[0].findViewById(R.id.share_pinterest))
				.setText(AppUtil.getString2(R.string.share_pinterest));

		
		
		((TextView) viewGroups[1].findViewById(R.id.share_twitter))
				.setText(AppUtil.getString2(R.string.share_twitter));
		
		((TextView) findViewById(R.id.operate_forward_goods_official))
			.setText(AppUtil.getString2(R.string.fwd_goods));
		((TextView) findViewById(R.id.cancel_btn))
			.setText(AppUtil.getString2(R.string.cancel));		
		
		((TextView) findViewById(R.id.share_recommend_txt))
			.setVisibility(View.GONE);

		
		// Shows the dialog at the bottom of the window with the full width and its content's
		// height.
		getWindow().setWindowAnimations(R.style.DialogAnimBottom);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		viewGroups[0].findViewById(R.id.share_link).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							String coppiedText = null;
							// Uses the priced template only when the price is non-empty and not
							// exactly "0". For example, a price of "0" gives the no-price text
							// followed by "," and the URL, while "12" fills the four-argument
							// template with the name, user identifier, price and URL.
							if (!TextUtils.isEmpty(goods.getPrice()) && !goods.getPrice().equals("0")) {
								String user_identifier = AppUtil
										.getUserIdentifier();
								coppiedText = AppUtil.formatString4(
										R.string.share_text, goods
												.getItem_name(),
										user_identifier, goods.getPrice(),
										goods.getUrl());
							}else{
								coppiedText = AppUtil.formatString1(R.string.share_text_no_price,goods.getItem_name())+","+goods.getUrl();
							}
							// Before Honeycomb only the android.text ClipboardManager exists, so
							// the service is cast to the class that matches the running API level.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setText(coppiedText);
							} else {
								android.content.ClipboardManager cmb = (android.content.ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setText(coppiedText);
							}
							Toast.makeText(AppUtil.getAppContext(),
									AppUtil.getString2(R.string.copied),
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs whether the copy succeeded or threw, so the dialog always closes.
						dismiss();
					}
				});

		viewGroups[0].findViewById(R.id.share_pengyouquan).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The share runs in onLoadFinished with the downloaded bitmap, and
							// dismiss is called right after the download starts, without waiting
							// for that callback.
							ImgDownloadHelper.downloadImage(context, "babysnap", goods.getImg(), new ImgDownloadHelper.ImgDownloadListener() {


								@Override
								public void onLoadFailed(String imgUrl) {
									Toast.makeText(context,AppUtil.getString2(R.string.download_pic_failed),Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onLoadFinished(String imgUrl, Bitmap bitmap,boolean isFromLocal) {
									WeixinShareInfo wxInfo = new WeixinShareInfo();
									wxInfo.title = goods.getShop_name();
									wxInfo.description = goods.getItem_name();
									wxInfo.image= bitmap;
									wxInfo.url = goods.getUrl();
									// shareScene 2 is the only difference from the share_weixin
									// handler, which uses 1.
									wxInfo.shareScene = 2;
									WeixinShare.shareToWeixin(wxInfo, context, 1);

								}

								@Override
								public void onLoadSuccess(String uri, Bitmap bitmap) {

								}
							});


						} catch (Exception e) {
							e.printStackTrace();
						}
						dismiss();						
					}
				});

		viewGroups[0].findViewById(R.id.share_facebook).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							QQShareInfo qq = new QQShareInfo();
							qq.title = goods.getShop_name();
							qq.text = goods.getItem_name();
							qq.url = goods.getUrl();
							qq.imageUrl = goods.getImg();
							// Builds a QQShareInfo to carry the title, text, URL and image URL to
							// the Facebook share, with null passed to the FacebookShare
							// constructor.
							FacebookShare facebook = new FacebookShare(null);
							facebook.share(qq, lifecycleHelper, context);
						} catch (Exception e) {
							e.printStackTrace();
							
						}
						dismiss();
					}
				});
		
		viewGroups[0].findViewById(R.id.share_pinterest).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							QQShareInfo qq = new QQShareInfo();
							qq.title = goods.getShop_name();
							qq.text = goods.getItem_name();
							qq.url = goods.getUrl();
							qq.imageUrl = goods.getImg();
							PinterestShare.shareToPinterest(qq, context);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dismiss();
					}
				});
		
		viewGroups[1].findViewById(R.id.share_twitter).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// If the Twitter package is missing, a toast is shown and the dialog
							// is dismissed before returning, so no share intent is built.
							if(!AppUtil.isPackageInstalled("com.twitter.android")){
								Toast.makeText(context,AppUtil.getString2(R.string.twitter_no_install), Toast.LENGTH_SHORT).show();
								dismiss();
								return;
							}
							// The suffix comes from preferences and falls back to "wfr=tw". It is
							// appended to the goods URL as a query parameter, so the shared link
							// differs from goods.getUrl().
							String param_twitter = PreferenceUtil.getString("sp_key_TwitterUrlSuffix","wfr=tw");
							String twitterUrl = AppUtil.appendQueryParam(goods.getUrl(),param_twitter);
							Intent tweetIntent = new Intent(Intent.ACTION_SEND);
						    tweetIntent.setPackage("com.twitter.android"); //设置包名  
						    tweetIntent.setType("text/plain");
						    //这里是要分享的内容
							tweetIntent.putExtra(Intent.EXTRA_SUBJECT, "Share with:");
						    tweetIntent.putExtra(Intent.EXTRA_TEXT, goods.getItem_name() +"  "+ twitterUrl);

						    // Assumes the dialog was created with a BaseActivity context. Any
						    // other context throws a ClassCastException here, which the catch
						    // prints before the dialog is dismissed.
						    BaseActivity activity = (BaseActivity)context;
						    activity.startActivity(Intent.createChooser(tweetIntent, "Share with"));

						} catch (Exception e) {
							e.printStackTrace();
						}
						dismiss();
					}
				});
		
		
		
		viewGroups[0].findViewById(R.id.share_weixin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Any exception from starting the download is caught and discarded
							// without printing, unlike the other handlers.
							ImgDownloadHelper.downloadImage(context, "babysnap", goods.getImg(), new ImgDownloadHelper.ImgDownloadListener() {

								@Override
								public void onLoadFinished(String imgUrl, Bitmap bitmap,boolean isFromLocal) {
								WeixinShareInfo wxInfo = new WeixinShareInfo();
								wxInfo.title = goods.getShop_name();
								wxInfo.description = goods.getItem_name();
								wxInfo.image= bitmap;
								wxInfo.url = goods.getUrl();
								wxInfo.shareScene = 1;
								WeixinShare.shareToWeixin(wxInfo, context, 1);
								}

								@Override
								public void onLoadFailed(String imgUrl) {
									Toast.makeText(AppUtil.getAppContext(),AppUtil.getString2(R.string.download_pic_failed),Toast.LENGTH_SHORT).show();

								}

								@Override
								public void onLoadSuccess(String uri, Bitmap bitmap) {

								}
							});
						} catch (Exception e) {
						}
						dismiss();
					}
				});
		
		viewGroups[0].findViewById(R.id.share_weibo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// ShareExcute is used through static calls, so setShareInfo must run
							// before startShare for the share to use this item.
							ShareInfo qq = new ShareInfo();
							qq.title = goods.getShop_name();
							qq.content = goods.getItem_name();
							qq.imageUrl= goods.getImg();
							qq.url = goods.getUrl();
							qq.type = "weibo_type";
							qq.flag = "1";
							ShareExcute.setShareInfo(qq);
							ShareExcute.startShare();
						} catch (Exception e) {
							e.printStackTrace();
						}
						dismiss();
					}
				});

		viewGroups[0].findViewById(R.id.share_qzone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The preference switch defaults to false. In that case the share goes
							// through QQShareManager with the suffixed URL; only when it is true
							// does it go through ShareExcute with the plain URL.
							boolean openQzone = PreferenceUtil.getBoolean("sp_key_QzoneShareSwitch", false);
							if(openQzone){
							ShareInfo qq = new ShareInfo();
							qq.title = goods.getShop_name();
							qq.content = goods.getItem_name();
							qq.imageUrl= goods.getImg();
							qq.url = goods.getUrl();
							qq.type = "Qzone_type";
							qq.flag = "1";
							ShareExcute.setShareInfo(qq);
							ShareExcute.startShare();	
							}else{
							String param_qzone = PreferenceUtil.getString("sp_key_QzoneUrlSuffix", "wfr=qzone");
							QQShareInfo qq = new QQShareInfo();
							qq.title = goods.getShop_name();
							qq.text = goods.getItem_name();
							String qzone_url = AppUtil.appendQueryParam(goods.getUrl(),param_qzone);
							qq.url = qzone_url;
							qq.imageUrl = goods.getImg();
							QQShareManager.shareToQzone(qq, context, uiListener);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dismiss();
					}
				});

		viewGroups[0].findViewById(R.id.share_qq).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Same suffix rule as Twitter and Qzone: the preference value, or
							// "wfr=qfriend" by default, is appended to the goods URL before
							// sharing.
							String param_qfriend = PreferenceUtil.getString("sp_key_QFriendSuffix", "wfr=qfriend");
							QQShareInfo qq = new QQShareInfo();
							qq.title = goods.getShop_name();
							qq.text = goods.getItem_name();
							String qfriendUrl = AppUtil.appendQueryParam(goods.getUrl(),param_qfriend);
							qq.url = qfriendUrl;
							qq.imageUrl = goods.getImg();
							QQShareManager.shareToQQ(qq, context, uiListener);

						} catch (Exception e) {
							e.printStackTrace();
						}
						dismiss();
					}
				});
		
		// open the goods page in a web view
		findViewById(R.id.operate_forward_goods_official)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// The intent is built with the application context but started from the
						// dialog's context cast to BaseActivity, so a non-activity context ends in
						// the catch.
						Intent mIntent = new Intent(AppUtil.getAppContext(), WebViewActivity.class);
						mIntent.putExtra("url", goods.getUrl());
						mIntent.putExtra("title", AppUtil.getString2(R.string.fwd_goods));
						((BaseActivity)context).startActivity(mIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
        //取消
		findViewById(R.id.cancel_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Closes the dialog without any share.
						dismiss();
					}
				});
	}
	
	/**
	 * Must be called before any target is tapped; the handlers read this field only at click time,
	 * so a later call changes what the next tap shares.
	 */
	public void setGoods(ForwardGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * With two pages, page 0 shows point_on and page 1 shows point_un on the single indicator
	 * image.
	 */
	@Override
	public void onPageSelected(int arg0) {
		ImageView point = (ImageView) findViewById(R.id.operate_point);
		point.setImageResource(arg0 == 0 ?
				R.drawable.point_on : R.drawable.point_un);
	}

}
