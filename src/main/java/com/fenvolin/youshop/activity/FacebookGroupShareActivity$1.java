/*
 * Supplies the group list rows from the activity's groups JSON array, reading that array and the
 * selection list each time it is asked, so replacing groups and calling notifyDataSetChanged
 * refreshes the list.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fenvolin.youshop.R;

import org.json.JSONObject;

/**
 * 适配器
 */
class FacebookGroupShareActivity$1 extends BaseAdapter {
    final FacebookGroupShareActivity activity;

    FacebookGroupShareActivity$1(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.groups.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the entry at that index is not a JSON object.
        return activity.groups.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FacebookGroupShareActivity$ViewHolder holder;
        // view的复用
        if (convertView == null) {
            // A new row caches its CheckedTextView in a holder kept as the view tag, so a recycled
            // row skips the lookup.
            holder = new FacebookGroupShareActivity$ViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.facebook_item_group, null);
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (FacebookGroupShareActivity$ViewHolder) convertView.getTag();
        }
        final JSONObject item = (JSONObject) getItem(position);
        holder.checkedText.setText(item.optString("name"));

        try {
            String groupId = item.optString("id");
            // The check state comes from groupIds on every bind, so a recycled row never keeps the
            // previous group's checkmark.
            boolean isSelected = activity.groupIds.contains(groupId);

            holder.checkedText.setChecked(isSelected);
        } catch (Exception e) {
        }

        return convertView;
    }
}
