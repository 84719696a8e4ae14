/*
 * Carries one shipment's tracking result as mapped by Gson: a slug, a status tag, a title and the
 * list of checkpoints.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipTrack implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after field changes that would otherwise
	 * alter the computed identifier.
	 */
	private static final long serialVersionUID = -2782484196491156805L;
	@Expose
	private ArrayList<ShipTrackItem> checkpoints = null;
	@Expose
	private String slug;
	//运输状态
	@Expose
	private String tag;
	@Expose
	private String title;

	public ArrayList<ShipTrackItem> getItems() {
		return checkpoints;
	}

	public String getSlug() {
		return slug;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public void setItems(ArrayList<ShipTrackItem> checkpoints) {
		this.checkpoints = checkpoints;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
