/*
 * Bundles device identifiers, telephone, country code, user_id, user_id_encrypted, wduss and a
 * password into one object of Gson-mapped strings. Each field has a getter and setter with no
 * validation. Any field can be null, including when Gson finds no matching key.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PasswordEntity implements Serializable {

	/**
	 * A fixed UID keeps Java-serialized instances readable across compatible field changes.
	 */
	private static final long serialVersionUID = 4077330248349636293L;

	@Expose
	private String imei;

	@Expose
	private String mac;

	@Expose
	private String client_type;

	@Expose
	private String serialNo;

	@Expose
	private String telephone;

	@Expose
	private String country_code;

	@Expose
	private String objectID;

	@Expose
	private String android_id;

	/**
	 * user_id and user_id_encrypted are independent fields, and nothing in this class derives one
	 * from the other.
	 */
	@Expose
	private String user_id_encrypted;

	@Expose
	private String user_id;

	@Expose
	private String wduss;

	@Expose
	private String password;

	public String getAndroid_id() {
		return android_id;
	}

	public String getClient_type() {
		return client_type;
	}

	/**
	 * Unlike OrderInfo.getCountryCode, this accessor keeps the underscore, so callers switching
	 * between the two types must use different method names.
	 */
	public String getCountry_code() {
		return country_code;
	}

	public String getImei() {
		return imei;
	}

	public String getMac() {
		return mac;
	}

	public String getObjectID() {
		return objectID;
	}

	public String getPassword() {
		return password;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_id_encrypted() {
		return user_id_encrypted;
	}

	public String getWduss() {
		return wduss;
	}

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_id_encrypted(String user_id_encrypted) {
		this.user_id_encrypted = user_id_encrypted;
	}

	public void setWduss(String wduss) {
		this.wduss = wduss;
	}

}
