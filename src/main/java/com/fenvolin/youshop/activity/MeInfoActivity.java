/*
 * Runs the profile screen: it shows the buyer's avatar and nickname and lets the user change the
 * avatar, the nickname and the address. A change action sets requestType (1001 avatar, 1002
 * nickname) before opening its picker or dialog. updateBuyer then tags its request message with
 * that code, and onRequestSuccess and onRequestError branch on the same codes. Avatar changes go
 * through onActivityResult: a picked photo is cropped into a temp file, decoded, and uploaded.
 * onResume reloads buyer info under code 1003 to refresh the address, which later decides whether
 * the address page opens in edit mode. The name and icon URL are cached in preferences and read
 * back in onCreate.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Buyer;
import com.fenvolin.youshop.model.ImgInfo;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.GetBuyerInfoRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdateBuyerRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.LocaleUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.PhotoChooseDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * show me info
 */

public class MeInfoActivity extends BaseActivity {


    /**
     * These three views are set by the view injector during ButterKnife.inject and are null before
     * it.
     */
    Toolbar mActionBar;
    CircleImageView mIconView;
    TextView mNameView;
    /**
     * Address object from the last buyer-info load. It stays null until a load succeeds with
     * status "0" and carries an "address" key. It supplies addressId and selects edit mode in
     * changeAddress.
     */
    private JSONObject address;
    /**
     * Read in onCreate with default "1"; "886" selects Constants.addressTwUrl and any other value
     * selects addressUsUrl.
     */
    private String countryCode;
    private Uri cropSourceUri;
    /**
     * -1 until a change action runs; it is the code updateBuyer puts on its request message.
     */
    private int requestType = -1;
    private Bitmap avatarBitmap;
    /**
     * Mirrors the displayed name; it is prefilled into the edit dialog each time that dialog
     * opens.
     */
    private String nickName = "";
    private MaterialDialog editDialog;
    EditText nameEditText;
    private PhotoChooseDialog photoChooseDialog;
    /**
     * Temp file that the crop screen writes into; it is read back when request code 3 returns.
     */
    private Uri cropOutputUri;
    /**
     * Avatar being prepared: its file is set before cropping, and its extension and size are set
     * after decoding.
     */
    private ImgInfo pendingImage;

