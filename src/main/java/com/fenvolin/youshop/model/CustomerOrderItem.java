/*
 * One line of an order: detail text, an image string and the total price of that line, all
 * strings. This total is separate from the order's own total, and nothing here adds the lines up.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CustomerOrderItem implements Serializable {
	private static final long serialVersionUID = 3041734825669402693L;
	@Expose private String detail;
	@Expose private String img;
	@Expose private String total_price;

	public String getDetail() {
		return detail;
	}

	public String getImg() {
		return img;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
}
