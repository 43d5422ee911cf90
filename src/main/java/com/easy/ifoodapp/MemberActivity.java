/*
 * Member screen that picks one of two layouts when it is created. If a customer is already cached
 * in CacheBO.curCustomer, it shows that customer's details; otherwise it shows a registration
 * form. Submitting the form needs a "unionid" stored in the "responseInfo" preferences. Without
 * one, the user is asked to authorise through the WeChat SDK; with one, the form is validated,
 * wrapped in a CustomerPO and posted as JSON on a background thread. A successful reply replaces
 * CacheBO.curCustomer with the first returned customer, so the next visit shows the details
 * layout.
 */
package com.easy.ifoodapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.CustomerDO;
import com.easy.ifoodapp.xdo.CustomerPO;
import com.easy.ifoodapp.xdo.CustomerWO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends AppCompatActivity {
    /**
     * Starts as an empty object and is replaced by the cached customer in getCustomerView; the
     * form path never reads it.
     */
    private CustomerDO customer = new CustomerDO();
    private TextView tv_rule;
    private TextView tv_privacy;
    private TextView level;
    private TextView name;
    private TextView mobile;
    private TextView company;
    private TextView address;
    private TextView createtime;
    private TextView lastamount;
    private TextView lastcount;
    private EditText inName;
    private EditText inMobile;
    private EditText inCompany;
    private EditText inAddress;
    private CheckBox checkBox_read;
    private TextView memberRule;
    private Button submit;
    private Button bt_login;
    private IWXAPI api;

    HttpUtil httpUtil = new HttpUtil();
    private String smobile;
    private String sname;
    private String saddress;
    private String scompany;
    /**
     * Filled by registerMember and then serialised by its worker thread. It is reused across
     * presses, so each submit overwrites both its wrapper and its record before the post.
     */
    private CustomerPO customerPO = new CustomerPO();
    private SharedPreferences mContextSp;
    /**
     * Holds the list from the last successful reply; only its first element is used.
     */
    private List<CustomerDO> userlist = new ArrayList<CustomerDO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Opened before the layout choice because registerMember reads "unionid" from these
        // preferences; this class only reads the value and never writes it.
        mContextSp = getSharedPreferences("responseInfo", Context.MODE_PRIVATE);
        /*
         *如果已有登录用户，可查看用户信息
         */
        if( CacheBO.curCustomer != null){
            getCustomerView();
        }else {  //如果是游客状态
            setCustomerView();
        }

        /*
         * 用户使用协议
         */
        tv_rule = (TextView) findViewById(R.id.tv_about_rule);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberActivity.this,RuleActivity.class);
                // The boolean flag and the asset url tell RuleActivity which page to show; the
                // privacy link below sends true with the other page.
                intent.putExtra("privateRule",false);
                intent.putExtra("url", "file:////android_asset/userRule.html");
                startActivity(intent);
            }
        });

        /*
         * 隐私协议
         */
        tv_privacy = (TextView) findViewById(R.id.tv_about_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberActivity.this,RuleActivity.class);
                intent.putExtra("privateRule",true);
                intent.putExtra("url", "file:////android_asset/privateRule.html");
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the read-only layout from CacheBO.curCustomer. Callers must first check that it is
     * non-null, since the log call and every getter below dereference it.
     */
    public void getCustomerView() {
        Log.e("user", CacheBO.curCustomer.toString());
        setContentView(R.layout.activity_member);
        level = (TextView) findViewById(R.id.tv_member_level);
        name = (TextView) findViewById(R.id.tv_member_name);
        mobile = (TextView) findViewById(R.id.tv_member_mobile);
        company = (TextView) findViewById(R.id.tv_member_company);
        address = (TextView) findViewById(R.id.tv_member_address);
        createtime = (TextView) findViewById(R.id.tv_member_date);
        lastamount = (TextView) findViewById(R.id.tv_member_lastamount);
        lastcount = (TextView) findViewById(R.id.tv_member_lastcount);

        customer = CacheBO.curCustomer;
        // The star value is shown with a prefix: a star of 2 displays as VIP2.
        level.setText("VIP" + customer.getStar());
        name.setText(customer.getName());
        mobile.setText(customer.getPhone());
        company.setText(customer.getCompany());
        address.setText(customer.getAddress());
        createtime.setText(customer.getCreatetime());
        lastamount.setText(customer.getLastamount());
        lastcount.setText(customer.getLastcount());
    }

    /**
     * Builds the registration form. Submit only calls registerMember, which does its own
     * validation, and the rules link opens a dialog rather than a new screen.
     */
    public void setCustomerView() {
        setContentView(R.layout.activity_member_input);
        //获取输入相关信息
        inName = (EditText) findViewById(R.id.et_member_name);
        inMobile = (EditText) findViewById(R.id.et_member_mobile);
        inCompany = (EditText) findViewById(R.id.et_member_company);
        inAddress = (EditText) findViewById(R.id.et_member_address);
        checkBox_read = (CheckBox) findViewById(R.id.checkbox_read);
        memberRule = (TextView) findViewById(R.id.member_rules);
        memberRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomizeDialog();
            }
        });

        //注册
        submit = (Button) findViewById(R.id.bt_member_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerMember();
            }
        });
    }

    public void registerMember(){

        /* 获取会员账户 */
        String unionid = mContextSp.getString("unionid","");
        // With no stored unionid, the form is neither checked nor sent on this press; only the
        // authorisation prompt is shown.
        if(unionid.equals("")){  //如果未获取unionid，先进行微信登录授权
           login();
        }else {
            if(!checkParam()) return;

            // The request carries the unionid twice: in the wrapper object and in the customer
            // record itself.
            CustomerWO wo = new CustomerWO();
            wo.setUnionid(unionid);
            customerPO.setXwo(wo);

            CustomerDO cdo = new CustomerDO();
            cdo.setName(inName.getText().toString());
            cdo.setPhone(inMobile.getText().toString());
            cdo.setCompany(inCompany.getText().toString());
            cdo.setAddress(inAddress.getText().toString());
            cdo.setUnionid(unionid);
            customerPO.setXdo(cdo);

            // The post runs off the main thread because Android forbids network I/O there. A
            // failed call is only printed, which leaves back null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    String userData = gson.toJson(customerPO);
                    String back = null;
                    try {
                        back = httpUtil.postHttpInfo("http://ifood.example:9901/ifood/app/submitCustomer", userData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // TypeToken keeps the generic type so Gson builds ResultBO<List<CustomerDO>>
                    // instead of raw maps; when back is null, Gson returns null, which the check
                    // below catches.
                    Type resultType = new TypeToken<ResultBO<List<CustomerDO>>>() {
                    }.getType();
                    ResultBO<List<CustomerDO>> resultBO = gson.fromJson(back, resultType);
                    // 请求失败或无返回数据时不更新当前用户，并提示
                    if (resultBO == null || resultBO.getData() == null || resultBO.getData().isEmpty()) {
                        // Toasts must be shown on the UI thread, so the worker posts this one
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showCenterShortToast("连接服务器失败！");
                            }
                        });
                        return;
                    }
                    userlist = resultBO.getData();
                    // Only the first returned customer is cached: a reply with two records caches
                    // the first and ignores the second.
                    CacheBO.curCustomer = userlist.get(0);
                    Log.e("CustomerDO", CacheBO.curCustomer.toString());
                }
            }).start();
            // Runs right after the thread starts, without waiting for the reply, so the screen
            // closes whether or not the request later succeeds.
            finish();
        }
    }
    /**
     * 微信登录授权
     */
    private void login() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.clear);
        builder.setTitle("提示信息");
        builder.setMessage("您尚未登录微信，请先授权微信登录，去登录？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The SDK client is created only when the user confirms, so api stays null until
                // then. Confirming also checks that the client app is installed before any request
                // is sent.
                api = WXAPIFactory.createWXAPI(MemberActivity.this, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(MemberActivity.this, "您的设备未安装微信客户端",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // send oauth request
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo"; //用户类数据
                    // The state value travels with the request and comes back with the response,
                    // so the receiving side can match the two.
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 非空校验
     */
    public Boolean checkParam(){
        // Each field is trimmed before the empty test, so input of only spaces counts as missing.
        // The field check comes before the agreement checkbox, so at most one toast shows per
        // press.
        if(inName.getText().toString().trim().equals("") || inMobile.getText().toString().trim().equals("")
        || inAddress.getText().toString().trim().equals("") || inCompany.getText().toString().trim().equals("")){
            ToastUtil.showCenterShortToast("请先完善会员信息");
            return false;
        }
        if(!checkBox_read.isChecked()){
            ToastUtil.showCenterShortToast("请先阅读会员条款");
            return false;
        }
        return true;
    }
    /**
     * 显示自定义会员规则
     */
    private void showCustomizeDialog() {
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.item_member_rule, null);
        customizeDialog.setView(dialogView);
        customizeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customizeDialog.show();
    }
}
