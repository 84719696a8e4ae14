/*
 * Base class for server API calls. A subclass supplies either a full URL or an API prefix and
 * name. execute builds a Request, encrypted by default, adds common client, user, device and
 * locale parameters, derives a signature string from the API name and the sorted values, and
 * submits a BusinessTask to the shared thread pool. The task answers through onSuccess or onError.
 * These forward the result to the caller's Message on the main thread, with arg1 set to 1 for
 * success and 2 for error, while a 403 error broadcasts a logout action instead. A non-null params
 * map passed in is filled in place with the common parameters.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.cache.ThreadPoolService;
import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.net.EncryRequest;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.net.Request;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public abstract class AbsBusinessRequest implements BusinessTask.IResponseHandle{

    protected Context context;
    /**
     * Optional; when it is null, sendMessage drops results without sending anything.
     */
    private Message message;

    /**
     * Handed only to EncryRequest, so binary data is attached only when isEncrypted is true.
     */
    private Map<String, byte[]> binaryParams = null;
    protected Map<String, String> params;

    private Map<String,String>extraParams;

    protected static final ILogger logger = LoggerFactory.getLogger("request");

    public AbsBusinessRequest(Context context, Message message) {
        this(context, null, null, message);
    }

    public AbsBusinessRequest(Context context,Map<String, String>param) {
        this(context, param, null,null);
    }

    public AbsBusinessRequest(Context context,Map<String, String>param,Message message) {
        this(context, param, null,message);
    }

    /**
     * formDate holds the binary form parts; every shorter constructor passes null for it.
     */
    public AbsBusinessRequest(Context context, Map<String, String> params, Map<String, byte[]> formDate, Message message) {
        this.context = context;
        this.params = params;
        this.binaryParams = formDate;
        this.message = message;
    }

    /**
     * Builds "apiName;v1;v2;..." from the non-null parameter values only; keys are ignored. Values
     * sort as strings, so api "x" with {b:"2", a:"10"} gives "x;10;2;".
     */
    private String buildSignature(Request req) {
        StringBuffer tmp = new StringBuffer();
        // Step1: 设置api名称
        String apiName = req.getApiName();
        tmp.append(apiName + ";");

        // Step2: 设置参数值列表并排序
        Map<String, String> params = req.getParams();
        if (null != params && params.size() > 0) {
            Collection<String> values = params.values();

            ArrayList<String> list = new ArrayList<String>();
            for (String val : values) {
                if (val != null) {
                    list.add(val);
                }
            }
            // 参数值列表升序排序
            Collections.sort(list);
            for (int i = 0; i < list.size(); i++) {
                tmp.append(list.get(i) + ";");
            }
        }

        return tmp.toString();
    }

    /**
     * A non-empty getUrl wins. Otherwise apiParts[0] is the prefix used both for the app id lookup
     * and the request, and apiParts[1] is the API name.
     */
    private Request buildRequest() {
        Request request;

        boolean encrypt = isEncrypted();
        // 发送请求的方式，加密或非加密
        if (encrypt) {
            // The API version is set only on encrypted requests; plain requests never receive it.
            if (!TextUtils.isEmpty(getUrl())) {
                request = new EncryRequest(getUrl());
                request.setApiVersion(getApiVersion());
                request.setPost(isPostMethod());
            } else {
                String[] apiParts = getApiParts();
                int appId = DataManager.getInstance().getAppId(apiParts[0]);
                request = new EncryRequest(apiParts[0], apiParts[1], appId);
                request.setApiVersion(getApiVersion());
                request.setPost(isPostMethod());
            }

            ((EncryRequest) request).setBinaryParams(this.binaryParams);
        } else {
            if (!TextUtils.isEmpty(getUrl())) {
                request = new Request(getUrl());
            } else {
                String[] apiParts = getApiParts();
                int appId = DataManager.getInstance().getAppId(apiParts[0]);
                request = new Request(apiParts[0], apiParts[1], appId);
            }
            request.setPost(isPostMethod());
        }

        // 发送请求的方式
        request.setRequestMode(getRequestMode());
        // 安全等级
        request.setSecurityLevel(getSecurityLevel());

        // Subclasses may pass null params; a fresh map lets the common fields still be added.
        if (null == params)
            params = new HashMap<String, String>();

        // 设置公共参数
        // 客户端标识
        params.put("client", "android");

        // 处理个人中心+登录用户相关参数
        if (!params.containsKey("userID") || !params.containsKey("user_id")) {
            // Both user id keys are filled from DataManager unless the caller supplied both of
            // them, so a caller that gives only one has that value replaced.
            params.put("user_id", DataManager.getInstance().getUserId());
            params.put("userID", DataManager.getInstance().getUserId());
        }
        // seller_id
        if (!params.containsKey("seller_id"))
            params.put("seller_id", DataManager.getInstance().getUserId());

        // Caller-supplied seller_id, wduss and lang values are kept, while device_id and the
        // device fields below are always overwritten.
        if (!params.containsKey("wduss"))
            params.put("wduss", DataManager.getInstance().getWduss());

        // 设备信息
        String deviceID = DataManager.getInstance().getDeviceId();
        params.put("device_id", deviceID);

        // Only Chinese locales outside mainland China get a country suffix: zh with TW gives
        // "zh_TW", zh with CN stays "zh", and en with US stays "en". The language comes from
        // Locale.getDefault, but the country comes from the resource configuration.
        if (!params.containsKey("lang")) {
            String lang = Locale.getDefault().getLanguage();
            String country = context.getResources().getConfiguration().locale.getCountry();
            if (lang.equals("zh") && !country.equals("CN")) {
                lang = String.format("%s_%s", lang, country);
            }
            params.put("lang", lang);
        }

        // 客户端版本
        params.put("app_version", Constants.versionName);

        // Falls back to "youshop" when no debug environment has been stored.
        String debugEnv = PreferenceUtil.getString3(
                "sp_key_debug_env", "youshop");
        params.put("_debug_env", debugEnv);

        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Spaces in the brand become underscores, so brand "Acme Phone" with model "X1" gives
        // "Acme_Phone/X1", and os looks like "Android-8.0/26".
        String device = String.format("%s/%s", Build.BRAND.replaceAll(" ","_"), Build.MODEL);
        int androidVer = Build.VERSION.SDK_INT;
        String os = String.format("Android-%s/%d", Build.VERSION.RELEASE, androidVer);
        params.put("android_id", AppUtil.getAndroidId(context));
        params.put("mac", AppUtil.getMacAddress2(context));
        params.put("imei", AppUtil.getImei(context));
        params.put("serialNo", AppUtil.getSerialNumber(context));
        params.put("network", HttpUtil.getNetworkType());
        params.put("device", device);
        params.put("os", os);
        // The later put wins, so the app_version sent is AppUtil.getVersionName's value.
        params.put("app_version", AppUtil.getVersionName(context));
        params.put("apiv", "28");

        // JSON mode sends one "param" entry holding all the parameters as a JSON string. Otherwise
        // each parameter is sent as its own field.
        if (isJsonParam()) {
            Map<String, String> paramObj = new HashMap<String, String>();
            Gson gson = new Gson();
            paramObj.put("param", gson.toJson(params));
            ((Request) request).setParams(paramObj);
        } else {
            ((Request) request).setParams(params);
        }
        // path is read from the caller's params, so outside JSON mode it is also sent as a normal
        // field. A BaseActivity context with no path uses getDefaultPath, and an empty path adds
        // no query parameter.
        String path = (String)((Map<String, String>) params).get("path");
        if((context instanceof BaseActivity) && TextUtils.isEmpty(path)){
            path = getDefaultPath();
        }
        //设置path
        if(!TextUtils.isEmpty(path)){
            Map<String,String>queryArgs = new HashMap<String,String>();
            queryArgs.put("path", path);
            request.addQueryParams(queryArgs);
        }

        // 附加参数
        if(extraParams != null){
            request.addQueryParams(extraParams);
        }

        // Debug-only dump of every parameter through Timber; any exception while logging one entry
        // is ignored.
        if (Constants.debugMode) {
            Iterator<String> it = ((Map<String, String>) params).keySet()
                    .iterator();
            while (it.hasNext()) {
                try {
                    String key = it.next();
                    Timber.log("REQ " + key + "=" + (String) ((params.get(key))));
                } catch (Exception e) {

                }
            }
        }

        return (Request) request;
    }

    private String getTaskName() {
        // Names the task after the context's class, for example the calling activity's simple
        // name.
        return context.getClass().getSimpleName();
    }


    /**
     * arg1 carries the outcome code (1 success, 2 error) and obj carries the parsed result or the
     * ResponseError.
     */
    final void sendMessage(int code, Object obj) {
        if (message != null) {
            message.arg1 = code;
            message.obj = obj;
            message.sendToTarget();

        }
    }

    @Override
    public void onError(final ResponseError error) {
        // A 403 broadcasts the logout action and sends no Message, so the caller gets no callback
        // for that request.
        if(error.getCode() == 403){
            Intent pushIntent = new Intent();
            pushIntent.setAction("com.fenvolin.youshop.action.logoutexit");
            pushIntent.addCategory("android.intent.category.DEFAULT");
            context.sendBroadcast(pushIntent);
        }else{
            AppUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    sendMessage(2, error);
                }
            });
        }
    }

    @Override
    public void onSuccess(final Object result) {
        AppUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sendMessage(1, result);
            }
        });
    }

    /**
     * buildRequest must run first, because it fills the params that buildSignature then reads back
     * from the Request. The work runs on ThreadPoolService, so execute returns at once, with this
     * object passed as the task's response handler.
     */
    public void execute() {
        Request request = buildRequest();
        BusinessCallable callable = new BusinessCallable(context, request);
        callable.setEncrypted(isEncrypted());
        String signFlag = buildSignature(request);
        String taskName = getTaskName();
        BusinessTask bt = new BusinessTask(context, taskName, signFlag, callable, this);
        ThreadPoolService.getInstance().submit(bt);
    }

    protected abstract String[] getApiParts();

    /**
     * getApiParts 和 getUrl 两个子类只能重写一个。
     * getUrl 为非空，以getUrl为准。否则用getApiParts。getApiParts和getUrl不能同时为null或空。
     */
    protected abstract String getUrl();

    /**
     * Subclasses return true to switch buildRequest to the single JSON "param" entry.
     */
    public boolean isJsonParam(){
        return false;
    }

    public boolean isPostMethod(){
        return false;
    }


    /**
     * 该接口的返回值是个数组
     * @return  true-->返回值是个数组，false-->返回值为字典
     */
    @Override
    public boolean isArrayResponse(){
        return false;
    }

    protected int getRequestMode() {
    	return 1;
    }

    protected int getSecurityLevel() {
    	return 1;
    }

    /**
     * Read twice, once in buildRequest to choose EncryRequest and once in execute for
     * BusinessCallable, so an override should return the same value each time.
     */
    public boolean isEncrypted() {
        return true;
    }

    public String getApiVersion(){
        return "1.2.0";
    }
    /**
     * Used only for a BaseActivity context when params carry no "path"; an empty result adds no
     * path query.
     */
    public String getDefaultPath(){
        return "";
    }

}
