/*
 * Holds the eight views of one timeline row; the constructor fills them from the row view through
 * ButterKnife so that later binds can reuse them.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class TimelineFragment$ViewHolder{

	ImageView icon;
	TextView name;
	TextView time;
	TextView title;
	TextView price;
	ImageView thumbnail0;
	ImageView thumbnail1;
	ImageView thumbnail2;


	TimelineFragment$ViewHolder(View view){
		super();
		ButterKnife.inject(this, view);
	}
}
