/*
 * One shipping fee entry: id, seller id, shipment type, title and short title, fee, lower limit
 * and country_min, all strings that Gson maps from keys of the same names. No serialVersionUID is
 * declared, so changing the fields changes the computed id, and older serialized copies no longer
 * load.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ExpressItemModel implements Serializable {
	@Expose private String country_min;
	/**
	 * fee and lower_limit are text. Comparing an amount with lower_limit or adding fee needs
	 * parsing, and the caller must handle null or non-numeric text.
	 */
	@Expose private String fee;
	@Expose private String id;
	@Expose private String lower_limit;
	@Expose private String seller_id;
	@Expose private String shipment_type;
	@Expose private String title;
	@Expose private String title_abb;

	public String getCountry_min() {
		return country_min;
	}

	public String getFee() {
		return fee;
	}

	public String getId() {
		return id;
	}

	public String getLower_limit() {
		return lower_limit;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getShipment_type() {
		return shipment_type;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle_abb() {
		return title_abb;
	}

	public void setCountry_min(String country_min) {
		this.country_min = country_min;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLower_limit(String lower_limit) {
		this.lower_limit = lower_limit;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public void setShipment_type(String shipment_type) {
		this.shipment_type = shipment_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle_abb(String title_abb) {
		this.title_abb = title_abb;
	}
}
