/*
 * Describes one recommended product by id, name, price and a list of image strings mapped by Gson.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendItem implements Serializable {

	@Expose
	private String id;
	@Expose
	private String item_name;
	@Expose
	private String price;
	/**
	 * A missing key leaves imgs null rather than empty, so callers check for null before indexing.
	 */
	@Expose
	private ArrayList<String> imgs;

	public String getId() {
		return id;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getPrice() {
		return price;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
