/*
 * Pairs a list of ShopInfoItem goods with the ShopInfo of their seller in one Gson-mapped object.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ShoInfoNewModel implements Serializable{
	@Expose
	private List<ShopInfoItem> items;//商品
	@Expose
	private ShopInfo serller_info;//卖家信息
	
	public List<ShopInfoItem> getItems() {
		return items;
	}
	public ShopInfo getSerller_info() {
		return serller_info;
	}
	public void setItems(List<ShopInfoItem> items) {
		this.items = items;
	}
	public void setSerller_info(ShopInfo serller_info) {
		this.serller_info = serller_info;
	}
	
}
