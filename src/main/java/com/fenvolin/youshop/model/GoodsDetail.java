package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail payload read by Gson. Field names are the JSON keys, and every scalar, price and stock
 * included, is kept as a string.
 */
public class GoodsDetail implements Serializable {

	/**
	 * Fixed stream identifier for Java serialization of this class.
	 */
	private static final long serialVersionUID = 8543701139209880133L;
	/**
	 * An outer list of tag lists, kept in the order received.
	 */
	@Expose private ArrayList<ArrayList<ImgTag>> img_tags;
	/**
	 * The capital letter belongs to the JSON key "Imgs". Changing the field name changes which key
	 * is read.
	 */
	@Expose private ArrayList<String> Imgs;
	@Expose private String itemID;
	@Expose private String itemName;
	@Expose private String item_comment;
	@Expose private String price;
	@Expose private ArrayList<Sku> sku;
	@Expose private String sku_type;
	@Expose private String stock;
	@Expose private ArrayList<String> thumbImgs;
	@Expose private VideoInfo video;
	/**
	 * @return the img_tags
	 */
	public ArrayList<ArrayList<ImgTag>> getImg_tags() {
		return img_tags;
	}
	/**
	 * @return the imgs
	 */
	public ArrayList<String> getImgs() {
		return Imgs;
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
	 * @return the item_comment
	 */
	public String getItem_comment() {
		return item_comment;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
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
	public String getSku_type() {
		return sku_type;
	}
	/**
	 * @return the stock
	 */
	public String getStock() {
		return stock;
	}
	/**
	 * @return the thumbImgs
	 */
	public ArrayList<String> getThumbImgs() {
		return thumbImgs;
	}
	/**
	 * @return the video
	 */
	public VideoInfo getVideo() {
		return video;
	}
	/**
	 * @param img_tags the img_tags to set
	 */
	public void setImg_tags(final ArrayList<ArrayList<ImgTag>> img_tags) {
		this.img_tags = img_tags;
	}
	/**
	 * @param imgs the imgs to set
	 */
	public void setImgs(final ArrayList<String> imgs) {
		// Stores the caller's list by reference, so later edits to that list show up here.
		Imgs = imgs;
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
	 * @param item_comment the item_comment to set
	 */
	public void setItem_comment(final String item_comment) {
		this.item_comment = item_comment;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(final String price) {
		this.price = price;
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
	public void setSku_type(final String sku_type) {
		this.sku_type = sku_type;
	}
	/**
	 * @param stock the stock to set
	 */
	public void setStock(final String stock) {
		this.stock = stock;
	}
	/**
	 * @param thumbImgs the thumbImgs to set
	 */
	public void setThumbImgs(final ArrayList<String> thumbImgs) {
		this.thumbImgs = thumbImgs;
	}
	/**
	 * @param video the video to set
	 */
	public void setVideo(final VideoInfo video) {
		this.video = video;
	}
}
