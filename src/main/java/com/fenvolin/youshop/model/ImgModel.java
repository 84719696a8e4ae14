package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Image record read by Gson. Each field name is its JSON key, and every value is kept as the
 * string received.
 */
public class ImgModel implements Serializable {

	private static final long serialVersionUID = -5707518857956469797L;
	@Expose private String content;
	@Expose private String extension;
	@Expose private String h;
	@Expose private String id;
	/**
	 * is_new is a string flag, not a boolean, so callers compare its text.
	 */
	@Expose private String is_new;
	@Expose private String name;
	@Expose private String serial;
	@Expose private String url;
	@Expose private String w;
	
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}
	/**
	 * @return the h
	 */
	public String getH() {
		return h;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the is_new
	 */
	public String getIs_new() {
		return is_new;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the serial
	 */
	public String getSerial() {
		return serial;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the w
	 */
	public String getW() {
		return w;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(final String content) {
		this.content = content;
	}
	/**
	 * @param extension the extension to set
	 */
	public void setExtension(final String extension) {
		this.extension = extension;
	}
	/**
	 * @param h the h to set
	 */
	public void setH(final String h) {
		this.h = h;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(final String id) {
		this.id = id;
	}
	/**
	 * @param is_new the is_new to set
	 */
	public void setIs_new(final String is_new) {
		this.is_new = is_new;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}
	/**
	 * @param serial the serial to set
	 */
	public void setSerial(final String serial) {
		this.serial = serial;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(final String url) {
		this.url = url;
	}
	/**
	 * @param w the w to set
	 */
	public void setW(final String w) {
		this.w = w;
	}
}