    /**
     * Builds the update from requestType. For 1001 only imageInfo is used, and for 1002 only name.
     * For example, requestType 1002 with name "Amy" sends buyer_id plus username=Amy on a message
     * tagged 1002.
     */
    private void updateBuyer(String name, ImgInfo imageInfo) {
        if (loadingView != null) {
            loadingView.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));
        if (requestType == 1001) {//icon
            // The img param is added only when both the info and its file exist; otherwise the
            // request carries just buyer_id.
            if (imageInfo != null && null != imageInfo.mFile) {
                ArrayList<ImgInfo> list = new ArrayList<>();
                list.add(imageInfo);
                params.put("img", AppUtil.buildImageListJson(list, 0));
            }
        } else if (requestType == 1002) {//nickName
            params.put("username", name);
        } else if (requestType == 1003) {//address
        }
        // The message code equals requestType, which is how onRequestSuccess tells the avatar
        // reply from the nickname reply.
        Message message = requestHandler.obtainMessage(requestType);
        UpdateBuyerRequest request = new UpdateBuyerRequest(AppUtil.getAppContext(), params, message);
        request.execute();
    }

    /**
     * Fetches the buyer record under code 1003. onRequestSuccess takes only the address from it,
     * and onRequestError shows no toast for this code.
     */
    private void loadBuyerInfo() {
        Map<String, String> params = new HashMap<String, String>();
        Message message = requestHandler.obtainMessage(1003);
        AbsBusinessRequest request = new GetBuyerInfoRequest(this, params, message);
        params.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));
        params.put("uss", DataManager.getInstance().getUss());
        request.execute();
    }

    void changeHeader() {
        // Set before the chooser opens so that the upload made after cropping is tagged as an
        // avatar change.
        requestType = 1001;
        photoChooseDialog.show();
    }

    @Override
    protected void onRequestError(int requestCode, ResponseError error) {
        super.onRequestError(requestCode, error);
        // The loading view is dismissed on every failure. Code 1003 is the quiet background load,
        // so it gets no retry toast.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        if (requestCode != 1003) {
            Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.hint_error_retry), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object data) {
        try {
            if (loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
            }

            // Any status other than "0" is ignored. A failed cast or a null field throws, is
            // caught and printed, and super is still called below.
            ResultModel result = (ResultModel) data;
            if (TextUtils.equals(result.mStatusCode, "0")) {
                if (requestCode == 1001) {
                    Buyer buyer = (Buyer) result.mObj;
                    // The new head URL is cached so that onCreate can show it on the next launch.
                    PreferenceUtil.putString("sp_key_buyer_icon_url", buyer.getHead());
                    Picasso.with(this).load(buyer.getHead()).into(mIconView);
                    Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.change_pic_success), Toast.LENGTH_SHORT).show();
                } else if (requestCode == 1002) {
                    Buyer buyer = (Buyer) result.mObj;
                    PreferenceUtil.putString("sp_key_buyer_name", buyer.getNick());
                    nickName = buyer.getNick();
                    mNameView.setText(nickName);
                    Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.change_pic_success), Toast.LENGTH_SHORT).show();
                } else if (requestCode == 1003) {
                    JSONObject object = (JSONObject) result.mObj;
                    // This stays null when the reply has no "address" key, and changeAddress then
                    // opens the page in add mode.
                    address = (JSONObject) object.get("address");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestSuccess(requestCode, data);
    }

    /**
     * Opens the system crop screen; the cropped JPEG is written to outputUri.
     */
    public void startCrop(Uri photoUri, int outputX, int outputY, int requestCode, Uri outputUri) {
        // Aspect and output both use the given size, so 320, 320 asks for a square 320x320 crop.
        // With return-data false the image is written to outputUri instead of being returned in
        // the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("crop", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", outputUri);
        startActivityForResult(intent, requestCode);
    }

    void openAddressPage(boolean isEdit) {
        // Example: countryCode "886" with isEdit true gives
        // addressTwUrl?buyerId=…&edit=true&addressId=<id>&…; with no loaded address, addressId is
        // empty.
        String baseUrl = countryCode.equals("886") ? Constants.addressTwUrl : Constants.addressUsUrl;
        try {
            String buyerId = PreferenceUtil.getString("sp_key_buyer_id", "");
            String uss = DataManager.getInstance().getUss();
            String addressId = address != null ? (String) address.get("id") : "";
            Timber.log("Address:id=" + addressId);
            // This local shadows the address field and holds the full page URL passed to
            // WebViewActivity.
            String address = String.format("%s?buyerId=%s&uss=%s&countryCode=%s&app_version=%s&client=android&edit=%s&addressId=%s&lang=%s",
                    baseUrl,
                    buyerId,
                    uss,
                    countryCode,
                    AppUtil.getVersionName(this),
                    isEdit ? "true" : "false",
                    addressId, LocaleUtil.getLocale());
            Intent addressIntent = new Intent(getApplicationContext(), WebViewActivity.class);
            addressIntent.putExtra("url", address);
            addressIntent.putExtra("title", AppUtil.getString(R.string.text_my_address));
            startActivity(addressIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void changeName() {
        LoggerFactory.logEvent(R.string.LABEL_PROFILEPAGE_CHANGE_NAME);
        // Set before the dialog opens so that updateBuyer tags the request as a nickname change.
        requestType = 1002;
        // The dialog and nameEditText are built once on the first call and reused afterwards. The
        // LengthFilter caps input at 20 characters.
        if (editDialog == null) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(MeInfoActivity.this);
            View view = LayoutInflater.from(MeInfoActivity.this).inflate(R.layout.dialog_edit_nickname, null);
            nameEditText = (EditText) view.findViewById(R.id.tv_edit);
            nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            dialogBuilder.customView(view, true);
            dialogBuilder.positiveText(AppUtil.getString(R.string.dialog_edit_nickname_title));
            dialogBuilder.negativeText(AppUtil.getString(R.string.cancel));
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    try {
                        // The text is trimmed first, so input made only of spaces counts as empty:
                        // it shows a warning and sends no request.
                        String newName = nameEditText.getText().toString().trim();
                        AppUtil.hideSoftInput(MeInfoActivity.this, nameEditText);
                        if (TextUtils.isEmpty(newName)) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.info_null_name_warn), Toast.LENGTH_LONG).show();
                        } else {
                            updateBuyer(newName, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    try {
                        AppUtil.hideSoftInput(MeInfoActivity.this, nameEditText);
                        materialDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            editDialog = dialogBuilder.build();
        }
        // The text is reset to the current nickName on every open. The selection index equals its
        // shown length, so the cursor sits at the end and stays in bounds.
        nameEditText.setText(nickName);
        nameEditText.setSelection(nameEditText.getText().length());
        if (editDialog != null && !editDialog.isShowing()) {
            editDialog.show();
        }
    }

    void changeAddress() {
        LoggerFactory.logEvent(R.string.LABEL_PROFILEPAGE_SETTING_ADDRESS);
        // Edit mode is used only once a buyer-info load has stored an address.
        if (address == null) {
            openAddressPage(false);
        } else {
            openAddressPage(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 100) {
                    pendingImage = new ImgInfo();
                    File file = FileUtil.createTempImageFile();
                    pendingImage.mFile = file;
                    cropOutputUri = Uri.fromFile(pendingImage.mFile);
                    cropSourceUri = Uri.fromFile(photoChooseDialog.getPhotoFile());
                    startCrop(cropSourceUri, 320, 320, 3, cropOutputUri);

                } else if (requestCode == 3) {
                    Bitmap tempBitmap = null;
                    // decodeFile returns null for a missing or unreadable file, and in that case
                    // nothing is uploaded.
                    if (cropOutputUri != null) {
                        tempBitmap = BitmapFactory.decodeFile(cropOutputUri.getPath());
                    }

                    if (tempBitmap != null) {
                        avatarBitmap = tempBitmap;
                        pendingImage.mExt = "jpg";
                        // Width and height are stored as strings, e.g. "320".
                        pendingImage.mWidth = "" + tempBitmap.getWidth();
                        pendingImage.mHeight = "" + tempBitmap.getHeight();
                        updateBuyer("", pendingImage);
                    }
                } else if (requestCode == 101) {
                    pendingImage = new ImgInfo();
                    File file = FileUtil.createTempImageFile();
                    pendingImage.mFile = file;
                    cropOutputUri = Uri.fromFile(pendingImage.mFile);

                    String url = data.getStringExtra("picPath");
                    // An empty path skips the crop, leaving the temp file unused.
                    if (!TextUtils.isEmpty(url)) {
                        Uri photoUri = Uri.fromFile(new File(url));
                        startCrop(photoUri, 320, 320, 3, cropOutputUri);
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before inject finds views, and inject must run
        // before mActionBar is used. loadingView is created here for the request callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_info);

        nickName = PreferenceUtil.getString("sp_key_buyer_name", "");

        ButterKnife.inject(this);
        setSupportActionBar(mActionBar);
        mActionBar.setNavigationIcon(R.drawable.actionbar_back);
        getSupportActionBar().setTitle(R.string.title_profile);
        loadingView = new DefLoading(this, 0);
        countryCode = PreferenceUtil.getString("sp_key_login_country_code", "1");

        photoChooseDialog = new PhotoChooseDialog(this, R.style.CheckOutDialog);
        // These callbacks only log which source the user picked.
        photoChooseDialog.setChooseCallback(new PhotoChooseDialog.ChooseCallback() {
            @Override
            public void onCameraIntent(Intent intent) {
                LoggerFactory.logEvent(R.string.LABEL_PROFILEPAGE_CAMERA);
            }

            @Override
            public void onLocalIntent(Intent intent) {
                LoggerFactory.logEvent(R.string.LABEL_PROFILEPAGE_ALBUM);
            }
        });
        mNameView.setText(nickName);
        // The cached icon is loaded only when a non-empty URL is stored.
        if (!TextUtils.isEmpty(PreferenceUtil.getString("sp_key_buyer_icon_url", ""))) {
            Picasso.with(this).load(PreferenceUtil.getString("sp_key_buyer_icon_url", "")).into(mIconView);
        }
    }

    /**
     * Home finishes the screen, and the method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, e.g. after the address web page closes, so the
        // stored address stays current.
        super.onResume();
        loadBuyerInfo();
    }
}
