/*
 * Shows shop items two per list row and keeps collect state in step through a broadcast. Each cell
 * has an image, comment, price, collect control and optional status. The constructor sizes the
 * cells from the screen width and registers a receiver for the item-change action. sendItemChange
 * posts that action, and the receiver updates the matching item's collect flag and count and
 * redraws the list; unregister removes the receiver. getView maps row pos to items pos*2 and
 * pos*2+1, and records in shared fields which rows carry the collected tip and the collect tip as
 * they are bound.
 */
package com.fenvolin.youshop.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.model.ShopInfoItem;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.CollectView;
import com.squareup.picasso.Picasso;

import java.util.List;
import com.fenvolin.youshop.R;

@SuppressWarnings("unused")
public class ShopInfoItemAdapter extends BaseAdapter
{
    Context context;
    private LayoutInflater inflater;
    List<ShopInfoItem> items;

    private BroadcastReceiver receiver;

    /**
     * Sends id, collect flag and collect count as string extras; any adapter still registered for
     * this action, this one included, receives them.
     */
    public static void sendItemChange(Context context, String itemId, String isCollect, String collectNum)
    {
        Intent intent = new Intent("com.fenvolin.youshop.action.ITEM_CHANGE");
        intent.putExtra("item_id", itemId);
        intent.putExtra("is_collect", isCollect);
        intent.putExtra("collect_num", collectNum);
        context.sendBroadcast(intent);
    }

