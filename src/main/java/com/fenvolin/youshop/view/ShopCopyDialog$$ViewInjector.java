/*
 * Attaches click listeners to ShopCopyDialog's copy-text, copy-link and cancel buttons. The dialog
 * keeps no view fields, so reset has nothing to clear. inject throws if any of the three ids is
 * missing from the layout.
 */
package com.fenvolin.youshop.view;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class ShopCopyDialog$$ViewInjector implements butterknife.ButterKnife.Injector<ShopCopyDialog> {
    public void inject(Finder finder, ShopCopyDialog target, Object source) {
        finder.<android.view.View>findRequiredView(source, R.id.copy_text, "method 'doCopyText'").setOnClickListener(new ShopCopyDialog$$ViewInjector$1(target));
        finder.<android.view.View>findRequiredView(source, R.id.copy_link, "method 'doCopyLink'").setOnClickListener(new ShopCopyDialog$$ViewInjector$2(target));
        finder.<android.view.View>findRequiredView(source, R.id.dialog_cancel, "method 'onDismiss'").setOnClickListener(new ShopCopyDialog$$ViewInjector$3(target));
    }

    public void reset(ShopCopyDialog target) {
    }
}
