/*
 * Holds a shop's profile as mapped by Gson: payment and warranty flags, contact channels, social
 * bindings, shipping options and display data, each read from the JSON key named like its field.
 * Accessors pass values through unchanged, except getExpress_fee, which replaces null with an
 * empty string. The flags are plain ints and Strings, and no code in this class checks them
 * against the constants declared at its top.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfo implements Serializable {

	/**
	 * 货到付款
	 */
	public static final int PAY_ON_DELIVERY_NOT_OPEN = 0;
	public static final int PAY_ON_DELIVERY_IS_OPEN = 1;

	/**
	 * 保修
	 */
	public static final int WARRANT_NOT_OPEN = 0;
	public static final int WARRANT_IS_OPEN = 1;

	/**
	 * Fixed so that serialized instances stay readable after field changes that would otherwise
	 * alter the computed identifier.
	 */
	private static final long serialVersionUID = 2023487249986701361L;
	@Expose
	private int cash_delivery;
	@Expose
	private String collect_num;
	@Expose
	private String collect_num_des;// 已收藏人数描述
	@Expose
	private ShopInfoContact contact;// 商户联系方式
	@Expose
	private String currency;
	@Expose
	private String currency_iso;
	@Expose
	private String express_fee;
	@Expose
	private String fb_bind;
	@Expose
	private String fb_name;//fb name
	@Expose
	private int has_offline_info;
	@Expose
	private int has_online_info;
	@Expose
	private String id;
	@Expose
	private int isShowFB;// 是否能分享fb
	@Expose
	private int isShowTW;// 是否能分享tw
	@Expose
	private int isShowFBComment;// 是否显示评论
	/**
	 * A String flag, unlike the int flags around it, so it is compared as text.
	 */
	@Expose
	private String is_collect;
	@Expose
	private String logo;
	@Expose
	private String note;
	@Expose
	private String offline_pay_info;
	@Expose
	private String payout_way;
	@Expose
	private String qrcode;
	@Expose
	private String rate;

	@Expose
	private ArrayList<ExpressItemModel> ship_ment;// 配送方式

	@Expose
	private String shopImg;// 商户背景图

	@Expose
	private String shopName;// 商户名称

	@Expose
	private String shopURL;// 商户URL

	@Expose
	private String shop_card; // 名片;

	@Expose
	private String telephone;
	@Expose
	private String top_item;
	@Expose
	private String tw_bind;
	@Expose
	private String tw_name;
	@Expose
	private int warrant_flag;
	@Expose
	private String weixin;

	public int getCash_delivery() {
		return cash_delivery;
	}

	public String getCollect_num() {
		return collect_num;
	}

	public String getCollect_num_des() {
		return collect_num_des;
	}

	public ShopInfoContact getContact() {
		return contact;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrency_iso() {
		return currency_iso;
	}

	public String getExpress_fee() {
		// Replaces null with "" so callers can concatenate or compare without a null check. For
		// example, JSON with no express_fee key yields "" here, while the field itself stays null.
		return express_fee == null ? "" : express_fee;
	}

	public String getFb_bind() {
		return fb_bind;
	}

	public String getFb_name() {
		return fb_name;
	}

	public int getHas_offline_info() {
		return has_offline_info;
	}

	public int getHas_online_info() {
		return has_online_info;
	}

	public String getId() {
		return id;
	}

	public int getIsShowFB() {
		return isShowFB;
	}

	public int getIsShowFBComment() {
		return isShowFBComment;
	}

	public int getIsShowTW() {
		return isShowTW;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public String getLogo() {
		return logo;
	}

	public String getNote() {
		return note;
	}

	public String getOffline_pay_info() {
		return offline_pay_info;
	}

	public String getPayout_way() {
		return payout_way;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getRate() {
		return rate;
	}

	public ArrayList<ExpressItemModel> getShipment() {
		return ship_ment;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopURL() {
		return shopURL;
	}

	public String getShop_card() {
		return shop_card;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTop_item() {
		return top_item;
	}

	public String getTw_bind() {
		return tw_bind;
	}

	public String getTw_name() {
		return tw_name;
	}

	public int getWarrant_flag() {
		return warrant_flag;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setCash_delivery(int cash_delivery) {
		this.cash_delivery = cash_delivery;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public void setCollect_num_des(String collect_num_des) {
		this.collect_num_des = collect_num_des;
	}

	public void setContact(ShopInfoContact contact) {
		this.contact = contact;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCurrency_iso(String currency_iso) {
		this.currency_iso = currency_iso;
	}

	public void setExpress_fee(String express_fee) {
		this.express_fee = express_fee;
	}

	public void setFb_bind(String fb_bind) {
		this.fb_bind = fb_bind;
	}

	public void setFb_name(String fb_name) {
		this.fb_name = fb_name;
	}

	public void setHas_offline_info(int has_offline_info) {
		this.has_offline_info = has_offline_info;
	}

	public void setHas_online_info(int has_online_info) {
		this.has_online_info = has_online_info;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsShowFB(int isShowFB) {
		this.isShowFB = isShowFB;
	}

	public void setIsShowFBComment(int isShowFBComment) {
		this.isShowFBComment = isShowFBComment;
	}

	public void setIsShowTW(int isShowTW) {
		this.isShowTW = isShowTW;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOffline_pay_info(String offline_pay_info) {
		this.offline_pay_info = offline_pay_info;
	}

	public void setPayout_way(String payout_way) {
		this.payout_way = payout_way;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setShipment(ArrayList<ExpressItemModel> ship_ment) {
		this.ship_ment = ship_ment;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopURL(String shopURL) {
		this.shopURL = shopURL;
	}

	public void setShop_card(String shop_card) {
		this.shop_card = shop_card;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setTop_item(String top_item) {
		this.top_item = top_item;
	}

	public void setTw_bind(String tw_bind) {
		this.tw_bind = tw_bind;
	}

	public void setTw_name(String tw_name) {
		this.tw_name = tw_name;
	}

	public void setWarrant_flag(int warrant_flag) {
		this.warrant_flag = warrant_flag;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

}
