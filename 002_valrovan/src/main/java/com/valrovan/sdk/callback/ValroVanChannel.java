/*
 * Connects the official ValroVan SDK, reached through Api, to the SdkPlugin contract. init gets
 * the Api via Api.getInstance and sends app id, key and ad version from initParams to
 * valroVanInit, with an InitListenerAdapter for the result. It then registers a
 * UserListenerAdapter for login and logout events. Login, logout, exit, lifecycle, charge and role
 * calls reach api only when it is non-null, so they are dropped before init. The exception is
 * exit, which then tells the game to exit directly. Charges and role data are converted from the
 * game's JSON and bean types into the official SDK's arguments.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.ln.JsonObject;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.sdk.core.SdkPlugin;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ValroVanChannel extends SdkPlugin {
    /**
     * Assigned only in init. Null means init has not run, and every api use below is guarded by
     * that check.
     */
    private Api api;

    @Override
    public void init(Activity activity, Properties initParams, CallbackHandler.OnInitListener initListener) {
        api = Api.getInstance(activity);
        AppInfo appInfo = new AppInfo();
        // initParams must be non-null. Properties.getProperty returns null for an absent key, so a
        // missing ln_appid, ln_appkey or ln_fusion_ver reaches AppInfo as null.
        appInfo.setAppId(initParams.getProperty("ln_appid"));
        appInfo.setAppSeceret(initParams.getProperty("ln_appkey"));
        appInfo.setAdVer(initParams.getProperty("ln_fusion_ver"));
        api.valroVanInit(activity, appInfo, new InitListenerAdapter(this, initListener));

        // Registered right after the init call, not after its result arrives. Login success, login
        // failure and logout from the official SDK all reach the game through this adapter, which
        // keeps the init activity for the repackaged login path.
        CallbackHelper.setOnUserListener(new UserListenerAdapter(this, activity));
    }

    @Override
    public void login(Activity activity) {
        if (api != null) {
            api.valroVanLogin(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        if (api != null) {
            //注销用户
            api.valroVanLogout(activity);
        }
    }

    @Override
    public void exit(Activity activity, CallbackHandler.OnExitListener exitListener) {
        // Before init, the game gets onGameExit at once. After init, the official SDK runs the
        // exit and ExitListenerAdapter forwards its outcome.
        if (api != null) {
            api.ValroVanExit(activity, new ExitListenerAdapter(this, exitListener));
        } else if (exitListener != null) {
            exitListener.onGameExit();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // If the host calls onCreate before init, api is still null and the official SDK never
        // receives onCreate.
        if (api != null) {
            api.onCreate(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (api != null) {
            api.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (api != null) {
            api.onDestroy(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (api != null) {
            api.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (api != null) {
            api.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (api != null) {
            api.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (api != null) {
            api.onRestart(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (api != null) {
            api.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (api != null) {
            api.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected JSONObject buildLoginInfo(String... loginInfos) throws JSONException {
        // Expects three entries in the order account, union uid and login token, matching the
        // username, userId and token order of the login call in UserListenerAdapter. Fewer entries
        // throw ArrayIndexOutOfBoundsException, which is not caught here.
        JSONObject jo = new JSONObject();
        jo.put("account", loginInfos[0]);
        jo.put("union_uid", loginInfos[1]);
        jo.put("login_token", loginInfos[2]);
        return jo;
    }

    @Override
    public void charge(Context context, JsonObject jsonObject, final CallbackHandler.OnChargeListener chargeListener) {
        // Before init, the charge is dropped and chargeListener is never called.
        if (api != null) {
            // All eight keys are read without checks, so each must be present. cp_isFixed must be
            // a boolean, and gold must be numeric.
            String ext = jsonObject.get("ext").getAsString();
            long gold = jsonObject.get("gold").getAsLong();
            String orderId = jsonObject.get("order_id").getAsString();
            String cpGoodName = jsonObject.get("cp_goodName").getAsString();
            String cpServerNo = jsonObject.get("cp_serverNo").getAsString();
            String cpRoleName = jsonObject.get("cp_roleName").getAsString();
            String cpRolelevel = jsonObject.get("cp_rolelevel").getAsString();
            boolean cpIsFixed = jsonObject.get("cp_isFixed").getAsBoolean();

            // ChargeListenerAdapter wraps the game's listener to report the charge result.
            api.valroVanCharge(context, orderId, cpGoodName, gold, cpServerNo, cpRoleName, cpRolelevel, cpIsFixed, ext, new ChargeListenerAdapter(this, chargeListener));
        }
    }

    @Override
    public void submitRoleInfo(Context context, GameRoleBean gameRoleBean) {
        if (api != null) {
            // The game's GameRoleBean and the official SDK's class share a simple name, so the
            // target is written fully qualified. The twelve fields are then copied across one by
            // one.
            com.valrovan.official.vo.GameRoleBean roleBean = new com.valrovan.official.vo.GameRoleBean();
            roleBean.setBalance(gameRoleBean.getBalance());
            roleBean.setChannel(gameRoleBean.getChannel());
            roleBean.setLevel(gameRoleBean.getLevel());
            roleBean.setMount(gameRoleBean.getMount());
            roleBean.setPartyname(gameRoleBean.getPartyname());
            roleBean.setRoleid(gameRoleBean.getRoleid());
            roleBean.setRolename(gameRoleBean.getRolename());
            roleBean.setServer_id(gameRoleBean.getServer_id());
            roleBean.setSex(gameRoleBean.getSex());
            roleBean.setSword(gameRoleBean.getSword());
            roleBean.setType(gameRoleBean.getType());
            roleBean.setVip(gameRoleBean.getVip());
            api.setRoleData(context, roleBean);
        }
    }
}
