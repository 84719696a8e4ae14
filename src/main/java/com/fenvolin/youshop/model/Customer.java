/*
 * Summary row for one buyer: name, phone, id, group title, order count and total amount, all
 * strings that Gson fills from keys of the same names.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Customer implements Serializable {
	private static final long serialVersionUID = 6123485273696682085L;
	@Expose private String buyer_name;//买家昵称
	@Expose private String buyer_telephone;//买家号码
	/**
	 * The key is custom_id, and Gson maps by field name, so this spelling must match the JSON
	 * exactly.
	 */
	@Expose private String custom_id;//买家Id
	@Expose private String group_title;//所在分组标题
	/**
	 * order_num and total_price are text. Counting or summing across customers needs parsing
	 * first, and a null means the key was absent.
	 */
	@Expose private String order_num;//订单数量
	@Expose private String total_price;//交易金额

	public String getBuyer_name() {
		return buyer_name;
	}

	public String getBuyer_telephone() {
		return buyer_telephone;
	}

	public String getCustom_id() {
		return custom_id;
	}

	public String getGroup_title() {
		return group_title;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public void setBuyer_telephone(String buyer_telephone) {
		this.buyer_telephone = buyer_telephone;
	}

	public void setCustom_id(String custom_id) {
		this.custom_id = custom_id;
	}

	public void setGroup_title(String group_title) {
		this.group_title = group_title;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
