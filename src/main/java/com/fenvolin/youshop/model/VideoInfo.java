/*
 * Holds a video's image, oembed, source, type and URL strings as mapped by Gson; each stays null
 * when its key is absent.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoInfo implements Serializable {
	/**
	 * The fields are public as well as having accessors, so writes through either path change the
	 * same value, and the setters add no checks.
	 */
	@Expose
	public String img = null;
	@Expose
	public String oembed = null;
	@Expose
	public String src = null;
	@Expose
	public String type = null;
	@Expose
	public String url = null;

	public String getImg() {
		return img;
	}

	public String getOembed() {
		return oembed;
	}

	public String getSrc() {
		return src;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setOembed(String oembed) {
		this.oembed = oembed;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
