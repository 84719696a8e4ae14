/*
 * Pairs an image id with a selected flag. Both must be passed to the constructor, since it has no
 * no-argument constructor, and the class is neither Serializable nor Gson-annotated.
 */
package com.fenvolin.youshop.model;

public class Entity {
	private String imageId;
	private boolean isSelected;

	public Entity(String imageId, boolean isSelected) {
		this.imageId = imageId;
		this.isSelected = isSelected;
	}
	public String getImageId() {
		return imageId;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
