package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

public class QRCodeActivity$$ViewInjector {

    /**
     * Assigns the activity's toolbar from source; reset sets it back to null.
     */
    public static void inject(Finder finder,  QRCodeActivity activity, Object source) {

        activity.toolbar = ((Toolbar)finder.a(source, 2131427460, "field 'toolbar'"));
    }
    
    public static void reset(QRCodeActivity activity) {
    
        activity.toolbar = null;
    }
}
