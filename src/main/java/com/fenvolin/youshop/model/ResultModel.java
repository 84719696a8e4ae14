/*
 * Wraps a result as public fields: status code, a payload of type T, message, total, and a code
 * that starts at -1.
 */
package com.fenvolin.youshop.model;

import java.io.Serializable;

public class ResultModel<T> implements Serializable {
	private static final long serialVersionUID = -7457630882915393615L;
	public String mStatusCode = "";
	public T mObj = null; // 实体
	public String message = "";
	public int total = 0;
	public long code = -1L;

}
