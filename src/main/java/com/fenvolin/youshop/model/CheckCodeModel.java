/*
 * Holds three strings, err_code, id and wduss, filled from JSON by Gson with no checks. A field
 * that was not set reads as null, so callers must test each one for null before use.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckCodeModel implements Serializable {
	private static final long serialVersionUID = -9033470390792118246L;
	@Expose private String err_code;
	@Expose private String id;
	@Expose private String wduss;

	public String getErr_code() {
		return err_code;
	}
	public String getId() {
		return id;
	}
	public String getWduss() {
		return wduss;
	}
	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setWduss(String wduss) {
		this.wduss = wduss;
	}
}
