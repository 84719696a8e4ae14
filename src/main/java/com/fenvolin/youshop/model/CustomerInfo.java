/*
 * Detail record for one buyer: address, name, phone, weixin, group id and title, a note, an order
 * count and total, and that buyer's orders as CustomerOrder objects. Gson builds the orders list
 * element by element from the JSON array, using the field's generic type. Counts and amounts stay
 * strings.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerInfo implements Serializable {
	private static final long serialVersionUID = -6319492972861251310L;
	@Expose private String buyer_address;
	@Expose private String buyer_name;
	@Expose private String buyer_telephone;
	@Expose private String group_id;
	@Expose private String group_title;
	@Expose private String note;//要求
	/**
	 * order_num comes from JSON separately from orders, and nothing here keeps it equal to
	 * orders.size(). A null or shorter list can disagree with it.
	 */
	@Expose private String order_num;//订单数量
	@Expose private ArrayList<CustomerOrder> orders;
	@Expose private String total_price;//交易金额
	@Expose private String weixin;

	public String getBuyer_address() {
		return buyer_address;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public String getBuyer_telephone() {
		return buyer_telephone;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getGroup_title() {
		return group_title;
	}

	public String getNote() {
		return note;
	}

	public String getOrder_num() {
		return order_num;
	}

	/**
	 * Returns the stored list itself, so adding or removing elements through it changes this
	 * object. It is null when the JSON had no orders key.
	 */
	public ArrayList<CustomerOrder> getOrders() {
		return orders;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setBuyer_address(String buyer_address) {
		this.buyer_address = buyer_address;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public void setBuyer_telephone(String buyer_telephone) {
		this.buyer_telephone = buyer_telephone;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setGroup_title(String group_title) {
		this.group_title = group_title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setOrders(ArrayList<CustomerOrder> orders) {
		this.orders = orders;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

}
