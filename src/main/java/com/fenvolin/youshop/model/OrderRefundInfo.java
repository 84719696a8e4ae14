/*
 * Holds a refund's amount and time as two Gson-mapped strings with plain accessors and no parsing.
 * OrderInfo references it through its refund_info field.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderRefundInfo implements Serializable {

	private static final long serialVersionUID = 8137280804856606316L;
	@Expose
	private String buyer_refund_fee;
	@Expose
	private String refund_time;

	public String getBuyer_refund_fee() {
		return buyer_refund_fee;
	}

	public String getRefund_time() {
		return refund_time;
	}

	public void setBuyer_refund_fee(String buyer_refund_fee) {
		this.buyer_refund_fee = buyer_refund_fee;
	}

	public void setRefund_time(String refund_time) {
		this.refund_time = refund_time;
	}

}
