/*
 * One cart line for an item and its chosen SKU, holding ids, name, image, prices, stock counts,
 * quantity and status values as the strings they arrive as from JSON. Two fields, isBeyondStock
 * and seller, have no @Expose, so a Gson set to honor only exposed fields skips them in both
 * directions, and they hold only what Java code sets. Numeric values such as quantity and
 * sku_stock must be parsed before any comparison.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CartItem implements Serializable {
	@Expose private String img_head;
	@Expose private String item_comment;
	@Expose private String item_id;
	@Expose private String item_name;
	@Expose private String item_sku_id;
	@Expose private String item_sold_out;

	/**
	 * Defaults to false and changes only through setBeyondStock. Nothing in this class compares
	 * quantity with stock to set it.
	 */
	private boolean isBeyondStock;
	@Expose private String item_stock;
	/**
	 * Both price and sku_price are present, and this class does not decide which one applies. Both
	 * are text.
	 */
	@Expose private String price;
	@Expose private String quantity;
	/**
	 * Not exposed, unlike the seller_id string below, which is the exposed reference. This object
	 * holds a value only when code attaches one.
	 */
	private SellerInfo seller;
	@Expose private String seller_id;
	@Expose private String sku_price;
	@Expose private String sku_status;
	@Expose private String sku_stock;
	@Expose private String sku_title;
	@Expose private String status;

	public String getImg_head() {
		return img_head;
	}
	public String getItem_comment() {
		return item_comment;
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
	public String getItem_sold_out() {
		return item_sold_out;
	}
	public String getItem_stock() {
		return item_stock;
	}
	public String getPrice() {
		return price;
	}
	public String getQuantity() {
		return quantity;
	}
	public SellerInfo getSeller() {
		return seller;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public String getSku_price() {
		return sku_price;
	}
	public String getSku_status() {
		return sku_status;
	}
	public String getSku_stock() {
		return sku_stock;
	}
	public String getSku_title() {
		return sku_title;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * The getter and setter follow bean naming for a boolean property called beyondStock, so
	 * bean-based tools see beyondStock, not isBeyondStock.
	 */
	public boolean isBeyondStock() {
		return isBeyondStock;
	}
	public void setBeyondStock(boolean isBeyondStock) {
		this.isBeyondStock = isBeyondStock;
	}
	public void setImg_head(String img_head) {
		this.img_head = img_head;
	}
	public void setItem_comment(String item_comment) {
		this.item_comment = item_comment;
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
	public void setItem_sold_out(String item_sold_out) {
		this.item_sold_out = item_sold_out;
	}
	public void setItem_stock(String item_stock) {
		this.item_stock = item_stock;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setSeller(SellerInfo seller) {
		this.seller = seller;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public void setSku_price(String sku_price) {
		this.sku_price = sku_price;
	}
	public void setSku_status(String sku_status) {
		this.sku_status = sku_status;
	}
	public void setSku_stock(String sku_stock) {
		this.sku_stock = sku_stock;
	}
	public void setSku_title(String sku_title) {
		this.sku_title = sku_title;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
