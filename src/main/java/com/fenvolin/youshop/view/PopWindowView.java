/*
 * Bottom pop-up on the goods screen where the buyer picks a SKU and a quantity and sees the
 * matching price and stock. bindGoodInfo fills it from a GoodInfoModel. After that, onSelectSku
 * from SkuLayoutView and the onCounterChanged callback both recompute the price as unit price
 * times count. The chosen Sku, its index and the count are read back by callers through getSku,
 * getSelectedIndex and getCounterValue. show2 and hide animate the container in and out, and the
 * hide listener turns the whole view GONE when the slide-out ends.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.model.GoodInfoModel;
import com.fenvolin.youshop.model.Sku;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.CounterView.OnCounterListener;
import com.fenvolin.youshop.view.SkuLayoutView.OnSelectSkuListener;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PopWindowView extends LinearLayout implements OnCounterListener, OnSelectSkuListener{
	LinearLayout skuLayout;
	SkuLayoutView skuView;
	ScrollView containerView;
	ImageView iconView;
	TextView commentView;
	TextView priceView;
	TextView stockView;
	CounterView counterView;
	View skuDividerView;
	private LayoutInflater inflater;
	private Animation showAnimation;
	private Animation hideAnimation;
	private Animation inAnimation;
	private Animation outAnimation;
	private GoodInfoModel goodInfo;
	private Sku sku;
	/**
	 * Starts at -1, meaning nothing is chosen, and changes only in onSelectSku.
	 */
	private int selectedIndex = -1;	//未选中
	private GoodInfoActivity activity;
	public PopWindowView(Context context) {
		this(context, null);
	}

	public PopWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a GoodInfoActivity or this cast throws; the activity supplies the
		// action bar and string resources.
		activity = (GoodInfoActivity) context;
		//load layout
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated layout its children, and ButterKnife.inject
		// then fills the view fields that every later method needs.
		View layout = inflater.inflate(R.layout.include_pop_sku_detail, this, true);
		ButterKnife.inject(this, layout);
		
		//load animation
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_sku_pop_in);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_sku_pop_out);
		hideAnimation.setAnimationListener(animationListener);
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_out);
		
		skuView.setOnSelectSkuListener(this);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it to hideAnimation.
	 */
	private Animation.AnimationListener animationListener = new PopWindowView$1(this);
	
	/**
	 * Multiplies two decimal strings with BigDecimal so that, say, "12.5" times "3" is exactly
	 * 37.5 before it becomes a double; a string that is not a number throws NumberFormatException.
	 */
	private double multiplyPrices(String price, String count){
		BigDecimal sum = new BigDecimal(price);
		sum = sum.multiply(new BigDecimal(count));
		return sum.doubleValue();
	}
	
	/**
	 * Cancel-button handler: restores the action bar and then starts the hide animation.
	 */
	void showActionBarAndHide(){
		activity.getSupportActionBar().show();
		hide();
	}
	
	
	/**
	 * For goods with SKUs the price is updated only after a SKU is picked, using the sku
	 * argument's price and the count read back from counterView rather than the count argument.
	 * For goods without SKUs it uses the goods price: "9.90" with count 3 gives 29.7, formatted by
	 * AppUtil.formatPrice with the seller's ISO code and prefixed by the currency and a space.
	 */
	@Override
	public void onCounterChanged(View view, Sku sku, int count) {
		//商品有sku时，只有选中了sku才更新价格
		if(goodInfo.getSku().size() > 0){
			if(this.sku != null){
				double sum = multiplyPrices(sku.getPrice(), String.valueOf(counterView.getCount()));
				priceView.setText(goodInfo.getSeller().getCurrency() + " " 
						+ AppUtil.formatPrice(String.valueOf(sum), goodInfo.getSeller().getCurrencyISO()));
			}
		}else{
			double sum = multiplyPrices(goodInfo.getPrice(), String.valueOf(counterView.getCount()));
			priceView.setText(goodInfo.getSeller().getCurrency() + " " + AppUtil.formatPrice(String.valueOf(sum), goodInfo.getSeller().getCurrencyISO()));
		}
	}
	
	/**
	 * 绑定数据
	 */
	public void bindGoodInfo(GoodInfoModel goodInfo){
		try {
			this.goodInfo = goodInfo;
			sku = null;	//初始化sku为null表示没选中
			// Uses the first image as the icon; an empty image list throws here, and the catch
			// below then skips the rest of the binding.
			Picasso.with(activity).load(this.goodInfo.getImgs().get(0)).into(iconView);
		    
			commentView.setText(this.goodInfo.getItem_comment());
		    
			// Goods without SKUs take price and stock from the goods itself, and the counter is
			// capped by that stock; a stock string that is not an integer throws and is caught
			// below.
			if(this.goodInfo.getSku().size() == 0){
		    	//没有sku的商品
		    	priceView.setText(this.goodInfo.getSeller().getCurrency() 
		    			+ AppUtil.formatPrice(this.goodInfo.getPrice(), this.goodInfo.getSeller().getCurrencyISO()));
		    	
		    	stockView.setText(activity.getString(R.string.txt_stock) + ": " + this.goodInfo.getStock());
		    	
		    	counterView.setSku(null, Integer.valueOf(this.goodInfo.getStock()).intValue());
		    	//不显示sku选项
		    	skuLayout.setVisibility(View.GONE);
		    	skuDividerView.setVisibility(View.GONE);
		    }else {
		    	ArrayList<Sku> skuList = this.goodInfo.getSku();
		    	if(skuList.size() > 0){
		    		skuLayout.setVisibility(View.VISIBLE);
		    		skuView.populateSkus(skuList);
		    		// Sums every SKU's stock for the total shown before any SKU is chosen; stocks
		    		// "3" and "5" show 8.
		    		int totaStock = 0;
		    		for (Sku sku : skuList) {
		    			totaStock += Integer.valueOf(sku.getStock()).intValue();
					}
		    		stockView.setText(activity.getString(R.string.txt_stock) + ": " + totaStock);
		    	}else{
		    		skuLayout.setVisibility(View.GONE);
		    	}
		    } 
		    // For the seller with this fixed id the stock line is hidden but still keeps its space
		    // in the layout.
		    if(TextUtils.equals(this.goodInfo.getSeller().getId(), "31378")){
		    	stockView.setVisibility(View.INVISIBLE);
		    }
		} catch (Exception e) {
			// Any failure, such as a null field in the model, is only printed, leaving the views
			// partly filled.
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onSelectSku(Sku sku, int Index) {
		this.sku = sku;
		this.selectedIndex = Index;
		counterView.setSku(sku, Integer.valueOf(sku.getStock()).intValue());
		double sum = multiplyPrices(sku.getPrice(), String.valueOf(counterView.getCount()));
		priceView.setText(goodInfo.getSeller().getCurrency() + " " + AppUtil.formatPrice(String.valueOf(sum), goodInfo.getSeller().getCurrencyISO()));
		stockView.setText(activity.getString(R.string.txt_stock) + ": " + sku.getStock());
	}
	
	/**
	 * Does not change visibility itself; the hide animation's listener sets the view GONE when the
	 * animation ends.
	 */
	public void hide(){
		containerView.startAnimation(hideAnimation);
	}
	
	/**
	 * Makes both the container and this view visible again, since hiding left this view GONE.
	 */
	public void show2(){
		containerView.setVisibility(View.VISIBLE);
		containerView.startAnimation(showAnimation);
		setVisibility(View.VISIBLE);
	}
	
	public Sku getSku() {
		return sku;
	}
	
	public int getCounterValue(){
		return counterView.getCount();
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
    /**
     * Consumes every touch, so taps on the pop-up's empty area do not reach views under it.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
    	return true;
    }
}
