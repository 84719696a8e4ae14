/*
 * Carries one item for an order request: item ID, count, SKU and sk, all strings mapped by Gson
 * from keys of the same names.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PlaceOrderItem implements Serializable {

	/**
	 * itemNum is a string; callers convert it, and nothing here checks its value.
	 */
	@Expose
	private String itemNum;

	@Expose
	private String itemID;
	@Expose
	private String item_sku;
	@Expose
	private String sk;

	public String getItemID() {
		return itemID;
	}

	public String getItemNum() {
		return itemNum;
	}

	public String getItem_sku() {
		return item_sku;
	}

	public String getSk() {
		return sk;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public void setItem_sku(String item_sku) {
		this.item_sku = item_sku;
	}

	public void setSk(String sk) {
		this.sk = sk;
	}

}
