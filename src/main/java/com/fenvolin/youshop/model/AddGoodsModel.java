/*
 * Carries an item id, a url, a first image string and nested image tag lists between JSON and Java
 * objects, with no check on any value. Gson reads and writes the fields marked @Expose when it is
 * set to honor only exposed fields.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class AddGoodsModel implements Serializable {
	private static final long serialVersionUID = 8002852785526566184L;
	@Expose private String first_img;
	/**
	 * Each getter and setter hands over the same list object, not a copy, so changes a caller
	 * makes to it show up in this model.
	 */
	@Expose private ArrayList<ArrayList<ImgTag>> img_tags;
	@Expose private String item_id;
	@Expose private String url;

	public String getFirst_img() {
		return first_img;
	}

	public ArrayList<ArrayList<ImgTag>> getImg_tags() {
		return img_tags;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getUrl() {
		return url;
	}

	public void setFirst_img(String first_img) {
		this.first_img = first_img;
	}

	public void setImg_tags(ArrayList<ArrayList<ImgTag>> img_tags) {
		this.img_tags = img_tags;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
