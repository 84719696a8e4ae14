/*
 * Top-level cart holder: a list of CartInfo groups plus a total kept as text, so the caller must
 * parse any sum. Unlike its parts, it is not Serializable.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class CartInfoModel {
	@Expose private ArrayList<CartInfo> list;
	@Expose private String total;

	public ArrayList<CartInfo> getList() {
		return list;
	}
	public String getTotal() {
		return total;
	}
	public void setList(ArrayList<CartInfo> list) {
		this.list = list;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
