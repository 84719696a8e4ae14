/*
 * One goods entry in a forwarding list: item id, name, shop name, image, link, price, total fee
 * and a sold_out value, each a string from JSON. Nothing converts price or total_fee, so a price
 * of 12.50 arrives as the text "12.50" and must be parsed before any arithmetic.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ForwardGoods implements Serializable {
	private static final long serialVersionUID = -4900300446654382313L;

	@Expose private String img;
	@Expose private String item_id;
	@Expose private String item_name;
	@Expose private String price;
	@Expose private String shop_name;
	/**
	 * sold_out is text, not a boolean, so a caller must compare its string value. A null means the
	 * key was absent.
	 */
	@Expose private String sold_out;
	@Expose private String total_fee;
	@Expose private String url;

	public String getImg() {
		return img;
	}
	public String getItem_id() {
		return item_id;
	}
	public String getItem_name() {
		return item_name;
	}
	public String getPrice() {
		return price;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getSold_out() {
		return sold_out;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public String getUrl() {
		return url;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setSold_out(String sold_out) {
		this.sold_out = sold_out;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
