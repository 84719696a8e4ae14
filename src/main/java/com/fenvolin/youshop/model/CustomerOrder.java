/*
 * One buyer order: id, add time, item id, note, two status values, a state description, a total
 * and its CustomerOrderItem lines. Every scalar value is a string taken straight from JSON,
 * add_time included, so the caller handles any date or money conversion.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerOrder implements Serializable {
	private static final long serialVersionUID = -7689760081997279121L;
	@Expose private String add_time;
	@Expose private String id;
	/**
	 * A single item_id sits beside the items list and is not derived from it.
	 */
	@Expose private String item_id;
	@Expose private ArrayList<CustomerOrderItem> items;
	@Expose private String note;
	/**
	 * order_status and order_status2 are separate keys with no relation enforced here. The reading
	 * code decides which one to show, and state_desc is text that stands apart from both.
	 */
	@Expose private String order_status;
	@Expose private String order_status2;
	@Expose private String state_desc;
	@Expose private String total_price;

	public String getAdd_time() {
		return add_time;
	}

	public String getId() {
		return id;
	}

	public String getItem_id() {
		return item_id;
	}

	public ArrayList<CustomerOrderItem> getItems() {
		return items;
	}

	public String getNote() {
		return note;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOrder_status2() {
		return order_status2;
	}

	public String getState_desc() {
		return state_desc;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public void setItems(ArrayList<CustomerOrderItem> items) {
		this.items = items;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setOrder_status2(String order_status2) {
		this.order_status2 = order_status2;
	}

	public void setState_desc(String state_desc) {
		this.state_desc = state_desc;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
}
