/*
 * Carries the state given for a phone number: the number and its country code, plus the password,
 * paypal, registed and shop values, each a string. Nothing here is parsed, so a caller that reads
 * registed or shop as a flag must compare the text itself. A null means the value was missing from
 * the JSON or never set.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckPhoneStateModel implements Serializable {
	private static final long serialVersionUID = 5121250917460042441L;
	@Expose private String country_code;
	@Expose private String password;
	@Expose private String paypal;
	/**
	 * Gson uses the field name as the key, so the spelling registed must match the JSON. Renaming
	 * the field breaks the mapping unless a serialized name is added.
	 */
	@Expose private String registed;
	@Expose private String shop;
	@Expose private String telephone;

	public String getCountry_code() {
		return country_code;
	}

	public String getPassword() {
		return password;
	}

	public String getPaypal() {
		return paypal;
	}

	public String getRegisted() {
		return registed;
	}

	public String getShop() {
		return shop;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPaypal(String paypal) {
		this.paypal = paypal;
	}

	public void setRegisted(String registed) {
		this.registed = registed;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
