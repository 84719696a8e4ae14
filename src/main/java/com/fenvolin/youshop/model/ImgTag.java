package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A text tag on a picture: x and y are fractions of the square picture's side.
 */
public class ImgTag implements Serializable {
	@Expose private int direction;
	@Expose private String text;
	@Expose private float x;
	@Expose private float y;

	public ImgTag(int direction, float x, float y, String text) {
		this.direction = direction;
		this.x = x;
		this.y = y;
		this.text = text;
	}

	public int getDirection() {
		return direction;
	}
	public String getText() {
		return text;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
}
