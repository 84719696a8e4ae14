/*
 * Describes one listed product as mapped by Gson: its identity, name, price, images, favourite
 * counts and status, plus an optional nested SellerInfo. Every scalar value is a String, including
 * price, times and counts, so parsing and number formatting fall to the caller. The accessors only
 * pass references through.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfoItem implements Serializable {

	@Expose
	private String add_time;
	/**
	 * A count held as text; parse it before doing arithmetic.
	 */
	@Expose
	private String collect_num;
	@Expose
	private String collect_num_des;// 收藏人数描述
	@Expose
	private String flag;
	@Expose
	private String h5_url;
	/**
	 * Image strings in the order the JSON lists them; null, not empty, when the key is missing.
	 */
	@Expose
	private ArrayList<String> imgs;
	/**
	 * is_collect and is_favorite are separate String flags read from distinct keys, and nothing
	 * here relates one to the other.
	 */
	@Expose
	private String is_collect;
	@Expose
	private String is_favorite;
	@Expose
	private String item_comment;
	@Expose
	private String item_id;
	@Expose
	private String item_name;
	/**
	 * Kept as text, and comparing two prices as Strings puts "10" before "9", so convert them to
	 * numbers first.
	 */
	@Expose
	private String price;
	/**
	 * seller_id and seller_info arrive as separate keys, and no code here checks that the id
	 * matches the nested seller's id.
	 */
	@Expose
	private String seller_id;
	@Expose
	private SellerInfo seller_info;
	/**
	 * A String despite holding a count, so parse it before any numeric check.
	 */
	@Expose
	private String sku_type;// sku个数
	@Expose
	private String status;

	public String getAdd_time() {
		return add_time;
	}

	public String getCollect_num() {
		return collect_num;
	}

	public String getCollect_num_des() {
		return collect_num_des;
	}

	public String getFlag() {
		return flag;
	}

	public String getH5_url() {
		return h5_url;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public String getIs_favorite() {
		return is_favorite;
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

	public String getPrice() {
		return price;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public SellerInfo getSeller_info() {
		return seller_info;
	}

	public String getSku_type() {
		return sku_type;
	}

	public String getStatus() {
		return status;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public void setCollect_num_des(String collect_num_des) {
		this.collect_num_des = collect_num_des;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setH5_url(String h5_url) {
		this.h5_url = h5_url;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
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

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public void setSeller_info(SellerInfo seller_info) {
		this.seller_info = seller_info;
	}

	public void setSku_type(String sku_type) {
		this.sku_type = sku_type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
