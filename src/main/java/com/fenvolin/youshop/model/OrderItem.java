/*
 * Carries a small subset of an order's fields (ID, status and its description, image, buyer and
 * argue_flag), mapped by Gson from keys of the same names. It defines no equals or hashCode, so,
 * unlike OrderInfo, two instances with the same orderID stay distinct in collections.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderItem implements Serializable {

	private static final long serialVersionUID = -793803382126061755L;
	@Expose
	private String orderID;
	@Expose
	private String status;
	@Expose
	private String status_desc;
	@Expose
	private String img;
	@Expose
	private Buyer buyerInfo;
	/**
	 * An absent key leaves argue_flag at 0.
	 */
	@Expose
	private int argue_flag;

	public int getArgue_flag() {
		return argue_flag;
	}

	public Buyer getBuyerInfo() {
		return buyerInfo;
	}

	public String getImg() {
		return img;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getStatus() {
		return status;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public void setArgue_flag(int argue_flag) {
		this.argue_flag = argue_flag;
	}

	public void setBuyerInfo(Buyer buyerInfo) {
		this.buyerInfo = buyerInfo;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
}
