/*
 * Describes a recommended shop, mapped by Gson: name, country fields, note, URL, images and its
 * recommended items. It also has one local selection flag, set only through setSelect and read
 * through getSelect. Because the flag lacks @Expose, a Gson instance that keeps only exposed
 * fields neither reads it from JSON nor writes it back.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Any member change
 * makes earlier serialized copies unreadable.
 */
public class RecommendModel implements Serializable {

	@Expose
	private String shopName;
	@Expose
	private String country_code;
	@Expose
	private String country_name;
	@Expose
	private String note;
	@Expose
	private String id;
	@Expose
	private String shopURL;
	@Expose
	private String shopImg;
	@Expose
	private String shop_logo;
	@Expose
	private String country;
	/**
	 * This list is null when the JSON has no items key.
	 */
	@Expose
	private ArrayList<RecommendItem> items;

	/**
	 * Starts false on every new instance, including those Gson builds through the default
	 * constructor. Because the field is not transient, Java serialization keeps the selection.
	 */
	private boolean isSelect = false;

	public String getCountry() {
		return country;
	}

	public String getCountryCode() {
		return country_code;
	}

	public String getCountryName() {
		return country_name;
	}

	public String getId() {
		return id;
	}

	public ArrayList<RecommendItem> getItems() {
		return items;
	}

	public String getNote() {
		return note;
	}

	public boolean getSelect() {
		return isSelect;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShopLogo() {
		return shop_logo;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopURL() {
		return shopURL;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String country_code) {
		this.country_code = country_code;
	}

	public void setCountryName(String country_name) {
		this.country_name = country_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItems(ArrayList<RecommendItem> items) {
		this.items = items;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public void setShopLogo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopURL(String shopURL) {
		this.shopURL = shopURL;
	}

}
