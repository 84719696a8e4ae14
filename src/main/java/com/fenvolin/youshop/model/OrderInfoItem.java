/*
 * Describes one line item inside an order: identity, SKU, image, name, price, quantity and total,
 * all held as strings and mapped by Gson from keys equal to the field names. The pairs
 * name/item_name, id/item_id and sku_title/item_sku_title are separate fields. Each is filled only
 * from its own key, and no method here copies one into the other. Every accessor reads or assigns
 * exactly one field.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderInfoItem implements Serializable {

	/**
	 * A fixed UID keeps items nested in a serialized OrderInfo readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 3655260894487633667L;

	@Expose
	private String img;

	@Expose
	private String price;

	@Expose
	private String name;

	@Expose
	private String id;

	@Expose
	private String img_head;

	@Expose
	private String isWeixin;

	/**
	 * quantity, price and total_price are strings that callers must parse. Nothing here checks
	 * that total_price equals price times quantity.
	 */
	@Expose
	private String quantity;

	@Expose
	private String url;

	@Expose
	private String item_sku_title;

	@Expose
	private String total_price;

	@Expose
	private String item_sku_id;

	@Expose
	private String item_name;

	@Expose
	private String item_id;

	@Expose
	private String merchant_code;

	@Expose
	private String sku_title;

	@Expose
	private String sku_type;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getImg_head() {
		return img_head;
	}

	public String getIsWeixin() {
		return isWeixin;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getItem_sku_id() {
		return item_sku_id;
	}

	public String getItem_sku_title() {
		return item_sku_title;
	}

	/**
	 * getMerchantCode and getSkuType read merchant_code and sku_type; the JSON keys follow the
	 * field names, not these accessor names.
	 */
	public String getMerchantCode() {
		return merchant_code;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getSkuType() {
		return sku_type;
	}

	public String getSku_title() {
		return sku_title;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getUrl() {
		return url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg_head(String img_head) {
		this.img_head = img_head;
	}

	public void setIsWeixin(String isWeixin) {
		this.isWeixin = isWeixin;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public void setItem_sku_id(String item_sku_id) {
		this.item_sku_id = item_sku_id;
	}

	public void setItem_sku_title(String item_sku_title) {
		this.item_sku_title = item_sku_title;
	}

	public void setMerchantCode(String merchant_code) {
		this.merchant_code = merchant_code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setSkuType(String sku_type) {
		this.sku_type = sku_type;
	}

	public void setSku_title(String sku_title) {
		this.sku_title = sku_title;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
