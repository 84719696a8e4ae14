/*
 * Shows tracking checkpoints as rows of a list. getView reuses each row's holder through the view
 * tag and builds the location line from country, state and city, with the checkpoint message on a
 * new line. It splits the checkpoint time into date and time and then chooses the row marker. The
 * first row and any DELIVERED row hide the connecting line, while the last row swaps the head icon
 * for the tail icon. addItems appends to the same list the caller passed in.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.model.ShipTrackItem;
import com.fenvolin.youshop.util.Timber;

import java.util.List;
import com.fenvolin.youshop.R;

public class ShipTrackAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<ShipTrackItem> items;

    public ShipTrackAdapter(Context context, List<ShipTrackItem> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null only when the list itself is null; an index out of range still throws from
     * List.get.
     */
    public ShipTrackItem getItemAt(int index)
    {
        return items == null ? null : items.get(index);
    }

    /**
     * Null or empty input is ignored with no refresh; otherwise it appends into the constructor's
     * list, which must then be non-null and modifiable.
     */
    public void addItems(List<ShipTrackItem> moreItems)
    {
        if (moreItems != null && moreItems.size() > 0)
        {
            items.addAll(moreItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A new row is inflated and its holder stored as the tag; a recycled row takes its holder
        // back from the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.ship_track_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {
            ShipTrackItem info = items.get(position);

            StringBuffer desc = new StringBuffer();

            if(!TextUtils.isEmpty(info.getCountryName())){
                desc.append(info.getCountryName());
                desc.append(", ");
            }

            if(!TextUtils.isEmpty(info.getState())){
                desc.append(info.getState());
                desc.append(", ");
            }


            if(!TextUtils.isEmpty(info.getCity())){
                desc.append(info.getCity());
                desc.append(", ");
            }

            // Each non-empty part leaves a trailing ", ", so cutting the last two characters drops
            // the final separator: country "US" and city "Austin" give "US, Austin, " and then
            // "US, Austin".
            if(desc.length() > 2){
                desc.delete(desc.length() -2, desc.length());
            }

            if(!TextUtils.isEmpty(info.getMessage())){
                desc.append("\n");
                desc.append(info.getMessage());

            }


            holder.msg.setText(desc);
            // The color is reset on every bind because a recycled row may still carry the
            // delivered color.
            holder.msg.setTextColor(context.getResources().getColor(R.color.text_dark));

            // Checkpoint time is expected as date, "T", time; the part before "T" fills date and
            // the part after fills time. A missing time or a missing "T" leaves the absent parts
            // blank, so the rest of the row is still bound.
            String checkpointTime = info.getCheckpointTime();
            String[] dateTime = checkpointTime == null ? new String[0] : checkpointTime.split("T");

            holder.date.setText(dateTime.length > 0 ? dateTime[0] : "");
            holder.time.setText(dateTime.length > 1 ? dateTime[1] : "");

            String tag = info.getTag();
            Timber.log("MSG " + tag);

            // Line and head are shown and the tail hidden before the cases below, so a recycled
            // row keeps nothing from its old position.
            holder.line.setVisibility(View.VISIBLE);
            holder.head.setVisibility(View.VISIBLE);

            holder.tail.setVisibility(View.GONE);
            holder.head.setImageResource(R.drawable.ship_track_point);

            // Delivered wins at any position, with its color and icon; position 0 without that tag
            // gets the end icon. A single-row list takes this branch, not the last-row one.
            if("DELIVERED".equalsIgnoreCase(tag) || position == 0)
            {
                holder.line.setVisibility(View.INVISIBLE);
                if("DELIVERED".equalsIgnoreCase(tag))
                {
                    holder.msg.setTextColor(context.getResources().getColor(R.color.ship_track_delivered));
                    holder.head.setImageResource(R.drawable.ship_track_delivered);
                }
                else
                {
                    holder.head.setImageResource(R.drawable.ship_track_end);
                }
            }
            else if(position == getCount() - 1)
            {
                holder.head.setVisibility(View.GONE);
                holder.tail.setVisibility(View.VISIBLE);
                holder.tail.setImageResource(R.drawable.ship_track_end);
            }

        } catch (Exception e)
        {
        }

        return convertView;
    }

    /**
     * Holds the six row views, filled by ButterKnife.inject from the inflated row.
     */
    static class ViewHolder
    {
        TextView date;
        TextView time;
        TextView msg;
        TextView line;
        ImageView head;
        ImageView tail;


        ViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
}
