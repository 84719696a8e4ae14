/*
 * Shows withdrawal records; each row has the buyer name, the amount with a currency symbol, a
 * date, the transfer status, and an image or a default picture. Records build up in a private list
 * through addItems until clear empties it. getView reads them back through getItem.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.model.WithdrawItem;
import com.fenvolin.youshop.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawItemAdapter extends FenvoLinAdapter<WithdrawItem> {
    /**
     * Starts empty; within this class only addItems adds to it.
     */
    private List<WithdrawItem> items = new ArrayList<WithdrawItem>();
    private LayoutInflater inflater;

    public WithdrawItemAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void addItems(List<WithdrawItem> items) {
        // A null list is ignored without a refresh. Otherwise items are appended in order after
        // the existing ones, and the view is notified once.
        if (items != null) {
            for(int i = 0; i < items.size(); i++){
                this.items.add(items.get(i));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Out-of-range positions are clamped. With three items, position 5 returns the third item
        // and -1 returns the first. An empty list gives null.
        Object obj = null;
        if (items.size() > 0) {
            if (pos >= items.size()) {
                pos = items.size() - 1;
            }

            if (pos < 0)
                pos = 0;

            obj = items.get(pos);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawItemAdapter$ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.withdraw_item, null);
            holder = new WithdrawItemAdapter$ViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder = (WithdrawItemAdapter$ViewHolder) convertView.getTag();
        }

        WithdrawItem item = ((WithdrawItem)getItem(position));

        holder.name.setText(item.getBuyer_info().getName());
        // The raw amount is shown after the currency symbol, without passing through a price
        // formatter.
        String price = AppUtil.getCurrencySymbol() + item.getAvail_transfer_price();
        holder.price.setText(price);
        // Keeps only the text before the first space, for example the date part of a date-and-time
        // value.
        String time = item.getAdd_time().split(" ")[0];
        holder.time.setText(time);
        holder.status.setText(item.getTrans_status_msg());

        // A null image sets the default picture directly, which also clears a recycled row.
        // Otherwise the helper loads the image with the same picture as its fallback.
        if (item.getImg() == null) {
            holder.image.setImageResource(R.drawable.ic_pic);
        } else {
            ImgDownloadHelper.displayWithType("babysnap", item.getImg(), holder.image, R.drawable.ic_pic);
        }

        return convertView;
    }
}
