package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One row of the income list. type "1" is an order (id = order id), else an income node.
 */
public class Income implements Serializable {
	@Expose private String add_time;
	@Expose private String id;
	@Expose private String img;
	@Expose private String msg;
	@Expose private String status;
	@Expose private String title;
	@Expose private String type;

	/**
	 * Two rows are the same when their ids are equal, so a page fetched twice adds nothing.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Income)) {
			return false;
		}
		return id != null && id.equals(((Income) o).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String getAdd_time() {
		return add_time;
	}
	public String getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
}
