package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Sku implements Serializable {
	@Expose private String id;
	@Expose private String price;
	@Expose private String stock;
	@Expose private String title;

	public String getId() {
		return id;
	}
	public String getPrice() {
		return price;
	}
	public String getStock() {
		return stock;
	}
	public String getTitle() {
		return title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
