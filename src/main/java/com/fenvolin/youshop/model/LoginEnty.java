package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Login or registration payload for Gson. Every field name is used verbatim as its JSON key,
 * including mixed-case ones like ID_NO and deviceToken.
 */
public class LoginEnty implements Serializable {

	private static final long serialVersionUID = -8134884123757076147L;
	/**
	 * Unset fields stay null. By default Gson leaves null fields out of the JSON it writes, unless
	 * null serialization is turned on.
	 */
	@Expose private String ai;
	@Expose private String android_id;
	@Expose private String client_type;
	@Expose private String country_code;
	@Expose private String deviceToken;
	/**
	 * The upper-case name is the JSON key. The setter's parameter iD_NO is only a local name.
	 */
	@Expose private String ID_NO;
	@Expose private String idfv;
	@Expose private String imei;
	@Expose private String mac;
	@Expose private String objectID;
	@Expose private String open_id;
	@Expose private String password;
	@Expose private String paypal;
	@Expose private String serialNo;
	@Expose private String shop_logo;
	@Expose private String shop_name;
	@Expose private String telephone;
	@Expose private String true_name;
	@Expose private String weixin;
	
	/**
	 * @return the ai
	 */
	public String getAi() {
		return ai;
	}
	/**
	 * @return the android_id
	 */
	public String getAndroid_id() {
		return android_id;
	}
	/**
	 * @return the client_type
	 */
	public String getClient_type() {
		return client_type;
	}
	/**
	 * @return the country_code
	 */
	public String getCountry_code() {
		return country_code;
	}
	/**
	 * @return the deviceToken
	 */
	public String getDeviceToken() {
		return deviceToken;
	}
	/**
	 * @return the iD_NO
	 */
	public String getID_NO() {
		return ID_NO;
	}
	/**
	 * @return the idfv
	 */
	public String getIdfv() {
		return idfv;
	}
	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}
	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}
	/**
	 * @return the objectID
	 */
	public String getObjectID() {
		return objectID;
	}
	/**
	 * @return the open_id
	 */
	public String getOpen_id() {
		return open_id;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @return the paypal
	 */
	public String getPaypal() {
		return paypal;
	}
	/**
	 * @return the serialNo
	 */
	public String getSerialNo() {
		return serialNo;
	}
	/**
	 * @return the shop_logo
	 */
	public String getShop_logo() {
		return shop_logo;
	}
	/**
	 * @return the shop_name
	 */
	public String getShop_name() {
		return shop_name;
	}
	/**
	 * @return the telephone
	 */
	public String getTelephone() {
		return telephone;
	}
	/**
	 * @return the true_name
	 */
	public String getTrue_name() {
		return true_name;
	}
	/**
	 * @return the weixin
	 */
	public String getWeixin() {
		return weixin;
	}
	/**
	 * @param ai the ai to set
	 */
	public void setAi(final String ai) {
		this.ai = ai;
	}
	/**
	 * @param android_id the android_id to set
	 */
	public void setAndroid_id(final String android_id) {
		this.android_id = android_id;
	}
	/**
	 * @param client_type the client_type to set
	 */
	public void setClient_type(final String client_type) {
		this.client_type = client_type;
	}
	/**
	 * @param country_code the country_code to set
	 */
	public void setCountry_code(final String country_code) {
		this.country_code = country_code;
	}
	/**
	 * @param deviceToken the deviceToken to set
	 */
	public void setDeviceToken(final String deviceToken) {
		this.deviceToken = deviceToken;
	}
	/**
	 * @param iD_NO the iD_NO to set
	 */
	public void setID_NO(final String iD_NO) {
		// Assigns without "this." because the parameter name differs in case from the field.
		ID_NO = iD_NO;
	}
	/**
	 * @param idfv the idfv to set
	 */
	public void setIdfv(final String idfv) {
		this.idfv = idfv;
	}
	/**
	 * @param imei the imei to set
	 */
	public void setImei(final String imei) {
		this.imei = imei;
	}
	/**
	 * @param mac the mac to set
	 */
	public void setMac(final String mac) {
		this.mac = mac;
	}
	/**
	 * @param objectID the objectID to set
	 */
	public void setObjectID(final String objectID) {
		this.objectID = objectID;
	}
	/**
	 * @param open_id the open_id to set
	 */
	public void setOpen_id(final String open_id) {
		this.open_id = open_id;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(final String password) {
		this.password = password;
	}
	/**
	 * @param paypal the paypal to set
	 */
	public void setPaypal(final String paypal) {
		this.paypal = paypal;
	}
	/**
	 * @param serialNo the serialNo to set
	 */
	public void setSerialNo(final String serialNo) {
		this.serialNo = serialNo;
	}
	/**
	 * @param shop_logo the shop_logo to set
	 */
	public void setShop_logo(final String shop_logo) {
		this.shop_logo = shop_logo;
	}
	/**
	 * @param shop_name the shop_name to set
	 */
	public void setShop_name(final String shop_name) {
		this.shop_name = shop_name;
	}
	/**
	 * @param telephone the telephone to set
	 */
	public void setTelephone(final String telephone) {
		this.telephone = telephone;
	}
	/**
	 * @param true_name the true_name to set
	 */
	public void setTrue_name(final String true_name) {
		this.true_name = true_name;
	}
	/**
	 * @param weixin the weixin to set
	 */
	public void setWeixin(final String weixin) {
		this.weixin = weixin;
	}
}
