/*
 * Binds the tag TextView of one list row into its ViewHolder; reset sets it back to null.
 */
package com.fenvolin.youshop.activity;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class AddTagActivity$ViewHolder$$ViewInjector implements butterknife.ButterKnife.Injector<AddTagActivity.ViewHolder> {
    public void inject(Finder finder, AddTagActivity.ViewHolder target, Object o) {
        target.tagText = (TextView) finder.findRequiredView(o, R.id.tag,"field 'tag'");
    }
    public void reset(AddTagActivity.ViewHolder target) {
        target.tagText = null;
    }

}
