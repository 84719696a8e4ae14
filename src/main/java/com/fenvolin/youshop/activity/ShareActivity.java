/*
 * Shows a share editor for the item held in ShareExcute.shareInfo and sends the edited text to the
 * server for QQ Zone or Sina Weibo. onCreate loads the item image, fills the editor with the
 * preset text and wires the close, login and share buttons. The share button copies the editor
 * text into the shared ShareInfo, builds the request parameters and shows panelLayout while the
 * request runs. The reply comes back through onRequestSuccess, which marks the info as shared and
 * closes the screen, or through onRequestError, which hides the panel and picks a message from the
 * error code.
 */
package com.fenvolin.youshop.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.CacheImgObj;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.cache.ImgDownloadHelper.ImgDownloadListener;
import com.fenvolin.youshop.request.AddShareInfoRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.share.ShareExcute;
import com.fenvolin.youshop.share.ShareInfo;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity{

	/**
	 * The default is replaced in onCreate by the "shareType" extra; it only picks the share button
	 * label, while the platform sent to the server comes from shareInfo.type.
	 */
	private String shareType = "Qzone_type";

	/**
	 * Holds the last text that fit the limit; the text watcher puts it back into the editor when
	 * an edit goes over the limit.
	 */
	String content = "";
	EditText contentEdit;

	TextView countView;
	/**
	 * The limit counts bytes from String.getBytes(), which is UTF-8 on Android, not characters;
	 * the counter shows half of it, so 70.
	 */
	private final int maxLength = 140;

	/**
	 * Created while the activity is built on the main thread, so the posted runnables run on the
	 * main thread and can touch views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onRequestError(int reqType, ResponseError error) {
		super.onRequestError(reqType, error);
		panelLayout.setVisibility(View.GONE);
		// Code -31 shows the relogin message, opens the login page and closes this screen, so the
		// keyboard is not shown again.
		if (error != null && error.getCode() == -31) {
			Toast.makeText(getApplicationContext(),
					AppUtil.getString(R.string.relogin), Toast.LENGTH_SHORT).show();
			ShareExcute.openLoginPage();
			finish();
		} else {
			if (error != null && error.getCode() == -32) {
				Toast.makeText(getApplicationContext(),
						AppUtil.getString(R.string.content_too_similar), Toast.LENGTH_SHORT).show();
			} else if (error != null && error.getCode() == -36) {
				Toast.makeText(getApplicationContext(),
						AppUtil.getString(R.string.some_item), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),
						AppUtil.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

			// For every other error the keyboard comes back after 200 ms, so the user can edit the
			// text and share again.
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					AppUtil.showSoftInput(ShareActivity.this, contentEdit);
				}
			};
			handler.postDelayed(runnable, 200);
		}
	}

	@Override
	protected void onRequestSuccess(int index, Object result) {
		super.onRequestSuccess(index, result);
        // Hiding the panel clears the busy state that the share button checks before sending.
        panelLayout.setVisibility(View.GONE);
		Toast.makeText(getApplicationContext(),
				AppUtil.getString(R.string.share_successful), Toast.LENGTH_SHORT).show();
        // 标记为已分享
        ShareExcute.shareInfo.shared = true;
        finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() must not be null. The type is matched case-insensitively, and any value
		// other than "Qzone_type" or "weibo_type" leaves the button label empty.
		shareType = getIntent().getExtras().getString("shareType");//判断是哪个平台分享

		// shareInfo is read here without a null check, so it must be set before this screen
		// starts.
		String imageUrl = ShareExcute.shareInfo.imageUrl;
		String platformName = null;
		if(shareType.equalsIgnoreCase("Qzone_type")){
			platformName = AppUtil.getString(R.string.share_qq_zone);
		}else if(shareType.equalsIgnoreCase("weibo_type")){
			platformName = AppUtil.getString(R.string.share_sina);
		}else{
			platformName = "";
		}
		setContentView(R.layout.kdb_share_note);
        setStaticTexts();
		final ImageView imageView = (ImageView) findViewById(R.id.share_item_img);
        // An empty URL shows the default face, an http URL is loaded from the cache or downloaded,
        // and anything else is treated as a local file path.
        if (TextUtils.isEmpty(imageUrl)||imageUrl.startsWith("http")) {
        	if(!TextUtils.isEmpty(imageUrl)){
        		CacheImgObj cacheObj = ImgDownloadHelper.loadCachedImage(
        				"babysnap", imageUrl);

        		if (cacheObj != null && cacheObj.getBitmap() != null) {
        			imageView.setImageBitmap(cacheObj.getBitmap());
        			imageView.setScaleType(ScaleType.CENTER_CROP);
        		} else {
        			// CENTER_INSIDE applies to whatever the layout shows until the download
        			// finishes; only onLoadFinished updates the view, and the success and failure
        			// callbacks do nothing.
        			imageView.setScaleType(ScaleType.CENTER_INSIDE);
        			ImgDownloadHelper.downloadImage(getApplicationContext(),
        					"babysnap", imageUrl, new ImgDownloadListener() {
        						@Override
        						public void onLoadSuccess(final String url,final Bitmap bitmap) {

        						}

        						@Override
        						public void onLoadFailed(String url) {
        						}

        						@Override
        						public void onLoadFinished(final String url, final Bitmap bitmap,
								  final boolean hasCache) {
        							// The view is only changed inside runOnMainThread, and any
        							// exception while setting the bitmap is printed rather than
        							// thrown.
        							AppUtil.runOnMainThread(new Runnable(){
        								@Override
        								public void run() {
        									try {
        										imageView
        										.setImageBitmap(bitmap);
        										imageView
        										.setScaleType(ScaleType.CENTER_CROP);
        									} catch (Exception e) {
        										e.printStackTrace();
        									}
        								}
        							});
        						}
        					});
        		}
        	}else{
        		imageView.setScaleType(ScaleType.CENTER_CROP);
        		imageView.setImageResource(R.drawable.img_default_face);
        	}
		} else {
			Bitmap imgBitmap = null;
			// Only a BitmapDrawable loaded from the path is shown; when the file can't be read,
			// the layout's default image stays.
			Drawable d = Drawable.createFromPath(imageUrl);
			if (d instanceof BitmapDrawable) {
				imgBitmap = ((BitmapDrawable) d).getBitmap();
			}

			if (imgBitmap != null) {
				imageView.setImageBitmap(imgBitmap);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}

		TextView title = (TextView)findViewById(R.id.title_text);
		title.setText(AppUtil.getString(R.string.share_note_title));
		findViewById(R.id.title_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtil.hideSoftInput(ShareActivity.this, getCurrentFocus());
				finish();
			}
		});

		// expect按钮
		TextView expectBtn = (TextView)findViewById(R.id.title_save);
		expectBtn.setVisibility(View.VISIBLE);
		// The title_save button opens the login page and closes this screen; both catch blocks
		// only print the error.
		expectBtn.setText(AppUtil.getString(R.string.share_expect_note_sina));

		expectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
                    AppUtil.hideSoftInput(ShareActivity.this,
                            getCurrentFocus());
                    ShareExcute.openLoginPage();
                    // 页面销毁
                    finish();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		contentEdit = (EditText) findViewById(R.id.share_content);
		if (ShareExcute.shareInfo != null && ShareExcute.shareInfo.content != null) {
			// Preset text is used only if it is at most 140 bytes; otherwise the editor
			// starts empty.
			if (ShareExcute.shareInfo.content.getBytes().length <= maxLength) {
				content = ShareExcute.shareInfo.content;
			}
			// The text is set before the watcher is added, so it doesn't fire while countView is
			// still null.
			contentEdit.setText(content);
            contentEdit.setSelection(content.length());
		}

		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Setting the old text back fires onTextChanged again with text inside the limit,
				// and that pass assigns content to itself and refreshes the counter.
				if (s.toString().getBytes().length > maxLength) { //超出长度时恢复原内容
					contentEdit.setText(content);
                    contentEdit.setSelection(content.length());

                    Toast.makeText(AppUtil.getAppContext(),
							AppUtil.getString(R.string.content_no_more), Toast.LENGTH_SHORT)
							.show();
				} else {
					content = s.toString();
				}
                // Half the byte count, rounded up: "hello" is 5 bytes, so (5+1)/2 = 3 and the
                // counter reads "3/70", while 140 bytes reads "70/70".
                int curLength = (content.getBytes().length +  1)/2;

				countView.setText(curLength + "/" + (maxLength/2));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		countView = (TextView) findViewById(R.id.share_content_count);
        int curLength = (content.getBytes().length+1)/2;
        countView.setText(curLength + "/" + (maxLength/2));

		Button shareBtn = (Button) findViewById(R.id.share_button);
		shareBtn.setText(platformName);
		shareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible panel means a request is still running, so taps are ignored until a
				// callback hides it.
				if(panelLayout.getVisibility() == View.VISIBLE){
					return ;
				}
				ShareInfo shareInfo = ShareExcute.shareInfo;
				if (shareInfo == null) {
					return;
				}
                shareInfo.content = contentEdit.getText().toString().trim();
				if(TextUtils.isEmpty(shareInfo.content)){
					// 内容为空，分享提示
					Toast.makeText(AppUtil.getAppContext(),
							AppUtil.getString(R.string.content_empty), Toast.LENGTH_SHORT)
							.show();
					return;
				}

                // The watcher already caps the editor, but the trimmed text is checked again
                // before it is sent.
                if((shareInfo.content.getBytes().length) > maxLength){
					Toast.makeText(AppUtil.getAppContext(),
							AppUtil.getString(R.string.content_too_long), Toast.LENGTH_SHORT)
							.show();
					return;
				}

                String url = shareInfo.url;
				// 增加wfr参数
				if(!TextUtils.isEmpty(shareInfo.url) && shareInfo.url.startsWith("http")){
					// The suffix depends on shareInfo.type, and the preference values override the
					// "wfr=qzone" and "wfr=wb" defaults; it is only added to http URLs.
					String wfrStr = shareInfo.type.equalsIgnoreCase("Qzone_type") ?
							PreferenceUtil.getString("sp_key_QzoneUrlSuffix", "wfr=qzone")
							:PreferenceUtil.getString("sp_key_sinaweiboUrlSuffix", "wfr=wb");
					url = AppUtil.appendQueryParam(url, wfrStr);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("kdtoken", shareInfo.token);
				// Both "id" and "itemurl" get the URL with the suffix added.
				params.put("id",url);
				params.put("title", shareInfo.title);
				params.put("content", shareInfo.content);
				params.put("type", shareInfo.type);
				params.put("imgurl", shareInfo.imageUrl);
				params.put("itemurl", url);
				if(shareInfo.type.equalsIgnoreCase("Qzone_type")){
					params.put("thirdplatform", "qq");
				}else if(shareInfo.type.equalsIgnoreCase("weibo_type")){
					params.put("thirdplatform", "sina");
				}else{
					// An unknown type returns before any request is sent, and the panel stays
					// hidden.
					return;
				}
                // Message 1 carries the reply; onRequestSuccess and onRequestError here don't
                // check the request type.
                Message msg = requestHandler.obtainMessage(1);
				AddShareInfoRequest request = new AddShareInfoRequest(
						AppUtil.getAppContext(), params, msg);
				request.execute();



				AppUtil.hideSoftInput(ShareActivity.this, getCurrentFocus());
				// The panel is shown after the request starts and stays until one of the request
				// callbacks hides it.
				panelLayout.setVisibility(View.VISIBLE);
			}
        });
		// panelLayout is assigned last, but the click handlers and callbacks only read it after
		// onCreate has returned.
		panelLayout = (RelativeLayout) findViewById(R.id.panel_layout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window gets focus, the keyboard opens for the editor after 200 ms.
		if (hasFocus) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					AppUtil.showSoftInput(ShareActivity.this, contentEdit);
				}
			};
			handler.postDelayed(runnable, 200);
		}
	}

    @Override
    protected void setStaticTexts() {
        // onCreate later replaces this label with the platform name.
        TextView view = (TextView) findViewById(R.id.share_button);
        view.setText(AppUtil.getString(R.string.share_confirm_btn_text));

        view = (TextView) findViewById(R.id.share_hint);
        view.setText(AppUtil.getString(R.string.share_hint));
        super.setStaticTexts();
    }
}
