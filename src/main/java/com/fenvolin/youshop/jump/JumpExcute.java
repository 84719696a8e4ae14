/*
 * Turns a JumpEntity into an explicit intent for one of the app's activities and starts it, with
 * isValid checking an entity beforehand. startJump first applies any pending login-info clear,
 * then picks a target by entity.type. Types 0, 1, 5, 7 and 9 are honoured only when both the
 * stored user and the stored device are non-empty. Types 4 and 6 open the web view in every case,
 * and any other type, or a logged-out user, falls back to the splash screen. isValid rewrites
 * param for type 6 by appending auth parameters, so calling it before startJump makes the opened
 * URL carry them.
 */
package com.fenvolin.youshop.jump;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvolin.youshop.activity.EditGoodsActivity;
import com.fenvolin.youshop.activity.IncomeActivity;
import com.fenvolin.youshop.activity.MessageActitvity;
import com.fenvolin.youshop.activity.OrderInfoActivity;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.activity.SplashScreenActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.manager.InterfaceManager;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;

/**
 * 跳转执行器
 */
public class JumpExcute {
    /**
     * Ends by starting one activity from the application context; the target depends on
     * entity.type and on whether a user and device are stored.
     */
    public static void startJump(JumpEntity entity, Activity context) {
        Intent mIntent = new Intent();
        boolean shouldBack = false;
        // Runs before the user is read, so a pending clear request empties user and device first
        // and a logged-in-only jump then goes to the splash screen.
        DataManager.getInstance().cleanLoginInfoIfNeeded();
        String userName = DataManager.getInstance().getWeidianUser();
        String device = DataManager.getInstance().getWeidianDevice();
        // Both values must be non-empty; otherwise no case below sets a class and shouldBack stays
        // false.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(device)) {
            switch (entity.type) {
                case 0:// 收入明细
                    mIntent.setClassName(AppUtil.getAppContext().getPackageName(), IncomeActivity.class.getName());
                    shouldBack = true;
                    break;
                case 1:// 跳到某个订单详情页（orderid）
                    mIntent.setClassName(AppUtil.getAppContext().getPackageName(), OrderInfoActivity.class.getName());
                    // The order id is passed as entity.param unchanged; isValid rejects type 1
                    // when param is empty.
                    mIntent.putExtra("orderID", entity.param);
                    Timber.log("jump TO_ORDER_INFO " + entity.param);
                    shouldBack = true;
                    break;
                case 5:// 编辑商品（商品id）
                    mIntent.setClassName(AppUtil.getAppContext().getPackageName(), EditGoodsActivity.class.getName());
                    mIntent.putExtra("goods_id", entity.param);
                    Timber.log("jump TO_ORDER_INFO " + entity.param);
                    shouldBack = true;
                    break;
                case 7:// 消息中心
                    mIntent.setClassName(AppUtil.getAppContext().getPackageName(), MessageActitvity.class.getName());
                    // The unread count is passed as 0 for every jump to the message centre.
                    mIntent.putExtra("unreadNum", 0);
                    shouldBack = true;
                    break;
                case 9:// 店铺中心
                    mIntent.setClassName(AppUtil.getAppContext().getPackageName(), ShopActivity.class.getName());
                    shouldBack = true;
                    break;
            }
        }

        // 直接跳转
        if (entity.type == 4) {
            // Type 4 is handled outside the login check, so a link opens even when no user is
            // stored.
            mIntent.setClassName(AppUtil.getAppContext().getPackageName(), WebViewActivity.class.getName());
            mIntent.putExtra("url", entity.param);
            if (!TextUtils.isEmpty(entity.title)) {
                mIntent.putExtra("title", entity.title);
            }
            shouldBack = true;
        }

        // 自动登陆跳转
        if (entity.type == 6) {
            // Opens the web view like type 4 but leaves shouldBack false; the else-if keeps the
            // splash fallback from replacing this target.
            mIntent.setClassName(AppUtil.getAppContext().getPackageName(), WebViewActivity.class.getName());
            mIntent.putExtra("url", entity.param);
            if (!TextUtils.isEmpty(entity.title)) {
                mIntent.putExtra("title", entity.title);
            }
        } else if (!shouldBack) {
            // Reached when nothing set a target. For example, type 1 with no stored user skips the
            // switch, leaves shouldBack false and is not 6, so the splash screen opens.
            mIntent.setClassName(AppUtil.getAppContext().getPackageName(), SplashScreenActivity.class.getName());
        }
        // NEW_TASK is needed because the intent is started from the application context rather
        // than an activity; CLEAR_TOP removes activities above an existing instance of the target.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        AppUtil.getAppContext().startActivity(mIntent);
    }

    /**
     * Returns false for null, unknown types, types 1, 4, 5 or 6 with an empty param, and action-0
     * entities missing text. Types 2, 3, 8, 1001 and 1002 pass, although startJump sends them to
     * the splash screen.
     */
    public static boolean isValid(JumpEntity entity) {
        boolean ret = false;
        if (entity == null) {
            return ret;
        }

        switch (entity.type) {
            case 0:// 收入明细
            case 7:// 消息中心
            case 9:// 店铺中心
            case 2:
            case 3:
            case 8:
            case 1001:
            case 1002:
                break;
            case 5:// 编辑商品（goodsid）
                if (TextUtils.isEmpty(entity.param)) {
                    return ret;
                }
                break;
            case 1:// 跳到某个订单详情页（orderid）
                if (TextUtils.isEmpty(entity.param)) {
                    return ret;
                }
                break;
            case 4:// 直接打开链接
                if (TextUtils.isEmpty(entity.param)) {
                    return ret;
                }
                break;
            case 6:// 自动登陆跳转
                if (!TextUtils.isEmpty(entity.param)) {
                    // param is overwritten in place; appendAuthParams returns null when the old
                    // user or wduss is not stored, and the next check turns that into false with
                    // param left null.
                    entity.param = InterfaceManager.getInstance().appendAuthParams(entity.param);
                    if (TextUtils.isEmpty(entity.param)) {
                        return ret;
                    }
                } else {
                    return ret;
                }
                break;
            default:
                return ret;
        }
        // Action 0 entities must also carry headline, content and summary, all non-empty.
        if (entity.action == 0) {
            if (TextUtils.isEmpty(entity.headline) || TextUtils.isEmpty(entity.content) || TextUtils.isEmpty(entity.summary)) {
                return ret;
            }
        }
        ret = true;
        return ret;
    }
}
