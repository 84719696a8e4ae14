/*
 * Shows one item's detail page: a list view whose only content is a header holding an image or
 * video pager, price, shop, notes, a collect toggle and payment and shipment sections, plus buy
 * and add-to-cart buttons and a SKU popup. onAttach stores the host activity, onCreateView injects
 * the views, onViewCreated builds the header, and onResume starts the item request when no item is
 * loaded or a refresh was flagged. Each request gets a handler message with a numeric code, and
 * onRequestSuccess and onRequestError branch on the same codes: 1 item load, 2 cart add, 3 page
 * view, 4 uncollect, 5 collect. goodInfo holds the loaded item, and most actions return early
 * while it is null.
 */
package com.fenvolin.youshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.EditGoodsActivity;
import com.fenvolin.youshop.activity.GoodDetailActivity;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.PlaceOrderActivity;
import com.fenvolin.youshop.adapter.ShopInfoItemAdapter;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CartItem;
import com.fenvolin.youshop.model.ExpressItemModel;
import com.fenvolin.youshop.model.GoodInfoModel;
import com.fenvolin.youshop.model.ImgTag;
import com.fenvolin.youshop.model.PlaceOrderItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.model.VideoInfo;
import com.fenvolin.youshop.request.GoodCancelCollectRequest;
import com.fenvolin.youshop.request.GoodCollectRequest;
import com.fenvolin.youshop.request.GoodInfoRequest;
import com.fenvolin.youshop.request.ItemPageViewRequest;
import com.fenvolin.youshop.request.ModifyCartRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.AppUtil.DensityUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.UITransfer;
import com.fenvolin.youshop.view.AsyncImageView;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.CollectView;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.ExpandTextView;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.MiaoPlayer;
import com.fenvolin.youshop.view.PopWindowView;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodInfoFragment extends BaseFragment implements
		OnPageChangeListener {

    /**
     * These package-private view fields are assigned by the view injector when ButterKnife.inject
     * runs in onCreateView.
     */
    IOSListView listView;
	CircularProgressBar progress;
	PopWindowView skuPop;
    LinearLayout skuView;
    TextView buyButton;
	TextView addCartView;
	TextView statusView;
    /**
     * Holds the "from" extra of the host activity's intent, read in onCreateView.
     */
    String from;
    /**
     * Holds the header inflated in createHeaderView; onViewCreated adds it as the list's header
     * view.
     */
    private View contentView;
    private ViewPager imagePager;
    private LinearLayout imageIndicator;
    private TextView priceView;
    private CircleImageView shopLogo;
    private TextView shopName;
    private ImageView noteIcon;
    private ExpandTextView itemComment;
    private ExpandTextView sellerNote;
    private CollectView collectView;
    /**
     * Replaced by a fresh adapter on every bindGoodInfo so the pager rebuilds its pages from the
     * new URL list.
     */
    private ImageAdapter imageAdapter;

    private LinearLayout paymentLayout;
    LinearLayout payWayLayout;
    private LinearLayout codPaymentLayout;
    private LinearLayout shipmentLayout;
    private TextView codHint;
    private TextView noShipmentText;

    /**
     * Holds one dot per pager page when there is more than one page, in the same order as
     * imageUrls; it is empty otherwise.
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Holds tag lists per image only. A leading video page has no entry, so instantiateItem shifts
     * the index by one when a video is present.
     */
    ArrayList<ArrayList<ImgTag>> imgTags;
    /**
     * Holds the pager's pages in order. The first entry may be the literal marker "video" instead
     * of an image URL.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Holds the selected page. onPageSelected uses it to un-highlight the old dot, and a
     * successful load resets it to 0.
     */
    int currentPosition = 0;
    GoodInfoModel goodInfo;
    /**
     * Created in onViewCreated. addToCart shows it, and both request callbacks dismiss it.
     */
    private DefLoading loading;
    VideoInfo video;
    /**
     * Set in onAttach. It supplies the item id (its showExitDialog result), the seller id, the SKU
     * type used by toBuy, and receives the new cart count.
     */
    GoodInfoActivity hostActivity;
    /**
     * Set by requestRefresh or by an OK result from the edit or order screens. onResume consumes
     * it and clears it before reloading.
     */
    private boolean needRefresh = false;
    boolean pendingRefresh = false;

    /**
     * Sends a cart "add" request for the given items with the stored buyer id. The result comes
     * back under code 2, where the dialog is dismissed and the cart count is updated.
     */
    private void addToCart(ArrayList<PlaceOrderItem> items) {
        // Shows the dialog only if it is not already up. Both result callbacks dismiss it.
        if (loading != null && !loading.isShowing())
            loading.show();
        Message message = handler.obtainMessage(2);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));
        GsonBuilder builder = new GsonBuilder();
        // Only fields marked with Gson's @Expose on PlaceOrderItem end up in the "items" JSON.
        builder.excludeFieldsWithoutExposeAnnotation();
        datas.put("items", builder.create().toJson(items));
        datas.put("op", "add");
        ModifyCartRequest request = new ModifyCartRequest(getActivity(), datas,
                message);
        request.execute();
    }

    /**
     * Starts the item request under code 1 with the host's showExitDialog result as "itemID". The
     * spinner shown here is hidden again in both result callbacks.
     */
    private void loadGoodInfo() {
        progress.setVisibility(View.VISIBLE);
        Message message = handler.obtainMessage(1);
        HashMap<String, String> requestData = new HashMap<String, String>();
        requestData.put("itemID", hostActivity.showExitDialog());
        GoodInfoRequest request = new GoodInfoRequest(AppUtil.getAppContext(), requestData, message);
        request.execute();
    }

    private void createHeaderView() {
        // Inflated with a null parent; the view becomes attached only when onViewCreated adds it
        // as the list header.
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_fragment_im_info_header, null);
        initHeaderViews();
    }

    private void initHeaderViews() {
        imagePager = (ViewPager) contentView.findViewById(R.id.vp_images);
        // Makes the pager square, screen width by screen width, by editing its existing
        // RelativeLayout params in place before the header is laid out. The pager must sit in a
        // RelativeLayout or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imagePager.getLayoutParams();
        params.width = AppUtil.getScreenWidth(getActivity());
        params.height = AppUtil.getScreenWidth(getActivity());
        imageAdapter = new ImageAdapter();
        imagePager.setOnPageChangeListener(this);
        imagePager.setCurrentItem(currentPosition);
        imagePager.setAdapter(imageAdapter);
        imageIndicator = (LinearLayout) contentView.findViewById(R.id.ll_indicator);
        priceView = (TextView) contentView.findViewById(R.id.tv_price);
        shopLogo = (CircleImageView) contentView.findViewById(R.id.shop_cover);
        shopName = (TextView) contentView.findViewById(R.id.shop_name_text);
        noteIcon = (ImageView) contentView.findViewById(R.id.iv_note_icon);
        itemComment = (ExpandTextView) contentView.findViewById(R.id.tv_item_comment);
        sellerNote = (ExpandTextView) contentView.findViewById(R.id.tv_seller_note);
        // Opens the seller's shop URL in the in-app web view; taps before the item has loaded are
        // ignored.
        contentView.findViewById(R.id.contact_seller).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodInfo == null)
                    return;
                UITransfer.toWebView(getActivity(), goodInfo.getSeller().getShopurl(), "");
            }
        });
        contentView.findViewById(R.id.shop_info_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodInfo == null)
                    return;
                // Opens the shop URL in the browser only when it is non-empty.
                if (!TextUtils.isEmpty(goodInfo.getSeller().getShopurl()))
                    UITransfer.toBrowser(getActivity(), goodInfo.getSeller().getShopurl());
            }
        });
        collectView = (CollectView) contentView.findViewById(R.id.collect_group);
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        paymentLayout = (LinearLayout) contentView.findViewById(R.id.payment_layout);
        payWayLayout = (LinearLayout) contentView.findViewById(R.id.pay_way_title);
        codPaymentLayout = (LinearLayout) contentView.findViewById(R.id.pay_way_layout);
        shipmentLayout = (LinearLayout) contentView.findViewById(R.id.ship_ment_layout);
        codHint = (TextView) contentView.findViewById(R.id.cod_hint);
        noShipmentText = (TextView) contentView.findViewById(R.id.no_ship_ment);
        TextView productDetail = (TextView) contentView.findViewById(R.id.check_product_detail);
        // Passes the whole loaded model to the detail screen and marks the origin as "good_info".
        productDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("good_info", goodInfo);
                intent.putExtra("from", "good_info");
                startActivity(intent);
            }
        });
    }

    /**
     * Flips the collected flag and count in both the model and the view before the server answers,
     * then sends a cancel (code 4) or collect (code 5) request. The checks run in order: a seller
     * viewing their own item gets a toast, a user with no id is sent to login, and a missing item
     * does nothing. Example: is_collect "1" with count "3" becomes "0" with "2" and a cancel
     * request; is_collect "0" with "3" becomes "1" with "4" and a collect request. The new state
     * is then passed to ShopInfoItemAdapter.sendItemChange.
     */
    final void toggleCollect() {
        if (TextUtils.equals(DataManager.getInstance().getSellerId(), hostActivity.getSellerId())) {
            Toast.makeText(getActivity(), R.string.cannot_collect_self, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(DataManager.getInstance().getUserId())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("from", "collect_to_login");
            startActivity(intent);
            return;
        }
        if (goodInfo == null) {
            return;
        }
        // A count that is not numeric throws NumberFormatException here, before anything is
        // changed, and it is not caught in this method.
        int num = Integer.valueOf(goodInfo.getCollect_num());
        // Stays disabled until the code 4 or 5 result arrives, in either callback, so repeated
        // taps cannot send overlapping requests.
        collectView.setEnabled(false);
        if (TextUtils.equals(goodInfo.getIs_collect(), "1")) {
            goodInfo.setIs_collect("0");
            num--;
            // Clamps the count at zero; uncollecting with a count of "0" gives "0", not "-1".
            if (num < 0) {
                num = 0;
            }
            goodInfo.setCollect_num(String.valueOf(num));
            collectView.setCollected(goodInfo.getIs_collect());
            collectView.setCount(String.valueOf(num));
            cancelCollect();
        } else {
            goodInfo.setIs_collect("1");
            num++;
            goodInfo.setCollect_num(String.valueOf(num));
            collectView.setCollected(goodInfo.getIs_collect());
            collectView.setCount(String.valueOf(num));
            collectGood();
        }
        ShopInfoItemAdapter.sendItemChange(getActivity(), goodInfo.getItemID(), goodInfo.getIs_collect(), goodInfo.getCollect_num());
    }

    private void cancelCollect() {
        Message message = handler.obtainMessage(4);
        HashMap<String, String> requestData = new HashMap<String, String>();
        requestData.put("item_id", goodInfo.getItemID());
        GoodCancelCollectRequest request = new GoodCancelCollectRequest(getActivity(),
                requestData, message);
        request.execute();
    }

    private void collectGood() {
        Message message = handler.obtainMessage(5);
        HashMap<String, String> requestData = new HashMap<String, String>();
        requestData.put("item_id", goodInfo.getItemID());
        GoodCollectRequest request = new GoodCollectRequest(getActivity(),
                requestData, message);
        request.execute();

    }

    /**
     * Rebuilds the page dots from scratch, so calling it again never duplicates them. With one
     * page or none, no dots are made. Example: three URLs with currentPosition 0 give three dots,
     * the first one selected. Each dot is 20 by 20 raw pixels with a right margin of 10 dp.
     */
    private void refreshIndicators() {
        imageIndicator.removeAllViews();
        indicatorViews.clear();
        if (imageUrls.size() > 1) {
            for (int i = 0;i < imageUrls.size();i++) {
                ImageView indicatorView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.rightMargin = DensityUtil.dip2px(getActivity(), 10);
                if (i == currentPosition) {
                    indicatorView.setBackgroundResource(R.drawable.bg_seller_order_status_selected);
                } else {
                    indicatorView.setBackgroundResource(R.drawable.bg_seller_order_status);
                }
                indicatorView.setLayoutParams(params);
                imageIndicator.addView(indicatorView);
                indicatorViews.add(indicatorView);
            }
        }
    }

    /**
     * Fills every header view from goodInfo. All of it runs in one try block that catches
     * Exception, so a failure such as a missing seller or an empty pay-way list silently stops
     * binding at that point and leaves the later sections unset.
     */
    private void bindGoodInfo() {
        try {
            video = goodInfo.getVideo();
                    imageUrls.clear();
                    // Puts the "video" marker first when the item has a video URL. Example: a
                    // video and two images give ["video", a, b], which is three pages with the
                    // video on page 0.
                    if (video != null && !TextUtils.isEmpty(video.url))
                        imageUrls.add("video");
                    imageUrls.addAll(goodInfo.getImgs());
                    imgTags = goodInfo.getImgTags();
                    refreshIndicators();
                    imageAdapter = new ImageAdapter();
                    imagePager.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                    // The price text is the seller's currency string, then the currency sign for
                    // its ISO code, then the price formatted for that code, joined with no
                    // separators.
                    priceView
                            .setText(goodInfo.getSeller().getCurrency()
                                    + AppUtil.getCurrencySign(goodInfo.getSeller().getCurrencyISO())
                                    + AppUtil.formatPrice(goodInfo.getPrice(), goodInfo.getSeller().getCurrencyISO()));
                    Picasso.with(getActivity()).load(goodInfo.getSeller().getShop_logo()).into(shopLogo);
                    shopName.setText(goodInfo.getSeller().getShop_name());
                    itemComment.setContent(goodInfo.getItem_comment());
                    String note = goodInfo.getSeller().getNote();
                    if (TextUtils.isEmpty(note)) {
                        sellerNote.setVisibility(View.GONE);
                        noteIcon.setVisibility(View.GONE);
                    } else {
                        sellerNote.setContent(note);
                        // align the note icon under the middle of the shop logo
                        LinearLayout.LayoutParams params;
                        Rect logoRect = new Rect();
                        shopLogo.getGlobalVisibleRect(logoRect);
                        // Takes half the logo's visible width, not its screen position; the same
                        // is done for the icon below. The margin is the logo's half-width minus
                        // the icon's half-width plus 10 dp. Example: a 100 px logo, a 20 px icon
                        // and 10 dp equal to 30 px give 50 - 10 + 30 = 70 px.
                        int centerX = (logoRect.right - logoRect.left) / 2;
                        Rect rect = new Rect();
                        noteIcon.getGlobalVisibleRect(rect);
                        int noteCenterX = (rect.right - rect.left) / 2;
                        params = (LinearLayout.LayoutParams) noteIcon.getLayoutParams();
                        params.leftMargin = centerX - noteCenterX + DensityUtil.dip2px(getActivity(), 10);
                    }
                    skuPop.bindGoodInfo(goodInfo);
                    collectView.setCollected(goodInfo.getIs_collect());
                    collectView.setCount(goodInfo.getCollect_num());
            // Any status other than "1" disables add-to-cart and shows the banner. Buy is disabled
            // only when the viewer is not this item's seller, so a seller can still reach the edit
            // path.
            if (!TextUtils.equals(goodInfo.getStatus(), "1")) {
                if (!TextUtils.equals(DataManager.getInstance().getSellerId(), hostActivity.getSellerId())) {
                    buyButton.setEnabled(false);
                }
                addCartView.setEnabled(false);
                statusView.setVisibility(View.VISIBLE);
                // Status "3" or "0" shows the item_sell_off text and color; any other non-"1"
                // status shows item_sell_out.
                if (TextUtils.equals(goodInfo.getStatus(), "3")
                        || TextUtils.equals(goodInfo.getStatus(), "0")) {
                    statusView.setText(getString(R.string.item_sell_off));
                    statusView.setBackgroundColor(getResources().getColor(R.color.color_title_text_bg));
                } else {
                    statusView.setText(getString(R.string.item_sell_out));
                    statusView.setBackgroundColor(getResources().getColor(R.color.seller_order_status_extension_color));
                }
            } else {
                // Re-enables both buttons and hides the banner, so a later rebind after the status
                // returns to "1" undoes the disabled state.
                buyButton.setEnabled(true);
                addCartView.setEnabled(true);
                statusView.setVisibility(View.GONE);
            }

            SellerInfo sellerInfo = goodInfo.getSeller();
            // Payment and shipment rows are filled only for seller country "TW". For other
            // countries these sections keep the visibility set in the layout.
            if (TextUtils.equals(sellerInfo.getCountry(), "TW")) {
                paymentLayout.setVisibility(View.VISIBLE);
                // The first pay way decides whether the COD options or the hint are shown. An
                // empty list throws here, and the outer catch then skips the shipment rows too.
                String mainPayWay = sellerInfo.getPay_way().get(0);
                ArrayList<ExpressItemModel> sellerShipMentList = sellerInfo.getShip_ment();
                if (mainPayWay.startsWith("9")) {
                    codPaymentLayout.setVisibility(View.VISIBLE);
                    // Every pay way is checked with a substring match, and each store view whose
                    // code appears is revealed. "9-0" and "9-1" both reveal postpay_711 and
                    // onsite_payment.
                    for (String payWay : sellerInfo.getPay_way()) {
                        if (payWay.contains("9-0")
                                || payWay.contains("9-1")) {
                            codPaymentLayout.findViewById(R.id.postpay_711)
                                    .setVisibility(View.VISIBLE);
                            codPaymentLayout.findViewById(R.id.onsite_payment)
                                    .setVisibility(View.VISIBLE);
                        }
                        if (payWay.contains("9-2")) {
                            codPaymentLayout.findViewById(R.id.postpay_family)
                                    .setVisibility(View.VISIBLE);
                        }
                        if (payWay.contains("9-3")) {
                            codPaymentLayout.findViewById(R.id.postpay_hilife)
                                    .setVisibility(View.VISIBLE);
                        }
                        if (payWay.contains("9-4")) {
                            codPaymentLayout.findViewById(R.id.postpay_okmart)
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    codHint.setVisibility(View.VISIBLE);
                    codPaymentLayout.setVisibility(View.GONE);
                }
                // Clears old rows first so rebinding does not stack a second set.
                shipmentLayout.removeAllViews();
                if (sellerShipMentList.size() > 0) {
                    for (ExpressItemModel ship : sellerShipMentList) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ship_ment, null);
                        ImageView shipIcon = (ImageView) itemView.findViewById(R.id.shop_cover);
                        TextView shipType = (TextView) itemView.findViewById(R.id.ship_type);
                        TextView shipPrice = (TextView) itemView.findViewById(R.id.ship_price);
                        // The icon is looked up by drawable name, "ic_ship" followed by the
                        // shipment type. getIdentifier returns 0 when no such drawable exists.
                        shipIcon.setImageResource(getActivity().getResources().getIdentifier("ic_ship" + ship.getShipment_type(), "drawable", getActivity().getPackageName()));
                        shipType.setText(ship.getTitle_abb());
                        // Fee and lower limit are parsed as doubles. Text that is not numeric
                        // throws here, and the outer catch then drops this row and all rows after
                        // it.
                        double fee = Double.valueOf(ship.getFee());
                        double ceil = Double.valueOf(ship.getLower_limit());
                        String priceStr = "";
                        // A positive fee with a positive lower limit shows the fee text followed
                        // by the threshold text. A positive fee alone shows only the fee. A zero
                        // fee shows the free text. A negative fee leaves the text empty. Example:
                        // fee 60 with limit 0 shows just the fee string.
                        if (fee > 0 && ceil > 0) {
                            priceStr += getActivity().getString(R.string.ship_ment_price, AppUtil.formatPrice(ship.getFee(), goodInfo.getSeller().getCurrencyISO()));
                            priceStr += getActivity().getResources().getString(R.string.ship_ment_price_if, AppUtil.formatPrice(ship.getLower_limit(), goodInfo.getSeller().getCurrencyISO()));
                        } else if (fee > 0) {
                            priceStr += getActivity().getResources().getString(R.string.ship_ment_price, AppUtil.formatPrice(ship.getFee(), goodInfo.getSeller().getCurrencyISO()));
                        } else if (fee == 0) {
                            priceStr += getActivity().getResources().getString(R.string.ship_ment_free_price);
                        }
                        shipPrice.setText(priceStr);
                        shipmentLayout.addView(itemView);
                    }
                } else {
                    // With no shipment entries, the row container is hidden and the no-shipment
                    // text is shown instead.
                    shipmentLayout.setVisibility(View.GONE);
                    noShipmentText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Turns imageUrls into pager pages: a video player page for the "video" marker and an image
	 * view for every other entry.
	 */
	class ImageAdapter extends PagerAdapter {


		@Override
		public int getCount() {
            // Reports zero pages until an item has loaded, even if imageUrls already holds
            // entries.
            if (goodInfo == null)
                return 0;
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(android.view.View view, Object object) {
			// The page key returned by instantiateItem is the page view itself, so identity
			// comparison matches them.
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			if (imageUrls.get(position).equals("video")) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_video_player, null);
				MiaoPlayer player = (MiaoPlayer) view
						.findViewById(R.id.vv_video);
                // Uses the video URL and its image from the video field set in bindGoodInfo.
                player.setVideoSource(video.url, video.img, true);
                container.addView(view);
				return view;
			} else {
				AsyncImageView view = new AsyncImageView(getActivity());
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The first page aligns left, the last page right, and middle pages both. A single
				// page is position 0, so it aligns left.
				view.setAlign(position == 0 ? Constants.ORIENTATION_LEFT
						: (position == imageUrls.size() - 1 ? Constants.ORIENTATION_RIGHT
								: Constants.ORIENTATION_BOTH));
				// imgTags holds entries for images only, so a leading video shifts the index.
				// Example: with ["video", a, b], page 2 reads imgTags index 1. A null or shorter
				// tag list throws here.
				ArrayList<ImgTag> tags = imgTags.get(imageUrls.get(0).equals("video") ? position - 1 : position);
				// The 200 px height is a fallback, replaced by the screen width whenever that is
				// positive so image pages stay square like the pager.
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, 200);
				if (AppUtil.getScreenWidth(getActivity()) > 0)
					params.height = AppUtil.getScreenWidth(getActivity());
				view.setLayoutParams(params);
                view.setBackgroundColor(Color.WHITE);
				view.setTag(tags);
				view.setImageUrl(imageUrls.get(position));
				container.addView(view);
				return view;
			}
		};

		public void destroyItem(android.view.View container, int position,
				Object object) {
			if (!(object instanceof MiaoPlayer)) {
				((ViewPager) container).removeView((View) object);
			}
		};
	}

    /**
     * Builds a one-item order from the loaded item and the SKU popup's selection and count, then
     * opens the order screen with is_cart 0 under request 12. An OK result from that screen can
     * flag a reload. An empty image list throws at the image-head step, and no try block here
     * catches it.
     */
    private void placeOrderNow() {
        ArrayList<CartItem> cartList = new ArrayList<CartItem>();
        CartItem cartItem = new CartItem();
        cartItem.setSeller(goodInfo.getSeller());
        cartItem.setItem_id(goodInfo.getItemID());
        cartItem.setItem_name(goodInfo.getItemName());
        cartItem.setPrice(goodInfo.getPrice());
        // Items with SKUs copy id, price, title and stock from the popup's selected index; items
        // without SKUs send SKU id "0".
        if (goodInfo.getSku().size() > 0) {
            cartItem.setItem_sku_id(goodInfo.getSku().get(skuPop.getSelectedIndex()).getId());
            cartItem.setSku_price(goodInfo.getSku().get(skuPop.getSelectedIndex()).getPrice());
            cartItem.setSku_title(goodInfo.getSku().get(skuPop.getSelectedIndex()).getTitle());
            cartItem.setSku_stock(goodInfo.getSku().get(skuPop.getSelectedIndex()).getStock());
        } else {
            cartItem.setItem_sku_id("0");
        }
        cartItem.setImg_head(goodInfo.getImgs().get(0));
        cartItem.setQuantity(String.valueOf(skuPop.getCounterValue()));
        cartItem.setItem_stock(goodInfo.getStock());
        cartItem.setItem_comment(goodInfo.getItem_comment());
        cartList.add(cartItem);
        Intent pay = new Intent();
        pay.setClass(getActivity(), PlaceOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", cartList);
        bundle.putInt("is_cart", 0);
        pay.putExtras(bundle);
        startActivityForResult(pay, 12);
    }
    /**
     * Only flags the reload; the request runs on the next onResume.
     */
    public void requestRefresh() {
        needRefresh = true;
    }

    @Override
    protected void onRequestError(int reqKey, ResponseError error) {
        super.onRequestError(reqKey, error);
        try {
            progress.setVisibility(View.GONE);
            if (loading != null && loading.isShowing())
                loading.dismiss();
            if (reqKey == 1) {
                Toast.makeText(getActivity(), R.string.error_loading_failed, Toast.LENGTH_SHORT).show();
            } else if (reqKey == 2) {
                Toast.makeText(getActivity(), R.string.error_loading_failed, Toast.LENGTH_SHORT).show();
            } else if (reqKey == 5) {
                collectView.setEnabled(true);
            } else if (reqKey == 4) {
                collectView.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestSuccess(int reqKey, Object response) {
        try {
            progress.setVisibility(View.GONE);
            ResultModel model = (ResultModel) response;
            if (reqKey == 1) {
                // Status "0" stores the item and binds it. Any other status finishes the host
                // activity.
                if (TextUtils.equals(model.mStatusCode, "0")) {
                    goodInfo = (GoodInfoModel) model.mObj;
                    // Reset before binding so refreshIndicators highlights the first dot, matching
                    // the new adapter, which starts at page 0.
                    currentPosition = 0;
                    bindGoodInfo();
                    // After a successful bind, sends a page-view request under code 3. "g" takes
                    // the buyer id, or the guest id when no buyer id is stored.
                    Message itemPageView = handler.obtainMessage(3);
                    HashMap<String, String> requestData = new HashMap<String, String>();
                    String buyer_id = PreferenceUtil.getString("sp_key_buyer_id", "");
                    requestData.put("s", hostActivity.getSellerId());
                    requestData.put("i", hostActivity.showExitDialog());
                    requestData.put("d", DataManager.getInstance().getDeviceId());
                    requestData.put("g", TextUtils.isEmpty(buyer_id) ? DataManager.getInstance().getGuestId() : buyer_id);
                    requestData.put("w", DataManager.getInstance().getTrackingId());
                    requestData.put("o", "");
                    requestData.put("t", "2");
                    requestData.put("client", "android");
                    new ItemPageViewRequest(AppUtil.getAppContext(), requestData, itemPageView).execute();
                } else {
                    this.getActivity().finish();
                }
            } else if (reqKey == 2) {
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // On status "0", mObj is the new cart count as a string; it is saved to
                // preferences and pushed to the host. Otherwise mObj is shown as the error text. A
                // count that is not numeric throws and is swallowed by the catch.
                if (TextUtils.equals(model.mStatusCode, "0")) {
                    String num = (String) model.mObj;
                    PreferenceUtil.saveInt("sp_key_cart_number",
                            Integer.valueOf(num));
                    hostActivity.setCartNumber(Integer.valueOf(num));
                    Toast.makeText(getActivity(),
                            R.string.mission_success, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getActivity(),
                            (String) model.mObj, Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (reqKey == 5) {
                collectView.setEnabled(true);

            } else if (reqKey == 4) {
                collectView.setEnabled(true);

            }
            super.onRequestSuccess(reqKey, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSkuPopupShowing() {
        return skuPop.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides both the SKU container and the popup itself, as the buy and cart flows do.
     */
    public void hideSkuPopup() {
        skuView.setVisibility(View.GONE);
        skuPop.hide();
    }

    public GoodInfoModel getGoodInfo() {
        return goodInfo;
    }

    /**
     * Logs the event before any check. With an item loaded, a user with no buyer id is sent to
     * login with "buy". A buyer who is not the item's seller goes through SKU selection and then
     * placeOrderNow. The item's own seller gets the edit screen under request 11.
     */
    public void toBuy() {
        LoggerFactory.logEvent(R.string.event_good_info_buy);
        if (goodInfo == null)
            return;
        String buyer_id = PreferenceUtil.getString("sp_key_buyer_id", "");
        String sellerId = goodInfo.getSeller_id();
        String currentSeller = DataManager.getInstance().getSellerId();
        if (TextUtils.isEmpty(buyer_id)) {
            Intent login = new Intent(getActivity(), LoginActivity.class);
            login.putExtra("from", "buy");
            startActivity(login);
        } else if (!currentSeller.equals(sellerId)) {
            // Items with SKUs need a selection. The first tap opens the popup, a tap while it is
            // open with nothing chosen shows a toast, and once a SKU is chosen the popup closes
            // and the order is placed.
            if (goodInfo.getSku().size() > 0) {
                if (skuPop.getSku() == null) {
                    if (!isSkuPopupShowing()) {
                        skuView.setVisibility(View.VISIBLE);
                        skuPop.show2();
                    } else {
                        Toast.makeText(getActivity(), R.string.select_sku,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    skuView.setVisibility(View.GONE);
                    skuPop.hide();
                    placeOrderNow();
                }
            } else {
                if (isSkuPopupShowing()) {
                    skuView.setVisibility(View.GONE);
                    skuPop.hide();
                }
                placeOrderNow();
            }
        } else {
            // The seller path keys on the host's getSkuType result: null does nothing, "1" shows
            // the an_audit toast, and any other value opens the editor.
            String status = hostActivity.getSkuType();
            if (status != null) {
                if (status.equals("1")) {
                    Toast.makeText(AppUtil.getAppContext(), R.string.an_audit, Toast.LENGTH_LONG).show();
                } else {
                    if (isSkuPopupShowing()) {
                        skuView.setVisibility(View.GONE);
                        skuPop.hide();
                    }
                    LoggerFactory.logEvent(R.string.event_click_edit_goods);
                    Intent editGood = new Intent(getActivity(), EditGoodsActivity.class);
                    editGood.putExtra("from", "good_info");
                    editGood.putExtra("goods_id", hostActivity.showExitDialog());
                    startActivityForResult(editGood, 11);
                }
            }
        }
    }

    /**
     * Uses the same login check and SKU gating as toBuy but has no seller branch. It builds one
     * cart entry with the item id, the popup's count and the chosen SKU id, or "0" when the item
     * has no SKUs, and sends it through addToCart.
     */
    public void addCart() {
        LoggerFactory.logEvent(R.string.event_good_info_cart);
        if (goodInfo == null)
            return;
        String buyer_id = PreferenceUtil.getString("sp_key_buyer_id", "");
        ArrayList<PlaceOrderItem> items = new ArrayList<PlaceOrderItem>();
        if (TextUtils.isEmpty(buyer_id)) {
            Intent login = new Intent(getActivity(), LoginActivity.class);
            login.putExtra("from", "addCart");
            startActivity(login);
        } else {
            if (goodInfo.getSku().size() > 0) {
                if (skuPop.getSku() == null) {
                    if (!isSkuPopupShowing()) {
                        skuView.setVisibility(View.VISIBLE);
                        skuPop.show2();
                    } else {
                        Toast.makeText(getActivity(), R.string.select_sku,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    skuView.setVisibility(View.GONE);
                    skuPop.hide();
                    PlaceOrderItem placeorderItem = new PlaceOrderItem();
                    placeorderItem.setItemID(goodInfo.getItemID());
                    placeorderItem.setItemNum(String.valueOf(skuPop.getCounterValue()));
                    placeorderItem.setItem_sku(skuPop.getSku().getId());
                    items.add(placeorderItem);
                    addToCart(items);
                }
            } else {
                if (isSkuPopupShowing()) {
                    skuView.setVisibility(View.GONE);
                    skuPop.hide();
                }
                PlaceOrderItem placeorderItem = new PlaceOrderItem();
                placeorderItem.setItemID(goodInfo.getItemID());
                placeorderItem.setItemNum(String.valueOf(skuPop.getCounterValue()));
                placeorderItem.setItem_sku(String.valueOf(0));
                items.add(placeorderItem);
                addToCart(items);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 10) {
                    int index = data.getIntExtra("index", 0);
                    imagePager.setCurrentItem(index);
                } else if (requestCode == 11) {
                    needRefresh = (data.getIntExtra("is_refresh", 0) == 1);
                } else if (requestCode == 12) {
                    needRefresh = (data.getIntExtra("is_refresh", 0) == 1);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a GoodInfoActivity, or this cast throws ClassCastException.
        hostActivity = (GoodInfoActivity) activity;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_good_info, container,
				false);
		// Binds the injected fields; this has to happen before onViewCreated, which uses listView.
		ButterKnife.inject(this, view);
		from = (String) getActivity().getIntent().getStringExtra("from");
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int index, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		indicatorViews.get(index).setBackgroundResource(R.drawable.bg_seller_order_status_selected);
		indicatorViews.get(currentPosition).setBackgroundResource(R.drawable.bg_seller_order_status);
		currentPosition = index;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads when no item is held yet or a refresh was flagged. The flag is cleared first so
		// one request serves one flag.
		if (goodInfo == null || needRefresh) {
            needRefresh = false;
			loadGoodInfo();
		}
		String currentSeller = DataManager.getInstance().getSellerId();
		String sellerId = hostActivity.getSellerId();
		// Runs on every resume, so logging in or out elsewhere updates the buttons. When the
		// logged-in seller matches the host's seller, Buy becomes Edit and add-to-cart is hidden;
		// an empty seller id always gives the buy layout.
		if (!TextUtils.isEmpty(currentSeller)
				&& currentSeller.equals(sellerId)) {
			buyButton.setText(R.string.edit);
			addCartView.setVisibility(View.GONE);
			buyButton.setBackgroundResource(R.drawable.bg_input_confirm_pill);
		} else {
			addCartView.setVisibility(View.VISIBLE);
			buyButton.setText(R.string.title_buy);
			buyButton
					.setBackgroundResource(R.drawable.bg_input_confirm_and_cancel_pill_left_green);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        // The header is built and added before setAdapter, which ListView requires on older
        // platform versions.
        createHeaderView();
        listView.addHeaderView(contentView);
        listView.disableFooter();
        listView.setHeaderVisible(false);
        // This adapter has no rows, so the list only scrolls the header.
        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        // Created here, after the view exists. addToCart checks it for null in case it runs
        // earlier.
        loading = new DefLoading(getActivity(), 0);
	}
}
