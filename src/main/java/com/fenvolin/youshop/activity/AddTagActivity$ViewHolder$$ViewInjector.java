package com.fenvolin.youshop.activity;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class AddTagActivity$ViewHolder$$ViewInjector {
    /**
     * Binds the row's R.id.tag text view; reset clears it again.
     */
    public static void inject(Finder finder, AddTagActivity.ViewHolder target, Object o) {
        target.tagText = (TextView) finder.a(o, R.id.tag,"field 'tag'");
    }
    public static void reset(AddTagActivity.ViewHolder target) {
        target.tagText = null;
    }

}
