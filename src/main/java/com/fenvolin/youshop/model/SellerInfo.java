/*
 * Holds a seller's shop details for Gson: every field carries @Expose, so a Gson instance that
 * excludes unannotated fields reads and writes all of them, each keyed by the field name itself.
 * Getters and setters only copy references, so lists passed in or out are shared with the caller,
 * not copied.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerInfo implements Serializable {
	@Expose
	private String country = null;
	@Expose
	private String currency = null;
	@Expose
	private String currency_iso = null;
	@Expose
	private String express_fee = null;
	/**
	 * An int, not a String, so a missing key leaves it at 0 and the getter cannot tell an absent
	 * value from an explicit 0.
	 */
	@Expose
	private int has_online_info;
	@Expose
	private String id = null;
	@Expose
	private String note = null;
	@Expose
	private ArrayList<String> pay_way = null;
	@Expose
	private String payout_way = null;
	@Expose
	private ArrayList<ExpressItemModel> ship_ment = null;
	@Expose
	private String shopImg = null;
	@Expose
	private String shop_card = null;
	@Expose
	private String shop_logo = null;
	@Expose
	private String shop_name = null;
	@Expose
	private String shopurl = null;

	public String getCountry() {
		return country;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrencyISO() {
		return currency_iso;
	}

	public String getExpress_fee() {
		return express_fee;
	}

	public int getHas_online_info() {
		return has_online_info;
	}

	public String getId() {
		return id;
	}

	public String getNote() {
		return note;
	}

	public ArrayList<String> getPay_way() {
		return pay_way;
	}

	public String getPayout_way() {
		return payout_way;
	}

	public ArrayList<ExpressItemModel> getShip_ment() {
		return ship_ment;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShop_card() {
		return shop_card;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShopurl() {
		return shopurl;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCurrencyISO(String currency_iso) {
		this.currency_iso = currency_iso;
	}

	public void setExpress_fee(String express_fee) {
		this.express_fee = express_fee;
	}

	public void setHas_online_info(int has_online_info) {
		this.has_online_info = has_online_info;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPay_way(ArrayList<String> pay_way) {
		this.pay_way = pay_way;
	}

	public void setPayout_way(String payout_way) {
		this.payout_way = payout_way;
	}

	public void setShip_ment(ArrayList<ExpressItemModel> ship_ment) {
		this.ship_ment = ship_ment;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public void setShop_card(String shop_card) {
		this.shop_card = shop_card;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setShopurl(String shopurl) {
		this.shopurl = shopurl;
	}
}
