/*
 * Lets a seller edit an existing goods item: it loads the item from the server, fills the
 * description, the price and stock or the SKU rows, the video link and the image frame, and sends
 * the edits back. Every server call takes a Message from requestHandler with an operation code,
 * and its result returns through onRequestSuccess or onRequestError under that same code. Saving
 * runs in this order: checkVideoUrl, an optional video check (code 7), saveGoods validation, then
 * requestUpdateGoods (code 2). That update sends the images already on the server, and
 * uploadSubImgs (code 6) then sends each locally added image one at a time. uploadedImgCount,
 * totalImgCount and the uploadImgInfos/uploadImgTags lists are shared by these steps until
 * finishWithResult closes the screen. Cropped images come back through a broadcast, and isModified
 * decides whether leaving asks for confirmation.
 */
package com.fenvolin.youshop.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.AddSubPicModel;
import com.fenvolin.youshop.model.EditGoodModel;
import com.fenvolin.youshop.model.GoodsDetail;
import com.fenvolin.youshop.model.ImgInfo;
import com.fenvolin.youshop.model.ImgTag;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.Sku;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.AddGoodsSubImgRequest;
import com.fenvolin.youshop.request.CheckVideoRequest;
import com.fenvolin.youshop.request.GetShopGoodsByIdRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdateGoodsRequest;
import com.fenvolin.youshop.util.AppUtil;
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
 * contentView, errorView, loadingView and requestHandler are not declared here and are inherited
 * from BaseActivity, which also routes request results to the onRequestSuccess and onRequestError
 * overrides below.
 */
@SuppressLint("NewApi")
public class EditGoodsActivity extends BaseActivity {

    /**
     * 上传的图片数组
     */
    ArrayList<ImgInfo> imgInfos = new ArrayList<>();
    /**
     * 原图片缩率图数组，用于存储从服务端原有图片
     */
    ArrayList<String> thumbImgs = new ArrayList<>();
    /**
     * 原图片大图数组，用于存储从服务端原有图片
     */
    ArrayList<String> imgs = new ArrayList<>();
    /**
     * 商品描述输入框
     */
    EditText descriptionEdit;
    /**
     * 商品价格布局
     */
    LinearLayout priceLayout;
    /**
     * initViews sets this label to the item price text plus the currency symbol, not to a
     * description caption.
     */
    TextView descriptionLabel;
    /**
     * 商品价格输入框
     */
    EditText priceEdit;
    /**
     * Once the user is editing, the frame holds the list of images. saveGoods reads imgInfos back
     * from it with getImages, so the frame's list is what gets saved.
     */
    GoodsImgInnerFrameView imageFrameView;
    /**
     * Hidden when isWeiMode is set.
     */
    TextView tagLabel;
    /**
     * Shown but not clickable until fillGoodsDetail has filled in a loaded item.
     */
    LinearLayout tagLayout;
    /**
     * Looked up in initViews. It is locked while the drag guide is shown, and its scroll position
     * decides whether the guide can be shown.
     */
    GoodsInfoScrollView scrollView;
    /**
     * Its trimmed text is checked by CheckVideoRequest before saving and is sent as the "url"
     * parameter of the update.
     */
    EditText videoUrlEdit;
    /**
     * Touching this container moves focus to the description box when the description is empty.
     */
    RelativeLayout touchLayout;

    /**
     * 商品信息
     */
    GoodsDetail goodsDetail;

    /**
     * Set as the support action bar in onCreate, with a back icon that confirmExit answers through
     * android.R.id.home.
     */
    Toolbar toolbar;
    /**
     * Captured in onCreateOptionsMenu. saveGoods disables it once a request has been sent, and
     * every request callback enables it again so the user can retry.
     */
    MenuItem saveMenuItem;
    /**
     * Read from the "goods_id" intent extra and sent as "itemID" with the detail, update and
     * sub-image requests.
     */
    String goodsId;

    /**
     * Holds the single stock value used when the item has no SKU rows.
     */
    EditText stockEdit;
    /**
     * Shows topFlag and cannot be clicked. Only the success handling for codes 4 and 5 flips it.
     */
    CheckBox topCheckBox;
    /**
     * description, price and stock are snapshots taken by saveGoods, with price already stripped
     * of separators.
     */
    String description;
    String price;
    String stock;
    /**
     * Visible while the detail request runs. Both the success and the error result for code 1 hide
     * it.
     */
    CircularProgressBar progressBar;
    /**
     * 商品是否置顶值为1表示置顶,为2表示不置顶
     */
    String topFlag = "2";
    DealImages dealImages = new DealImages();
    /**
     * Each child is an inflated edit_sku_item row. Rows built from loaded SKUs carry the SKU id as
     * their view tag, and rows added by showExitDialog have none. A non-zero child count makes
     * saveGoods save SKUs instead of one price.
     */
    LinearLayout skuContainer;
    /**
     * 编辑模式
     */
    public final int editMode = 2;
    /**
     * 选择图片获取标志位
     */
    private final int chooseImageRequestCode = 101;
    /**
     * Recycled and cleared in onDestroy through recycleBitmap.
     */
    Bitmap bitmap = null;
    public boolean isDirty = false;
    /**
     * Read from the "isWei" intent extra. When true, the loaded description and the single stock
     * are not filled in, the tag label is hidden, and confirmExit always asks before leaving.
     */
    public boolean isWeiMode = false;

    /**
     * 内容是否已修改
     */
    boolean isModified = false;
    /**
     * Built once by initErrorDialog and shown when a sub-image upload fails. showLoading and
     * showErrorDialog make sure it and the loading view are never open together.
     */
    private MaterialDialog errorDialog = null;
    /**
     * Set to the number of images on screen when the update is sent. The save is complete once
     * uploadedImgCount reaches it.
     */
    private int totalImgCount = 0;
    /**
     * Index into imgInfos that marks how far the save has got. requestUpdateGoods resets it to 0,
     * collectUploadedImgs moves it past server images, and each successful sub-image upload adds
     * one.
     */
    private int uploadedImgCount = 0;
    /**
     * Number of full-size images in the loaded detail, or 0 when it has none.
     */
    private int detailImgCount = 0;
    /**
     * JSON image list for the "img" parameter. uploadSubImgs keeps the previous value only on a
     * retry where it is not empty.
     */
    private String imgsParam = "";
    /**
     * Trimmed video link from checkVideoUrl. An empty string means no link and skips the check.
     */
    private String videoUrl = "";
    /**
     * JSON of per-image tag lists sent as "tag", with the same reuse rule as imgsParam.
     */
    private String tagsParam = "";
    /**
     * JSON array of SKUs. It is "[]" when the item is saved with a single price.
     */
    private String skuParam = "";
    /**
     * Photo file returned by photoChooseDialog after a camera capture (request code 100).
     */
    private File cameraFile;

