package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Pairs a seller with a list of Item rows, read by Gson from the JSON keys "items" and "seller".
 */
public class MyPurhasesItem {
	@Expose private ArrayList<Item> items;
	@Expose private SellerInfo seller;
	
	/**
	 * @return the items
	 */
	public ArrayList<Item> getItems() {
		return items;
	}
	/**
	 * @return the seller
	 */
	public SellerInfo getSeller() {
		return seller;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}
	/**
	 * @param seller the seller to set
	 */
	public void setSeller(SellerInfo seller) {
		this.seller = seller;
	}
}
