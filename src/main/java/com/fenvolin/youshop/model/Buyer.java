/*
 * Plain holder for a person's contact fields: name, nick, head, address, post, telephone and
 * country code, all strings that Gson maps to JSON keys of the same names. Each setter stores the
 * given value as is, including null, and no field has a default, so a getter returns null until
 * its field is set or filled from JSON.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Buyer implements Serializable {
	/**
	 * A fixed version id lets Java serialization read stored Buyer objects back after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 3627050703816499821L;
	@Expose private String address;
	@Expose private String country_code;
	@Expose private String head;
	@Expose private String name;
	@Expose private String nick;
	@Expose private String post;
	@Expose private String telephone;

	public String getAddress() {
		return address;
	}

	public String getCountry_code() {
		return country_code;
	}

	public String getHead() {
		return head;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getPost() {
		return post;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
