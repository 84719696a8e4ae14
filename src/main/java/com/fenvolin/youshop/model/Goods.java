package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Goods implements Serializable {

	/**
	 * Fixed identifier so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -926643478673886377L;
	@Expose private String edittime;
	@Expose private String h5url;
	/**
	 * hasPrice is a string flag kept as received, not a boolean.
	 */
	@Expose private String hasPrice;
	@Expose private String img;
	@Expose private String isTop;
	@Expose private String itemID;
	@Expose private String itemName;
	@Expose private String price;
	/**
	 * Accessed through getSellerId and setSellerId, but the JSON key stays seller_id.
	 */
	@Expose private String seller_id;
	@Expose private ArrayList<Sku> sku;
	@Expose private String sku_type;
	@Expose private String sold;
	@Expose private String src_img;
	@Expose private String stock;
	
	/**
	 * Two Goods are equal when their itemID strings are equal; every other field is ignored. A
	 * null or non-Goods argument returns false through the instanceof check. Two null itemIDs are
	 * treated as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Goods)) {
			return false;
		}
		Goods g = (Goods)o;
		return itemID == null ? g.getItemID() == null : itemID.equals(g.getItemID());
	}
	
	/**
	 * @return the edittime
	 */
	public String getEdittime() {
		return edittime;
	}

	/**
	 * @return the h5url
	 */
	public String getH5url() {
		return h5url;
	}

	/**
	 * @return the hasPrice
	 */
	public String getHasPrice() {
		return hasPrice;
	}

	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}

	/**
	 * @return the isTop
	 */
	public String getIsTop() {
		return isTop;
	}

	/**
	 * @return the itemID
	 */
	public String getItemID() {
		return itemID;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @return the seller_id
	 */
	public String getSellerId() {
		return seller_id;
	}

	/**
	 * @return the sku
	 */
	public ArrayList<Sku> getSku() {
		return sku;
	}

	/**
	 * @return the sku_type
	 */
	public String getSkuType() {
		return sku_type;
	}

	/**
	 * @return the sold
	 */
	public String getSold() {
		return sold;
	}

	/**
	 * @return the src_img
	 */
	public String getSrc_img() {
		return src_img;
	}

	/**
	 * @return the stock
	 */
	public String getStock() {
		return stock;
	}

	@Override
	public int hashCode() {
		return itemID == null ? 0 : itemID.hashCode();
	}

	/**
	 * @param edittime the edittime to set
	 */
	public void setEdittime(final String edittime) {
		this.edittime = edittime;
	}

	/**
	 * @param h5url the h5url to set
	 */
	public void setH5url(final String h5url) {
		this.h5url = h5url;
	}

	/**
	 * @param hasPrice the hasPrice to set
	 */
	public void setHasPrice(final String hasPrice) {
		this.hasPrice = hasPrice;
	}

	/**
	 * @param img the img to set
	 */
	public void setImg(final String img) {
		this.img = img;
	}

	/**
	 * @param isTop the isTop to set
	 */
	public void setIsTop(final String isTop) {
		this.isTop = isTop;
	}

	/**
	 * @param itemID the itemID to set
	 */
	public void setItemID(final String itemID) {
		this.itemID = itemID;
	}

	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(final String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(final String price) {
		this.price = price;
	}

	/**
	 * @param seller_id the seller_id to set
	 */
	public void setSellerId(final String seller_id) {
		this.seller_id = seller_id;
	}

	/**
	 * @param sku the sku to set
	 */
	public void setSku(final ArrayList<Sku> sku) {
		this.sku = sku;
	}

	/**
	 * @param sku_type the sku_type to set
	 */
	public void setSkuType(final String sku_type) {
		this.sku_type = sku_type;
	}

	/**
	 * @param sold the sold to set
	 */
	public void setSold(final String sold) {
		this.sold = sold;
	}

	/**
	 * @param src_img the src_img to set
	 */
	public void setSrc_img(final String src_img) {
		this.src_img = src_img;
	}

	/**
	 * @param stock the stock to set
	 */
	public void setStock(final String stock) {
		this.stock = stock;
	}
}
