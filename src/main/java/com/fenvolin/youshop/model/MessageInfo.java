package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	@Expose private String add_time;
	@Expose private String title;
	@Expose private String url;

	public String getAdd_time() {
		return add_time;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
}
