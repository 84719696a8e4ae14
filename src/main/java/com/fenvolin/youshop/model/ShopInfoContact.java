/*
 * Groups a shop's contact channels, one String per messenger or email, mapped by Gson from the
 * exposed fields; any channel the JSON omits stays null, so callers must check each one before
 * showing it.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShopInfoContact implements Serializable{
	@Expose
	private String email;
	@Expose
	private String kakao_talk;
	@Expose
	private String line;
	/**
	 * Separate from ShopInfo's own weixin field; nothing here keeps the two equal.
	 */
	@Expose
	private String weixin;
	@Expose
	private String whatsapp;
	public String getEmail() {
		return email;
	}
	public String getKakao_talk() {
		return kakao_talk;
	}
	public String getLine() {
		return line;
	}
	public String getWeixin() {
		return weixin;
	}
	public String getWhatsapp() {
		return whatsapp;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setKakao_talk(String kakao_talk) {
		this.kakao_talk = kakao_talk;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public void setWhatsapp(String whatsapp) {
		this.whatsapp = whatsapp;
	}
	
}
