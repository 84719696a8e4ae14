/*
 * Binds QRCodeActivity's toolbar field to the R.id.toolbar view when ButterKnife.inject runs on
 * the activity, and reset sets that field back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class QRCodeActivity$$ViewInjector implements butterknife.ButterKnife.Injector<QRCodeActivity> {

    public void inject(Finder finder,  QRCodeActivity activity, Object source) {

        // findRequiredView fails with the given field description if the layout has no
        // R.id.toolbar view.
        activity.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"));
    }
    
    public void reset(QRCodeActivity activity) {
    
        activity.toolbar = null;
    }
}
