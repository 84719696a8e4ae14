/*
 * Shows a shopping cart as a list with one row per seller, each row holding a container of goods
 * rows that only grows. getView reuses the row holder and calls bindSellerGroup, which adds goods
 * rows as needed, hides any extra ones and binds each visible row through bindItemView while
 * summing line totals with BigDecimal. Three maps keep state across view reuse: seller check
 * state, per-seller item check state and edited quantities. Click, long-click and counter
 * listeners update these maps, then recompute the subtotal and checked count from the views
 * through calculateSelectedTotal, refreshSellerState and setAllItemsChecked. setCartListener must
 * be called before any long click or checkout click, because both call the listener directly.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.CartInfo;
import com.fenvolin.youshop.model.CartItem;
import com.fenvolin.youshop.model.Sku;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.CounterView;
import com.squareup.picasso.Picasso;

import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CartInfoAdapter extends BaseAdapter{

    /**
     * Maps a seller id to the selected state of that seller's header box. It is set to true the
     * first time a seller is bound and then kept until clearSelection.
     */
    HashMap<String,Boolean> sellerChecked=new HashMap<>();
    /**
     * Maps a seller id to that seller's item check map. The item key is the item id when the sku
     * id is "0" and the sku id otherwise. Only rows that can be bought get an entry.
     */
    HashMap<String,HashMap<String,Boolean>> itemCheckStates=new HashMap<>();
    /**
     * Maps an item key to the quantity last shown or edited, as a string; when a row is rebound
     * this value overrides the cart item's own quantity. The map is shared by all sellers, and
     * clearSelection does not empty it.
     */
    HashMap<String,String> quantities=new HashMap<>();

    private LayoutInflater inflater;
    /**
     * Receives long-click removals and checkout requests; it stays null until setCartListener is
     * called.
     */
    BaseActivity.CartListener cartListener;
    Context context;
    private ArrayList<CartInfo> cartInfos;

    public CartInfoAdapter(Context context, ArrayList<CartInfo> cartInfos){
        this.context=context;
        this.cartInfos=cartInfos;
        inflater=LayoutInflater.from(context);
    }

    /**
     * The goods rows in goodItemView stay in place when the holder is reused, so each container
     * keeps as many rows as the largest seller it has shown.
     */
    public class ViewHolder {
        public TextView nameView;
        public LinearLayout goodItemView;
        public TextView subTotalView;
        ImageView parentCheckBox;
        public TextView checkOut;

        public ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public int getCount() {
        return cartInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return cartInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when cartInfos changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The holder is created and tagged only for a new view; a reused view gets its holder back
        // from the tag.
        if(view == null) {
            view = inflater.inflate(R.layout.item_seller_cart, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs on every call because a reused view still shows the previous seller's data.
        bindSellerGroup(holder,position);

        return view;
    }

    /**
     * Binds one goods row and returns its line total as a plain decimal string. Rows that cannot
     * be bought or are unchecked return "0". Rows with sku id "0" use item price, stock and key; other rows use sku
     * price, stock and key.
     */
    private String bindItemView(final int position, final CartInfo info, final CartItem item, final ViewHolder holder, final View goodsView, final HashMap<String,Boolean> itemCheck){

        // Stays "0" for any row that cannot be bought, so such rows add nothing to the seller
        // subtotal.
        String itemTotalPrice = "0";

        ImageView goodImg=(ImageView)goodsView.findViewById(R.id.item_img);
        TextView goodTitlle=(TextView)goodsView.findViewById(R.id.item_name);
        TextView gootSkuTitle=(TextView)goodsView.findViewById(R.id.sku_title);
        TextView byKg=(TextView)goodsView.findViewById(R.id.tv_by_kg);
        TextView freePostage=(TextView)goodsView.findViewById(R.id.tv_free_postage);
        TextView payCod=(TextView)goodsView.findViewById(R.id.tv_pay_cod);

        TextView beyondStockTV=(TextView)goodsView.findViewById(R.id.beyond_stock);



        // The three labels are rebuilt on every bind from string resources, each followed by a
        // colon.
        byKg.setText(context.getResources().getString(R.string.product_comment_quality)+":");
        freePostage.setText(context.getResources().getString(R.string.free_shipping)+":");
        payCod.setText(context.getResources().getString(R.string.cod)+":");

        TextView goodPrice=(TextView)goodsView.findViewById(R.id.tv_order_price);
        CounterView goodCounter=(CounterView)goodsView.findViewById(R.id.cv_goods_counter);
        LinearLayout goodsLayout=(LinearLayout)goodsView.findViewById(R.id.ll_multy_sku);
        View mask=goodsView.findViewById(R.id.mask);
        TextView remindtv=(TextView)goodsView.findViewById(R.id.tv_re_buy);
        ImageView goodsBox=(ImageView)goodsView.findViewById(R.id.goods_checked);


        String imgHead = item.getImg_head();
        Picasso.with(context).load(TextUtils.isEmpty(imgHead) ? null : imgHead).into(goodImg);

        goodTitlle.setText(item.getItem_name());
        // A sku id of "0" marks a row without options: it uses the item's own price, stock and id,
        // and the options layout is hidden.
        if(TextUtils.equals(item.getItem_sku_id(),"0")){
            goodsLayout.setVisibility(View.GONE);
            // Item status "1" shows price and counter. Status "2" and any unknown status get the
            // sold-out label, and "3" gets the on-shelf label on blue.
            if (TextUtils.equals(item.getStatus(),"1")){
                if (TextUtils.equals(item.getItem_sold_out(),"1")){
                    //已售罄
                    goodsBox.setSelected(false);
                    goodsBox.setEnabled(false);
                    mask.setVisibility(View.VISIBLE);
                    remindtv.setVisibility(View.VISIBLE);
                    remindtv.setText(context.getString(R.string.label_sold_out));
                    remindtv.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    itemTotalPrice="0";
                }else {
                   //正常状态
                    goodsBox.setSelected(true);
                    goodsBox.setEnabled(true);
                    mask.setVisibility(View.GONE);
                    remindtv.setVisibility(View.GONE);
                    String goodCount=item.getQuantity();
                    if(quantities.containsKey(item.getItem_id())){
                        goodCount=quantities.get(item.getItem_id());
                    }
                    // Example: price "12.50" and count "3" give "37.50". Adding zero leaves the
                    // value unchanged. Text that is not a number throws here, and bindSellerGroup
                    // catches it.
                    itemTotalPrice=new BigDecimal(item.getPrice()).multiply(new BigDecimal(goodCount)).add(new BigDecimal("0")).toPlainString();
                    if(!itemCheck.containsKey(item.getItem_id())){
                        itemCheck.put(item.getItem_id(), goodsBox.isSelected());
                    }else{
                        goodsBox.setSelected(itemCheck.get(item.getItem_id()));
                    }

                    // Integer.valueOf throws on non-numeric text. bindSellerGroup catches that and
                    // leaves the rest of the group unbound. This check uses the edited count, as
                    // the counter listener does.
                    if(Integer.valueOf(item.getItem_stock())<Integer.valueOf(goodCount)){
                        beyondStockTV.setText(context.getString(R.string.label_beyond_stock,item.getItem_stock()));
                        beyondStockTV.setVisibility(View.VISIBLE);
                        item.setBeyondStock(true);
                    }else{
                        item.setBeyondStock(false);
                        beyondStockTV.setVisibility(View.GONE);
                    }

                }
                // This runs for both the sold-out and the normal status-"1" case. The currency
                // symbol comes from info's seller and the ISO code from item's seller, which
                // bindSellerGroup set to the same object.
                goodPrice.setText(info.getSeller().getCurrency()+ AppUtil.getCurrencySeparator(info.getSeller().getCurrencyISO())+ AppUtil.formatPrice(item.getPrice(),item.getSeller().getCurrencyISO()));
                // The item stock sets the counter's upper bound.
                goodCounter.setSku(null, Integer.valueOf(item.getItem_stock()));

                // On the first bind the cart quantity is shown and stored; later binds show the
                // stored value, which the counter listener may have changed.
                if(!quantities.containsKey(item.getItem_id())){
                    goodCounter.setCount(Integer.valueOf(item.getQuantity()));
                    quantities.put(item.getItem_id(),item.getQuantity());
                }else{
                    goodCounter.setCount(Integer.valueOf(quantities.get(item.getItem_id())));
                }
                // The counter's tag carries the item to onCounterChanged; the box's tag carries
                // the check key to its click listener.
                goodCounter.setTag(item);
                goodsBox.setTag(item.getItem_id());
            }else {
                goodsBox.setSelected(false);
                goodsBox.setEnabled(false);
                mask.setVisibility(View.VISIBLE);
                remindtv.setVisibility(View.VISIBLE);
                if (TextUtils.equals(item.getStatus(),"2")){
                    remindtv.setText(context.getString(R.string.label_sold_out));
                    remindtv.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }else if (TextUtils.equals(item.getStatus(),"3")){
                    remindtv.setText(context.getString(R.string.label_on_shelf));
                    remindtv.setBackgroundColor(context.getResources().getColor(R.color.blue));
                }else {
                    remindtv.setText(context.getString(R.string.label_sold_out));
                    remindtv.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }

            }

        }else{
            goodsLayout.setVisibility(View.VISIBLE);

            if (TextUtils.equals(item.getSku_status(),"1")){
                // A sku stock of "0" means sold out. itemTotalPrice stays "0" and no check entry
                // is made.
                if(Integer.valueOf(item.getSku_stock())==0){
                    //已售罄
                    goodsBox.setSelected(false);
                    goodsBox.setEnabled(false);
                    mask.setVisibility(View.VISIBLE);
                    remindtv.setVisibility(View.VISIBLE);
                    remindtv.setText(context.getString(R.string.label_sold_out));
                    remindtv.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }else {
                    //正常状态
                    goodsBox.setSelected(true);
                    goodsBox.setEnabled(true);
                    mask.setVisibility(View.GONE);
                    remindtv.setVisibility(View.GONE);
                    String goodCount=item.getQuantity();
                    if(quantities.containsKey(item.getItem_sku_id())){
                        goodCount=quantities.get(item.getItem_sku_id());
                    }
                    // Works like the single-item case, but uses the sku price and the sku id as
                    // the key. Example: "8" × "2" = "16".
                    itemTotalPrice=new BigDecimal(item.getSku_price()).multiply(new BigDecimal(goodCount)).add(new BigDecimal("0")).toPlainString();
                    if(!itemCheck.containsKey(item.getItem_sku_id())){
                        itemCheck.put(item.getItem_sku_id(), goodsBox.isSelected());
                    }else{
                        goodsBox.setSelected(itemCheck.get(item.getItem_sku_id()));
                    }

                    if(Integer.valueOf(item.getSku_stock())<Integer.valueOf(goodCount)){
                        beyondStockTV.setText(context.getString(R.string.label_beyond_stock,item.getSku_stock()));
                        beyondStockTV.setVisibility(View.VISIBLE);
                        item.setBeyondStock(true);
                    }else{
                        item.setBeyondStock(false);
                        beyondStockTV.setVisibility(View.GONE);
                    }
                }
            }else {
                //下架
                goodsBox.setSelected(false);
                goodsBox.setEnabled(false);
                mask.setVisibility(View.VISIBLE);
                remindtv.setVisibility(View.VISIBLE);
                remindtv.setText(context.getString(R.string.label_on_shelf));
                remindtv.setBackgroundColor(context.getResources().getColor(R.color.blue));
            }


            // Unlike the single-item branch, title, price, counter and tags are set for every sku
            // status, and the quantity is stored even for rows that cannot be bought.
            gootSkuTitle.setText(item.getSku_title());
            goodPrice.setText(info.getSeller().getCurrency()+ AppUtil.getCurrencySeparator(info.getSeller().getCurrencyISO())+AppUtil.formatPrice(item.getSku_price(),item.getSeller().getCurrencyISO()));
            goodCounter.setSku(null, Integer.valueOf(item.getSku_stock()));
            if(!quantities.containsKey(item.getItem_sku_id())){
                goodCounter.setCount(Integer.valueOf(item.getQuantity()));
                quantities.put(item.getItem_sku_id(),item.getQuantity());
            }else{
                goodCounter.setCount(Integer.valueOf(quantities.get(item.getItem_sku_id())));
            }
            goodCounter.setTag(item);
            goodsBox.setTag(item.getItem_sku_id());
        }
        // A new listener replaces the old one on every bind, so it always captures the current
        // holder and info.
        goodCounter.setOnCounterListener(new CounterView.OnCounterListener() {

            @Override
            public void onCounterChanged(View view, Sku sku, int count) {
                CartItem goodBean=(CartItem)view.getTag();


                for(int i=0;i<holder.goodItemView.getChildCount();i++){
                    View goodsView=holder.goodItemView.getChildAt(i);
                    CartItem cartItem = (CartItem)goodsView.getTag();
                    // Only the edited row (the same item and option) is updated. Hidden rows are
                    // skipped because their tags still hold items from an earlier seller.
                    if(goodsView.getVisibility()==View.VISIBLE&&TextUtils.equals(goodBean.getItem_id(),cartItem.getItem_id())&&TextUtils.equals(goodBean.getItem_sku_id(),cartItem.getItem_sku_id())) {
                        TextView beyondStock=(TextView)goodsView.findViewById(R.id.beyond_stock);
                        // Stock field and quantity key are chosen by sku id, the same way as in
                        // bindItemView, so the next bind shows the edited count.
                        if(TextUtils.equals(goodBean.getItem_sku_id(),"0")){
                            if(Integer.valueOf(goodBean.getItem_stock())<count){
                                beyondStock.setText(context.getString(R.string.label_beyond_stock,goodBean.getItem_stock()));
                                beyondStock.setVisibility(View.VISIBLE);
                                goodBean.setBeyondStock(true);
                            }else{
                                goodBean.setBeyondStock(false);
                                beyondStock.setVisibility(View.GONE);
                            }
                            quantities.put(goodBean.getItem_id(), String.valueOf(count));
                        }else{//多sku自带skuid
                            if(Integer.valueOf(goodBean.getSku_stock())<count){
                                beyondStock.setText(context.getString(R.string.label_beyond_stock,goodBean.getSku_stock()));
                                beyondStock.setVisibility(View.VISIBLE);
                                goodBean.setBeyondStock(true);
                            }else{
                                goodBean.setBeyondStock(false);
                                beyondStock.setVisibility(View.GONE);
                            }
                            quantities.put(goodBean.getItem_sku_id(), String.valueOf(count));
                        }
                    }
                }

                // The total is recomputed from the rows' boxes and counters, not from the
                // quantities map.
                String total=calculateSelectedTotal(holder);
                holder.subTotalView.setText(info.getSeller().getCurrency() + total);
            }
        });

        // A disabled box gets no clicks, so only rows that can be bought reach this listener.
        goodsBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                // The box tag holds the same key that the bind used for itemCheck.
                itemCheck.put((String) view.getTag(), view.isSelected());

                // Updates the seller header box, the subtotal and the checkout count.
                refreshSellerState(holder, info);

            }
        });

        // The row's tag is the item. The counter listener, setAllItemsChecked and
        // calculateSelectedTotal read it back; it is set for every status.
        goodsView.setTag(item);
        goodsView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                LoggerFactory.logEvent(R.string.event_id_cart_remove_goods);
                // Returning true consumes the long press. cartListener must already be set at this
                // point.
                cartListener.onCartItemClick(position, item, holder, view);
                return true;
            }
        });

        // A row that can be bought but is unchecked also adds "0" to the seller subtotal.
        return goodsBox.isSelected()?itemTotalPrice:"0";
    }
    /**
     * If any step throws, including a number parse, the exception is printed and binding stops
     * there, leaving the row only partly updated.
     */
    private void bindSellerGroup(final ViewHolder holder, final int position){
        try{
            final CartInfo info = cartInfos.get(position);

            //检查商家的选择状态
            if(!sellerChecked.containsKey(info.getSeller().getId())){
                holder.parentCheckBox.setSelected(true);
                sellerChecked.put(info.getSeller().getId(),holder.parentCheckBox.isSelected());
            }else{
                holder.parentCheckBox.setSelected(sellerChecked.get(info.getSeller().getId()));
            }

            holder.nameView.setText(info.getSeller().getShop_name());

            String subTotal="0";

            //检查商品的选择状态
            HashMap<String,Boolean> itemCheck=itemCheckStates.get(info.getSeller().getId());
            if(itemCheck==null){
                itemCheck=new HashMap<String,Boolean>();
                itemCheckStates.put(info.getSeller().getId(), itemCheck);
            }


            // Rows are only ever added. Example: with 2 rows in the container and 5 items, i runs
            // 3, 2, 1, so three rows are added.
            if(info.getItems().size()>holder.goodItemView.getChildCount()){
                for(int i=info.getItems().size()-holder.goodItemView.getChildCount();i>0;i--){
                    Timber.log("addView:"+i);

                    //默认填充item
                    View addedView=inflater.inflate(R.layout.item_goods,null);
                    holder.goodItemView.addView(addedView);
                }
            }

            for(int x=0;x<holder.goodItemView.getChildCount();x++){
                View goodsView=holder.goodItemView.getChildAt(x);
                if(x<info.getItems().size()){
                    CartItem item=info.getItems().get(x);
                    // Attaching the seller lets bindItemView and calculateSelectedTotal read the
                    // currency ISO code from the item.
                    item.setSeller(info.getSeller());

                    goodsView.setVisibility(View.VISIBLE);

                    String calcPrice=bindItemView(position, info, item, holder, goodsView, itemCheck);
                    // Example: line totals "37.50", "0" and "10" give a subtotal of "47.50".
                    subTotal=new BigDecimal(calcPrice).add(new BigDecimal(subTotal)).toPlainString();

                }else{
                    // Extra rows are hidden but keep their old tags; every loop over the rows
                    // skips hidden ones.
                    goodsView.setVisibility(View.GONE);
                }
            }




            // The header box toggles its own state and applies that state to every row that can be
            // bought.
            holder.parentCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    view.setSelected(!view.isSelected());
                    sellerChecked.put(info.getSeller().getId(), view.isSelected());
                    setAllItemsChecked(holder, info, view.isSelected());
                }
            });

            holder.subTotalView.setText(info.getSeller().getCurrency() + AppUtil.getCurrencySeparator(info.getSeller().getCurrencyISO())+AppUtil.formatPrice(subTotal,info.getSeller().getCurrencyISO()));

            holder.nameView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoggerFactory.logEvent(R.string.event_id_cart_goto_shop);
                    Intent intent=new Intent();
                    intent.setClass(context, ShopinfoActivity.class);
                    intent.putExtra("seller_id", info.getSeller().getId());
                    intent.putExtra("from", "cart");
                    context.startActivity(intent);
                }
            });

            // Counts the true entries. Example: {a:true, b:false, c:true} gives 2.
            Set<Map.Entry<String, Boolean>> entrys = itemCheckStates.get(info.getSeller().getId()).entrySet();
            int count=0;
            for (Map.Entry<String, Boolean> entry : entrys) {
                count=entry.getValue()?count+1:count;
            }
            holder.checkOut.setText(context.getString(R.string.title_checkout_with_count,count));

            holder.checkOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进行商品的检查，如果都没有选择，则弹出Toast提醒
                    HashMap<String,Boolean> itemCheck = itemCheckStates.get(info.getSeller().getId());
                    Set<Map.Entry<String,Boolean>> entrys=itemCheck.entrySet();

                    boolean iscancel=true;

                    for(Map.Entry<String,Boolean> entry:entrys){
                        if(entry.getValue()){
                            iscancel=false;
                        }
                    }


                    if(iscancel){
                        //如果没有选中任何物品
                        Toast.makeText(context,context.getResources().getString(R.string.toast_select_none_msg),Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        cartListener.onCartItemBound(holder);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks the items by index and expects child i to show item i, which is the layout
     * bindSellerGroup creates. Rows without a check entry, which are rows that cannot be bought,
     * are left unchanged.
     */
    final void setAllItemsChecked(ViewHolder holder,CartInfo info,boolean checked){
        HashMap<String,Boolean> itemCheck=itemCheckStates.get(info.getSeller().getId());
        ArrayList<CartItem> items=info.getItems();
        for(int i=0;i<items.size();i++){
            CartItem item=items.get(i);
            View goodsView=holder.goodItemView.getChildAt(i);
            ImageView boxView=(ImageView)goodsView.findViewById(R.id.goods_checked);
            if(goodsView.getVisibility()==View.VISIBLE){
                // A row qualifies when either its item id or its sku id is a key. The new state is
                // then written under the key its sku id selects.
                if(itemCheck.containsKey(item.getItem_id())||itemCheck.containsKey(item.getItem_sku_id())){
                    boxView.setSelected(checked);
                    if(TextUtils.equals(item.getItem_sku_id(),"0")){
                        itemCheck.put(item.getItem_id(), boxView.isSelected());
                    }else{
                        itemCheck.put(item.getItem_sku_id(), boxView.isSelected());
                    }

                }
            }
        }


        // When checking all, the total and count are recomputed from the views. When clearing all,
        // zero is shown directly.
        if(checked){
            String total=calculateSelectedTotal(holder);

            Set<Map.Entry<String, Boolean>> entrys = itemCheck.entrySet();
            int selectCount = 0;
            for (Map.Entry<String, Boolean> entry : entrys) {
                // Example: three entries that are now all true give selectCount 3.
                selectCount = entry.getValue() ? selectCount + 1 : selectCount;
            }

            holder.subTotalView.setText(info.getSeller().getCurrency() + total);
            holder.checkOut.setText(context.getString(R.string.title_checkout_with_count, selectCount));

        }else{
            // The subtotal uses "0.00" formatted for the seller's ISO code; unlike the bind, no
            // currency separator is added.
            holder.subTotalView.setText(info.getSeller().getCurrency() + AppUtil.formatPrice("0.00", info.getSeller().getCurrencyISO()));
            holder.checkOut.setText(context.getString(R.string.title_checkout_with_count,0));
        }


    }

    /**
     * Sums unit price × counter count over visible rows whose box is selected. The unit price is
     * the item price when the sku id is "0" and the sku price otherwise. Example: 5.00×2 plus
     * 3.00×1 gives "13.00".
     */
    public String calculateSelectedTotal(ViewHolder holder){
        String total="0.00";
        String currencyISO = "";
        for(int y=0;y<holder.goodItemView.getChildCount();y++){
            View goodsView=holder.goodItemView.getChildAt(y);
            if(goodsView.getVisibility()==View.VISIBLE) {
                CartItem cartItem = (CartItem) goodsView.getTag();
                // The ISO code comes from the last visible row. With no visible rows it stays ""
                // and "0.00" is formatted.
                currencyISO = cartItem.getSeller().getCurrencyISO();
                ImageView boxView = (ImageView) goodsView.findViewById(R.id.goods_checked);
                CounterView counterView = (CounterView) goodsView.findViewById(R.id.cv_goods_counter);
                if (boxView.isSelected()) {
                    if (TextUtils.equals(cartItem.getItem_sku_id(), "0")) {
                        total = new BigDecimal(cartItem.getPrice()).multiply(new BigDecimal(String.valueOf(counterView.getCount()))).add(new BigDecimal(String.valueOf(total))).toPlainString();
                    } else {
                        total = new BigDecimal(cartItem.getSku_price()).multiply(new BigDecimal(String.valueOf(counterView.getCount()))).add(new BigDecimal(String.valueOf(total))).toPlainString();
                    }
                }
            }
        }
        return AppUtil.formatPrice(total,currencyISO);
    }

    /**
     * Forgets every seller and item check state, so the next bind checks all rows that can be
     * bought again. Quantities are kept.
     */
    public void clearSelection(){
        itemCheckStates.clear();
        sellerChecked.clear();
    }

    public void setCartListener(BaseActivity.CartListener listener){
        cartListener = listener;
    }

    /**
     * The header box is selected only when every entry in the seller map is true. Example: 3
     * entries with 2 true turns it off; an empty map gives 0 == 0, so it is selected.
     */
    public void refreshSellerState(ViewHolder holder,CartInfo info){
        //首先统计一下总数量
        HashMap<String,Boolean> itemCheck = itemCheckStates.get(info.getSeller().getId());
        Set<Map.Entry<String,Boolean>> entrys=itemCheck.entrySet();
        int selectedCount=0;
        for(Map.Entry<String,Boolean> entry:entrys){
            selectedCount=entry.getValue()?selectedCount+1:selectedCount;
        }

        if(selectedCount!=itemCheck.size()){
            sellerChecked.put(info.getSeller().getId(), false);
            holder.parentCheckBox.setSelected(false);
        }else{
            sellerChecked.put(info.getSeller().getId(), true);
            holder.parentCheckBox.setSelected(true);
        }

        // The subtotal and count are refreshed after the header state so the whole row matches the
        // new box state.
        String total=calculateSelectedTotal(holder);

        holder.subTotalView.setText(info.getSeller().getCurrency() + total);

        holder.checkOut.setText(context.getString(R.string.title_checkout_with_count,String.valueOf(selectedCount)));


    }

    /**
     * The seller's map must already exist, which means the seller was bound after the last
     * clearSelection. goodsId must be the item key: the item id for sku id "0", otherwise the sku
     * id.
     */
    public void removeItemSelection(String sellerId,String goodsId){
        HashMap<String,Boolean> itemCheck=itemCheckStates.get(sellerId);
        if(itemCheck.containsKey(goodsId)){
            itemCheck.remove(goodsId);
        }
    }
}
