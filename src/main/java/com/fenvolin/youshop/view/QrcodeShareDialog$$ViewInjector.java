/*
 * Stores the share ListView in QrcodeShareDialog.listView and makes the dismiss button close the
 * dialog. The constructor needs inject done before it adds the header and adapter. reset only
 * nulls the list field.
 */
package com.fenvolin.youshop.view;

import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class QrcodeShareDialog$$ViewInjector implements butterknife.ButterKnife.Injector<QrcodeShareDialog> {
    public void inject(Finder finder, QrcodeShareDialog target, Object source) {
        target.listView = (ListView) finder.findRequiredView(source, R.id.share_list_view, "field 'listView'");
        finder.<android.view.View>findRequiredView(source, R.id.qrcode_dismiss, "method 'onDismiss'").setOnClickListener(new QrcodeShareDialog$$ViewInjector$1(target));
    }

    public void reset(QrcodeShareDialog target) {
        target.listView = null;
    }
}
