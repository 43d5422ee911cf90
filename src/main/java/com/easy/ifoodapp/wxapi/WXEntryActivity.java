/*
 * Entry point the WeChat SDK calls back after a login request. The SDK routes each incoming intent
 * to onReq or onResp. A successful SendAuth response's code goes to a worker thread, which posts
 * it to the server's wxLogin endpoint, stores the returned unionid in the responseInfo
 * preferences, and signals the main-thread handler. The handler toasts on failure and finishes the
 * activity either way.
 */
package com.easy.ifoodapp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easy.ifoodapp.BuildConfig;
import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.WechatUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录回调：用 code 换取用户信息，保存 unionid
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    HttpUtil httpUtil = new HttpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current and dispatches the new intent as well, since a reused instance
        // does not run onCreate again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type or error code, such as a cancelled login, toasts and closes at
        // once.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getUnionid(((SendAuth.Resp) resp).code);
        } else {
            ToastUtil.showShortToast("微信登录失败");
            finish();
        }
    }

    //用 code 换取微信用户信息
    private void getUnionid(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                JsonObject json = new JsonObject();
                json.addProperty("code", code);
                Message msg = new Message();
                try {
                    String response = httpUtil.postHttpInfo(BuildConfig.Host + "/app/wxLogin", json.toString());
                    // A reply without data makes getData() return null, so the next line throws
                    // and the catch reports failure code 1.
                    ResultBO<WechatUser> bo = gson.fromJson(response, new TypeToken<ResultBO<WechatUser>>(){}.getType());
                    SharedPreferences.Editor editor = getSharedPreferences("responseInfo", Context.MODE_PRIVATE).edit();
                    editor.putString("unionid", bo.getData().getUnionid());
                    // commit writes synchronously, which is acceptable here because this code runs
                    // on the worker thread.
                    editor.commit();
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * This field is created during construction on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtil.showShortToast("微信登录失败，连接服务器失败");
            }
            finish();
        }
    };
}
