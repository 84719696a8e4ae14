/*
 * Shows the activity's JSON feed items in the grid, one cell per array entry. Each cell loads the
 * post's low-resolution image with Picasso and shows the check mark if its id is in selectedIds. A
 * click listener on the image toggles that selection. Count and items are read live from
 * activity.feedItems, so replacing that array only needs notifyDataSetChanged.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvolin.youshop.R;
import com.squareup.picasso.Picasso;

import org.json.simple.JSONObject;

class ImportInstagramActivity$GridAdapter extends BaseAdapter {

        final ImportInstagramActivity activity;


        ImportInstagramActivity$GridAdapter(ImportInstagramActivity activity) {
            super();
            this.activity = activity;
        }

        public int getCount() {
            return this.activity.feedItems.size();
        }

        public Object getItem(int position) {
            return this.activity.feedItems.get(position);
        }

        public long getItemId(int position) {
            return ((long) position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ImportInstagramActivity$ViewHolder holder;

            // A recycled cell carries its holder in its tag, so inflating the layout and looking
            // up views happen once per cell.
            if(convertView == null)
            {
                convertView = this.activity.getLayoutInflater().inflate(R.layout.list_item_insta_feed
                        , null);
                holder = new ImportInstagramActivity$ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ImportInstagramActivity$ViewHolder)convertView.getTag();
            }

            // If the item lacks a key or has an unexpected type, the exception is swallowed and
            // the cell is returned without being rebound.
            try {

                JSONObject obj = (JSONObject) this.activity.feedItems.get(position);
                String itemId = (String) obj.get("id");
                String url = (String) ((JSONObject) ((JSONObject) obj.get("images")).get("low_resolution")).get("url");
                Picasso.with(this.activity).load(url).into(holder.icon);

                // Visibility is set in both branches because a recycled cell may still show the
                // previous item's check mark.
                if(this.activity.selectedIds.contains(itemId))
                    holder.select.setVisibility(View.VISIBLE);
                else holder.select.setVisibility(View.GONE);

                holder.icon.setOnClickListener(new ImportInstagramActivity$GridAdapter$1(this, itemId, holder));
            }
            catch(Exception e){

            }

            return convertView;
        }
    }
