package com.fenvolin.youshop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.OrderAction;
import com.fenvolin.youshop.model.OrderInfo;

/**
 * Bottom-anchored dialog with the seller's actions on one order: cancel the transaction, mark it
 * paid, mark it shipped, ship it with a carrier. setOrderInfo shows only the actions the order's
 * "actions" flags allow (a flag of 1; shipping follows mark_shipped); an order without flags shows
 * all. A tap dismisses the dialog and hands the action to the OnOrderOperateListener.
 */
public class OrderOperateDialog extends Dialog implements View.OnClickListener {

    public interface OnOrderOperateListener {
        /**
         * The cancel-transaction action.
         */
        void onUpdateNote();

        void onMarkPaid();

        void onMarkShipped();

        void onSend();
    }

    private OnOrderOperateListener listener;

    public OrderOperateDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_order_operate);
        findViewById(R.id.order_operate_cancel_transaction).setOnClickListener(this);
        findViewById(R.id.order_operate_mark_paid).setOnClickListener(this);
        findViewById(R.id.order_operate_mark_shipped).setOnClickListener(this);
        findViewById(R.id.order_operate_send).setOnClickListener(this);
        findViewById(R.id.order_operate_cancel).setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setOrderOperateListener(OnOrderOperateListener listener) {
        this.listener = listener;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        OrderAction actions = orderInfo == null ? null : orderInfo.getOrderAction();
        show(R.id.order_operate_cancel_transaction, actions == null || actions.getCancelTransaction() == 1);
        show(R.id.order_operate_mark_paid, actions == null || actions.getMarkPaid() == 1);
        show(R.id.order_operate_mark_shipped, actions == null || actions.getMarkShipped() == 1);
        show(R.id.order_operate_send, actions == null || actions.getMarkShipped() == 1);
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.order_operate_cancel_transaction) {
            listener.onUpdateNote();
        } else if (id == R.id.order_operate_mark_paid) {
            listener.onMarkPaid();
        } else if (id == R.id.order_operate_mark_shipped) {
            listener.onMarkShipped();
        } else if (id == R.id.order_operate_send) {
            listener.onSend();
        }
    }
}
