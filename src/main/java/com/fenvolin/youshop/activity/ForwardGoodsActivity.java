/*
 * Shows a paged list of goods to forward, with a second tab holding a web page on how to forward
 * them. onCreate builds both the list page and the web view, then either shows a first-run guide
 * or calls loadForwardGoods. Each page request comes back through onRequestSuccess or
 * onRequestError with id 99; these fill the adapter, advance pageNum and switch between the
 * loading, error and content views. The web tab loads forwardingUrl, taken from a successful
 * response, once and only when it is opened. Tapping an item opens an operate dialog that shares
 * the activity's Facebook UiLifecycleHelper.
 */
package com.fenvolin.youshop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.ForwardGoodsItemAdapter;
import com.fenvolin.youshop.model.ForwardGoods;
import com.fenvolin.youshop.model.ForwardingInto;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetForwardGoodsRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.ForwardGoodsOperateDialog;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.IOSListView.IOSListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForwardGoodsActivity extends BaseActivity implements IOSListViewListener {
	/**
	 * Holds one child at a time, either listPage or webView, and switchTab swaps between them.
	 */
	private RelativeLayout contentContainer;
	private RelativeLayout resultContainer;
	
	private View listPage;
	private WebView webView;
	
	/**
	 * Spinner in the activity layout; pageLoading records whether a web page is still loading, so
	 * the spinner can come back when the web tab is shown again.
	 */
	View webLoadingView;
	boolean pageLoading;
	/**
	 * Non-http URL prefixes that the web view hands to other apps; stays null when the stored
	 * preference is empty.
	 */
	String[] urlSchemes;
	
	private View loadingView4;
	private View errorView2;
	
	private IOSListView listView;
	private ForwardGoodsItemAdapter adapter;
	/**
	 * pageNum is the next page to request and advances only after a full page of pageSize items.
	 */
	private int pageSize = 20;
	private int pageNum = 0;
	/**
	 * Controls the list footer that triggers onLoadMore.
	 */
	private boolean hasMore = false;
	
	private String forwardingUrl = "";
	/**
	 * Cleared on the first load of forwardingUrl, so the web view loads it at most once.
	 */
	private boolean needLoadUrl = true;
	
	private UiLifecycleHelper lifecycleHelper;
	
	/**
	 * Created in onCreate; goodsListener expects it to exist before any item is tapped.
	 */
	ForwardGoodsOperateDialog operateDialog = null;
	private FowardGoodsListener goodsListener = new FowardGoodsListener() {
		@Override
		public void onForwardGoodsSelected(ForwardGoods goods, int index) {
			// Selections are ignored while the dialog is open, so a second tap cannot swap the
			// goods it shows.
			if(!operateDialog.isShowing()) {
				operateDialog.setGoods(goods);
				operateDialog.show();
			}
		}
	};
	
	//guide page
	View guideView;
	View contentView2;
	
	/**
	 * Takes a view id as the state key; only the three ids below change visibility, and any other
	 * id does nothing.
	 */
	private void showState(int state) {
		switch (state) {
		case R.id.loadingView://load forward goods loading
			loadingView4.setVisibility(View.VISIBLE);
			contentView2.setVisibility(View.GONE);
			errorView2.setVisibility(View.GONE);
			break;
		case R.id.errorView://load forward goods error
			loadingView4.setVisibility(View.GONE);
			contentView2.setVisibility(View.GONE);
			errorView2.setVisibility(View.VISIBLE);
			break;
		case R.id.item_content://load forward goods success
			loadingView4.setVisibility(View.GONE);
			contentView2.setVisibility(View.VISIBLE);
			errorView2.setVisibility(View.GONE);
			break;		
		default:
			break;
		}
	}
	
	final void switchTab(int tab_id) {
		switch(tab_id) {
		  case R.id.listPageButton:
			  // Only the first child is compared, so tapping the tab already shown does nothing.
			  if(contentContainer.getChildAt(0) != listPage) {
				  contentContainer.removeAllViews();
				  contentContainer.addView(listPage);
				  // The spinner sits outside the container, so it is hidden on the list tab and
				  // shown again on the web tab while a page still loads.
				  if(pageLoading)
					  webLoadingView.setVisibility(View.INVISIBLE);
			  }
		    break;
		  case R.id.articlePageButton:
			  if(contentContainer.getChildAt(0) != webView) {
				  contentContainer.removeAllViews();
				  contentContainer.addView(webView);
				  if(pageLoading)
					  webLoadingView.setVisibility(View.VISIBLE);
				  // The URL is known only after a successful list response. Opening the tab
				  // earlier loads nothing and leaves needLoadUrl set, so a later visit loads it.
				  if (needLoadUrl && !TextUtils.isEmpty(forwardingUrl)) {
					  needLoadUrl = false;
					  webView.loadUrl(forwardingUrl);
				  }
			  }
		    break;		  
		  default:
		    break;
		}
	}
	
	private void initListPage() {
		listPage = LayoutInflater.from(this).inflate(R.layout.forward_goods, null);
		contentView2 = listPage.findViewById(R.id.item_content);
		
		listView = (IOSListView)listPage.findViewById(R.id.lvForwardGoods);
		listView.setListener(this);
		listView.setHeaderVisible(false);
		// hasMore is still false here, so the footer starts disabled.
		listView.setFooterEnabled(hasMore);
		adapter = new ForwardGoodsItemAdapter(this);
		adapter.setListener(goodsListener);
		listView.setAdapter(adapter);
		TextView emptyView = (TextView)listPage.findViewById(R.id.tvNodata);
		emptyView.setText(AppUtil.getString(R.string.no_forward_goods));
		listView.setEmptyView(emptyView);
		
		guideView = listPage.findViewById(R.id.guide_view);
		((TextView)(guideView.findViewById(R.id.guide_title))).setText(AppUtil.getString(R.string.guide_title_forward_good));
		((TextView)(guideView.findViewById(R.id.goIt))).setText(AppUtil.getString(R.string.got_it));
		guideView.findViewById(R.id.goIt).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Clearing the flag stops onCreate from showing the guide on later launches; the
				// first load waits until the guide is dismissed.
				PreferenceUtil.putBoolean("sp_key_forwardgoods_first_enter", false);
				guideView.setVisibility(View.GONE);
				contentView2.setVisibility(View.VISIBLE);
				loadForwardGoods();				
			}			
		});
		
		loadingView4 = listPage.findViewById(R.id.loadingView);
		((TextView)(listPage.findViewById(R.id.tvLoading))).setText(AppUtil.getString(R.string.common_loading_message));
		
		errorView2 = listPage.findViewById(R.id.errorView);
		((TextView)listPage.findViewById(R.id.tvError)).setText(AppUtil.getString(R.string.loading_data_error));
		// Retries at the current pageNum.
		errorView2.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				loadForwardGoods();
			}
		});
		
		contentContainer.addView(listPage);
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() {
		webLoadingView = findViewById(R.id.common_loading);
		webView = new WebView(this);
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
				try {
					// open links of the configured app schemes outside the web view
					if (!arg1.startsWith("http") && urlSchemes != null && urlSchemes.length > 0) {
						for (int i = 0; i < urlSchemes.length; i++) {
							if (urlSchemes[i] != null && arg1.startsWith(urlSchemes[i])) {
								Uri uri = Uri.parse(arg1);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
								return true;
							}
						}
					}
				} catch(Exception e) {
					// If startActivity throws, for example because no app handles the link, the
					// method returns false and the web view loads the link itself.
					e.printStackTrace();
				}
				
				return false;
			}
			
			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				pageLoading = false;
				webLoadingView.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				pageLoading = true;
				webLoadingView.setVisibility(View.VISIBLE);
			}
		};
		webView.setWebViewClient(webViewClient);		
		webView.setWebChromeClient(new WebChromeClient());
		
		WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024*1024*8);
	}
	
	final void loadForwardGoods() {
		// Only the first page shows the full loading state and disables the footer; later pages
		// keep the current rows visible.
		if (pageNum == 0) {
			showState(R.id.loadingView);
			hasMore = false;
			listView.setFooterEnabled(hasMore);
		}
		
		// 99: request id of the forward goods list
		Message msg = this.requestHandler.obtainMessage(99);
		Map<String, String> map = new HashMap<String, String>();
		// Sent as strings; for example, the third page sends pageNum "2" and pageSize "20".
		map.put("pageNum", "" + pageNum);
		map.put("pageSize", "" + pageSize);
		GetForwardGoodsRequest request = new GetForwardGoodsRequest(AppUtil.getAppContext(), map, msg);
		request.execute();
	}
	
    @Override
    public void showExitDialog() {
    	
    }
    
    @Override
    protected void onRequestError(int requestId, ResponseError error) {
    	super.onRequestError(requestId, error);
    	// A failure on page 0 replaces the content with the retry view; a failure on a later page
    	// only shows a toast, so the loaded rows stay.
    	if (requestId == 99) {
    		if (pageNum == 0) {
    			//Show loading failure
    			showState(R.id.errorView);
    		} else {
    			Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.loading_data_error), Toast.LENGTH_SHORT).show();
    		}
    	}
    }
    
    @Override
    protected void onRequestSuccess(int requestId ,Object result) {
    	try {
			ResultModel model = (ResultModel)result;
	    	if (requestId == 99) {
	    		// Any status other than "0" shows the error view, on later pages too.
	    		if (!model.mStatusCode.equals("0")) {
	    			//Invalid data
	    			showState(R.id.errorView);
	    		} else {
	    			// resultContainer, hidden in onCreate, is shown only once a successful
	    			// response arrives.
	    			resultContainer.setVisibility(View.VISIBLE);
	    			showState(R.id.item_content);
	    			if (model.mObj != null) {
	    				ForwardingInto info = (ForwardingInto)model.mObj;
	    				forwardingUrl = info.getForwardingInfoUrl();
	    				
	    				ArrayList<ForwardGoods>list = info.getData();
	    				if (list == null) { list = new ArrayList<ForwardGoods>(); }
	    				// The first page replaces the list; later pages append to it.
	    				if (pageNum == 0) { adapter.clear(); }
	    				// With pageSize 20, a page of 20 items is appended, the footer is enabled
	    				// and pageNum advances. A page of 7 items is appended and the footer is
	    				// disabled. An empty first page shows the empty view, and an empty later
	    				// page just disables the footer.
	    				if (pageNum == 0 && (list == null || list.size() == 0)) {
	    					//Empty data
		    				adapter.notifyDataSetChanged();
		    			} else if(list.size() < pageSize) {
		    				//All the data have loaded
		    				hasMore = false;
		    				listView.setFooterEnabled(hasMore);
		    				adapter.addItems(list);
		    			} else {
		    				//Has more data
		    				hasMore = true;
		    				listView.setFooterEnabled(true);
		    				adapter.addItems(list);
		    				// The only place pageNum advances, so after a short page the same
		    				// number is never requested again once the footer is off.
		    				pageNum++;
		    			}
	    			}
	    		}
	    	}
	    	super.onRequestSuccess(requestId, result);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
	@Override
	public void onLoadMore() {
		// Fired from the list footer; requests page pageNum.
		loadForwardGoods();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forward_goods_activity);
		setStaticTexts();
		
		lifecycleHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				//Do nothing here
			}
		});
		// Given no saved state, even when the activity is recreated.
		lifecycleHelper.onCreate(null);
		// The dialog receives the same lifecycleHelper, so its Facebook session handling follows
		// this activity's onPause and onDestroy.
		operateDialog = new ForwardGoodsOperateDialog(this, R.style.dialog, this, lifecycleHelper);
		
		contentContainer = (RelativeLayout)this.findViewById(R.id.layoutContent);
		resultContainer = (RelativeLayout)this.findViewById(R.id.result_container);
		resultContainer.setVisibility(View.GONE);
		findViewById(R.id.back_button).setOnClickListener(backClickListener);	
		findViewById(R.id.listPageButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(v.getId());
			}
		});
		findViewById(R.id.articlePageButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(v.getId());
			}		
		});
		
		// The default comma-separated list applies when the preference is absent; splitting gives
		// one prefix per entry.
		String urlScheme = PreferenceUtil.getString("sp_key_url_scheme", "kdapp,ishopping2,iShopping2,jinribanjia");
		if (!TextUtils.isEmpty(urlScheme)) {
			urlSchemes = urlScheme.split(",");
		}
		
		initListPage();
		initWebView();
		
		// On first entry the guide covers the content, and loading waits for its button.
		if (PreferenceUtil.getBoolean("sp_key_forwardgoods_first_enter", true)) {
			guideView.setVisibility(View.VISIBLE);
			contentView2.setVisibility(View.GONE);
		} else {
			loadForwardGoods();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The helper is torn down before the activity, so the dialog's session handling stops
		// first.
		lifecycleHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		lifecycleHelper.onPause();
		super.onPause();
	}

	@Override
    protected void setStaticTexts() {
		// Runs from onCreate after setContentView, because the title and tab views must already
		// exist.
		super.setStaticTexts();
        ((TextView)findViewById(R.id.title)).setText(AppUtil.getString(R.string.forward_goods));
        ((TextView)findViewById(R.id.listPageButton)).setText(AppUtil.getString(R.string.goods_collection));
        ((TextView)findViewById(R.id.articlePageButton)).setText(AppUtil.getString(R.string.how_to_forward_good));
    }
}
