/*
 * Holds two lists of ExpressItemModel under the keys express_setting and express_setting_empty.
 * They are independent: nothing moves entries between them or checks for overlap, and either list
 * is null when its key is missing.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpressSettingModel implements Serializable {
	@Expose private ArrayList<ExpressItemModel> express_setting;
	@Expose private ArrayList<ExpressItemModel> express_setting_empty;

	public ArrayList<ExpressItemModel> getExpress_setting() {
		return express_setting;
	}

	public ArrayList<ExpressItemModel> getExpress_setting_empty() {
		return express_setting_empty;
	}

	public void setExpress_setting(ArrayList<ExpressItemModel> express_setting) {
		this.express_setting = express_setting;
	}

	public void setExpress_setting_empty(
			ArrayList<ExpressItemModel> express_setting_empty) {
		this.express_setting_empty = express_setting_empty;
	}
}
