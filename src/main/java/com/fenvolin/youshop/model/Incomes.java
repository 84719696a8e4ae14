package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List response read by Gson. items holds the rows, and the totals arrive as separate strings that
 * this class never recomputes from items.
 */
public class Incomes implements Serializable {

	private static final long serialVersionUID = -2004940341850493410L;
	/**
	 * Each entry is an Income, a separate model from IncomeInfo.
	 */
	@Expose private ArrayList<Income> items;
	@Expose private String total;
	@Expose private String total2;
	@Expose private String total_frozen;
	
	/**
	 * @return the items
	 */
	public ArrayList<Income> getItems() {
		return items;
	}
	/**
	 * @return the total
	 */
	public String getTotal() {
		return total;
	}
	/**
	 * @return the total2
	 */
	public String getTotal2() {
		return total2;
	}
	/**
	 * @return the total_frozen
	 */
	public String getTotal_frozen() {
		return total_frozen;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(final ArrayList<Income> items) {
		this.items = items;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(final String total) {
		this.total = total;
	}
	/**
	 * @param total2 the total2 to set
	 */
	public void setTotal2(final String total2) {
		this.total2 = total2;
	}
	/**
	 * @param total_frozen the total_frozen to set
	 */
	public void setTotal_frozen(final String total_frozen) {
		this.total_frozen = total_frozen;
	}
}
