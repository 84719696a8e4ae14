/*
 * Carries three int status counters mapped by Gson; a key missing from the JSON leaves its field
 * at 0.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Total implements Serializable {

	private static final long serialVersionUID = 5774586808624918306L;
	/**
	 * Reads 0 both when the JSON sends 0 and when the key is absent.
	 */
	@Expose
	private int bank_status;
	@Expose
	private int pay_status;
	@Expose
	private int pend_count;

	public int getBank_status() {
		return bank_status;
	}

	/**
	 * 支付宝状态0没有关联 其他为已经关联
	 */
	public int getPay_status() {
		return pay_status;
	}

	public int getPend_count() {
		return pend_count;
	}

	public void setBank_status(int bank_status) {
		this.bank_status = bank_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public void setPend_count(int pend_count) {
		this.pend_count = pend_count;
	}
}
