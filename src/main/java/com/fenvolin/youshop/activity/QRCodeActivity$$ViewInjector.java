package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

public class QRCodeActivity$$ViewInjector implements butterknife.ButterKnife.Injector<QRCodeActivity> {

    /**
     * Assigns the activity's toolbar from source; reset sets it back to null.
     */
    public void inject(Finder finder,  QRCodeActivity activity, Object source) {

        activity.toolbar = ((Toolbar)finder.findRequiredView(source, 2131427460, "field 'toolbar'"));
    }
    
    public void reset(QRCodeActivity activity) {
    
        activity.toolbar = null;
    }
}