    /***************** 缩率图和原图映射map ***********/
    private HashMap<String, String> thumbToImgMap = new HashMap<String, String>();
    /**
     * Reverse of thumbToImgMap, filled at the same time and from the same index pairs.
     */
    private HashMap<String, String> imgToThumbMap = new HashMap<String, String>();
    /**
     * 商品详情中原有图片数组
     */
    ArrayList<ImgInfo> newImgInfos = new ArrayList<>();
    /**
     * The server's current image list, taken from the last update or sub-image response, with the
     * next local image inserted at its screen position by collectUploadedImgs. uploadSubImgs turns
     * it into imgsParam.
     */
    private ArrayList<ImgInfo> uploadImgInfos = new ArrayList<>();
    /**
     * Tag lists parallel to uploadImgInfos. Entry i belongs to image i, so both lists are cleared,
     * filled and inserted into together.
     */
    private ArrayList<ArrayList<ImgTag>> uploadImgTags = new ArrayList<>();
    /**
     * 图片删除引导
     */
    private boolean isDragGuideShown = false;
    /**
     * Read from the "from" intent extra. Only the value "good_info" makes finishWithResult return
     * is_refresh=1.
     */
    private String fromPage = "";
    /**
     * 当前页面选择图片操作
     */
    PhotoChooseDialog photoChooseDialog;
    /**
     * 当前选择图片缓存到本地文件路径
     */
    private static String capturedImagePath;
    /**
     * 裁剪图片操作完成广播接收者
     */
    private BroadcastReceiver cropReceiver = new BroadcastReceiver() {
        // Takes crop results broadcast with the crop action, holding img_path, img_tags and
        // img_index. An index inside the list replaces that image and any larger index appends.
        // With 3 images, index 1 replaces the second and index 3 adds a fourth.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Any other action, or an intent with no extras, is ignored.
            if ("com.fenvolin.youshop.action.crop.image".equals(intent.getAction()) && extras != null) {
                String path = extras.getString("img_path");
                ImgInfo imgInfo = path != null ? createImgInfo(path) : null;
                // Unchecked cast. The tags are null when the extra is absent.
                if (imgInfo != null) imgInfo.tags = (ArrayList<ImgTag>) extras.getSerializable("img_tags");
                // Bundle.getInt returns 0 when the key is missing, so a result without an index
                // replaces the first image.
                int index = extras.getInt("img_index");
                // A negative index is ignored.
                if (imgInfo != null && index >= 0) {
                    isModified = true;
                    // 替换或追加裁剪后的图片
                    if (index < imgInfos.size()) {
                        imgInfos.set(index, imgInfo);
                    } else {
                        imgInfos.add(imgInfo);
                    }
                    imageFrameView.setImages(imgInfos, false);
                }
            }
        }
    };
    /**
     * 商品描述输入监听
     */
    TextWatcher descriptionWatcher = new TextWatcher() {

        // Sets isModified only when the box is not empty after the change, so deleting all the
        // text does not count as an edit. fillGoodsDetail attaches this watcher after filling in
        // the loaded text, so loading does not mark the form modified.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(descriptionEdit.getText().toString())) {
                isModified = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

    };
    /**
     * Any change marks the form modified. It is used on the single stock box and on every SKU
     * stock box, and fillGoodsDetail attaches it only after the loaded values are set.
     */
    private TextWatcher numberWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            isModified = true;
        }
    };

    LayoutInflater inflater;

    /**
     * Hides the form until the detail arrives. Tapping the error box shows the content again with
     * the spinner and repeats the detail request.
     */
    @Override
    public void initView() {
        contentView = findViewById(R.id.goodsinfo_scrollview);
        contentView.setVisibility(View.GONE);
        errorView = findViewById(R.id.error_box);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showContentView();
                progressBar.setVisibility(View.VISIBLE);
                loadGoodsDetail(goodsId);
            }
        });
    }

    /**
     * The layout is set before super.onCreate, so any view lookup the base class makes during its
     * own onCreate finds this layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_goods);

        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        AppUtil.resetAppDirectory();

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        getSupportActionBar().setTitle(R.string.edit_product);
        // isWeiMode has to be known before fillGoodsDetail and the tag-label check below.
        isWeiMode = getIntent().getBooleanExtra("isWei", false);
        inflater = getLayoutInflater();
        // A fresh loading view, which ensureLoading below then finds already created.
        loadingView = new DefLoading(this, 0);

        fromPage = getIntent().getStringExtra("from");
        goodsId = getIntent().getStringExtra("goods_id");
        // 商品是否置顶：1为置顶；2为不置顶
        topFlag = getIntent().getStringExtra("isTop");
        // Any missing value counts as not on top ("2").
        topFlag = topFlag == null ? "2" : topFlag;
        // 确保加载框已创建
        ensureLoading();
        // 初始化错误对话框
        initErrorDialog();
        // 初始化界面
        initViews();
        // 初始化相框
        initImageFrame();
        if (isWeiMode) {
            tagLabel.setVisibility(View.GONE);
        }
        // 获取商品详情数据
        loadGoodsDetail(goodsId);
        IntentFilter filter = new IntentFilter("com.fenvolin.youshop.action.crop.image");
        // Unregistered in onDestroy. The crop screen started by startPhotoCrop reports back
        // through this broadcast, not through onActivityResult.
        registerReceiver(cropReceiver, filter);
    }

    /**
     * 初始化相框
     */
    private void initImageFrame() {
        // Wires the image frame. The add tile opens the photo chooser. Tapping an image opens the
        // crop screen with that image's index so the crop result replaces it in place. Any
        // exception is printed and swallowed.
        try {
            // 初始化图片布局
            imageFrameView = (GoodsImgInnerFrameView) findViewById(R.id.image_gridview);
            imageFrameView.setTag("edit");
            if (imageFrameView != null) {
                // Starts the frame empty until fillGoodsDetail supplies images.
                imageFrameView.setImages(null, false);
                imageFrameView.setOnImageAddClickListener(new GoodsImgInnerFrameView.OnImageAddClickListener() {
                    @Override
                    public void onImageAddClick() {
                        // 点击添加照片按钮后弹出选择图片对话框
                        photoChooseDialog.show();
                    }
                });
                imageFrameView.setOnImageClickListener(new GoodsImgInnerFrameView.OnImageClickListener() {
                    @Override
                    public void onImageClick(ImgInfo imgInfo, int index) {
                        // 点击图片后进入裁剪页面
                        if (imgInfo != null) {
                            // Type 0 (a server image) is cropped from its full-size URL. Type 1 (a
                            // newly added file) is cropped from its local path.
                            if (imgInfo.mImgType == 0) {
                                // 网络图片使用大图地址
                                startPhotoCrop(imgInfo.mBigPicAddress, imgInfo.tags, index);
                            } else {
                                // 当前图片为新添加后需要直接使用图片本地路径
                                startPhotoCrop(imgInfo.mAddress, imgInfo.tags, index);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return void
     * @Description 加载商品详情
     */
    public void loadGoodsDetail(String goosId) {
        // Operation code 1 routes the response to the detail branches of the result callbacks.
        // Because of goosId + "", a null id is sent as the text "null".
        Message msg = requestHandler.obtainMessage(1);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("itemID", goosId + "");
        new GetShopGoodsByIdRequest(AppUtil.getAppContext(), paramMap, msg).execute();
    }

    /**
     * Closes the error dialog first so the two never stack. If the loader is already open, only
     * its message changes, which lets one loader run through several upload steps.
     */
    public void showLoading(String msg) {
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        loadingView.setLoadingMessage(msg);
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * The reverse of showLoading: it closes the loader and opens the error dialog once.
     */
    public void showErrorDialog() {
        if (loadingView.isShowing()) {
            loadingView.dismiss();
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    public void initViews() {
        // 限制描述框只输入5000个字符
        descriptionEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        descriptionEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Below the cap, the grandparent is told not to take the touch, so dragging
                // scrolls the text box instead of the page. Returning false lets the EditText
                // still handle the event.
                if (descriptionEdit.getEditableText().toString().length() < 5000) {
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Price caption followed by the currency symbol in parentheses.
        String productLabel = AppUtil.getString2(R.string.item_price) + "(" + AppUtil.getCurrencySymbol() + ")";
        descriptionLabel.setText(productLabel);

        stockEdit.addTextChangedListener(numberWatcher);

        // The watcher from AppUtil is attached here, so it also sees the price that
        // fillGoodsDetail loads later.
        priceEdit.addTextChangedListener(AppUtil.createTextWatcher(priceEdit));

        // The divider reappears only when the last SKU row is deleted.
        findViewById(R.id.v_divider_item_price).setVisibility(View.GONE);

        tagLayout.setVisibility(View.VISIBLE);
        tagLabel.setVisibility(View.VISIBLE);
        // Does nothing on click, and the layout stays unclickable until fillGoodsDetail enables
        // it.
        tagLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tagLayout.setClickable(false);
        // Only "1" checks the box. Every other value leaves it unchecked.
        if (topFlag.equals("1")) {
            topCheckBox.setChecked(true);
        } else {
            topCheckBox.setChecked(false);
        }
        // Read-only: the user cannot change the top state here.
        topCheckBox.setClickable(false);
        tagLabel.setClickable(false);
        scrollView = (GoodsInfoScrollView) findViewById(R.id.goodsinfo_scrollview);
        touchLayout = (RelativeLayout) findViewById(R.id.goodsinfo_container);
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TextUtils.isEmpty(descriptionEdit.getText())) {
                    descriptionEdit.requestFocus();
                }
                return false;
            }
        });
        // Starts with focus in the description box.
        descriptionEdit.requestFocus();

        // 创建图片上传对话框
        photoChooseDialog = new PhotoChooseDialog(this, R.style.MMThemeDataSheet);
        // Both choices open MultiImageSelectorActivity in MODE_MAX. They differ only in whether
        // the camera entry is shown, and both return under chooseImageRequestCode (101).
        photoChooseDialog.setChooseCallback(new PhotoChooseDialog.onPhotoCallBack() {
            @Override
            public void callBack(int type, String path) {
                if (type == PhotoChooseDialog.TAKE_PHOTO) {
                    // 弹出拍照界面
                    Intent intent = new Intent(EditGoodsActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MAX);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    startActivityForResult(intent, chooseImageRequestCode);
                } else if (type == PhotoChooseDialog.CHOOSE_FROM_FILE) {
                    Intent intent = new Intent(EditGoodsActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MAX);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                    startActivityForResult(intent, chooseImageRequestCode);
                }
            }
        });
    }

    /**
     * 验证视频地址
     */
    void checkVideoUrl() {
        // Entry point of a save from the menu. The link is trimmed and stored in videoUrl so
        // requestUpdateGoods can send it later.
        AppUtil.hideSoftInput(this, getCurrentFocus());
        videoUrl = videoUrlEdit.getText().toString().trim();

        // An empty link skips the server check.
        if (TextUtils.isEmpty(videoUrl)) {
            // 地址为空则直接提交商品信息
            saveGoods();
        } else {
            // 验证视频链接地址
            Message msg = requestHandler.obtainMessage(7);
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("url", videoUrl);
            AbsBusinessRequest request = new CheckVideoRequest(this, paramMap, msg);
            showLoading(getString(R.string.check_video_url_required));
            request.execute();
        }
    }

    /**
     * Appends an empty SKU row. It refuses with a toast when the loaded item's sku_type is not
     * "0", and allows it when no detail has loaded yet. The new row has no view tag, so it is
     * saved with a null SKU id.
     */
    void showExitDialog() {
        if (goodsDetail != null && !TextUtils.equals(goodsDetail.getSku_type(), "0")) {
            Toast.makeText(this,
                    getString(R.string.operation_not_supported),
                    Toast.LENGTH_SHORT).show();
        } else {
            isModified = true;
            // The single price block is hidden while SKU rows exist.
            priceLayout.setVisibility(View.GONE);
            skuContainer.setVisibility(View.VISIBLE);
            final View item = LayoutInflater.from(this).inflate(R.layout.edit_sku_item, null);
            skuContainer.addView(item);

            TextView skuIndex = (TextView) item.findViewById(R.id.tv_sku_index);
            // Numbered from the child count after the add: with 2 rows already present the new row
            // shows 3.
            skuIndex.setText(AppUtil.formatString1(R.string.sku_index, skuContainer.getChildCount() + ""));

            EditText itemPrice = (EditText) item.findViewById(R.id.et_sku_price);
            itemPrice.addTextChangedListener(AppUtil.createTextWatcher(itemPrice));
            String priceLabel = getString(R.string.item_price) + "(" + AppUtil.getCurrencySymbol() + ")";
            itemPrice.setHint(priceLabel);

            EditText itemStock = (EditText) item.findViewById(R.id.et_sku_stock);
            itemStock.addTextChangedListener(numberWatcher);

            ((EditText) item.findViewById(R.id.et_sku_title)).setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(15)});

            ((TextView) item.findViewById(R.id.tv_sku_index)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 删除当前SKU并重新编号
                    skuContainer.removeView(item);
                    for (int index = 0; index < skuContainer.getChildCount(); ++index) {
                        View child = skuContainer.getChildAt(index);
                        TextView childIndex = (TextView) child.findViewById(R.id.tv_sku_index);
                        childIndex.setText(AppUtil.formatString1(R.string.sku_index, index + 1 + ""));
                    }
                    if (skuContainer.getChildCount() == 0) {
                        findViewById(R.id.v_divider_item_price).setVisibility(View.VISIBLE);
                        priceLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The 50 ms delay lets the new row be laid out before scrolling, so the scroll to the
            // bottom reaches it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 50);
        }
    }

    /**
     * Creates the loader only if none exists yet.
     */
    private void ensureLoading() {
        if (loadingView == null) {
            loadingView = new DefLoading(this, 0);
        }
    }

    /**
     * @return void
     * @Description 初始化错误提示对话框
     */
    private void initErrorDialog() {
        // Builds the alert only once. Its custom view shows the exception text and the confirm
        // button just closes it.
        View customView = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.show_goods_commit, null);
        if (errorDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(EditGoodsActivity.this);
            builder.title(AppUtil.getString2(R.string.alert));
            builder.positiveText(AppUtil.getString2(R.string.confirm));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.customView(customView, true);
            errorDialog = builder.build();
        }
        // The dialog cannot be closed by back or by tapping outside, so the user has to press
        // confirm.
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) customView.findViewById(R.id.show_goods_text);
        textView.setText(AppUtil.getString2(R.string.show_goods_exception));
    }

    @Override
    protected void onRequestError(int operationCode, ResponseError error) {
        // The dismiss is skipped while finishing, when the window may already be going away.
        if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
            loadingView.dismiss();
        }
        saveMenuItem.setEnabled(true);
        if (operationCode == 1) {
            // 获取商品详情
            progressBar.setVisibility(View.GONE);
            showEmptyView();
        } else if (operationCode == 2) {
            // 更新商品
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.error_msg_default), Toast.LENGTH_LONG).show();
        } else if (operationCode == 6) {
            // 上传子图片
            showErrorDialog();
        } else if (operationCode == 7) {
            // 验证视频地址
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
        }
        super.onRequestError(operationCode, error);
    }

    @Override
    protected void onRequestSuccess(int operationCode, Object result) {

        try {
            saveMenuItem.setEnabled(true);
            if (operationCode == 1) {
                final ResultModel res = (ResultModel) result;
                progressBar.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // Stored before filling, because fillGoodsDetail and showExitDialog check its
                // sku_type.
                goodsDetail = (GoodsDetail) res.mObj;
                fillGoodsDetail(goodsDetail);
                // 开始检测并显示单图片删除引导
                checkDragGuide();

            } else if (operationCode == 2) {
                final ResultModel res = (ResultModel) result;
                if (res.mStatusCode.equals("0")) {
                    // RESULT_OK is set here. finishWithResult replaces it with refresh data only
                    // for the "good_info" caller.
                    setResult(RESULT_OK);
                    // These static flags tell the shop and search screens to reload when they next
                    // appear.
                    ShopActivity.needReloadShopInfo = true;
                    SearchGoodsActivity.needRefresh = true;
                    // 处理数据
                    final EditGoodModel editGoodModel = (EditGoodModel) res.mObj;
                    ArrayList<String> newUploadImgs = editGoodModel.getImgs();
                    uploadImgInfos.clear();
                    uploadImgTags.clear();
                    // The server's answer lists the images it now holds. They are stored as
                    // network images (type 0) with their tags in parallel.
                    for (int i = 0; i < newUploadImgs.size(); i++) {
                        ImgInfo info = new ImgInfo();
                        info.mImgType = 0;
                        info.mBigPicAddress = newUploadImgs.get(i);
                        uploadImgInfos.add(info);
                    }
                    for (ArrayList<ImgTag> crntTags : editGoodModel.getTags()) {
                        uploadImgTags.add(crntTags);
                    }
                    // When the server already holds as many images as the screen shows, nothing
                    // local remains and the save can finish. With 4 images all from the server it
                    // returns 4, the count becomes 4 and finishWithResult runs.
                    if (uploadImgInfos.size() == totalImgCount) {
                        uploadedImgCount = uploadImgInfos.size();
                    }
                    // With 4 images where the third is local, the server returns 3. The walk stops
                    // at index 2, inserts the local image there, and since 2 < 4 the upload
                    // starts.
                    collectUploadedImgs();
                    if (uploadedImgCount >= totalImgCount) {
                        finishWithResult();
                    } else {
                        uploadSubImgs(false);
                    }
                } else {
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.error_msg_default), Toast.LENGTH_LONG).show();
                }
            } else if (operationCode == 3) {
                if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
                    loadingView.dismiss();
                }
                ShopActivity.needReloadShopInfo = true;
                SearchGoodsActivity.needRefresh = true;
                finish();
            } else if (operationCode == 4) {
                ShopActivity.needReloadShopInfo = true;
                SearchGoodsActivity.needRefresh = true;
                // Codes 4 and 5 both flip the read-only top checkbox and mark the shop and search
                // screens for refresh.
                topCheckBox.toggle();
            } else if (operationCode == 5) {
                ShopActivity.needReloadShopInfo = true;
                SearchGoodsActivity.needRefresh = true;
                topCheckBox.toggle();
            } else if (operationCode == 6) {
                // The server's reply to each sub-image upload replaces the lists with its full
                // current image list.
                uploadImgInfos.clear();
                uploadImgTags.clear();
                final ResultModel res = (ResultModel) result;
                if (res.mStatusCode.equals("0")) {
                    AddSubPicModel addSubPicModel = (AddSubPicModel) res.mObj;
                    for (String picUrl : addSubPicModel.getImgs()) {
                        ImgInfo imgInfo = new ImgInfo();
                        imgInfo.mBigPicAddress = picUrl;
                        imgInfo.mImgType = 0;
                        uploadImgInfos.add(imgInfo);
                    }
                    for (ArrayList<ImgTag> imgTags : addSubPicModel.getTags()) {
                        uploadImgTags.add(imgTags);
                    }
                    // Moves past the image just uploaded. In the example above the count goes from
                    // 2 to 3. If index 3 is a server image the walk reaches 4 and the save
                    // finishes.
                    uploadedImgCount++;
                    collectUploadedImgs();
                    if (uploadedImgCount >= totalImgCount) {
                        finishWithResult();
                    } else {
                        uploadSubImgs(false);
                    }
                } else {
                    // A rejected upload opens the error dialog and stops the chain, because no
                    // further upload is sent.
                    showErrorDialog();
                }
            } else if (operationCode == 7) {
                // 验证完视频链接才开始编辑商品
                final ResultModel res = (ResultModel) result;
                if (TextUtils.equals(res.mStatusCode, "0")) {

                    // The loader from checkVideoUrl stays open, and saveGoods closes it if
                    // validation fails.
                    saveGoods();
                } else {
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    Toast.makeText(EditGoodsActivity.this, getString(R.string.error_vedio_url), Toast.LENGTH_SHORT).show();
                }
            }
            // The base class still sees each result after the branches here have handled it.
            super.onRequestSuccess(operationCode, result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找下一张待上传的本地图片，按原有顺序插入上传列表
     */
    private void collectUploadedImgs() {
        for (int i = uploadedImgCount; i < imgInfos.size(); i++) {
            ImgInfo imgInfo = imgInfos.get(i);
            uploadedImgCount = imgInfo.mImgType == 1 ? i : i + 1;
            if (imgInfo.mImgType == 1) {
                // A position beyond the list end appends instead. The add at a position equal to
                // the size also appends, so both paths keep the lists parallel.
                if (uploadedImgCount > uploadImgInfos.size()) {
                    uploadImgInfos.add(imgInfo);
                    uploadImgTags.add(imgInfo.tags);
                } else {
                    uploadImgInfos.add(uploadedImgCount, imgInfo);
                    uploadImgTags.add(uploadedImgCount, imgInfo.tags);
                }
                break;
            }
        }
    }

    /**
     * Opens an info dialog with OK and Cancel. Both choices just close it, and any error while
     * building it is printed.
     */
    void showConfirmDialog() {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(AppUtil.getString2(R.string.delete_goods_confirm_msg2));
            builder.iconRes(android.R.drawable.ic_dialog_info);
            builder.positiveText(AppUtil.getString2(R.string.ok));
            builder.negativeText(AppUtil.getString2(R.string.cancel));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param detail
     * @return void
     * @Description 填充商品详情信息
     */
    private void fillGoodsDetail(GoodsDetail detail) {
        if (detail != null) {
            // Counts full-size images. A detail without an image list counts as 0.
            detailImgCount = detail.getImgs() != null ? detail.getImgs().size() : 0;
            showContentView();
            tagLayout.setClickable(true);
            tagLabel.setClickable(true);

            // Skipped in isWeiMode, which leaves the description box empty.
            if (!isWeiMode) {
                descriptionEdit.setText(detail.getItem_comment());
            }
            // 开始监听编辑
            descriptionEdit.addTextChangedListener(descriptionWatcher);

            // One row per loaded SKU. Each row's view tag keeps the SKU id so saveGoods sends it
            // back with the edited values.
            if (detail.getSku() != null && detail.getSku().size() > 0) {
                skuContainer.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                for (int i = 0; i < detail.getSku().size(); ++i) {
                    Sku item = (Sku) detail.getSku().get(i);
                    final View skuItemView = inflater.inflate(R.layout.edit_sku_item, null);
                    skuContainer.addView(skuItemView);

                    String monetaryUnitLabel = AppUtil.getCurrencySymbol();
                    skuItemView.setTag(item.getId());
                    TextView skuIndex = (TextView) skuItemView.findViewById(R.id.tv_sku_index);
                    // Rows are numbered 1..n from the child count after each add.
                    skuIndex.setText(AppUtil.formatString1(R.string.sku_index, skuContainer.getChildCount() + ""));

                    EditText skuTitle = (EditText) skuItemView.findViewById(R.id.et_sku_title);
                    // For items whose sku_type is not "0", titles are locked and greyed out, and
                    // the delete button only explains with a toast.
                    if (goodsDetail != null && !TextUtils.equals(goodsDetail.getSku_type(), "0")) {
                        skuTitle.setEnabled(false);
                        skuTitle.setTextColor(getResources().getColor(R.color.text_font_empty_color));
                        skuItemView.findViewById(R.id.btn_delete_sku).setVisibility(View.VISIBLE);
                        skuItemView.findViewById(R.id.btn_delete_sku).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(EditGoodsActivity.this,
                                        getString(R.string.operation_not_supported), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    skuTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    skuTitle.setText(item.getTitle());

                    EditText skuPrice = (EditText) skuItemView.findViewById(R.id.et_sku_price);
                    skuPrice.setHint(AppUtil.getString2(R.string.item_price) + "(" + monetaryUnitLabel + ")");
                    // The price is formatted for the country before its watcher is attached, so
                    // filling it does not trigger that watcher.
                    skuPrice.setText(AppUtil.formatPriceByCountry(item.getPrice()));

                    skuPrice.addTextChangedListener(AppUtil.createTextWatcher(skuPrice));

                    EditText skuStock = (EditText) skuItemView.findViewById(R.id.et_sku_stock);
                    // The stock is set before numberWatcher is attached, so loading does not mark
                    // the form modified.
                    skuStock.setText(item.getStock());

                    skuStock.addTextChangedListener(numberWatcher);

                    // Same delete-and-renumber behaviour as rows added through showExitDialog.
                    skuIndex.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 删除当前SKU并重新编号
                            skuContainer.removeView(skuItemView);
                            for (int index = 0; index < skuContainer.getChildCount(); ++index) {
                                View child = skuContainer.getChildAt(index);
                                TextView childIndex = (TextView) child.findViewById(R.id.tv_sku_index);
                                childIndex.setText(AppUtil.formatString1(R.string.sku_index, index + 1 + ""));
                            }
                            if (skuContainer.getChildCount() == 0) {
                                findViewById(R.id.v_divider_item_price).setVisibility(View.VISIBLE);
                                priceLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            } else {
                skuContainer.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                priceEdit.setText(AppUtil.formatPriceByCountry(detail.getPrice()));
                if (!isWeiMode) {
                    // The watcher is detached around setText so the loaded stock does not set
                    // isModified.
                    stockEdit.removeTextChangedListener(numberWatcher);
                    stockEdit.setText(detail.getStock());
                    stockEdit.addTextChangedListener(numberWatcher);
                }

                // This extra watcher sets isModified on any stock change. It is the one that does
                // so in isWeiMode, where the stock was not filled in.
                stockEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        isModified = true;

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            videoUrlEdit.setText(detail.getVideo().getUrl());

            //大小图列表的关系
            thumbImgs = detail.getThumbImgs();
            imgs = detail.getImgs();
            if (imgs == null || thumbImgs == null) {
                imgs = new ArrayList<>();
                thumbImgs = new ArrayList<>();
            } else {
                for (int i = 0; i < imgs.size() && i < thumbImgs.size(); i++) {
                    thumbToImgMap.put(thumbImgs.get(i), imgs.get(i));
                    imgToThumbMap.put(imgs.get(i), thumbImgs.get(i));
                }
            }
            // The frame shows thumbnails, and createImgInfo looks up each one's full-size URL in
            // thumbToImgMap for cropping and saving.
            imgInfos.clear();
            //展示缩率图列表
            addImgs(thumbImgs, detail.getImg_tags(), true, true);

        }
    }

    /**
     * 添加图片以及对应标签到识图相框
     */
    private void addImgs(ArrayList<String> imgs, ArrayList<ArrayList<ImgTag>> tags, boolean isDetailImgList, boolean isReverse) {
        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                ImgInfo imgInfo = createImgInfo(imgs.get(i));
                imgInfo.tags = tags.get(i);
                if (isReverse) {
                    imgInfos.add(imgInfo);
                } else {
                    imgInfos.add(i, imgInfo);
                }
                // Only the images loaded from the detail are also recorded in newImgInfos.
                if (isDetailImgList) {
                    newImgInfos.add(imgInfo);
                }
            }
        }
        //更新图片
        imageFrameView.setImages(imgInfos, false);
    }


    /**
     * 创建图片信息，http开头为网络图片，否则为本地图片
     */
    final ImgInfo createImgInfo(String picUrl) {

        ImgInfo imgInfo = new ImgInfo();
        if (picUrl.startsWith("http://")) {
            //说明是网络图片
            imgInfo.mAddress = picUrl;
            // A known thumbnail gets its full-size URL. An unknown URL is used as its own
            // full-size address.
            if (thumbToImgMap.containsKey(imgInfo.mAddress)) {
                imgInfo.mBigPicAddress = thumbToImgMap.get(imgInfo.mAddress);
            } else {
                imgInfo.mBigPicAddress = picUrl;
            }
            //0类型图片是网络原有图片
            imgInfo.mImgType = 0;
        } else {
            //从本地添加图片
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the image size is read and no pixels are loaded.
            // BitmapFactory reports -1 for the width and height when the file cannot be decoded.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picUrl, opts);
            imgInfo.mFile = new File(picUrl);
            imgInfo.mWidth = opts.outWidth + "";
            imgInfo.mHeight = opts.outHeight + "";
            // Local images are always labelled "jpg", whatever the file type.
            imgInfo.mExt = "jpg";
            imgInfo.mAddress = picUrl;
            imgInfo.mBigPicAddress = picUrl;
            //1类型图片是本地新添加待上传图片
            imgInfo.mImgType = 1;
        }
        return imgInfo;
    }

    /**
     * Finishes at once when nothing changed, except in isWeiMode. Otherwise it asks, and on OK
     * hides the keyboard and finishes. No dialog is shown while the screen is finishing, and any
     * exception just finishes.
     */
    public void confirmExit() {
        try {
            if (loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
            }
            if (!isModified && !isWeiMode) {
                finish();
            } else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.content(AppUtil.getString2(R.string.exit_confirm_msg));
                builder.iconRes(android.R.drawable.ic_dialog_info);
                builder.positiveText(AppUtil.getString2(R.string.ok));
                builder.negativeText(AppUtil.getString2(R.string.cancel));
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        AppUtil.hideSoftInput(EditGoodsActivity.this, getCurrentFocus());
                        finish();
                    }
                });
                if (!isFinishing()) {
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * @param descption  商品描述
     * @param price      商品价格
     * @param stock      商品库存
     * @param skuJsonStr sku详情列表
     * @return void
     * @Description 请求更新商品信息
     */
    private void requestUpdateGoods(String descption, String price, String stock, String skuJsonStr) {

        try {
            Message msg = requestHandler.obtainMessage(2);
            final Map<String, String> paramMap = new HashMap<>();
            paramMap.put("itemName", descption);
            // The price is stripped of separators again, so a value passed in with separators is
            // still sent plain.
            paramMap.put("price", AppUtil.formatPriceNoSeparators(price));
            paramMap.put("stock", stock);
            paramMap.put("sku", skuJsonStr);
            paramMap.put("itemID", goodsId);
            if (imgInfos != null && imgInfos.size() > 0) {
                imgsParam = "";
                uploadedImgCount = 0;
                if (TextUtils.isEmpty(imgsParam)) {
                    ArrayList<String> newUploadImgs = new ArrayList<>();
                    ArrayList<ArrayList<ImgTag>> newUploadImgTags = new ArrayList<>();
                    for (int i = 0; i < imgInfos.size(); i++) {
                        if (imgInfos.get(i).mImgType == 0) {
                            newUploadImgs.add(imgInfos.get(i).mBigPicAddress);
                            newUploadImgTags.add(imgInfos.get(i).tags);
                        }
                    }
                    // 转化json
                    GsonBuilder builderTagsParam = new GsonBuilder();
                    // Only ImgTag fields marked with Gson's @Expose are written into the JSON.
                    builderTagsParam.excludeFieldsWithoutExposeAnnotation();
                    Gson gsonTagsParam = builderTagsParam.create();
                    tagsParam = gsonTagsParam.toJson(newUploadImgTags);

                    imgsParam = AppUtil.toJson(newUploadImgs);
                }
                // Counts server and local images, since both must be on the server before the save
                // finishes.
                totalImgCount = imgInfos.size();
                paramMap.put("img", imgsParam);
                paramMap.put("tag", tagsParam);
            } else {
                uploadedImgCount = 0;
                totalImgCount = imgInfos.size();
            }
            // Always sent. It is an empty string when there is no link.
            paramMap.put("url", videoUrl);
            AbsBusinessRequest request = new UpdateGoodsRequest(AppUtil.getAppContext(), paramMap, msg);
            showLoading(AppUtil.getString2(R.string.editing_goods_label));
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates in this order: at least one image, a non-blank description, then either every SKU
     * row or the single price and stock. Each failure shows a toast, closes the loader that the
     * video check may have opened, and sends nothing, leaving the save item enabled.
     */
    public void saveGoods() {
        try {
            AppUtil.hideSoftInput(EditGoodsActivity.this, getCurrentFocus());
            if (isWeiMode) {
            }
            // Replaces the field with the frame's current list, which later steps of the save use.
            imgInfos = imageFrameView.getImages();
            description = descriptionEdit.getText().toString();
            // The single price is stripped of separators before it is parsed.
            price = AppUtil.formatPriceNoSeparators(priceEdit.getText().toString());
            stock = stockEdit.getText().toString();
            if (imgInfos.size() == 0) {
                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.empty_pic), Toast.LENGTH_LONG).show();
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            } else if (TextUtils.isEmpty(description) || TextUtils.isEmpty(description.trim())) {
                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.empty_description), Toast.LENGTH_LONG).show();
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            } else {
                if (skuContainer.getChildCount() != 0) {
                    ArrayList<Sku> skus = new ArrayList<>();
                    for (int i = 0; i < skuContainer.getChildCount(); ++i) {
                        Sku sku = new Sku();
                        View item = skuContainer.getChildAt(i);
                        EditText itemTitle = (EditText) item.findViewById(R.id.et_sku_title);
                        // Each row's title hint is set as that row is checked.
                        itemTitle.setHint(AppUtil.getString2(R.string.atleast_one_sku));
                        String skuTitle = itemTitle.getText().toString().trim();
                        // The first row with a blank title stops the whole save, and the rows
                        // checked before it are dropped.
                        if (TextUtils.isEmpty(skuTitle)) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.empty_sku_title), Toast.LENGTH_LONG).show();
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            return;
                        }
                        sku.setTitle(skuTitle);
                        String strSkuStock = ((EditText) item.findViewById(R.id.et_sku_stock)).getText().toString().trim();
                        // The stock must parse as an int of 0 or more: "", "-1" and "abc" are all
                        // rejected.
                        try {
                            if (TextUtils.isEmpty(strSkuStock)
                                    || (Integer.parseInt(strSkuStock) < 0)) {
                                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.error_format_stock), Toast.LENGTH_LONG).show();
                                if (loadingView.isShowing()) {
                                    loadingView.dismiss();
                                }
                                return;
                            }
                            sku.setStock(strSkuStock);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.error_format_stock), Toast.LENGTH_LONG).show();
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            return;
                        }
                        EditText priceEdit = (EditText) item.findViewById(R.id.et_sku_price);
                        String goodsPrice;
                        try {
                            goodsPrice = priceEdit.getText().toString().trim();
                            // The price is stripped of separators, then must parse as a float
                            // above 0, so "0" is rejected.
                            goodsPrice = AppUtil.formatPriceNoSeparators(goodsPrice);
                            if (TextUtils.isEmpty(goodsPrice)) {
                                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.empty_price), Toast.LENGTH_LONG).show();
                                if (loadingView.isShowing()) {
                                    loadingView.dismiss();
                                }
                                return;
                            }
                            if (Float.parseFloat(goodsPrice) <= 0.0F) {
                                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.invalid_price), Toast.LENGTH_LONG).show();
                                if (loadingView.isShowing()) {
                                    loadingView.dismiss();
                                }
                                return;
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.invalid_price), Toast.LENGTH_LONG).show();
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            return;
                        }
                        sku.setPrice(AppUtil.formatPriceNoSeparators(goodsPrice));
                        // The id comes from the row's view tag and is null for rows added through
                        // showExitDialog.
                        sku.setId((String) item.getTag());
                        skus.add(sku);
                    }
                    GsonBuilder builderSkuParam = new GsonBuilder();
                    builderSkuParam.excludeFieldsWithoutExposeAnnotation();
                    Gson gsonSkuParam = builderSkuParam.create();
                    skuParam = gsonSkuParam.toJson(skus);
                    // The first SKU's price and stock also fill the top-level price and stock
                    // parameters.
                    requestUpdateGoods(description, skus.get(0).getPrice(), skus.get(0).getStock(), skuParam);
                } else {
                    try {
                        if (TextUtils.isEmpty(price)) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.empty_price), Toast.LENGTH_LONG).show();
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            return;
                        }
                        // The single price must parse as a float above 0, and any parse failure
                        // falls into the catch below with the same message.
                        if (Float.parseFloat(price) <= 0.0F) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.invalid_price), Toast.LENGTH_LONG).show();
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.invalid_price), Toast.LENGTH_LONG).show();
                        if (loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        return;
                    }

                    try {
                        // The single stock must be a non-negative integer, with the same rules as
                        // SKU stock.
                        if (TextUtils.isEmpty(stock) || (Integer.parseInt(stock) < 0)) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.error_format_stock), Toast.LENGTH_LONG).show();
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.error_format_stock), Toast.LENGTH_LONG).show();
                        if (loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        return;
                    }
                    // 不使用SKU的情况
                    ArrayList<Sku> skus = new ArrayList<Sku>();
                    GsonBuilder builderSkuParam = new GsonBuilder();
                    builderSkuParam.excludeFieldsWithoutExposeAnnotation();
                    Gson gsonSkuParam = builderSkuParam.create();
                    skuParam = gsonSkuParam.toJson(skus);
                    requestUpdateGoods(description, price, stock, skuParam);
                }
                // Reached only after a request was sent. Every request callback enables the save
                // item again.
                saveMenuItem.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultcode, Intent data) {
        super.onActivityResult(reqCode, resultcode, data);
        if (reqCode == 100) {
            if (resultcode == RESULT_OK) {
                isModified = true;
                cameraFile = photoChooseDialog.getPhotoFile();
                if (cameraFile != null && !TextUtils.isEmpty(cameraFile.getPath())) {
                    capturedImagePath = cameraFile.getPath();
                }
                int qualityWidth = AppUtil.getRegularImageSize(this);

                String cropPhotoPath = AppUtil.createFormattedBitmap(capturedImagePath,
                        qualityWidth, qualityWidth);
                if (!TextUtils.isEmpty(cropPhotoPath)) {
                    startPhotoCrop(cropPhotoPath, new ArrayList<ImgTag>(), imgInfos.size());

                }
            }
        } else if (reqCode == chooseImageRequestCode) {
            // Request code 101 handles the multi-image picker.
            if (resultcode == RESULT_OK) {
                isModified = true;
                // 处理本地或拍照返回获取图片路径
                Bundle extras = data.getExtras();
                //获取图片
                ArrayList<String> imagePathList = extras.getStringArrayList("chooseImages");
                if (imagePathList != null) {
                    // A single pick goes through cropping and is appended. Several picks skip
                    // cropping and are appended directly, each with an empty tag list.
                    if (imagePathList.size() == 1) {
                        String cropImagePath = imagePathList.get(0);
                        startPhotoCrop(cropImagePath, new ArrayList<ImgTag>(), imgInfos.size());
                    } else {
                        ArrayList<ArrayList<ImgTag>> tags = new ArrayList<>();
                        for (String imgPath : imagePathList) {
                            ArrayList<ImgTag> imgTags = new ArrayList<>();
                            tags.add(imgTags);
                        }
                        addImgs(imagePathList, tags, false, true);
                    }
                }
            }
        }
    }


    /**
     * Closes the loader. Only a "good_info" caller gets is_refresh=1 in the result data. Other
     * callers keep the RESULT_OK set earlier by the update handling.
     */
    final void finishWithResult() {

        loadingView.dismiss();
        if (TextUtils.equals(fromPage, "good_info")) {
            Intent data = new Intent();
            data.putExtra("is_refresh", 1);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /****************
     * 添加子图片相关业务操作接口
     *****************/
    private void uploadSubImgs(boolean retry) {
        try {
            Message msg = requestHandler.obtainMessage(6);
            Map<String, String> paramMap = new HashMap<String, String>();
            // When the count has gone past the total, the upload finishes instead of sending.
            if (uploadedImgCount <= totalImgCount) {
                if (!retry || TextUtils.isEmpty(imgsParam)) {
                    ArrayList<ImgInfo> newUploadImgs = new ArrayList<ImgInfo>();
                    newUploadImgs.addAll(uploadImgInfos);
                    imgsParam = AppUtil.buildImageListJson(newUploadImgs, uploadedImgCount);
                }
                if (!retry || TextUtils.isEmpty(tagsParam)) {
                    ArrayList<ArrayList<ImgTag>> newUploadImgTags = new ArrayList<>();
                    newUploadImgTags.addAll(uploadImgTags);
                    GsonBuilder builderTagsParam = new GsonBuilder();
                    builderTagsParam.excludeFieldsWithoutExposeAnnotation();
                    Gson gsonTagsParam = builderTagsParam.create();
                    tagsParam = gsonTagsParam.toJson(newUploadImgTags);
                }
                paramMap.put("itemID", goodsId);
                paramMap.put("img", imgsParam);
                paramMap.put("tag", tagsParam);
                AbsBusinessRequest request = new AddGoodsSubImgRequest(AppUtil.getAppContext(), paramMap, msg);
                // The loader shows a 1-based position: a count of 2 with 4 images displays 3 and
                // 4.
                showLoading(AppUtil.formatString2(R.string.uploading_image_label, uploadedImgCount + 1 + "", totalImgCount + ""));
                request.execute();
            } else {
                finishWithResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field after recycling means a second call does nothing.
     */
    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        // saveGoods and the request callbacks use this reference to disable and enable saving.
        saveMenuItem = menu.findItem(R.id.action_save);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Always returns true, so the menu is shown unchanged.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate.
        recycleBitmap();
        super.onDestroy();
        unregisterReceiver(cropReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back first closes the drag guide if it is showing, otherwise it goes through
        // confirmExit. It always consumes the key, so the default back handling never finishes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDragGuideShown) {
                hideDragGuide();
            } else {
                confirmExit();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Home goes through the same exit check as the back key. Save logs an event and starts the
     * save chain with the video check. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                break;
            case R.id.action_save:
                LoggerFactory.logEvent(R.string.edit_goods_save_tap_text);
                checkVideoUrl();
                break;
            default:
                break;
        }
        return true;
    }

    //////////////////////////////////////// 删除商品图片提示语句固件////////////////////////////////////////

    /**
     * 图片多于一张且未显示过引导时，显示单图片删除引导
     */
    private void checkDragGuide() {
        try {
            if (imgInfos == null || imgInfos.size() <= 0) {
                //说明还没有图片，不显示新手引导
                return;
            }
            if (imgInfos.size() > 1 && !PreferenceUtil.getBoolean("sp_key_has_showed_goods_drag", false)) {
                showDragGuide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示删除单图片引导页面
     */
    private void showDragGuide() {
        RelativeLayout dragGuideContainer = (RelativeLayout) findViewById(R.id.drag_guide_container);
        dragGuideContainer.setVisibility(View.VISIBLE);
        RelativeLayout inputGoodInfoContainer = (RelativeLayout) findViewById(R.id.input_goodinfo_container);
        // 第一张图片需要从图片列表中获取
        GoodsImgItemView imageView = imageFrameView.createDragItemView();
        if (imageView == null || scrollView == null || scrollView.getScrollY() != 0) {
            // imageView为空或图片列表无法全部显示，则设置标识不再显示
            PreferenceUtil.putBoolean("sp_key_has_showed_goods_drag", true);
            return;
        }

        // 分上下截取
        RelativeLayout dragGuideTopLayout = (RelativeLayout) findViewById(R.id.drag_guide_container_top);
        RelativeLayout dragGuideBottomLayout = (RelativeLayout) findViewById(R.id.drag_guide_container_bottom);

        int picHeight = imageFrameView.getItemHeight();
        int picWidth = imageFrameView.getItemWidth();

        // The top mask is the tile's width and half its height less 8dp. The bottom mask is half
        // its width less 10dp and its full height. For a 200x200 px tile where 8dp is 16 px and
        // 10dp is 20 px, that gives 200x84 and 80x200.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(picWidth, picHeight / 2 - AppUtil.DensityUtil.dip2px(EditGoodsActivity.this, 8.0F));
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(picWidth / 2 - AppUtil.DensityUtil.dip2px(EditGoodsActivity.this, 10.0F), picHeight);
        dragGuideTopLayout.setLayoutParams(topParams);
        dragGuideBottomLayout.setLayoutParams(bottomParams);
        // 相框显示删除图标
        imageView.findViewById(R.id.v_goods_exist_item_delete).setVisibility(View.VISIBLE);
        // Added as the first child of the form container, so it is drawn before the container's
        // other children.
        inputGoodInfoContainer.addView(imageView, 0);
        isDragGuideShown = true;
        // Locks page scrolling so the guide stays lined up with the tile.
        scrollView.setLocked(isDragGuideShown);
        dragGuideContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDragGuide();
            }
        });
    }

    /**
     * 关闭单图片删除引导
     */
    final void hideDragGuide() {
        if (isDragGuideShown) {
            RelativeLayout dragGuideContainer = (RelativeLayout) findViewById(R.id.drag_guide_container);
            dragGuideContainer.setVisibility(View.GONE);
            isDragGuideShown = false;
            scrollView.setLocked(isDragGuideShown);
            PreferenceUtil.putBoolean("sp_key_has_showed_goods_drag", true);
        }
    }

    /// //////////////////////////// 裁剪文件存储处理相关////////////////////////////

    /**
     * 描述：开始图片裁剪页面
     */
    final void startPhotoCrop(String picPath, ArrayList<ImgTag> tags, int picOrder) {
        Intent intent = new Intent(getApplicationContext(), PhotoCropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("img_tags", tags);
        bundle.putString("img_path", picPath);
        bundle.putInt("img_index", picOrder);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
