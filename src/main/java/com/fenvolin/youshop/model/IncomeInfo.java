package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Account record read by Gson. Field names are the JSON keys, and every value, add_time included,
 * is kept as the received string.
 */
public class IncomeInfo implements Serializable {

	private static final long serialVersionUID = -7021082391431061626L;
	@Expose private String add_time;
	@Expose private String bank_no;
	@Expose private String bank_type;
	/**
	 * reason and status are stored exactly as given; this class derives nothing from either.
	 */
	@Expose private String reason;
	@Expose private String status;
	@Expose private String true_name;
	/**
	 * @return the add_time
	 */
	public String getAdd_time() {
		return add_time;
	}
	/**
	 * @return the bank_no
	 */
	public String getBank_no() {
		return bank_no;
	}
	/**
	 * @return the bank_type
	 */
	public String getBank_type() {
		return bank_type;
	}
	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @return the true_name
	 */
	public String getTrue_name() {
		return true_name;
	}
	/**
	 * @param add_time the add_time to set
	 */
	public void setAdd_time(final String add_time) {
		this.add_time = add_time;
	}
	/**
	 * @param bank_no the bank_no to set
	 */
	public void setBank_no(final String bank_no) {
		this.bank_no = bank_no;
	}
	/**
	 * @param bank_type the bank_type to set
	 */
	public void setBank_type(final String bank_type) {
		this.bank_type = bank_type;
	}
	/**
	 * @param reason the reason to set
	 */
	public void setReason(final String reason) {
		this.reason = reason;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(final String status) {
		this.status = status;
	}
	/**
	 * @param true_name the true_name to set
	 */
	public void setTrue_name(final String true_name) {
		this.true_name = true_name;
	}
}
