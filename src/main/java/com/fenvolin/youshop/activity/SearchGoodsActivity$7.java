/*
 * Goods callbacks shared by the list adapter and the operate dialog. A selection opens the operate
 * dialog for that goods unless the delete confirmation or the operate dialog is already showing. A
 * change request opens the delete confirmation through showDeleteDialog.
 */
package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.model.Goods;

class SearchGoodsActivity$7 implements BaseActivity.GoodsListener {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$7(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoodsSelected(Goods goods, int position) {
        if (activity.confirmDialog == null || !activity.confirmDialog.isShowing()) {
            if (!activity.operateDialog.isShowing()) {
                activity.operateDialog.setGoods(goods);
                activity.operateDialog.show();
            }
        }
    }

    @Override
    public void onGoodsChanged(Goods goods, int position) {
        activity.showDeleteDialog(goods, position);
    }
}
