/*
 * Wraps a list of ForwardGoods under the key data, together with one forwardingInfoUrl string. The
 * list getter returns the stored list, so changes made through it alter this object.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ForwardingInto implements Serializable {
	private static final long serialVersionUID = -4159630646979618140L;

	@Expose private ArrayList<ForwardGoods> data;
	@Expose private String forwardingInfoUrl;

	public ArrayList<ForwardGoods> getData() {
		return data;
	}
	public String getForwardingInfoUrl() {
		return forwardingInfoUrl;
	}
	public void setData(ArrayList<ForwardGoods> data) {
		this.data = data;
	}
	public void setForwardingInfoUrl(String forwardingInfoUrl) {
		this.forwardingInfoUrl = forwardingInfoUrl;
	}
}
