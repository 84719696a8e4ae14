/*
 * Describes one order on a withdrawal list: the order id, its total and withdrawable amount, an
 * image, the buyer, and the transfer status with its message, all mapped by Gson from exposed
 * fields. The amounts stay Strings, so both prices must be parsed before they can be compared or
 * summed.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WithdrawItem implements Serializable {
	private static final long serialVersionUID = 8433655402774302612L;
	@Expose
	private String add_time;
	@Expose
	private String avail_transfer_price;//可提现金额
	@Expose
	private Buyer buyer_info;//买家信息
	@Expose
	private String img;//圖片
	@Expose
	private String order_id;
	@Expose
	private String total_price;//订单价格
	/**
	 * Held as a String, so test it with "0".equals(getTrans_status()) and similar calls; a null
	 * value from a missing key matches none of the codes.
	 */
	@Expose
	private String trans_status;//0未提现。 1已提現。2提現發生異常。
	@Expose
	private String trans_status_msg;
	public String getAdd_time() {
		return add_time;
	}
	public String getAvail_transfer_price() {
		return avail_transfer_price;
	}
	public Buyer getBuyer_info() {
		return buyer_info;
	}
	public String getImg() {
		return img;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getTotal_price() {
		return total_price;
	}
	public String getTrans_status() {
		return trans_status;
	}
	public String getTrans_status_msg() {
		return trans_status_msg;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setAvail_transfer_price(String avail_transfer_price) {
		this.avail_transfer_price = avail_transfer_price;
	}
	public void setBuyer_info(Buyer buyer_info) {
		this.buyer_info = buyer_info;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public void setTrans_status(String trans_status) {
		this.trans_status = trans_status;
	}
	public void setTrans_status_msg(String trans_status_msg) {
		this.trans_status_msg = trans_status_msg;
	}
	

}
