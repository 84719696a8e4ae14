/*
 * Pairs a list of image strings with a list of tag lists for Gson. Nothing here ties the length of
 * tags to the length of imgs, so callers that index one by the other must check both sizes
 * themselves.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class AddSubPicModel implements Serializable {
	private static final long serialVersionUID = -4046434692677764920L;
	@Expose private ArrayList<String> imgs;
	@Expose private ArrayList<ArrayList<ImgTag>> tags;

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public ArrayList<ArrayList<ImgTag>> getTags() {
		return tags;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public void setTags(ArrayList<ArrayList<ImgTag>> tags) {
		this.tags = tags;
	}
}
