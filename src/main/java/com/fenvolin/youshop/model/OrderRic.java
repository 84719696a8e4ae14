package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One day of a 30-day report: the day and its count or amount.
 */
public class OrderRic implements Serializable {
	@Expose private String date;
	@Expose private double value;

	public String getDate() {
		return date;
	}
	public double getValue() {
		return value;
	}
}