    /**
     * Call it once per adapter, since the receiver field is kept and Android rejects unregistering
     * a receiver that is no longer registered.
     */
    public void unregister()
    {
        if (receiver != null)
        {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Gets the clicked collect view and the absolute item index stored in that view's tag.
     */
    public interface OnGoodCollectListener
    {
        void onCollect(View view, int position);
    }

    OnGoodCollectListener collectListener;

    public void setCollectListener(OnGoodCollectListener collectListener)
    {
        this.collectListener = collectListener;
    }

    ShopInfo shopInfo;

    /**
     * When set, prices use the shop's currency and collect clicks compare against the shop id;
     * when null, each item's seller info and seller id are used instead.
     */
    public void setShopInfo(ShopInfo shopInfo)
    {
        this.shopInfo = shopInfo;
    }

    /**
     * Tip state carried across getView calls: flag and lastFlag hold the first-cell flag of the
     * current and the previously bound row, and collectedPos and tipPos hold the rows showing each
     * tip, with -1 meaning none yet. Once set, the positions keep their values.
     */
    private String lastFlag = "";
    private String flag = "";
    private int collectedPos = -1;
    private int tipPos = -1;
    private boolean showTip = true;
    private boolean showStatus = false;

    public void hideTip(boolean hide)
    {
        showTip = false;
    }

    /**
     * When false, getView leaves the status views untouched.
     */
    public void setShowStatus(boolean showStatus)
    {
        this.showStatus = showStatus;
    }

    /**
     * Side of each square cell image and width of each cell, in pixels.
     */
    private int imageWidth;

    public ShopInfoItemAdapter(Context context, List<ShopInfoItem> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        int screenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());
        // Half of what remains after two outer margins and one gap between the cells: a screen of
        // 1080 px, margin 20 px and spacing 10 px give (1080 - 40 - 10) / 2 = 515.
        imageWidth = (int) ((screenWidth - 2 * res.getDimension(R.dimen.timeline_margin) - res.getDimension(R.dimen.timeline_spacing)) / 2.f);

        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String act = intent.getAction();
                Timber.log("onReceive " + act);
                if (act.equals("com.fenvolin.youshop.action.ITEM_CHANGE"))
                {
                    String itemId = intent.getStringExtra("item_id");
                    String isCollect = intent.getStringExtra("is_collect");
                    String collectNum = intent.getStringExtra("collect_num");

                    Timber.log("onReceive " + itemId + " " + isCollect);
                    // The first item whose id matches gets the new flag and count; the list
                    // redraws even when no item matched.
                    for (int i = 0; i < items.size(); i++)
                    {
                        ShopInfoItem item = items.get(i);
                        if (item != null && TextUtils.equals(itemId, item.getItem_id()))
                        {
                            Timber.log("setIsCollect");
                            item.setIs_collect(isCollect);
                            item.setCollect_num(collectNum);
                            break;
                        }
                    }

                    if (TextUtils.equals(isCollect, "1"))
                    {
                        LoggerFactory.logEvent(R.string.event_shop_item_collected);
                    }

                    notifyDataSetChanged();
                }
            }

        };
        // Registered on every construction, so each adapter must be paired with its own unregister
        // call.
        context.registerReceiver(receiver, new IntentFilter("com.fenvolin.youshop.action.ITEM_CHANGE"));
    }

    /**
     * Rounds up, so an odd count leaves the last row with one cell: 5 items give 3 rows. items
     * must be non-null.
     */
    @Override
    public int getCount()
    {
        // two items per row
        return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // No row object is exposed; getView binds straight from items.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.shop_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Index of this row's first item; the second cell uses pos0 + 1.
        int pos0 = pos * 2;

        try
        {
            // The per-cell views are put in arrays so the loop below binds cell i with the same
            // code.
            final ImageView[] images = new ImageView[]{holder.img0, holder.img1};
            final TextView[] comments = new TextView[]{holder.comment0, holder.comment1};
            final TextView[] prices = new TextView[]{holder.price0, holder.price1};
            final CollectView[] collects = new CollectView[]{holder.collect0, holder.collect1};
            final RelativeLayout[] layouts = new RelativeLayout[]{holder.layout0, holder.layout1};
            final TextView[] statues = new TextView[]{holder.status0, holder.status1};
            RelativeLayout.LayoutParams lpI = new RelativeLayout.LayoutParams(imageWidth, imageWidth);

            final Context context = this.context;

            ShopInfoItem curItem = null;
            // An out-of-range pos0 throws here, and the catch below then prints it and returns the
            // row unbound.
            curItem = items.get(pos0);

            if (curItem != null)
            {
                flag = curItem.getFlag();
                // At row 0, flag "1" marks row 0 for the collected tip and any other flag marks it
                // for the collect tip. A later row whose flag differs from the previous bound row
                // takes the collect tip if none is set yet. For example, flags "1", "1", "0" on
                // rows 0 to 2 give collectedPos 0 and tipPos 2. This assumes rows are bound in
                // order from the top.
                if (showTip)
                {
                    if (pos0 == 0)
                    {
                        if (TextUtils.equals(curItem.getFlag(), "1"))
                        {
                            collectedPos = 0;
                        } else
                        {
                            tipPos = 0;
                        }
                    } else if (tipPos < 0 && !TextUtils.equals(flag, lastFlag))
                    {
                        tipPos = pos;
                    }
                }
                // Updated even when tips are off, so it always tracks the last bound row.
                lastFlag = curItem.getFlag();
            }
            // Hidden first so a recycled row does not keep a tip from its old position.
            holder.tipView.setVisibility(View.GONE);

            if (showTip)
            {
                if (collectedPos == pos)
                {
                    holder.tipView.setText(R.string.shop_item_collected_tip);
                    holder.tipView.setVisibility(View.VISIBLE);
                } else if (tipPos == pos)
                {
                    holder.tipView.setText(R.string.shop_item_collect_tip);
                    holder.tipView.setVisibility(View.VISIBLE);
                }
            }

            // Hides and returns at the first cell that is past the end of the list or lacks an
            // item id; no later cell is bound.
            for (int i = 0; i < 2; i++)
            {
                int curPos = pos0 + i;
                // This is reached only by the second cell of the last row when the item count is
                // odd.
                if (curPos == items.size())
                {
                    layouts[i].setVisibility(View.GONE);
                    return convertView;
                }

                final ShopInfoItem cellItem = items.get(curPos);
                if (cellItem == null || TextUtils.isEmpty(cellItem.getItem_id()))
                {
                    layouts[i].setVisibility(View.GONE);
                    return convertView;
                }

                layouts[i].setVisibility(View.VISIBLE);

                // The cast requires the cell layouts to sit in a LinearLayout. The cell gets the
                // same width as its square image.
                LinearLayout.LayoutParams lpP = (LinearLayout.LayoutParams) layouts[i].getLayoutParams();
                lpP.width = imageWidth;

                layouts[i].setLayoutParams(lpP);

                images[i].setLayoutParams(lpI);
                images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Only the first image is shown; an item without one shows an empty image.
                String img = cellItem.getImgs() == null || cellItem.getImgs().isEmpty() ? null : cellItem.getImgs().get(0);
                Picasso.with(context).load(TextUtils.isEmpty(img) ? null : img).into(images[i]);

                comments[i].setText(cellItem.getItem_comment() + "\n");

                if (shopInfo != null)
                {
                    prices[i].setText(shopInfo.getCurrency() + AppUtil.getCurrencySign(shopInfo.getCurrency_iso())
                            + AppUtil.formatPrice(cellItem.getPrice(), shopInfo.getCurrency_iso()));
                } else
                {
                    SellerInfo sellerInfo = cellItem.getSeller_info();
                    if (sellerInfo != null)
                    {
                        prices[i].setText(sellerInfo.getCurrency() + AppUtil.getCurrencySign(sellerInfo.getCurrencyISO())
                                + AppUtil.formatPrice(cellItem.getPrice(), sellerInfo.getCurrencyISO()));
                    }
                }

                collects[i].setCount(cellItem.getCollect_num());
                collects[i].setCollected(cellItem.getIs_collect());
                // The absolute item index is rebound on every bind, so a recycled row's collect
                // click reports its current item.
                collects[i].setTag(curPos);

                collects[i].setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Collecting is refused when the user id from DataManager matches the shop
                        // id or, when there is no shop, the item's seller id. Otherwise the
                        // listener, if set, gets the view and its index.
                        String curSellerId = DataManager.getInstance().getUserId();
                        if (TextUtils.equals(curSellerId, shopInfo == null ? cellItem.getSeller_id() : shopInfo.getId()))
                        {
                            Toast.makeText(ShopInfoItemAdapter.this.context, R.string.cannot_collect_own_item, Toast.LENGTH_SHORT).show();
                        } else if (collectListener != null)
                        {
                            collectListener.onCollect(v, ((Integer) (v.getTag())).intValue());
                        }
                    }

                });

                layouts[i].setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Opens the item screen with the item id, seller id and sku type, and
                        // marks the source as browse.
                        Intent intent = new Intent();
                        intent.setClass(context, GoodInfoActivity.class);
                        intent.putExtra("itemId", cellItem.getItem_id());
                        intent.putExtra("from", "browse");
                        intent.putExtra("sellerId", cellItem.getSeller_id());
                        intent.putExtra("skuType", cellItem.getSku_type());
                        context.startActivity(intent);
                    }
                });

                // 是否需要显示所受状态
                if (showStatus)
                {
                    // 状态为1的时候，只显示收藏，不显示状态
                    if (!TextUtils.equals(((ShopInfoItem) cellItem).getStatus(), "1"))
                    {
                        statues[i].setVisibility(View.VISIBLE);
                        // Status "3" shows sold out in red. "2" and any other value besides "1",
                        // null included, show off shelf in gray.
                        if (TextUtils.equals(((ShopInfoItem) cellItem).getStatus(), "2"))
                        {
                            statues[i].setText(context.getString(R.string.shop_item_status_off_shelf));
                            statues[i].setBackgroundColor(context.getResources().getColor(R.color.status_gray));
                        } else if (TextUtils.equals(((ShopInfoItem) cellItem).getStatus(), "3"))
                        {
                            statues[i].setText(context.getString(R.string.shop_item_status_sold_out));
                            statues[i].setBackgroundColor(context.getResources().getColor(R.color.status_red));
                        } else
                        {
                            statues[i].setText(context.getString(R.string.shop_item_status_off_shelf));
                            statues[i].setBackgroundColor(context.getResources().getColor(R.color.status_gray));
                        }
                    } else
                    {
                        statues[i].setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e)
        {
            // Any failure while binding is printed, and the row is returned as far as it was
            // bound.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the views of one row: two cells, each with image, comment, price, collect control,
     * layout and status, plus one tip view shared by the row.
     */
    static class ViewHolder
    {
        ImageView img0;
        ImageView img1;

        TextView comment0;
        TextView comment1;

        TextView price0;
        TextView price1;

        CollectView collect0;
        CollectView collect1;

        RelativeLayout layout0;
        RelativeLayout layout1;

        TextView tipView;

        TextView status0;
        TextView status1;

        ViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
}
