/*
 * Gson-mapped holder of three int fields, each with its own getter and setter. The accessors use
 * camel-case names, while the fields keep the underscored key names.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderAction implements Serializable {
	
	private static final long serialVersionUID = 5191349012657062697L;
	
	/**
	 * When a key is absent from the parsed data, its int field keeps the default value 0.
	 */
	@Expose private int  mark_paid;
	@Expose private int  cancel_transaction;
	@Expose private int  mark_shipped;
	
	public int getMarkPaid() {
		return mark_paid;
	}
	
	public int getMarkShipped() {
		return mark_shipped;
	}
	
	public int getCancelTransaction() {
		return cancel_transaction;
	}
	
	public void setMarkPaid(int value) {
		mark_paid = value;
	}
	
	public void setMarkShipped(int value) {
		mark_shipped = value;
	}

	public void setCancelTransaction(int value) {
		cancel_transaction = value;
	}
}
