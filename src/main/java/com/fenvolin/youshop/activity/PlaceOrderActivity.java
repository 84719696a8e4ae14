/*
 * Shows a checkout screen for the cart items passed in the intent, sums their prices and lets the
 * buyer pick an address, payment way and shipment before submitting. onCreate fills cartItems,
 * renders the rows and totals, and derives the default payWay and the visible payment rows from
 * the first item's seller, which every later step also reads. onResume fetches the buyer's address
 * and card, and the reply fills address and cardInfo in onRequestSuccess. The row handlers, the
 * shipment dialog and applyShipmentType all rewrite the shared payWay, which placeOrder validates
 * and sends; the returned URL then opens in a web view.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CartItem;
import com.fenvolin.youshop.model.ExpressItemModel;
import com.fenvolin.youshop.model.PlaceOrderItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.GetBuyerInfoRequest;
import com.fenvolin.youshop.request.PlaceOrderRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.LocaleUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.ExpressChooseDialog;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

public class PlaceOrderActivity extends BaseActivity {
	/**
	 * Login country code from preferences, defaulting to "1"; the value "886" selects the tw
	 * address page in openAddressPage.
	 */
	String countryCode;
	/**
	 * Buyer's saved address from the buyer-info reply. It is null until that reply arrives or when
	 * the buyer has none, which hides addressBox and blocks placeOrder.
	 */
	JSONObject address;  //Json格式
	/**
	 * Saved card from the same reply; its id is sent as card_id and its number is shown on
	 * addCard.
	 */
	JSONObject cardInfo;
	/**
	 * Current payment code, sent as pay_type. It starts as the seller's first pay way and is then
	 * changed by the row handlers and by applyShipmentType.
	 */
	String payWay;
	/**
	 * Last card or ATM choice ("9-0" or "9-1"), kept so applyShipmentType can restore it when the
	 * buyer moves away from a cash-on-delivery shipment.
	 */
	String previousPayWay = "";
	/**
	 * Set to 1 when the intent's is_cart extra says so; placeOrder then adds cart=1 to the order.
	 */
	private int isCart = 0;

	/**
	 * True when the seller's first pay way starts with "9-"; only then does choosing a shipment
	 * change the payment way.
	 */
	private boolean isShipmentPay = false;
	//商品金额汇总
	private String mSubtotal = "0.00"; // item subtotal
	String mTotalAmount = "0.00"; //item total + ship fee 订单总额
	/**
	 * Items from the intent. The code needs at least one, because get(0) supplies the seller,
	 * currency and shipping data for the whole order.
	 */
	ArrayList<CartItem> cartItems = new ArrayList<>();
	/**
	 * Shipment chosen in the dialog. It is null until the buyer picks one, and placeOrder requires
	 * it for tw sellers that have shipment options.
	 */
	ExpressItemModel expressItem;


	Toolbar toolbar;
	LinearLayout orderItemLayout;
	LinearLayout addressBox;
	TextView addAddress;
	TextView addressName;
	TextView addressDetail;
	LinearLayout paymentBox;
	TextView addCard;
	View addCardDivider;
	ImageView twCheck;
	LinearLayout twCard;
	LinearLayout twCodBox;
	ImageView twCodCheck;
	TextView twCodText;
	ImageView twCheck1;
	LinearLayout twAtmBox;
	LinearLayout idrBox;
	LinearLayout idrCreditBox;
	ImageView idrCheck;
	ImageView idrCheck1;
	ImageView idrCheck2;
	CircularProgressBar progressBar;
	TextView subTotalView;
	TextView shipPriceView;
	TextView orderTotalView0;
	TextView orderTotalView1;
	EditText orderNoteView;
	ScrollView scrollView;
	LinearLayout shippingBox;
	TextView shipView;

	private ExpressChooseDialog expressDialog;
	/**
	 * Request codes carried in the handler message, so the shared success and error callbacks can
	 * tell the two replies apart.
	 */
	private static final int REQUEST_BUYER_INFO = 1001;
	private static final int REQUEST_PLACE_ORDER = 1002;

	@Override
	protected void onRequestError(int requestCode, ResponseError error) {
		// Hides the spinner and shows a generic server error whichever request failed. Any
		// exception here, including one from super, is printed and swallowed.
		try {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(
					getApplicationContext(), AppUtil.getString2(R.string.error_server), Toast.LENGTH_SHORT).show();
			super.onRequestError(requestCode, error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_place_order);

		// setContentView must run first so the injector finds the layout's views, and injection
		// must finish before toolbar is used.
		ButterKnife.inject(this);

		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_nav_back_48dp);
		getSupportActionBar().setTitle(R.string.menu_checkout);
		countryCode = PreferenceUtil.getString3("sp_key_login_country_code", "1");

		// getExtras() must be non-null and the caller must pass a non-empty items list; with no
		// items, cartItems stays empty and the get(0) calls below throw.
		ArrayList<CartItem> itemList = (ArrayList<CartItem>)getIntent().getExtras().getSerializable("items");
		isCart = getIntent().getExtras().getInt("is_cart");
		if(null != itemList && itemList.size() > 0) {
			cartItems.addAll(itemList);
		}


		//快递选择弹框
		expressDialog = new ExpressChooseDialog(this, R.style.expressDialog);
		// Runs when the buyer picks a shipment. It stores the choice before calling
		// applyShipmentType, which reads expressItem, and then recomputes the shipping fee and
		// order total starting from mTotalAmount.
		expressDialog.setCallBack(new ExpressChooseDialog.CallBack() {
			@Override
			public void onExpressChosen(ExpressItemModel expressModel) {
				//选中对应配送方式
				expressItem = expressModel;

				applyShipmentType();//付款方式更新

				shipView.setText(expressModel.getTitle());
				// When the seller has no shipment options but a flat express fee, mTotalAmount
				// already includes that fee, so the fee is subtracted again. Example: subtotal 100
				// and express fee 10 give mTotalAmount 110, which goes back to 100.
				String totalShipFeeStr = mTotalAmount;
				if (cartItems.get(0).getSeller().getShip_ment().size() == 0
						&& !TextUtils.isEmpty(cartItems.get(0).getSeller().getExpress_fee())) {
					BigDecimal shipFee = new BigDecimal(totalShipFeeStr);
					totalShipFeeStr = shipFee.subtract(new BigDecimal(cartItems.get(0).getSeller().getExpress_fee())).toPlainString();
				}
				double shipTotal = Double.valueOf(totalShipFeeStr);
				double limit = Double.valueOf(expressModel.getLower_limit());
				double fee = Double.valueOf(expressModel.getFee());
				String posTotal = "0.00";
				String shipFee = "0.00";
				// Shipping is free when the fee is zero, or when the limit is positive and the
				// total reaches it; a limit of 0 with a positive fee always charges. Example:
				// total 500, limit 490 and fee 60 give a total of 500 and a fee of 0, while total
				// 400 gives 460 and 60. The threshold test uses doubles and the sum uses
				// BigDecimal.
				if(fee == 0 || ((fee > 0) && (shipTotal >= limit) && (limit > 0))) {
					BigDecimal shipTotalDecimal = new BigDecimal(totalShipFeeStr);
					posTotal = shipTotalDecimal.subtract(new BigDecimal("0.00")).toPlainString();
					shipFee = "0.00";
				}else {
					BigDecimal shipTotalDecimal = new BigDecimal(totalShipFeeStr);
					posTotal = shipTotalDecimal.add(new BigDecimal(expressModel.getFee())).toPlainString();
					shipFee = expressModel.getFee();
				}
				orderTotalView0.setText(cartItems.get(0).getSeller().getCurrency() + AppUtil.getCurrencySeparator(cartItems.get(0).getSeller().getCurrencyISO()) + AppUtil.formatPrice(posTotal, cartItems.get(0).getSeller().getCurrencyISO()));
				orderTotalView1.setText(cartItems.get(0).getSeller().getCurrency() + AppUtil.getCurrencySeparator(cartItems.get(0).getSeller().getCurrencyISO()) + AppUtil.formatPrice(posTotal, cartItems.get(0).getSeller().getCurrencyISO()));
				shipPriceView.setText(cartItems.get(0).getSeller().getCurrency() + AppUtil.getCurrencySeparator(cartItems.get(0).getSeller().getCurrencyISO()) + AppUtil.formatPrice(shipFee, cartItems.get(0).getSeller().getCurrencyISO()));
			}
		});

		//配送方式
		expressDialog.addExpressItems(cartItems.get(0).getSeller().getShip_ment());

		renderOrderItems();

		orderNoteView.clearFocus(); //避免自动获得焦点
		addressBox.requestFocus();
		// Runs after renderOrderItems and before the seller check below, so that check's hiding of
		// idrBox overrides any visibility set here.
		updatePaymentVisibility();

		// the IDR payment box is hidden for this seller
		if (TextUtils.equals(cartItems.get(0).getSeller().getId(), "31378")) {
			idrBox.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item counts as handled because the method always returns true; only the home
		// arrow closes the screen.
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				PlaceOrderActivity.this.finish();
				break;
			default:
		}

		return true;
	}

	@Override public void onResume() {
		super.onResume();
		// Reloads buyer info on every resume, so an address or card saved in the web pages opened
		// from this screen appears when the buyer returns.
		loadBuyerInfo();

		//自动滚动到顶部
		try {
			// The 100 ms delay lets the layout settle before the order scrolls back to the top.
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 100);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the spinner, then sends the buyer id and uss under REQUEST_BUYER_INFO; the reply fills
	 * address and cardInfo in onRequestSuccess.
	 */
	void loadBuyerInfo() {
		progressBar.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<>();
		Message msg = requestHandler.obtainMessage(REQUEST_BUYER_INFO);
		AbsBusinessRequest request = new GetBuyerInfoRequest(this, params, msg);
		params.put("buyer_id", PreferenceUtil.getString3("sp_key_buyer_id", ""));
		params.put("uss", DataManager.getInstance().getUss());
		request.execute();
	}

	/**
	 * Shows either the filled address box or the add-address prompt, never both. The box holds the
	 * name and the formatted address with its phone line.
	 */
	void showAddressInfo() {
		if(null != address) {
			addAddress.setVisibility(View.GONE);
			addressBox.setVisibility(View.VISIBLE);
			try {
				addressName.setText((String) address.get("name"));
				addressDetail.setText(formatAddress(true));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			addressBox.setVisibility(View.GONE);
			addAddress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one row per cart item and adds each row's price times quantity to mSubtotal, then
	 * shows the subtotal, shipping and total in the first item's seller's currency. mSubtotal only
	 * grows, so this must run once per activity.
	 */
	private void renderOrderItems() {
		try {
			for(int i = 0;i < cartItems.size();i ++) {
				CartItem itemModel = cartItems.get(i);
				View orderItemView = LayoutInflater.from(this).inflate(R.layout.order_item_layout, null);

				ImageView normalImgView = (ImageView)orderItemView.findViewById(R.id.goods_img_view);
				TextView nameView = (TextView)orderItemView.findViewById(R.id.goods_name_text);
				LinearLayout skuLayout = (LinearLayout)orderItemView.findViewById(R.id.goods_sku_layout);
				TextView priceView = (TextView)orderItemView.findViewById(R.id.goods_price_text);
				TextView skuView = (TextView)orderItemView.findViewById(R.id.goods_sku_text);
				TextView numView = (TextView)orderItemView.findViewById(R.id.goods_num_text);

				String imgHead = itemModel.getImg_head();
				// An empty image path is passed as null, because Picasso rejects an empty path but
				// accepts null and loads no image.
				Picasso.with(this).load(TextUtils.isEmpty(imgHead) ? null : imgHead).into(normalImgView);
				nameView.setText(itemModel.getItem_name());
				numView.setText(itemModel.getQuantity());
				// Sku id "0" means the item has no variant, so its base price is used and the sku
				// row is hidden; otherwise the sku price and title are used. Example: running
				// subtotal 25.00, sku price 12.50 and quantity 2 give 50.00.
				if(TextUtils.equals(itemModel.getItem_sku_id(), "0")) {
					mSubtotal = new BigDecimal(itemModel.getPrice()).multiply(new BigDecimal(String.valueOf(itemModel.getQuantity()))).add(new BigDecimal(String.valueOf(mSubtotal))).toPlainString();
					priceView.setText(itemModel.getSeller().getCurrency() + AppUtil.getCurrencySeparator(itemModel.getSeller().getCurrencyISO()) + AppUtil.formatPrice(itemModel.getPrice(), itemModel.getSeller().getCurrencyISO()));
					skuLayout.setVisibility(View.GONE);
				}else {
					mSubtotal = new BigDecimal(itemModel.getSku_price()).multiply(new BigDecimal(String.valueOf(itemModel.getQuantity()))).add(new BigDecimal(String.valueOf(mSubtotal))).toPlainString();
					priceView.setText(itemModel.getSeller().getCurrency() + AppUtil.getCurrencySeparator(itemModel.getSeller().getCurrencyISO()) + AppUtil.formatPrice(itemModel.getSku_price(), itemModel.getSeller().getCurrencyISO()));
					skuView.setText(itemModel.getSku_title());
				}

				//添加对应的商品视图
				orderItemLayout.addView(orderItemView);
			}

			subTotalView.setText(cartItems.get(0).getSeller().getCurrency() + AppUtil.getCurrencySeparator(cartItems.get(0).getSeller().getCurrencyISO()) + AppUtil.formatPrice(mSubtotal, cartItems.get(0).getSeller().getCurrencyISO()));
			String expressFee = "0.00";
			// A flat express fee counts only when the seller has no shipment options. Its commas
			// are stripped for the currency so that BigDecimal can parse it.
			if(cartItems.get(0).getSeller().getShip_ment().size() == 0 && !TextUtils.isEmpty(cartItems.get(0).getSeller().getExpress_fee())) {
				expressFee = AppUtil.stripCommasForCurrency(cartItems.get(0).getSeller().getExpress_fee(), cartItems.get(0).getSeller().getCurrencyISO());
			}
			shipPriceView.setText(cartItems.get(0).getSeller().getCurrency() + AppUtil.getCurrencySeparator(cartItems.get(0).getSeller().getCurrencyISO()) + AppUtil.formatPrice(expressFee, cartItems.get(0).getSeller().getCurrencyISO()));
			BigDecimal totalAmountBD = new BigDecimal(mSubtotal);
			// mTotalAmount is the figure the shipment callback later starts from.
			mTotalAmount = totalAmountBD.add(new BigDecimal(expressFee)).toPlainString();
			orderTotalView0.setText(cartItems.get(0).getSeller().getCurrency() + AppUtil.getCurrencySeparator(cartItems.get(0).getSeller().getCurrencyISO()) + AppUtil.formatPrice(mTotalAmount, cartItems.get(0).getSeller().getCurrencyISO()));
			orderTotalView1.setText(cartItems.get(0).getSeller().getCurrency() + AppUtil.getCurrencySeparator(cartItems.get(0).getSeller().getCurrencyISO()) + AppUtil.formatPrice(mTotalAmount, cartItems.get(0).getSeller().getCurrencyISO()));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the seller's first pay way as the default payWay, hides the payment rows, then shows
	 * only the rows for that code.
	 */
	private void updatePaymentVisibility() {
		try {
			SellerInfo curSeller = cartItems.get(0).getSeller(); //现在的商铺
			if(curSeller.getPay_way() != null && curSeller.getPay_way().size() > 0) {
				payWay = curSeller.getPay_way().get(0);
				Timber.log("PlaceOrder payWay " + payWay);
				addCard.setVisibility(View.GONE);
				addCardDivider.setVisibility(View.GONE);
				twCard.setVisibility(View.GONE);
				twAtmBox.setVisibility(View.GONE);
				// A "9-" code marks shipment-dependent payment, which lets applyShipmentType swap
				// in cash on delivery.
				isShipmentPay = payWay.startsWith("9-");
				paymentBox.setVisibility(View.GONE);
				if(TextUtils.equals(payWay, "9-0") || TextUtils.equals(payWay, "9-1")) {
					//默认设置
					paymentBox.setVisibility(View.VISIBLE);
					twCard.setVisibility(View.VISIBLE);
					twAtmBox.setVisibility(View.VISIBLE);
				}else if(TextUtils.equals(payWay, "10-0") || TextUtils.equals(payWay, "10-1")) {
					//IDR
					idrBox.setVisibility(View.VISIBLE);
					idrCreditBox.setVisibility(View.GONE);
					// For "10-0" or "10-1", the credit row appears only if "10-0" is anywhere in
					// the seller's list.
					for (int i = 0; i < curSeller.getPay_way().size(); i++) {
						if(curSeller.getPay_way().get(i).equals("10-0")) {
							idrCreditBox.setVisibility(View.VISIBLE);
							break;
						}
					}
				}else if(TextUtils.equals(payWay, "5")) {
					//US
					Timber.log("show US card");
					paymentBox.setVisibility(View.VISIBLE);
					addCard.setVisibility(View.VISIBLE);
					addCardDivider.setVisibility(View.VISIBLE);
				}else if(TextUtils.equals(payWay, "1")) {
					paymentBox.setVisibility(View.GONE);
				}else if(TextUtils.equals(payWay, "8")) {
					paymentBox.setVisibility(View.GONE);
				}
			}

			//如果是台湾
			if(TextUtils.equals(curSeller.getCountry(), "TW")) {
				if(curSeller.getShip_ment().size() > 0) {
					//物流配送
					shippingBox.setVisibility(View.VISIBLE);
				}else {
					shippingBox.setVisibility(View.GONE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	void editAddress() {
		openAddressPage(true);
	}

	void addAddress() {
		openAddressPage(false);
	}

	/**
	 * Opens the address web page, the tw page for country code "886" and the other page otherwise.
	 * It passes the buyer id, uss, version, edit flag, language and the current address id, which
	 * is empty when there is no address. Any failure is silently ignored.
	 */
	void openAddressPage(boolean isEditAddress) {
		String addressUrl = countryCode.equals("886") ? Constants.addressTwUrl : Constants.addressUsUrl;
		try {
			String buyerId = PreferenceUtil.getString3("sp_key_buyer_id", "");
			String uss = DataManager.getInstance().getUss();
			String addressId = address != null ? (String) address.get("id") : "";
			addressUrl = String.format("%s?buyerId=%s&uss=%s&countryCode=%s&app_version=%s&client=android&edit=%s&addressId=%s&lang=%s",
					addressUrl, buyerId, uss, countryCode, AppUtil.getVersionName(PlaceOrderActivity.this), isEditAddress ? "true" : "false", addressId, LocaleUtil.getLanguage());
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("url", addressUrl);
			intent.putExtra("title", AppUtil.getString2(R.string.txt_address));
			startActivity(intent);
		} catch(Exception e) {

		}
	}

	/**
	 * Opens the card-binding web page with the buyer id, uss, version and language, ignoring any
	 * failure. The new card appears after onResume reloads buyer info.
	 */
	void openAddCard() {
		try {
			String buyerId = PreferenceUtil.getString3("sp_key_buyer_id", "");
			String uss = DataManager.getInstance().getUss();
			String addressUrl = String.format("%s?buyerId=%s&uss=%s&app_version=%s&client=android&lang=%s",
					Constants.bindCreditUrl, buyerId, uss, AppUtil.getVersionName(PlaceOrderActivity.this), LocaleUtil.getLanguage());

			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("url", addressUrl);
			intent.putExtra("title", AppUtil.getString2(R.string.payment_title_add_credit_card));
			startActivity(intent);
		} catch(Exception e) {

		}
	}

	/**
	 * Shows the saved card number with a brand icon for three known bank names and leaves the
	 * icons unchanged for any other name. When there is no card or the number is empty, the
	 * add-card text is shown instead.
	 */
	void showCardInfo() {
		try {
			if(null != cardInfo) {
				if(TextUtils.isEmpty((String) cardInfo.get("card_num"))) {
					addCard.setText(R.string.payment_title_add_credit_card);
				}else {
					addCard.setText((String) cardInfo.get("card_num"));
					String cardName = (String) cardInfo.get("card_bank_name");
					if(cardName.equals("Visa")) {
						addCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visa_48, 0, R.drawable.visa_edit_48, 0);
					}else if(cardName.equals("American Express")) {
						addCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_amex_48, 0, R.drawable.visa_edit_48, 0);
					}else if(cardName.equals("MasterCard")) {
						addCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_master_48, 0, R.drawable.visa_edit_48, 0);
					}
				}
			}else {
				addCard.setText(R.string.payment_title_add_credit_card);
			}
		} catch(Exception e) {

		}
	}

	/**
	 * Joins the non-empty address fields one per line; showTel adds the postcode after the state,
	 * and only when a state exists, plus a phone line. Example: ad1 "A", city "B", state "C", post
	 * "12345", telephone "555" and country_code "1" give "A\nB\nC 12345\ntel: +1 555". placeOrder
	 * passes false because it sends the postcode and phone separately.
	 */
	String formatAddress(boolean showTel) {
		if (null == address) {
			return "";
		} else {
			String countryCode = (String) address.get("country_code");
			StringBuffer addressBuffer = new StringBuffer();
			if(!TextUtils.isEmpty((String) address.get("ad1"))) {
				addressBuffer.append((String) address.get("ad1"));
				addressBuffer.append("\n");
			}
			if(!TextUtils.isEmpty((String) address.get("ad2"))) {
				addressBuffer.append((String) address.get("ad2"));
				addressBuffer.append("\n");
			}
			if(!TextUtils.isEmpty((String) address.get("city"))) {
				addressBuffer.append((String) address.get("city"));
				addressBuffer.append("\n");
			}
			if(!TextUtils.isEmpty((String) address.get("state"))) {
				addressBuffer.append((String) address.get("state"));
				if(showTel && !TextUtils.isEmpty((String) address.get("post"))) {
					addressBuffer.append(" ");
					addressBuffer.append((String) address.get("post"));
				}
				addressBuffer.append("\n");
			}
			// The phone line has no trailing newline, so it is always the last line.
			if(showTel && !TextUtils.isEmpty((String) address.get("telephone"))) {
				addressBuffer.append("tel: ");
				if (!TextUtils.isEmpty((String) address.get("country_code"))) {
					addressBuffer.append("+");
					addressBuffer.append((String) address.get("country_code"));
					addressBuffer.append(" ");
				}

				addressBuffer.append((String) address.get("telephone"));
			}

			return addressBuffer.toString();
		}
	}

	/**
	 * These row handlers switch their check images so that only the chosen one is on, and they set
	 * the matching payWay. The IDR offline choice uses code "1", the same code that hides the
	 * payment box.
	 */
	void selectTwCredit() {
		try {
			twCheck.setImageResource(R.drawable.ic_check_on_24dp);
			twCheck1.setImageResource(R.drawable.ic_check_off_24dp);
			payWay = "9-0";
		} catch(Exception e) {

		}
	}

	void selectTwAtm() {
		try {
			twCheck.setImageResource(R.drawable.ic_check_off_24dp);
			twCheck1.setImageResource(R.drawable.ic_check_on_24dp);
			payWay = "9-1";
		} catch(Exception e) {

		}
	}

	void selectIdrCredit() {
		try {
			idrCheck.setImageResource(R.drawable.ic_check_on_24dp);
			idrCheck1.setImageResource(R.drawable.ic_check_off_24dp);
			idrCheck2.setImageResource(R.drawable.ic_check_off_24dp);
			payWay = "10-0";
		} catch(Exception e) {

		}
	}

	void selectIdrAtm() {
		try {
			idrCheck.setImageResource(R.drawable.ic_check_off_24dp);
			idrCheck1.setImageResource(R.drawable.ic_check_on_24dp);
			idrCheck2.setImageResource(R.drawable.ic_check_off_24dp);
			payWay = "10-1";
		} catch(Exception e) {

		}
	}

	void selectIdrOffline() {
		try {
			idrCheck.setImageResource(R.drawable.ic_check_off_24dp);
			idrCheck1.setImageResource(R.drawable.ic_check_off_24dp);
			idrCheck2.setImageResource(R.drawable.ic_check_on_24dp);
			payWay = "1";
		} catch(Exception e) {

		}
	}

	/**
	 * Hides the spinner for either reply. The buyer-info reply may contain no address or card, and
	 * the show methods handle those as null.
	 */
	@Override protected void onRequestSuccess(int requestCode, Object result) {
		try {
			progressBar.setVisibility(View.GONE);
			ResultModel resultModel = (ResultModel)result;

			if(requestCode == REQUEST_BUYER_INFO) {
				JSONObject jsonObj = (JSONObject)resultModel.mObj;
				// address
				address = (JSONObject) jsonObj.get("address");
				// card_info
				cardInfo = (JSONObject) jsonObj.get("cardinfo");
				showAddressInfo();
				showCardInfo();
			}else if(requestCode == REQUEST_PLACE_ORDER) {
				// For an order reply, mObj holds a URL. Status "0" returns RESULT_OK with
				// is_refresh=1 to the caller; for any status the URL opens and the screen closes.
				String resultUrl = (String)resultModel.mObj;
				Intent resultData = new Intent();

				if(TextUtils.equals(resultModel.mStatusCode, "0")) {
					resultData.putExtra("is_refresh", 1);
					setResult(RESULT_OK, resultData);
				}

				startWebView("", resultUrl);
				PlaceOrderActivity.this.finish();
			}

			super.onRequestSuccess(requestCode, result);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void startWebView(String title, String url) {
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Does nothing when the dialog is already showing.
	 */
	void showExpressDialog() {
		if(null != expressDialog && !expressDialog.isShowing()) {
			expressDialog.show();
		}
	}

	/**
	 * Checks, in order, that an address exists and that a tw seller with shipment options has one
	 * chosen. It then builds the order params and sends them under REQUEST_PLACE_ORDER. Any
	 * exception is printed, and nothing is sent.
	 */
	void placeOrder() {
		try {
			if(null == address) {
				Toast.makeText(this, R.string.payment_warn_set_address, Toast.LENGTH_SHORT).show();
				return;
			}else if((TextUtils.equals(cartItems.get(0).getSeller().getCountry(), "TW")) && (cartItems.get(0).getSeller().getShip_ment().size() > 0) && (null == expressItem)) {
				Toast.makeText(this, R.string.ship_warn_no_express_selected, Toast.LENGTH_SHORT).show();
				return;
			}

			Message msg = requestHandler.obtainMessage(REQUEST_PLACE_ORDER);
			Map<String, String> queryParams = new HashMap<>();
			// A seller whose has_online_info is -1 gets an empty card_id. Otherwise code "5"
			// requires a saved card, and other codes send card_id only when a card exists.
			if (cartItems.get(0).getSeller().getHas_online_info() == -1) {
				queryParams.put("card_id", "");
			} else {
				if(null == cardInfo && payWay.equals("5")) {
					Toast.makeText(this, R.string.payment_warn_set_card_info, Toast.LENGTH_SHORT).show();
					return;
				}
				if(null != cardInfo) {
					queryParams.put("card_id", (String) cardInfo.get("id"));
				}
			}
			queryParams.put("pay_type", payWay);
			queryParams.put("seller_id", cartItems.get(0).getSeller().getId());
			queryParams.put("buyer_name", (String) address.get("name"));
			queryParams.put("buyer_zipCode", (String) address.get("post"));
			queryParams.put("buyer_telephone", (String) address.get("telephone"));
			queryParams.put("buyer_address", formatAddress(false));
			queryParams.put("buyer_note", orderNoteView.getText().toString().trim());

			if (TextUtils.equals(cartItems.get(0).getSeller().getCountry(), "TW") && cartItems.get(0).getSeller().getShip_ment().size() > 0) {
				queryParams.put("express_ment_id", expressItem.getId());
			}

			//items
			ArrayList<PlaceOrderItem> orderItemList = new ArrayList<>();
			// Each item is sent with its id and quantity, plus its sku id, or an empty sku when
			// the id is "0". Gson serializes only the fields marked @Expose.
			for(int i = 0;i < cartItems.size();i ++) {
				CartItem itemModel = cartItems.get(i);
				PlaceOrderItem orderItem = new PlaceOrderItem();
				orderItem.setItemNum(itemModel.getQuantity());
				if(TextUtils.equals(itemModel.getItem_sku_id(), "0")) {
					orderItem.setItem_sku("");
					orderItem.setItemID(itemModel.getItem_id());
				}else {
					orderItem.setItem_sku(itemModel.getItem_sku_id());
					orderItem.setItemID(itemModel.getItem_id());
				}
				orderItemList.add(orderItem);
			}

			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = gsonBuilder.create();
			queryParams.put("items", gson.toJson(orderItemList));
			// is_buy_now is always 1, and cart=1 is added only for cart checkouts.
			queryParams.put("is_buy_now", String.valueOf(1));

			queryParams.put("buyer_country_code", (String) address.get("country_code"));
			queryParams.put("lang", LocaleUtil.getLanguage());

			queryParams.put("buyerId", PreferenceUtil.getString3("sp_key_buyer_id", ""));
			queryParams.put("uss", DataManager.getInstance().getUss());
			queryParams.put("ttid", "new_ushop");

			if(isCart == 1){
				queryParams.put("cart", "1"); //来自购物车
			}

			// The spinner appears only after validation passes, so the early returns leave it
			// hidden.
			progressBar.setVisibility(View.VISIBLE);
			new PlaceOrderRequest(AppUtil.getAppContext(), queryParams, msg).execute();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs after each shipment choice, and only for "9-" sellers. Types "6", "7" and "8" replace
	 * the card and ATM rows with a cash-on-delivery row and set codes "9-2" to "9-4". Other types
	 * bring back the card and ATM rows and reselect the saved choice.
	 */
	final void applyShipmentType() {
		if(isShipmentPay) {
			// Only card or ATM codes are saved, so a cash-on-delivery code never overwrites the
			// saved choice. Example: ATM ("9-1") then type 6 saves "9-1" and sets "9-2"; a later
			// other type finds "9-2", keeps "9-1" saved and calls selectTwAtm.
			if(TextUtils.equals(payWay, "9-0") || TextUtils.equals(payWay, "9-1")) {
				previousPayWay = payWay;
			}
			String ship_ment_type = expressItem.getShipment_type();
			if(TextUtils.equals(ship_ment_type, "6")) {
				paymentBox.setVisibility(View.GONE);
				twCodBox.setVisibility(View.VISIBLE);
				payWay = "9-2";
				// The icon is looked up by the name ic_ship plus the type; getIdentifier returns 0
				// when no such drawable exists.
				twCodCheck.setImageResource(getResources().getIdentifier("ic_ship" + ship_ment_type, "drawable", getPackageName()));
				twCodText.setText(R.string.payment_title_cod_711);
			}else if(TextUtils.equals(ship_ment_type, "7")) {
				paymentBox.setVisibility(View.GONE);
				twCodBox.setVisibility(View.VISIBLE);
				payWay = "9-3";
				twCodText.setText(R.string.payment_title_cod_familymart);
				twCodCheck.setImageResource(getResources().getIdentifier("ic_ship" + ship_ment_type, "drawable", getPackageName()));
			}else if(TextUtils.equals(ship_ment_type, "8")) {
				paymentBox.setVisibility(View.GONE);
				twCodBox.setVisibility(View.VISIBLE);
				payWay = "9-4";
				twCodText.setText(R.string.payment_title_cod_hilife);
				twCodCheck.setImageResource(getResources().getIdentifier("ic_ship" + ship_ment_type, "drawable", getPackageName()));
			}else if(TextUtils.equals(cartItems.get(0).getSeller().getPay_way().get(0), "9-0") || TextUtils.equals(cartItems.get(0).getSeller().getPay_way().get(0), "9-1") || TextUtils.equals(payWay, "9-1")) {
				paymentBox.setVisibility(View.VISIBLE);
				twCard.setVisibility(View.VISIBLE);
				twAtmBox.setVisibility(View.VISIBLE);
				if(TextUtils.equals(previousPayWay, "9-0")) {
					selectTwCredit();
				}else if(TextUtils.equals(previousPayWay, "9-1")) {
					selectTwAtm();
				}
				twCodBox.setVisibility(View.GONE);
			}else {
				// Any other case falls back to code "1" with no payment rows shown.
				payWay = "1";
				paymentBox.setVisibility(View.GONE);
				twCodBox.setVisibility(View.GONE);
			}
		}
	}
}
