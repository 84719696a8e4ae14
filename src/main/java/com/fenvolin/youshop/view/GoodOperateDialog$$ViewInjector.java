/*
 * Binds GoodOperateDialog's view fields and click handlers from the dialog's content layout, and
 * clears those fields again on reset. inject looks up each id through the ButterKnife finder,
 * whose findRequiredView throws if the id is not found. It stores three views in the dialog's
 * package-private fields and attaches one listener object to each of five clickable views; each
 * listener holds the dialog and calls one of its methods. The fields must be filled before any
 * dialog code touches mask, shareTitle or listView.
 */
package com.fenvolin.youshop.view;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class GoodOperateDialog$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.GoodOperateDialog> {
    public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.GoodOperateDialog target, Object source) {
        target.mask = (LinearLayout) finder.findRequiredView(source, R.id.mask, "field 'mask'");
        target.shareTitle = (TextView) finder.findRequiredView(source, R.id.share_title, "field 'shareTitle'");
        target.listView = (ListView) finder.findRequiredView(source, R.id.chooselist, "field 'listView'");
        finder.<android.view.View>findRequiredView(source, R.id.share_overlay, "method 'doNothing'").setOnClickListener(
            new GoodOperateDialog$$ViewInjector$1(target)
        );
        finder.<android.view.View>findRequiredView(source, R.id.btn_share_text, "method 'shareText'").setOnClickListener(
            new GoodOperateDialog$$ViewInjector$2(target)
        );
        finder.<android.view.View>findRequiredView(source, R.id.btn_share_image, "method 'shareImage'").setOnClickListener(
            new GoodOperateDialog$$ViewInjector$3(target)
        );
        finder.<android.view.View>findRequiredView(source, R.id.avd_dismiss, "method 'hideMaskButtons'").setOnClickListener(
            new GoodOperateDialog$$ViewInjector$4(target)
        );
        finder.<android.view.View>findRequiredView( source, R.id.btn_dismiss, "method 'onDismiss'").setOnClickListener(
            new GoodOperateDialog$$ViewInjector$5(target)
        );
    }

    /**
     * Clears only the three stored fields; the click listeners set in inject stay attached to
     * their views.
     */
    public void reset(com.fenvolin.youshop.view.GoodOperateDialog target) {
        target.mask = null;
        target.shareTitle = null;
        target.listView = null;
    }
}
