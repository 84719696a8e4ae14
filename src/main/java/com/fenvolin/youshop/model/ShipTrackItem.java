package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One checkpoint of a shipment; checkpoint_time is date "T" time.
 */
public class ShipTrackItem implements Serializable {
	@Expose private String checkpoint_time;
	@Expose private String city;
	@Expose private String country_name;
	@Expose private String message;
	@Expose private String state;
	@Expose private String tag;

	public String getCheckpointTime() {
		return checkpoint_time;
	}
	public String getCity() {
		return city;
	}
	public String getCountryName() {
		return country_name;
	}
	public String getMessage() {
		return message;
	}
	public String getState() {
		return state;
	}
	public String getTag() {
		return tag;
	}
}
