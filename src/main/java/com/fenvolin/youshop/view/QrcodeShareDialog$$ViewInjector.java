package com.fenvolin.youshop.view;

import android.widget.ListView;

import butterknife.ButterKnife.Finder;

public class QrcodeShareDialog$$ViewInjector {
    /**
     * listView is required. The dismiss view gets a click listener but no field.
     */
    public static void inject(Finder finder, QrcodeShareDialog target, Object source) {
        target.listView = (ListView) finder.findRequiredView(source, 2131427554, "field 'listView'");
        finder.findRequiredView(source, 2131428054, "method 'onDismiss'").setOnClickListener(new QrcodeShareDialog$$ViewInjector$1(target));
    }

    public static void reset(QrcodeShareDialog target) {
        target.listView = null;
    }
}
