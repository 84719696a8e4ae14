/*
 * Groups cart items with one SellerInfo: a list of CartItem and the seller they sit under. It
 * declares no serialVersionUID, so Java computes one from the shape of the class.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class CartInfo implements Serializable {
	@Expose private ArrayList<CartItem> items;
	@Expose private SellerInfo seller;
	public ArrayList<CartItem> getItems() {
		return items;
	}
	public SellerInfo getSeller() {
		return seller;
	}
	public void setItems(ArrayList<CartItem> items) {
		this.items = items;
	}
	public void setSeller(SellerInfo seller) {
		this.seller = seller;
	}
}
