/*
 * Lists shipping options, showing each option's title and a postage note built from its fee and
 * free-shipping threshold. getView reuses rows through a holder stored in the row's tag.
 * bindViewHolder fills that holder from the item at the given position.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ExpressItemModel;
import com.fenvolin.youshop.util.AppUtil;

import java.util.ArrayList;

public class ShopShipAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ExpressItemModel> expressItems;
    private LayoutInflater inflater;

    private void bindViewHolder(ShopShipAdapter$ViewHolder holder, int position) {
        ExpressItemModel item = expressItems.get(position);
        holder.nameView.setText(item.getTitle());

        // Both values are parsed only to choose which note to show. The note text itself formats
        // the item's own values through AppUtil.formatPrice.
        double fee = Double.valueOf(item.getFee());
        double lowerLimit = Double.valueOf(item.getLower_limit());

        // Worked cases: fee 5 with lower limit 50 gives the per-order postage text followed by the
        // free-above-limit text. Fee 5 with lower limit 0 gives only the postage text. Fee 0 gives
        // the free text whatever the limit. A negative fee gives an empty note.
        String commentText = fee > 0 && lowerLimit > 0 ? context.getString(R.string.postage_by_order,
                AppUtil.formatPrice(item.getFee())) + context.getString(R.string.order_surpass_for_free,
                AppUtil.formatPrice(item.getLower_limit())) : fee > 0 ? context.getString(R.string.postage_by_order,
                AppUtil.formatPrice(item.getFee())) : fee == 0 ? context.getString(R.string.free) : "";

        holder.commentView.setText(commentText);
    }

    @Override
    public int getCount() {
        return expressItems.size();
    }

    @Override
    public Object getItem(int position) {
        return expressItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopShipAdapter$ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row its layout params without
            // adding it, since the list adds the row itself.
            convertView = inflater.inflate(R.layout.ship_style_item, parent, false);
            holder = new ShopShipAdapter$ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopShipAdapter$ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }
}
