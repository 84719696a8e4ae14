/*
 * Holds a shipping location (city, country name, state and tag) as Gson-mapped strings. OrderInfo
 * keeps it in its ship field.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderShipInfo implements Serializable {

	private static final long serialVersionUID = -6509046935381449312L;

	@Expose
	private String city;
	@Expose
	private String country_name;
	@Expose
	private String state;
	@Expose
	private String tag;

	public String getCity() {
		return city;
	}

	/**
	 * The accessor is named CountryName, but the field, and therefore the JSON key, is
	 * country_name.
	 */
	public String getCountryName() {
		return country_name;
	}

	public String getState() {
		return state;
	}

	public String getTag() {
		return tag;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountryName(String country_name) {
		this.country_name = country_name;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
