/*
 * Carries an item id, image strings and tags. Because tags holds raw ArrayList, Gson fills the
 * inner elements with its default types, such as maps and Double, never ImgTag.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class EditGoodModel implements Serializable {
	@Expose private ArrayList<String> imgs;
	@Expose private String itemID;
	@Expose private ArrayList<ArrayList> tags;

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public String getItemID() {
		return itemID;
	}

	public ArrayList<ArrayList> getTags() {
		return tags;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setTags(ArrayList<ArrayList> tags) {
		this.tags = tags;
	}
}
