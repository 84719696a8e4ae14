/*
 * Creates a product listing: the seller picks or shoots photos, crops and tags them, enters a
 * name, a price and a stock (or several SKU rows) and an optional video link, then saves. Saving
 * runs checkVideoUrl, then validateAndSubmit, then sendAddGoodsRequest, which creates the item
 * with only the first image. Each success in onRequestSuccess then sends the next image through
 * requestSubImage until currentIndex reaches totalCount, and openSuccessActivity hands
 * resultBundle to the success screen. Message codes 1 (create), 2 (extra image) and 3 (video
 * check) tag each request and route its result in onRequestSuccess and onRequestError. Edited
 * images come back through the broadcast handled by cropReceiver. imageInfos, currentIndex,
 * totalCount and the cached imagesJson and tagsJson are shared by all these steps, so a failed
 * image upload can be retried from the exit dialog.
 */
package com.fenvolin.youshop.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.AddGoodsModel;
import com.fenvolin.youshop.model.AddSubPicModel;
import com.fenvolin.youshop.model.ImgInfo;
import com.fenvolin.youshop.model.ImgTag;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.Sku;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.AddGoodsRequest;
import com.fenvolin.youshop.request.AddGoodsSubImgRequest;
import com.fenvolin.youshop.request.CheckVideoRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.AppUtil.DensityUtil;
import com.fenvolin.youshop.util.DealImages;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.GoodsImgInnerFrameView;
import com.fenvolin.youshop.view.GoodsImgItemView;
import com.fenvolin.youshop.view.GoodsInfoScrollView;
import com.fenvolin.youshop.view.PhotoChooseDialog;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of BaseActivity, which supplies requestHandler, loadingView and the onRequestSuccess
 * and onRequestError hooks that this class overrides.
 */
@SuppressLint("NewApi")
public class AddGoodsActivity extends BaseActivity{

	/**
	 * Static, so the last camera path outlives this instance; onActivityResult keeps the previous
	 * value when the dialog's photo file is null or has an empty path.
	 */
	private static String cameraPath;
	/**
	 * This class reads toolbar and the other fields with no assignment here (priceLabel,
	 * progressBar, the inputs and the SKU layouts) but never assigns them. onCreate and initViews
	 * use them right after ButterKnife.inject, so they must be bound by then.
	 */
	Toolbar toolbar;
	RelativeLayout rootLayout;
	GoodsImgInnerFrameView imageFrameView;
	private CheckBox facebookCheckBox;
	private CheckBox twitterCheckBox;
	private GoodsInfoScrollView scrollView;
	
	PhotoChooseDialog chooseDialog;
	private File cameraFile;
	/**
	 * Request code for the album picker; the camera uses the literal 100 in onCameraClick and
	 * onActivityResult.
	 */
	private final int chooseImagesRequestCode = 101;
	/**
	 * onActivityResult only checks the result code for this request and takes no further action.
	 */
	private final int editRequestCode = 2;
	/**
	 * Share request codes; a successful result toggles the matching check box, stores state 1 in
	 * preferences and sets changed.
	 */
	private final int facebookRequestCode = 3;
	private final int twitterRequestCode = 4;

	/**
	 * Besides any typed input or added image, confirmExit also asks before leaving when this is
	 * set.
	 */
	boolean changed = false;// whether the page data changed

	TextView priceLabel;// 货币单位label
	CircularProgressBar progressBar;
	Bitmap bitmap = null;

	/**
	 * Images in the form in display order; validateAndSubmit replaces it with
	 * imageFrameView.getImages(), and during upload it is indexed by currentIndex - 1.
	 */
	ArrayList<ImgInfo> imageInfos = new ArrayList<ImgInfo>();

	DealImages dealImages = new DealImages();

	/**
	 * Snapshots of the inputs taken in validateAndSubmit; goodsName and price are later copied
	 * into resultBundle.
	 */
	String goodsName;
	String stock;
	String price;
	EditText nameInput;
	EditText priceInput;
	EditText stockInput;
	EditText videoUrlInput;
	LinearLayout skuLayout;
	LinearLayout singleSkuLayout;
	LayoutInflater inflater;
	/**
	 * Retry/exit dialog built once in initExitDialog; showLoading dismisses it without a null
	 * check, so it must exist before any loading message is shown.
	 */
	private MaterialDialog exitDialog = null;
	/**
	 * totalCount is the number of images to upload and currentIndex the 1-based position of the
	 * image being sent; both stay 0 until sendAddGoodsRequest sets them.
	 */
	private int totalCount = 0;
	private int currentIndex = 0;

	/**
	 * Item data collected from the create response and handed to the success screen.
	 */
	private Bundle resultBundle = new Bundle();
	/**
	 * Cached request payloads. sendAddGoodsRequest builds them only when they are empty, and
	 * requestSubImage(true) reuses them, so a retry resends exactly the payload that failed.
	 */
	private String imagesJson = "";
	private String tagsJson = "";
	/**
	 * Trimmed video URL from checkVideoUrl, sent as the url parameter; it is an empty string when
	 * none was entered.
	 */
	private String videoUrl = "";
	private String skuJson = "";

	/**
	 * True while the drag guide overlay is up; it locks the scroll view and makes Back close the
	 * guide instead of the page.
	 */
	private boolean guideShowing = false;

