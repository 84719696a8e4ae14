/*
 * A serializable id and title pair, with both fields marked @Expose for Gson.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Crop implements Serializable {
	@Expose private String id;
	@Expose private String title;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
