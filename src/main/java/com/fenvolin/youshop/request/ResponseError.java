/*
 * Immutable pair of an integer error code and an optional message.
 */
package com.fenvolin.youshop.request;

public class ResponseError {

	private int code;
	private String message;
	public ResponseError(int code){
		// Leaves message null, so callers of getMessage must allow for null.
		this(code,null);
	}
	
	public ResponseError(int code, String message){
		this.code=code;
		this.message=message;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