	/**
	 * Maps an image address to a larger variant; buildImgInfo consults it only for http addresses.
	 */
	private HashMap<String, String> bigPicMap = new HashMap<String, String>();
	/**
	 * The server's latest list of accepted images and their tags, replaced after each successful
	 * create or image request. Each following image request sends these first, then the new image.
	 */
	private ArrayList<ImgInfo> resultImages = new ArrayList<ImgInfo>();
	private ArrayList<ArrayList<ImgTag>> resultTags = new ArrayList<ArrayList<ImgTag>>();

	/**
	 * Starts the crop screen with the image path, its tags and the slot index. The edited image
	 * comes back not as an activity result but through the broadcast handled by cropReceiver,
	 * which reads the same three keys. Passing imageInfos.size() appends; a smaller index replaces
	 * that slot.
	 */
	void openCrop(String imagePath, ArrayList<ImgTag> tags, int index) {
		Intent openCropIntent = new Intent(getApplicationContext(),
				PhotoCropActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("img_tags", tags);
		bundle.putString("img_path", imagePath);
		bundle.putInt("img_index", index);

		openCropIntent.putExtras(bundle);
		startActivity(openCropIntent);
	}

	/**
	 * Appends one ImgInfo per path and takes tags by the same index, so tags must have at least as
	 * many entries as imagePaths. A null path list just redraws the frame with the current images.
	 */
	private void addImages(ArrayList<String> imagePaths,
                           ArrayList<ArrayList<ImgTag>> tags) {

		// 添加图片
		if (imagePaths != null) {
			for (int i = 0; i < imagePaths.size(); i++) {
				ImgInfo info = buildImgInfo(imagePaths.get(i));
				info.tags = tags.get(i);
				imageInfos.add(info);
			}
		}

		// Redraws with the whole list, not only the new entries.
		imageFrameView.setImages(imageInfos, false);
	}

	/**
	 * Sends the image at currentIndex (1-based) to the created item. The payload is the images the
	 * server already holds plus this one; for example, with three images and currentIndex 2 it
	 * sends the server's first image and imageInfos[1], passing index 1. Once currentIndex has
	 * passed totalCount it opens the success screen instead.
	 */
	private void requestSubImage(boolean isRetry) {

		try {
			Message message = requestHandler.obtainMessage(2);
			Map<String, String> params = new HashMap<String, String>();
			if (currentIndex <= totalCount) {

				// On retry the cached payload is kept so the resent request matches the failed
				// one; it is rebuilt only when nothing was cached.
				if (!isRetry || TextUtils.isEmpty(imagesJson)) {
					ArrayList<ImgInfo> toBeRequested = new ArrayList<ImgInfo>();
					toBeRequested.addAll(this.resultImages);// 先把成功的加上
					toBeRequested.add(this.imageInfos.get(currentIndex - 1));// 再把正要发送的加上
					imagesJson = AppUtil.buildImageListJson(toBeRequested,
							currentIndex - 1);
				}

				if (!isRetry || TextUtils.isEmpty(tagsJson)) {
					ArrayList<ArrayList<ImgTag>> tagsList = new ArrayList<ArrayList<ImgTag>>();
					tagsList.addAll(this.resultTags);// 先把成功的加上

					tagsList.add(imageInfos.get(currentIndex - 1).tags);// 再把正要发送的加上
					GsonBuilder gson = new GsonBuilder();
					gson.excludeFieldsWithoutExposeAnnotation();
					tagsJson = gson.create().toJson(tagsList);
				}

				// item_id was stored in resultBundle by the create response, so this request
				// depends on request 1 having succeeded.
				params.put("itemID", resultBundle.getString("item_id"));
				params.put("img", imagesJson);
				params.put("tag", tagsJson);
				AbsBusinessRequest request = new AddGoodsSubImgRequest(
						AppUtil.getAppContext(), params, message);
				// The loading text shows progress such as 2 of 3, built from currentIndex and
				// totalCount.
				showLoading(AppUtil
						.formatString2(
								R.string.add_goods_dialog_pic_loading,
								currentIndex + "", totalCount + ""));
				request.execute();
			} else {
				// onRequestSuccess normally opens the success screen itself once currentIndex
				// reaches totalCount; this branch covers a call made after the last image.
				openSuccessActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	ImgInfo buildImgInfo(String path) {
		ImgInfo imgInfo = new ImgInfo();
		if (path.startsWith("http://")) {
			imgInfo.mAddress = path;
			if (bigPicMap.containsKey(imgInfo.mAddress)) {
				imgInfo.mBigPicAddress = bigPicMap.get(imgInfo.mAddress);
			} else {
				imgInfo.mBigPicAddress = path;
			}

			imgInfo.mImgType = 0;

		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating the pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			imgInfo.mFile = new File(path);
			imgInfo.mWidth = options.outWidth + "";
			imgInfo.mHeight = options.outHeight + "";
			// The extension is fixed to jpg whatever the file's format.
			imgInfo.mExt = "jpg";
			imgInfo.mAddress = path;
			imgInfo.mBigPicAddress = path;

			imgInfo.mImgType = 1;
		}

		return imgInfo;
	}

	/**
	 * Makes sure loadingView is non-null; showLoading and the result handlers use it without
	 * checks.
	 */
	private void ensureLoading() {
		if (loadingView == null) {
			loadingView = new DefLoading(this, 0);
		}

	}

	/**
	 * Builds the dialog shown when an image upload fails. The positive button retries: a full
	 * validate and submit if currentIndex is 0, otherwise the current image with its cached
	 * payload. The custom view is inflated on every call, but the dialog is built only once.
	 */
	private void initExitDialog() {
		View view = LayoutInflater.from(AppUtil.getAppContext()).inflate(
				R.layout.dialog_exit_add_product, null);
		if (exitDialog == null) {
			exitDialog = new MaterialDialog.Builder(this)
					.customView(view, true)
					.positiveText(
							AppUtil
									.getResString(R.string.add_goods_retry))
					.negativeText(
							AppUtil.getResString(R.string.dialog_message_exit))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							if (exitDialog.isShowing()) {
								exitDialog.dismiss();
							}

							// resend request
							if (currentIndex == 0) {
								validateAndSubmit();
							} else {
								requestSubImage(true);
							}

						}

						@Override
						public void onNegative(MaterialDialog dialog) {
						}
					}).build();
		}
		// Not cancelable, so with an item half uploaded the user must choose retry or exit.
		exitDialog.setCancelable(false);
		exitDialog.setCanceledOnTouchOutside(false);

		TextView message = (TextView) view.findViewById(R.id.exit_message);
		message.setText(AppUtil.getResString(R.string.add_product_save_draft));

	}

	/**
	 * Ends the flow: it closes loading, passes resultBundle to the success screen and finishes, so
	 * Back does not return to the filled form.
	 */
	void openSuccessActivity() {
		loadingView.dismiss();
		Intent intent = new Intent(getApplicationContext(),
				AddGoodsSuccessActivity.class);
		intent.putExtras(resultBundle);
		startActivity(intent);
		finish();// close current page
	}

	/**
	 * Leaves at once when the form is empty and nothing changed; otherwise it asks first and
	 * finishes only on the positive button. Any exception also finishes, so Back always closes or
	 * prompts.
	 */
	private void confirmExit() {

		try {
			if (loadingView != null && loadingView.isShowing()) {

				loadingView.dismiss();
			}

			MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);

			dialogBuilder.content(AppUtil
					.getResString(R.string.dialog_exit_message));
			dialogBuilder.iconRes(android.R.drawable.ic_dialog_info);
			dialogBuilder.negativeText(
					AppUtil.getResString(R.string.dialog_message_cancel));
			dialogBuilder.positiveText(
					AppUtil
							.getResString(R.string.dialog_exit_confirm_exit)).onPositive(
					new MaterialDialog.SingleButtonCallback() {

						@Override
						public void onClick(MaterialDialog arg0, com.afollestad.materialdialogs.DialogAction arg1) {
							finish();
						}

					});
			// isFinishing keeps the dialog from being shown on an activity that is already
			// closing.
			if (!isFinishing() && (changed || imageInfos.size() > 0 || nameInput.length() > 0
					|| priceInput.length() > 0 || stockInput.length() > 0)) {
				dialogBuilder.show();
			} else {
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * Wires the image grid: tapping an image reopens it in the crop screen at the same index, and
	 * the add tile opens the photo source dialog.
	 */
	private void initImageFrame() {
		try {
			imageFrameView = (GoodsImgInnerFrameView) this
					.findViewById(R.id.image_gridview);
			imageFrameView.setTag("add");
			if (imageFrameView != null) {
				imageFrameView.setImages(null, false);

				imageFrameView
						.setOnImageClickListener(new GoodsImgInnerFrameView.OnImageClickListener() {
							@Override
							public void onImageClick(ImgInfo photo, int index) {

								openCrop(photo.mFile.getAbsolutePath(),
										photo.tags, index);
							}
						});

				imageFrameView
						.setOnImageAddClickListener(new GoodsImgInnerFrameView.OnImageAddClickListener() {
							@Override
							public void onImageAddClick() {
								chooseDialog.show();
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the drag-to-reorder guide only when there are at least two images and the preference
	 * says it has not been shown yet.
	 */
	void showGuideIfNeeded() {

		try {
			if (imageInfos != null && imageInfos.size() > 0) {
				if (imageInfos.size() > 1
						&& !PreferenceUtil.getBoolean(
						"sp_key_has_showed_goods_drag", false)) {
					// Scrolls to the top first, because showGuide lays the overlay out only when
					// scrollY is 0.
					scrollView.scrollTo(0, 0);
					scrollView.invalidate();
					// show guide
					this.showGuide();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Overlays the guide on the first grid item. A clone of the drag item is inserted at index 0
	 * of the image frame, under its other children, and two spacer layouts are sized from the item
	 * size. For example, with a 200x200 px item, top_layout is 200 wide and 100 minus 8dp high,
	 * and bottom_layout is 100 minus 10dp wide and 200 high. If no clone is made or the page is
	 * scrolled, the guide is marked as shown and not tried again.
	 */
	private void showGuide() {

		RelativeLayout guideLayout = (RelativeLayout) findViewById(R.id.drag_guide_layout);
		guideLayout.setVisibility(View.VISIBLE);
		RelativeLayout addImageFrame = (RelativeLayout) findViewById(R.id.product_add_image_frame);
		GoodsImgItemView cloneView = this.imageFrameView.createDragItemView();
		if (cloneView != null && scrollView != null
				&& scrollView.getScrollY() == 0) {

			RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_layout);
			RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

			int height = this.imageFrameView.getItemHeight();
			int width = this.imageFrameView.getItemWidth();
			topLayout.setLayoutParams(new RelativeLayout.LayoutParams(width,
					height / 2 - DensityUtil.dip2px(this, 8.0F)));
			bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(width
					/ 2 - DensityUtil.dip2px(this, 10.0F), height));
			cloneView.findViewById(R.id.image_order).setVisibility(View.VISIBLE);
			addImageFrame.addView(cloneView, 0);
			guideShowing = true;
			// Locking stops the page from scrolling away from the overlay.
			this.scrollView.setLocked(guideShowing);
			guideLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideGuide();
				}

			});
		} else {// mark as shown
			PreferenceUtil.putBoolean(
					"sp_key_has_showed_goods_drag", true);
		}
	}

	/**
	 * Acts only while the guide is up, so a second call does nothing; it also records that the
	 * guide was seen.
	 */
	void hideGuide() {
		if (guideShowing) {
			RelativeLayout guideLayout = (RelativeLayout) this
					.findViewById(R.id.drag_guide_layout);
			guideLayout.setVisibility(View.GONE);
			guideShowing = false;
			this.scrollView.setLocked(guideShowing);
			// mark that the user has already read the guide
			PreferenceUtil
					.putBoolean("sp_key_has_showed_goods_drag", true);
		}
	}

	/**
	 * Replaces the loading dialog with the retry/exit dialog; initExitDialog must already have
	 * built exitDialog.
	 */
	public void showExitDialog() {
		if (loadingView.isShowing()) {
			loadingView.dismiss();
		}

		if (!exitDialog.isShowing()) {
			exitDialog.show();
		}
	}

	/**
	 * Routes failures by request code: a failed create shows a toast, a failed image offers retry,
	 * and a failed video check only closes loading.
	 */
	@Override
	protected void onRequestError(int requestCode, ResponseError error) {
		if (requestCode == 1) {
			if (loadingView.isShowing()) {
				loadingView.dismiss();
			}

			Toast.makeText(
					getApplicationContext(),
					AppUtil.getResString(R.string.add_goods_submit_fail_toast),
					Toast.LENGTH_LONG).show();
		} else if (requestCode == 2) {// add image request failured, show exit
			// dialog
			showExitDialog();
		} else if (requestCode == 3) {
			if (loadingView.isShowing()) {
				loadingView.dismiss();
			}
		}
		super.onRequestError(requestCode, error);
	}

	/**
	 * Handles successful responses. Status "0" on the create request stores the item data and the
	 * server's first image and tags, then either finishes or advances currentIndex and sends the
	 * next image. Each image response replaces resultImages and resultTags with the server's full
	 * list and advances the same way. A passed video check continues to validateAndSubmit. Any
	 * exception, including a failed cast of the result, is printed and dropped.
	 */
	@Override
	protected void onRequestSuccess(int requestCode, Object result) {
		try {
			ResultModel resultModel = (ResultModel) result;
			if (requestCode == 1) {
				if (resultModel.mStatusCode.equals("0")) {
					AddGoodsModel model = (AddGoodsModel) resultModel.mObj;
					resultBundle.putString("first_img", model.getFirst_img());
					resultBundle.putString("goods_name", this.goodsName);
					resultBundle.putString("url", model.getUrl());
					resultBundle.putString("item_id", model.getItem_id());
					resultBundle.putString("price", this.price);
					resultBundle.putString("image_file",
							this.imageInfos.get(0).mFile.getAbsolutePath());

					// Cleared before adding, so the next image request lists exactly what the
					// server returned.
					this.resultImages.clear();
					this.resultTags.clear();

					ImgInfo info = new ImgInfo();
					info.mBigPicAddress = model.getFirst_img();
					info.mImgType = 0;
					this.resultImages.add(info);
					PreferenceUtil.putBoolean(
							"sp_key_add_goods_success", true);
					this.resultTags.addAll(model.getImg_tags());

					// For example, with one image totalCount and currentIndex are both 1, so the
					// success screen opens at once; with three images, two image requests follow.
					if (this.currentIndex >= this.totalCount) {
						openSuccessActivity();
					} else {
						// Incremented before the call, because requestSubImage reads currentIndex
						// as the image to send.
						this.currentIndex++;
						requestSubImage(false);
					}

				} else {
					if (loadingView.isShowing()) {
						loadingView.dismiss();
					}

					Toast.makeText(
							getApplicationContext(),
							AppUtil.getResString(R.string.add_goods_submit_fail_toast),
							Toast.LENGTH_LONG).show();
				}
			} else if (requestCode == 2) {
				if (resultModel.mStatusCode.equals("0")) {
					AddSubPicModel model = (AddSubPicModel) resultModel.mObj;
					resultImages.clear();
					resultTags.clear();

					for (String path : model.getImgs()) {
						ImgInfo info = new ImgInfo();
						info.mBigPicAddress = path;
						info.mImgType = 0;
						resultImages.add(info);
					}

					resultTags.addAll(model.getTags());

					if (this.currentIndex >= this.totalCount) {

						openSuccessActivity();
						changed = true;
					} else {
						this.currentIndex++;
						requestSubImage(false);
					}

				} else {
					// A rejected image leaves currentIndex unchanged, so retry from the exit
					// dialog resends the same image.
					showExitDialog();
				}
			} else if (requestCode == 3) {
				if (TextUtils.equals(resultModel.mStatusCode, "0")) {
					validateAndSubmit();
				} else {
					if (loadingView.isShowing()) {
						loadingView.dismiss();
					}
					Toast.makeText(this, getString(R.string.invalid_video), Toast.LENGTH_SHORT)
							.show();
				}

			}
			super.onRequestSuccess(requestCode, result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the exit dialog first so it and loading are never shown together, then updates the
	 * text and shows loading if it is hidden.
	 */
	public void showLoading(String text) {
		if (exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		loadingView.setLoadingMessage(text);
		if (!loadingView.isShowing()) {
			loadingView.show();
		}

	}

	/**
	 * Sends the create request with the item fields and only the first image and its tags.
	 * tempBuffer is the full image list: its size becomes totalCount and currentIndex starts at 1,
	 * so the remaining images go through requestSubImage afterward. The image and tag JSON are
	 * built only when the cache is empty, so a repeated submit reuses the earlier payload.
	 */
	public void sendAddGoodsRequest(String title, String price, String count,
			String skuJson, ArrayList<ImgInfo> tempBuffer) {

		try {
			Message message = requestHandler.obtainMessage(1);
			Map<String, String> params = new HashMap<String, String>();
			params.put("itemName", title);
			// The price goes through formatPrice again here, although validateAndSubmit has
			// already formatted it.
			params.put("price", AppUtil.formatPrice(price));
			params.put("stock", count);
			params.put("sku", skuJson);
			if (tempBuffer != null && tempBuffer.size() > 0) {

				if (TextUtils.isEmpty(this.imagesJson)) {
					ArrayList<ImgInfo> firstBuffer = new ArrayList<ImgInfo>();
					firstBuffer.add(tempBuffer.get(0));
					imagesJson = AppUtil.buildImageListJson(firstBuffer, 0);
				}

				if (TextUtils.isEmpty(this.tagsJson)) {
					ArrayList<ArrayList<ImgTag>> firstTags = new ArrayList<ArrayList<ImgTag>>();
					firstTags.add(tempBuffer.get(0).tags);
					GsonBuilder gson = new GsonBuilder();
					gson.excludeFieldsWithoutExposeAnnotation();
					tagsJson = gson.create().toJson(firstTags);
				}

				this.currentIndex = 1;
				this.totalCount = tempBuffer.size();
			}

			facebookCheckBox.setChecked(false);
			if (facebookCheckBox.isChecked()) {
				params.put("autoshareFB", String.valueOf(1));
			} else {
				params.put("autoshareFB", String.valueOf(0));
			}

			twitterCheckBox.setChecked(false);
			if (twitterCheckBox.isChecked()) {
				params.put("autoshareTW", String.valueOf(1));
			} else {
				params.put("autoshareTW", String.valueOf(0));
			}

			// img and img_tags hold one-element JSON lists for the first image; url is the trimmed
			// video link or empty.
			params.put("img", imagesJson);
			params.put("url", this.videoUrl);

			params.put("img_tags", this.tagsJson);
			AbsBusinessRequest request = new AddGoodsRequest(AppUtil.getAppContext(),
					params, message);
			showLoading(AppUtil
					.formatString2(R.string.add_goods_dialog_pic_loading,
							currentIndex + "", totalCount + ""));
			request.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one SKU row and switches from the single price and stock fields to the SKU list. Each
	 * row's delete label shows its 1-based position, taken from the child count right after
	 * adding. The title is capped at 15 characters, and stock uses the shared integer-only
	 * watcher.
	 */
	void addSkuRow() {
		LoggerFactory.onEvent(R.string.counter_click_add_goods_add_sku);
		singleSkuLayout.setVisibility(View.GONE);
		skuLayout.setVisibility(View.VISIBLE);

		final View skuRow = LayoutInflater.from(this).inflate(
				R.layout.layout_add_goods_sku_row, null);
		skuLayout.addView(skuRow);

		// add text change listner
		TextView delete = (TextView) skuRow.findViewById(R.id.delete_button);
		delete.setText(AppUtil.formatString1(R.string.add_sku_delete_button, skuLayout
				.getChildCount() + ""));

		EditText title = (EditText) skuRow.findViewById(R.id.sku_title);
		title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });

		EditText price = (EditText) skuRow.findViewById(R.id.sku_price);
		price.addTextChangedListener(AppUtil.createTextWatcher(price));

		price.setHint(getString(R.string.product_price_label) + "("
				+ AppUtil.getCurrencySymbol() + ")");

		EditText stock = (EditText) skuRow.findViewById(R.id.sku_stock);
		stock.addTextChangedListener(stockWatcher);

		TextView deleteButton = (TextView) skuRow
				.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// After a removal the remaining labels are renumbered; for example, deleting row 2
				// of 3 relabels the rest 1 and 2. Removing the last row brings the single fields
				// back.
				skuLayout.removeView(skuRow);
				if (skuLayout.getChildCount() == 0) {
					singleSkuLayout.setVisibility(View.VISIBLE);
					skuLayout.setVisibility(View.GONE);
				}// reset title
				else {
					for (int i = 0; i < skuLayout.getChildCount(); i++) {
						TextView button = (TextView) skuLayout.getChildAt(i)
								.findViewById(R.id.delete_button);
						button.setText(AppUtil.formatString1(R.string.add_sku_delete_button,
								(i + 1) + ""));
					}
				}

			}
		});
	}

	/**
	 * Wires the form fields and the photo source dialog. onCreate calls it after the exit dialog
	 * exists and before initImageFrame, whose add tile shows chooseDialog.
	 */
	public void initViews() {

		facebookCheckBox = (CheckBox) this
				.findViewById(R.id.facebook_like_checkbox);
		twitterCheckBox = (CheckBox) this
				.findViewById(R.id.twitter_like_checkbox);

		priceLabel.setText(getString(R.string.product_price_label) + "("
				+ AppUtil.getCurrencySymbol() + ")");

		priceInput.addTextChangedListener(AppUtil.createTextWatcher(priceInput));
		stockInput.addTextChangedListener(stockWatcher);

		// register text change listner for name input
		nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1500) });
		// The name is capped at 1500 characters. Past four lines, this watcher trims leading and
		// trailing whitespace and puts the cursor one place before where it was. Nothing changes
		// if the trimmed text is empty or the cursor lies past its end.
		nameInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				if (nameInput.getLineCount() > 4) {
					int selectionEnd = nameInput.getSelectionStart();
					String modifiedString = nameInput.getText().toString()
							.trim();
					if (!TextUtils.isEmpty(modifiedString)
							&& selectionEnd <= modifiedString.length()) {
						nameInput.setText(modifiedString);
						Editable etext = nameInput.getText();
						Selection.setSelection(etext, selectionEnd - 1);
					}
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

			}
		});

		nameInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// While the finger is down or moving, the parent is told not to intercept, so the
				// multi-line name field scrolls its own text instead of the page; on release the
				// parent may intercept again. Returning false leaves normal touch handling to the
				// field.
				if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					nameInput.getParent().requestDisallowInterceptTouchEvent(
							false);
				} else {
					nameInput.getParent().requestDisallowInterceptTouchEvent(
							true);
				}

				return false;
			}
		});

		scrollView = (GoodsInfoScrollView) this.findViewById(R.id.scroll_view);
		scrollView.setVisibility(View.VISIBLE);
		rootLayout = (RelativeLayout) this.findViewById(R.id.root);
		// Consumes every touch that reaches the root, so taps on empty areas go no further.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		getSupportActionBar().setTitle(R.string.add_goods);

		chooseDialog = new PhotoChooseDialog(this, R.style.FaqThemeDialog);
		// Album opens the picker for a result with the regular image size; camera asks the system
		// camera to write into the dialog's photo file under request code 100.
		chooseDialog.setChooseCallback(new PhotoChooseDialog.PhotoChooseCallback() {
			@Override
			public void onAlbumClick() {
				Intent intent = new Intent(getApplicationContext(),
						ChooseImageActivity.class);
				intent.putExtra("image_size", AppUtil.getRegularImageSize(AddGoodsActivity.this));
				intent.putExtra("from", "add_product");

				startActivityForResult(intent, chooseImagesRequestCode);
			}

			@Override
			public void onCameraClick() {
				try {

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(chooseDialog.getPhotoFile()));
					startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * First step of saving. With no video link it goes straight to validateAndSubmit; otherwise it
	 * checks the link with request code 3, and validation runs only when the server answers status
	 * 0.
	 */
	void checkVideoUrl() {
		LoggerFactory.onEvent(R.string.event_add_goods_check_video);
		AppUtil.hideSoftInput(this, getCurrentFocus());
		this.videoUrl = this.videoUrlInput.getText().toString().trim();
		if (TextUtils.isEmpty(videoUrl)) {
			validateAndSubmit();
		} else {
			Message message = requestHandler.obtainMessage(3);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", this.videoUrl);
			AbsBusinessRequest request = new CheckVideoRequest(this, params,
					message);
			showLoading(getString(R.string.default_loading_message));
			request.execute();
		}
	}

	/**
	 * Reads the form and stops at the first invalid field with a toast and a closed loading
	 * dialog. The checks run in this order: at least one image, a non-blank name, then either
	 * every SKU row (title, stock above 0, price above 0) or the single price and stock. Loading
	 * may already be showing from the video check, so every exit closes it. For SKU rows, the
	 * first row supplies the price and stock sent with the request.
	 */
	void validateAndSubmit() {

		try {

			AppUtil.hideSoftInput(this, getCurrentFocus());
			// Takes the grid's current order, so reordering in the frame decides which image is
			// sent first.
			this.imageInfos = this.imageFrameView.getImages();

			this.goodsName = nameInput.getText().toString();
			this.price = AppUtil.formatPrice(priceInput.getText().toString());
			this.stock = stockInput.getText().toString();

			LoggerFactory.onEvent(R.string.counter_click_save_add_goods_price);
			LoggerFactory.onEvent(R.string.counter_click_save_add_goods_stock);
			// 1.check images count, if there is no image, then show a toast
			if (this.imageInfos.size() == 0) {
				if (loadingView.isShowing()) {
					loadingView.dismiss();
				}
				Toast.makeText(getApplicationContext(),
						AppUtil.getResString(R.string.add_goods_sub_img_validate_fail_toast),
						Toast.LENGTH_LONG).show();
				return;
			}

			// 2.validate goodsName
			if (TextUtils.isEmpty(this.goodsName)
					|| TextUtils.isEmpty(goodsName.trim())) {
				Toast.makeText(getApplicationContext(),
						AppUtil.getResString(R.string.product_name_can_not_be_empty), Toast.LENGTH_LONG).show();
				if (loadingView.isShowing()) {
					loadingView.dismiss();
				}
				return;
			}

			if (this.skuLayout.getChildCount() != 0) {

				ArrayList<Sku> skuList = new ArrayList<Sku>();

				for (int i = 0; i < skuLayout.getChildCount(); i++) {
					Sku sku = new Sku();

					View skuRow = skuLayout.getChildAt(i);
					EditText title = (EditText) skuRow
							.findViewById(R.id.sku_title);
					String skuTitle = title.getText().toString().trim();
					if (TextUtils.isEmpty(skuTitle)) {
						Toast.makeText(getApplicationContext(),
								AppUtil.getResString(R.string.add_goods_sku_validate_toast),
								Toast.LENGTH_LONG).show();
						if (loadingView.isShowing()) {
							loadingView.dismiss();
						}
						return;
					}

					sku.setTitle(skuTitle);

					EditText stock = (EditText) skuRow
							.findViewById(R.id.sku_stock);
					String stockString = stock.getText().toString().trim();

					try {
						// Non-numeric or overflowing stock throws in parseInt and reaches the
						// catch, which shows the same toast as a zero or negative value.
						if (TextUtils.isEmpty(stockString)
								|| Integer.parseInt(stockString) <= 0) {
							Toast.makeText(
									getApplicationContext(),
									AppUtil.getResString(R.string.add_goods_submit_stock_validate_toast),
									Toast.LENGTH_LONG).show();
							if (loadingView.isShowing()) {
								loadingView.dismiss();
							}
							return;

						} else {
							sku.setStock(stockString);
						}
					} catch (Exception pnfException) {
						Toast.makeText(
								getApplicationContext(),
								AppUtil.getResString(R.string.add_goods_submit_stock_validate_toast),
								Toast.LENGTH_LONG).show();
						if (loadingView.isShowing()) {
							loadingView.dismiss();
						}
						return;
					}

					EditText price = (EditText) skuRow
							.findViewById(R.id.sku_price);
					String priceString = AppUtil.formatPrice(price.getText().toString()
							.trim());
					// A price of 0 or -1 is rejected by the value check; text such as 1.2.3 throws
					// in parseFloat and is rejected by the catch.
					try {
						if (TextUtils.isEmpty(priceString)) {
							Toast.makeText(getApplicationContext(),
									AppUtil.getResString(R.string.add_goods_sku_price_is_null_toast),
									Toast.LENGTH_LONG).show();
							if (loadingView.isShowing()) {
								loadingView.dismiss();
							}
							return;

						} else if (Float.parseFloat(priceString) <= 0) {
							Toast.makeText(
									getApplicationContext(),
									AppUtil.getResString(R.string.add_goods_submit_price_validate_toast),
									Toast.LENGTH_LONG).show();
							if (loadingView.isShowing()) {
								loadingView.dismiss();
							}
							return;

						}

					} catch (Exception pnfException) {
						Toast.makeText(
								getApplicationContext(),
								AppUtil.getResString(R.string.add_goods_submit_price_validate_toast),
								Toast.LENGTH_LONG).show();
						if (loadingView.isShowing()) {
							loadingView.dismiss();
						}
						return;
					}

					sku.setPrice(AppUtil.formatPrice(priceString));

					skuList.add(sku);
				}

				// generate json string
				GsonBuilder gson = new GsonBuilder();
				// Only the Sku fields marked with @Expose are written.
				gson.excludeFieldsWithoutExposeAnnotation();
				skuJson = gson.create().toJson(skuList);
				sendAddGoodsRequest(this.goodsName, skuList.get(0).getPrice()
						+ "", skuList.get(0).getStock() + "", skuJson,
						this.imageInfos);

			} else {

				// check stock and price
				try {
					if (TextUtils.isEmpty(this.price)) {
						Toast.makeText(getApplicationContext(),
								AppUtil.getResString(R.string.add_goods_sku_price_is_null_toast),
								Toast.LENGTH_LONG).show();
						if (loadingView.isShowing()) {
							loadingView.dismiss();
						}
						return;

					} else if (Float.parseFloat(this.price) <= 0) {
						Toast.makeText(getApplicationContext(),
								AppUtil.getResString(R.string.add_goods_submit_price_validate_toast),
								Toast.LENGTH_LONG).show();
						if (loadingView.isShowing()) {
							loadingView.dismiss();
						}
						return;

					}

				} catch (Exception pnfException) {
					Toast.makeText(getApplicationContext(),
							AppUtil.getResString(R.string.add_goods_submit_price_validate_toast),
							Toast.LENGTH_LONG).show();
					if (loadingView.isShowing()) {
						loadingView.dismiss();
					}
					return;
				}

				try {
					if (TextUtils.isEmpty(this.stock)
							|| Integer.parseInt(this.stock) <= 0) {
						Toast.makeText(
								getApplicationContext(),
								AppUtil.getResString(R.string.add_goods_submit_stock_validate_toast),
								Toast.LENGTH_LONG).show();
						if (loadingView.isShowing()) {
							loadingView.dismiss();
						}
						return;
					}
				} catch (Exception nfe) {
					if (loadingView.isShowing()) {
						loadingView.dismiss();
					}
					Toast.makeText(getApplicationContext(),
							AppUtil.getResString(R.string.add_goods_submit_stock_validate_toast),
							Toast.LENGTH_LONG).show();
					return;
				}

				// With no SKU rows an empty list is sent, which Gson writes as [].
				ArrayList<Sku> skuList = new ArrayList<Sku>();

				// generate json string
				GsonBuilder gson = new GsonBuilder();
				gson.excludeFieldsWithoutExposeAnnotation();
				skuJson = gson.create().toJson(skuList);
				sendAddGoodsRequest(this.goodsName, this.price, this.stock,
						skuJson, this.imageInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles returns from the camera, the album picker and the share screens; -1 is
	 * Activity.RESULT_OK, and any other result is ignored. A camera photo is resized to the
	 * regular square size and opened in the crop screen as a new last image. A single album image
	 * also goes to crop; several are added directly with empty tag lists and may trigger the drag
	 * guide.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode != -1) {
				return;
			}

			try {
				this.cameraFile = this.chooseDialog.getPhotoFile();
				if (cameraFile != null
						&& !TextUtils.isEmpty(cameraFile.getPath())) {
					cameraPath = cameraFile.getPath();
				}

				// regular size,
				int regularSize = AppUtil.getRegularImageSize(this);
				// An empty result from resizing means no image, and the photo is dropped.
				String resizedPath = AppUtil.createFormattedBitmap(cameraPath, regularSize,
						regularSize);
				// 打开编辑图片界面
				if (!TextUtils.isEmpty(resizedPath)) {
					openCrop(resizedPath, new ArrayList<ImgTag>(),
							this.imageInfos.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == this.chooseImagesRequestCode) {
			if (resultCode != -1) {
				return;
			}

			try {
				Bundle bundle = data.getExtras();
				ArrayList<String> imagePaths = bundle
						.getStringArrayList("chooseImages");
				if (imagePaths != null) {

					if (imagePaths.size() == 1) {
						// open crop
						this.openCrop(imagePaths.get(0),
								new ArrayList<ImgTag>(), this.imageInfos.size());
					} else {
						// One empty tag list per path keeps tags aligned with imagePaths, as
						// addImages requires.
						ArrayList<ArrayList<ImgTag>> tagsList = new ArrayList<ArrayList<ImgTag>>();
						for (String imagePath : imagePaths) {
							tagsList.add(new ArrayList<ImgTag>());
						}
						this.addImages(imagePaths, tagsList);

						showGuideIfNeeded();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == this.editRequestCode) {
			if (resultCode != -1) {
				return;
			}

		} else if (requestCode == this.facebookRequestCode) {
			if (resultCode != -1) {
				return;
			}

			try {
				// Toggles rather than sets, so each successful return flips the box.
				this.facebookCheckBox.toggle();
				PreferenceUtil.putInt(
						"sp_key_facebook_like_state", 1);
				this.changed = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == this.twitterRequestCode) {
			if (resultCode != -1) {
				return;
			}
			try {
				this.twitterCheckBox.toggle();
				PreferenceUtil.putInt(
						"sp_key_twitter_like_state", 1);
				this.changed = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Order matters here. Views are bound before the toolbar and inputs are used, and the loading
	 * view and exit dialog exist before anything calls showLoading. initViews creates chooseDialog
	 * before the image frame's add tile can show it, and the crop receiver, registered last, is
	 * released in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goods);
		ButterKnife.inject(this);
		setStaticTexts();
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.title_back);
		AppUtil.resetAppDirectory();
		this.inflater = this.getLayoutInflater();

		loadingView = new DefLoading(this, 0);
		// The progress bar stays hidden; progress is shown through loadingView messages instead.
		progressBar.setVisibility(View.GONE);
		this.ensureLoading();
		this.initExitDialog();
		this.initViews();
		this.initImageFrame();
		IntentFilter filter = new IntentFilter("com.fenvolin.youshop.action.crop.image");
		registerReceiver(cropReceiver, filter);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_goods, menu);
        return true;
    }

	@Override
	protected void onDestroy() {
		unregisterReceiver(cropReceiver);
		super.onDestroy();
	}

	/**
	 * Back closes the drag guide when it is up and otherwise goes through confirmExit. The key is
	 * always consumed, so the default finish never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (guideShowing) {
				hideGuide();
			} else
				confirmExit();

			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Home finishes without the exit prompt; save logs where the screen was opened from and starts
	 * checkVideoUrl. Every item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		case R.id.action_add_goods_save_button:
			LoggerFactory.onEvent(R.string.counter_click_save_add_goods);
			String from = this.getIntent().getStringExtra("from");
			if (from != null) {
				if (from.equals("myshop")) {
					LoggerFactory.onEvent(R.string.counter_click_save_addGoods_from_myshop);
				} else if (from.equals("mylist")) {
					LoggerFactory.onEvent(R.string.counter_click_save_add_goods);
				}
			}
			checkVideoUrl();
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Keeps stock fields numeric by removing the last character whenever the text no longer parses
	 * as an int. Editing inside afterTextChanged calls the watcher again, so it repeats until the
	 * text parses or is empty. For example, typing 12a leaves 12, pasting 1a2 ends as 1, and a
	 * digit typed after 2147483647 overflows and is dropped.
	 */
	private TextWatcher stockWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String stock = s.toString();
			if (!TextUtils.isEmpty(stock)) {
				try {
					Integer.parseInt(stock);
				} catch (Exception e) {
					s.delete(s.length() - 1, s.length());
				}
			}
		}
	};


	/**
	 * Receives the edited image from the crop screen and puts it in its slot. For example, with
	 * three images and index 1, the old image is removed, the new one is appended as the third and
	 * then moved to position 1, leaving three images. An index equal to the list size just
	 * appends. Any exception is swallowed.
	 */
	private BroadcastReceiver cropReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				String imagePath = bundle.getString("img_path");
				int index = bundle.getInt("img_index");
				ArrayList<ImgTag> tags = (ArrayList<ImgTag>) bundle
						.getSerializable("img_tags");
				// Removing first keeps the image count the same once the new image is added.
				if (index < imageInfos.size()) {
					imageInfos.remove(index);
					imageFrameView.refresh();
				}

				// 编辑过的图片插入到指定的位置
				ArrayList<String> imagePaths = new ArrayList<String>();
				imagePaths.add(imagePath);
				ArrayList<ArrayList<ImgTag>> tagsList = new ArrayList<ArrayList<ImgTag>>();
				tagsList.add(tags);
				addImages(imagePaths, tagsList);

				// addImages always appends, so the new image is moved from the end into the
				// requested slot.
				if (index != -1) {
					ImgInfo info = imageInfos.remove(imageInfos.size() - 1);
					imageInfos.add(index, info);
					imageFrameView.setImages(imageInfos, false);
				}

			} catch (Exception e) {
			}
		}
	};

}
