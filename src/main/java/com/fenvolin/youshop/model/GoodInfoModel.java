package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodInfoModel implements Serializable {

	/**
	 * Counts, prices, flags and times are all kept as the raw strings received. Callers parse them
	 * and must expect null when a key is absent from the JSON.
	 */
	@Expose private String add_time;
	@Expose private String collect_num;
	@Expose private String collect_num_des;
	@Expose private String h5_url;
	/**
	 * A two-level list: an outer list whose entries are lists of tags. It is kept as received.
	 */
	@Expose private ArrayList<ArrayList<ImgTag>> img_tags;
	/**
	 * The capital letter is part of the JSON key "Imgs". Lowercasing the field would change which
	 * key Gson reads.
	 */
	@Expose private ArrayList<String> Imgs;
	@Expose private String isTop;
	@Expose private String is_collect;
	@Expose private String itemID;
	@Expose private String itemName;
	@Expose private String item_comment;
	@Expose private String price;
	/**
	 * seller and video are nested models filled from JSON objects under those keys. Either one is
	 * null when its key is absent.
	 */
	@Expose private SellerInfo seller;
	@Expose private String seller_id;
	@Expose private ArrayList<Sku> sku;
	@Expose private String sku_type;
	@Expose private String sold;
	@Expose private String status;
	@Expose private String stock;
	@Expose private ArrayList<String> thumbImgs;
	@Expose private VideoInfo video;


	/**
	 * @return the add_time
	 */
	public String getAdd_time() {
		return add_time;
	}
	/**
	 * @return the collect_num
	 */
	public String getCollect_num() {
		return collect_num;
	}
	/**
	 * @return the collect_num_des
	 */
	public String getCollect_num_des() {
		return collect_num_des;
	}
	/**
	 * @return the h5_url
	 */
	public String getH5_url() {
		return h5_url;
	}

	/**
	 * This getter is named differently from both the field and setImg_tags. Gson reads the field
	 * directly, so only callers depend on this name.
	 */
	public ArrayList<ArrayList<ImgTag>> getImgTags() {
		return img_tags;
	}
	/**
	 * @return the imgs
	 */
	public ArrayList<String> getImgs() {
		// Returns the stored list itself, so edits made through it change this model.
		return Imgs;
	}
	/**
	 * @return the isTop
	 */
	public String getIsTop() {
		return isTop;
	}
	/**
	 * @return the is_collect
	 */
	public String getIs_collect() {
		return is_collect;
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
	 * @return the seller
	 */
	public SellerInfo getSeller() {
		return seller;
	}
	/**
	 * @return the seller_id
	 */
	public String getSeller_id() {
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
	public String getSku_type() {
		return sku_type;
	}
	/**
	 * @return the sold
	 */
	public String getSold() {
		return sold;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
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
	 * @param add_time the add_time to set
	 */
	public void setAdd_time(final String add_time) {
		this.add_time = add_time;
	}
	/**
	 * @param collect_num the collect_num to set
	 */
	public void setCollect_num(final String collect_num) {
		this.collect_num = collect_num;
	}
	/**
	 * @param collect_num_des the collect_num_des to set
	 */
	public void setCollect_num_des(final String collect_num_des) {
		this.collect_num_des = collect_num_des;
	}
	/**
	 * @param h5_url the h5_url to set
	 */
	public void setH5_url(final String h5_url) {
		this.h5_url = h5_url;
	}
	public void setImg_tags(final ArrayList<ArrayList<ImgTag>> img_tags) {
		this.img_tags = img_tags;
	}
	/**
	 * @param imgs the imgs to set
	 */
	public void setImgs(final ArrayList<String> imgs) {
		Imgs = imgs;
	}
	/**
	 * @param isTop the isTop to set
	 */
	public void setIsTop(final String isTop) {
		this.isTop = isTop;
	}
	/**
	 * @param is_collect the is_collect to set
	 */
	public void setIs_collect(final String is_collect) {
		this.is_collect = is_collect;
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
	 * @param seller the seller to set
	 */
	public void setSeller(final SellerInfo seller) {
		this.seller = seller;
	}
	/**
	 * @param seller_id the seller_id to set
	 */
	public void setSeller_id(final String seller_id) {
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
	public void setSku_type(final String sku_type) {
		this.sku_type = sku_type;
	}
	/**
	 * @param sold the sold to set
	 */
	public void setSold(final String sold) {
		this.sold = sold;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(final String status) {
		this.status = status;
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
