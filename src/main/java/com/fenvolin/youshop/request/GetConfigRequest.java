/*
 * Parses the app's configuration response and stores its settings in app-wide storage instead of
 * returning them. parseResponse checks the status block, then walks result.systemParam and
 * result.controlSwitch. Each value it finds goes either to a PreferenceUtil key or to the
 * DataManager singleton (guid, image width, image precision). The returned ResultModel carries
 * only the status code, or the status_reason text on failure, so callers read the settings back
 * from those stores afterwards. getApiParts pairs the proxy server chosen by DataManager with the
 * API name proxy_ushop_getconfig.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.Map;

import org.json.JSONObject;

public class GetConfigRequest extends AbsBusinessRequest {
	public GetConfigRequest(Context context, Map<String, String> params, Message reqMsg) {
		super(context, params, reqMsg);
	}

	/**
	 * Hands the error to the base class unchanged; this class writes nothing to storage when a
	 * request fails.
	 */
	@Override
	public void onError(ResponseError error) {
		super.onError(error);
	}

	@Override
	public Object parseResponse(Object response) {
		// If the response has no status block or no status_code, this model is returned without a
		// status code set, not as null.
		ResultModel createResult = new ResultModel();

		try {
			// Any JSON or type error below jumps to the catch and the method returns null. Each
			// setting is written as soon as it is read, so values stored before the failing key
			// stay stored.
			final JSONObject json = new JSONObject(response.toString());
			if (json.has("status")) {
				
				final JSONObject status = json.getJSONObject("status");
				if (status.has("status_code")) {
					
					createResult.mStatusCode = status.getString("status_code");
					
					// Only the code "0" counts as success. Any other code skips every storage step
					// and returns status_reason in mObj. On success, a missing result object
					// throws and yields null.
					if (createResult.mStatusCode.equals("0")) {
						final JSONObject result = json.getJSONObject("result");
						if(result.has("systemParam")){
							final JSONObject systemParams = result.getJSONObject("systemParam");
							if(systemParams.has("guid")){
								String guid = systemParams.getString("guid");
								// An empty guid is ignored, so a guid saved earlier is kept. The
								// string settings below follow the same rule: an empty value never
								// replaces a stored one.
								if (!TextUtils.isEmpty(guid)) {
									//保存GUID
									DataManager.getInstance().saveGuid(guid);
								}
								
							}
							if(systemParams.has("picParam")){
								JSONObject picParam = systemParams.getJSONObject("picParam");
								if(picParam!=null){
									if(picParam.has("w")){
										// getInt throws on a w value that is not numeric, which
										// aborts the rest of the parse and returns null. The same
										// holds for precision below.
										DataManager.getInstance().setImgWidth(picParam.getInt("w"));
									}
									if(picParam.has("h")){
										
									}
									if(picParam.has("precision")){
										DataManager.getInstance().setImgRate(picParam.getInt("precision"));
									}
								}
							}
							// Each page URL below goes to its own preference key. Readers must use
							// those exact key names, which do not always match the JSON names.
							if(systemParams.has("nearbyWeidian")){
								String nearbyWeidianUrl = systemParams.getString("nearbyWeidian");
								if (!TextUtils.isEmpty(nearbyWeidianUrl)) {
									PreferenceUtil.putString("sp_key_NearbyUrl", nearbyWeidianUrl);
								}
							}								
							if(systemParams.has("wholesaleMarket")){
								String wholesaleMarketUrl = systemParams.getString("wholesaleMarket");
								if (!TextUtils.isEmpty(wholesaleMarketUrl)) {
									PreferenceUtil.putString("sp_key_WholesaleUrl", wholesaleMarketUrl);
								}
							}	
							if(systemParams.has("websiteUrl")){
								String websiteUrl = systemParams.getString("websiteUrl");
								if (!TextUtils.isEmpty(websiteUrl)) {
									PreferenceUtil.putString("sp_key_websiteUrl", websiteUrl);
								}
							}			
							if(systemParams.has("termsofserviceUrl")){
								String termsOfServiceUrl = systemParams.getString("termsofserviceUrl");
								if (!TextUtils.isEmpty(termsOfServiceUrl)) {
									PreferenceUtil.putString("sp_key_termsOfServiceUrl", termsOfServiceUrl);
								}
							}				
							if(systemParams.has("privacyPolicyUrl")){
								String privacyPolicyUrl = systemParams.getString("privacyPolicyUrl");
								if (!TextUtils.isEmpty(privacyPolicyUrl)) {
									PreferenceUtil.putString("sp_key_privacyPolicyUrl", privacyPolicyUrl);
								}
							}		
							if(systemParams.has("paypalProtocolUrl")){
								String paypalProtocolUrl = systemParams.getString("paypalProtocolUrl");
								if (!TextUtils.isEmpty(paypalProtocolUrl)) {
									// Stored under the fee-policy key, so code reading
									// sp_key_feePolicyUrl gets the value the server sent as
									// paypalProtocolUrl.
									PreferenceUtil.putString("sp_key_feePolicyUrl", paypalProtocolUrl);
								}
							}	
							
							if(systemParams.has("shareLearnMoreUrl")){
								String shareLearnMoreUrl = systemParams.getString("shareLearnMoreUrl");
								if (!TextUtils.isEmpty(shareLearnMoreUrl)) {
									PreferenceUtil.putString("sp_key_shareLearnMoreUrl", shareLearnMoreUrl);
								}
							}	
							
							
							// Per-channel share suffixes are each stored only when present and
							// non-empty. The Instagram, WhatsApp, email and other keys are spelled
							// sp_keyX, with no underscore after sp_key, unlike the rest.
							if(systemParams.has("shareUrlSuffixParamNode")){
								JSONObject urlSuffix = systemParams.getJSONObject("shareUrlSuffixParamNode");
								if(urlSuffix.has("qzoneUrlSuffix")){
									String urlQzone = urlSuffix.getString("qzoneUrlSuffix");
									if (!TextUtils.isEmpty(urlQzone)) {
										PreferenceUtil.putString("sp_key_QzoneUrlSuffix", urlQzone);
									}
								}
								if(urlSuffix.has("weixinCircleUrlSuffix")){
									String weixinCircleUrl = urlSuffix.getString("weixinCircleUrlSuffix");
									if (!TextUtils.isEmpty(weixinCircleUrl)) {
										PreferenceUtil.putString("sp_key_WeixinCircleUrlSuffix", weixinCircleUrl);
									}
								}
								if(urlSuffix.has("weixinUrlSuffix")){
									String weixinFriendUrl = urlSuffix.getString("weixinUrlSuffix");
									if (!TextUtils.isEmpty(weixinFriendUrl)) {
										PreferenceUtil.putString("sp_key_WeixinUrlSuffix", weixinFriendUrl);
									}
								}
								if(urlSuffix.has("sinaweiboUrlSuffix")){
									String sinaWeiboUrl = urlSuffix.getString("sinaweiboUrlSuffix");
									if (!TextUtils.isEmpty(sinaWeiboUrl)) {
										PreferenceUtil.putString("sp_key_sinaweiboUrlSuffix", sinaWeiboUrl);
									}
								}
								if(urlSuffix.has("smsUrlSuffix")){
									String smsUrl = urlSuffix.getString("smsUrlSuffix");
									if (!TextUtils.isEmpty(smsUrl)) {
										PreferenceUtil.putString("sp_key_SmsUrlSuffix", smsUrl);
									}
								}
								if(urlSuffix.has("facebookUrlSuffix")){
									String facebookUrl = urlSuffix.getString("facebookUrlSuffix");
									if (!TextUtils.isEmpty(facebookUrl)) {
										PreferenceUtil.putString("sp_key_FaceBookUrlSuffix", facebookUrl);
									}
								}
								if(urlSuffix.has("twitterUrlSuffix")){
									String twitterUrl = urlSuffix.getString("twitterUrlSuffix");
									if (!TextUtils.isEmpty(twitterUrl)) {
										PreferenceUtil.putString("sp_key_TwitterUrlSuffix", twitterUrl);
									}
								}
								if(urlSuffix.has("pinterestUrlSuffix")){
									String pinterestUrl = urlSuffix.getString("pinterestUrlSuffix");
									if (!TextUtils.isEmpty(pinterestUrl)) {
										PreferenceUtil.putString("sp_key_PinterestUrlSuffix", pinterestUrl);
									}
								}
								
								
								if(urlSuffix.has("qfriendUrlSuffix")){
									String qfriendUrl = urlSuffix.getString("qfriendUrlSuffix");
									if (!TextUtils.isEmpty(qfriendUrl)) {
										PreferenceUtil.putString("sp_key_QFriendSuffix", qfriendUrl);
									}
								}
								
								if(urlSuffix.has("instagramUrlSuffix")){
									String instagramUrl = urlSuffix.getString("instagramUrlSuffix");
									if (!TextUtils.isEmpty(instagramUrl)) {
										PreferenceUtil.putString("sp_keyInstagramShareSuffix", instagramUrl);
									}
								}
								if(urlSuffix.has("whatsappUrlSuffix")){
									String whatsappUrl = urlSuffix.getString("whatsappUrlSuffix");
									if (!TextUtils.isEmpty(whatsappUrl)) {
										PreferenceUtil.putString("sp_keyWhatsAppShareSuffix", whatsappUrl);
									}
								}
								if(urlSuffix.has("emailUrlSuffix")){
									String emailUrl = urlSuffix.getString("emailUrlSuffix");
									if (!TextUtils.isEmpty(emailUrl)) {
										PreferenceUtil.putString("sp_keyEmailShareSuffix", emailUrl);
									}
								}
								if(urlSuffix.has("otherUrlSuffix")){
									String otherUrl = urlSuffix.getString("otherUrlSuffix");
									if (!TextUtils.isEmpty(otherUrl)) {
										PreferenceUtil.putString("sp_keyOtherShareSuffix", otherUrl);
									}
								}
								
							}
							
							if(systemParams.has("useProxyShareAPI")){
								// Stored whatever its value, with no emptiness check, so a false
								// from the server overwrites an earlier true. The key name
								// mentions Qzone, but it holds useProxyShareAPI.
								boolean useProxyShareAPI = systemParams.getBoolean("useProxyShareAPI");
								PreferenceUtil.putBoolean("sp_key_QzoneShareSwitch", useProxyShareAPI);
							}
							
							
							if(systemParams.has("moveTaobaoUrl")){
								String moveTaobaoUrl = systemParams.getString("moveTaobaoUrl");
								if (!TextUtils.isEmpty(moveTaobaoUrl)) {
									PreferenceUtil.putString("sp_key_moveTaobaoUrl", moveTaobaoUrl);
								}
							}
							if(systemParams.has("bindBankCardUrl")){
								String bindBankCardUrl = systemParams.getString("bindBankCardUrl");
								if (!TextUtils.isEmpty(bindBankCardUrl)) {
									PreferenceUtil.putString("sp_key_bindBankCardUrl", bindBankCardUrl);
								}
							}	
							if(systemParams.has("getuiTag")){
								String getuiTag = systemParams.getString("getuiTag");
								if (!TextUtils.isEmpty(getuiTag)) {
									PreferenceUtil.putString("sp_key_getui_label", getuiTag);
								}
							}
							if(systemParams.has("urlScheme")){
								String urlScheme = systemParams.getString("urlScheme");
								if (!TextUtils.isEmpty(urlScheme)) {
									PreferenceUtil.putString("sp_key_url_scheme", urlScheme);
								}
							}
							if(systemParams.has("serverTime")){
								long serverTime = systemParams.getLong("serverTime");								
								// Stores the server clock minus the device clock, with the device
								// time in whole seconds (integer division drops the milliseconds).
								// For example, serverTime 1000100 with currentTimeMillis
								// 1000000999 gives 1000100 - 1000000 = 100.
								PreferenceUtil.putLong("sp_key_user_time_dif", serverTime-System.currentTimeMillis()/1000);
							}
							
							if(systemParams.has("mySpreadUrl")){
								String mySpreadUrl = systemParams.getString("mySpreadUrl");
								if (!TextUtils.isEmpty(mySpreadUrl)) {
									PreferenceUtil.putString("sp_key_SpreadUrl", mySpreadUrl);
								}
							}					
						}
						// controlSwitch values are stored without the emptiness check, so an empty
						// orderViewUrl replaces a stored one, and openOrderViewBtn false
						// overwrites true.
						if(result.has("controlSwitch")){
							JSONObject controlSwitch = result.getJSONObject("controlSwitch");
							if(controlSwitch.has("openOrderViewBtn")){
								boolean openOrderViewBtn = controlSwitch.getBoolean("openOrderViewBtn");								
								PreferenceUtil.putBoolean("sp_key_openOrderViewBtn", openOrderViewBtn);
							}
							if(controlSwitch.has("orderViewUrl")){
								String orderViewUrl = controlSwitch.getString("orderViewUrl");	
								PreferenceUtil.putString("sp_key_orderViewUrl", orderViewUrl);
							}
						}
						
					}else {
						// On a non-zero code the server's reason text becomes mObj. A missing
						// status_reason throws, and the method then returns null.
						createResult.mObj = status.getString("status_reason");
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure returns null, while a server-side failure returns a model with a
			// non-"0" code. Callers must handle both outcomes.
			createResult = null;
		}

		return createResult;
	}
	
	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[] getApiParts() {
		// DataManager picks the proxy server each time the parts are built. The API name then
		// follows it.
		return new String[] { DataManager.getInstance().selectProxyServer(), "proxy_ushop_getconfig" };
	}

	@Override
	public boolean isArrayResponse() {
		// Declares that the response is not an array, matching the JSONObject parsing above.
		return false;
	}

	@Override
	protected int getRequestMode() {
		return 1;
	}
}
