/*
 * Hosts the app's four bottom tabs (home, ordering, cart and the user's orders) in one
 * ActivityGroup and swaps each tab's child activity into a single container view. On start it
 * caches the screen size in dp and selects the home tab. If the network is up, it then loads the
 * shop list in the background, registers with the WeChat SDK and tries to restore the logged-in
 * customer; otherwise it offers the network settings. Background threads store results in CacheBO
 * and report failures through a main-thread Handler, whose toasts are the only UI they touch.
 */
package com.easy.ifoodapp;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.NetWorkUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.CustomerDO;
import com.easy.ifoodapp.xdo.CustomerPO;
import com.easy.ifoodapp.xdo.CustomerWO;
import com.easy.ifoodapp.xdo.DepartmentDO;
import com.easy.ifoodapp.xdo.DepartmentPO;
import com.easy.ifoodapp.xdo.DepartmentWO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 增加 tab 容器的主Activity
 */

public class MainActivity extends ActivityGroup implements View.OnClickListener {
    /**
     * Opened on the "responseInfo" preferences; login() and getCustomer() read the saved "unionid"
     * from it.
     */
    private SharedPreferences mContextSp;

    private LinearLayout tab_home, tab_order, tab_cart, tab_mine; //切换的选项卡的View

    private LinearLayout main_container; //选项卡的容器

    private ImageView home, order, cart, mine; //图片

    private IWXAPI api;

    private BroadcastReceiver receiver;

    /**
     * Static so other screens can update the cart count; onCreate replaces it on each creation and
     * binds it to the cart icon.
     */
    public static Badge badge;//控件角标


    /**
     * 初始化数据
     */
    HttpUtil httpUtil = new HttpUtil();
    /**
     * Request body for the shop list; initShops() fills its query with parent id "1" before
     * serializing it.
     */
    private DepartmentPO xpo = new DepartmentPO();
    private DepartmentWO xwo = new DepartmentWO();
    /**
     * Empty until the initShops() thread replaces it, so a tap on the order tab before the
     * response arrives finds size 0 and shows the "no shop" toast.
     */
    private List<DepartmentDO> shoplist = new ArrayList<>(); //所有字典  门店
    private CustomerPO customerPO = new CustomerPO();//客户信息
    private List<CustomerDO> userlist = new ArrayList<>(); //用户信息
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;//按返回键用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Runs before any tab is built so child screens can read CacheBO.windowWidth and
        // windowHeight.
        getAndroidScreenProperty();
        main_container = findViewById(R.id.main_container);
        mContextSp = this.getSharedPreferences("responseInfo", Context.MODE_PRIVATE);

        tab_home = (LinearLayout)findViewById(R.id.tab_home);
        tab_order = (LinearLayout)findViewById(R.id.tab_order);
        tab_cart = (LinearLayout)findViewById(R.id.tab_cart);
        tab_mine = (LinearLayout)findViewById(R.id.tab_mine);
        home = (ImageView)findViewById(R.id.tv_home);
        order = (ImageView)findViewById(R.id.tv_order);
        cart = (ImageView)findViewById(R.id.tv_cart);
        // Starts from CacheBO.count, and onResume() refreshes the number each time this screen
        // returns to the front.
        badge =new QBadgeView(this).bindTarget(cart).setBadgeNumber(CacheBO.count);
        mine = (ImageView)findViewById(R.id.tv_mine);

        tab_home.setOnClickListener(this);
        tab_order.setOnClickListener(this);
        tab_cart.setOnClickListener(this);
        tab_mine.setOnClickListener(this);

        // Home is selected first; the network checks below run after it is already showing.
        changeContainerView(tab_home);

        //判断网络；
        if(NetWorkUtil.isNetworkConnected(MainActivity.this)){
            int type =NetWorkUtil.getConnectedType(this);
            Log.e("网络类型",String.valueOf(type));
            // Shop loading and the customer lookup each start their own thread and finish in no
            // set order; WeChat registration runs here on the UI thread.
            initShops();
            regToWx();
            login();
        }else{
            // No receiver is registered on this path, which is why onDestroy() checks receiver for
            // null.
            setNetwork();
        }
    }
    //进入页面加载
    protected void onResume(){
        super.onResume();
        Log.e("onResume:",String.valueOf(CacheBO.count));
        // Gravity and offset are set again on every resume, along with the number, which may have
        // changed while another screen was shown.
        badge.setBadgeNumber(CacheBO.count);
        badge.setBadgeGravity(Gravity.TOP|Gravity.END);
        badge.setGravityOffset(-10,-10,false);

    }

    @Override
    protected void onDestroy() {
        //无网络时未注册广播
        if (receiver != null) {
            // unregisterReceiver throws if the receiver was never registered, so this only runs
            // when regToWx() has run.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the four tab views use this listener; other ids are ignored.
        if(v.getId() == R.id.tab_home ||
        v.getId() == R.id.tab_order ||
        v.getId() == R.id.tab_cart ||
        v.getId() == R.id.tab_mine){

            changeContainerView(v);
        }
    }

    //对应页面跳转过程
    public void changeContainerView(View v){

        // All tabs are cleared first so that exactly one tab shows as selected.
        tab_home.setSelected(false);
        tab_order.setSelected(false);
        tab_cart.setSelected(false);
        tab_mine.setSelected(false);
        v.setSelected(true);

        // The order tab branches on the shop count: with 3 shops it opens the shop chooser; with 1
        // shop it stores that shop as CacheBO.curDepartmentDO and opens its menu directly; with 0
        // it shows a toast and only the tab highlight changes.
        if(v == tab_home){
            toActivity("first", HomeActivity.class);

        }else if(v == tab_order){
            //判断店铺数量，如果多于一个，则跳转店铺页面
            if(shoplist.size()>1){
                toActivity("second", ChooseShopActivity.class);
            }else if(shoplist.size()==1){
                //默认页面，第一个店铺
                CacheBO.curDepartmentDO=shoplist.get(0);
                toActivity("second", OrderFoodActivity.class);
            }else{
                ToastUtil.showLongToast("未获取到店铺信息！");
            }

        }else if(v== tab_cart){
            toActivity("third", CartActivity.class);
        }else if(v==tab_mine){
            toActivity("four", MyOrderActivity.class);
        }
    }

    //跳转
    private void toActivity(String id, Class<?> clas){
        // The string id keys the child in the LocalActivityManager; "second" is used by both the
        // shop chooser and the order screen.
        Intent intent =new Intent(this, clas);

        //加载Intent对象的extra数据
        Bundle bundle = new Bundle();
        bundle.putString("from", "main");
        intent.putExtras(bundle);
        // The container holds one child view at a time, so the previous tab's window is removed
        // before the new one is added.
        main_container.removeAllViews();

        //通过LocalActivityManager启动子Activity，取其窗口视图
        Window subActivity = getLocalActivityManager().startActivity(id, intent);
        // The child activity's whole window decor becomes a plain view inside this activity's
        // layout, stretched to fill the container.
        View view = subActivity.getDecorView();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        //为容器视图添加要显示的view
        main_container.addView(view);
    }

    public void initShops(){
        // Parent id "1" selects which shops the server returns; the same request object is reused
        // each time this runs.
        xwo.setParentid("1");
        xpo.setXwo(xwo);
        //开启线程  进行网络通信
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * Gson解析 开始
                 */
                Gson gson = new Gson();
                String jsondata = gson.toJson(xpo);
                String response =null;
                String url = "http://ifood.example:9901/ifood/app/getCommonShopList";
                //发送请求
                try {
                    // On any exception the thread posts message 1 (the connection-failure toast)
                    // and stops, leaving shoplist as it was.
                    response = httpUtil.postHttpInfo(url, jsondata);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();//发送空消息提醒服务器连接失败
                    msg.what =1;
                    handler.sendMessage(msg);
                    return;
                }
                //请求数据返回
                ResultBO bo= gson.fromJson(response, new TypeToken<ResultBO<List<DepartmentDO>>>(){}.getType());
                // An empty body or a result without data also counts as a connection failure and
                // leaves the list untouched.
                if (bo == null || bo.getData() == null) { //无返回数据
                    handler.sendEmptyMessage(1);
                    return;
                }
                //获取集合数据
                shoplist= (List<DepartmentDO>)bo.getData();
                CacheBO.departmentDOList=shoplist;
            }
        }).start();



    }


    /**
     * ------------------------------------------------------------
     * 工具类  获取屏幕 ---- 宽，高
     */
    public void getAndroidScreenProperty(){
        // Reads the default display's metrics in physical pixels.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Dividing by density gives dp; for example, 1080 px at density 3.0 gives 360, truncated
        // to int.
        float density = dm.density;
        //--------------------------------------
        int screenWidth = (int) (width / density);
        int screenHeight = (int) (height / density);
        Log.e("123",screenWidth+"======"+screenHeight);
        // 缓存全局 宽高
        CacheBO.windowHeight=screenHeight;
        // Stored in dp, not pixels, for other screens to size their views.
        CacheBO.windowWidth=screenWidth;
    }

    /**
     * -----------------
     * 网络判断
     */
    private void setNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.clear);
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = null;
                // Above API 10 the public Wi-Fi settings action is used; older versions open the
                // wireless settings screen by explicit component.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.create();
        builder.show();
    }

    //登录部分
    private void login(){
        // A customer already cached from an earlier login skips both the lookup and the prompt.
        if (CacheBO.curCustomer != null)
            return;
        // An empty string means no WeChat login has been saved yet, so the user is asked to log
        // in.
        String unionid = mContextSp.getString("unionid", "");
        if(!unionid.equals("")){
            getCustomer();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.clear);
            builder.setTitle("提示信息");
            builder.setMessage("您尚未登录，不能享受优惠信息，去登录？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Creates and registers its own API instance before checking that the WeChat
                    // client is installed; without the client, only a toast is shown.
                    api = WXAPIFactory.createWXAPI(MainActivity.this,"YOUR_WX_APP_ID", true);
                    api.registerApp("YOUR_WX_APP_ID");
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(MainActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {

                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            builder.create();
            builder.show();
        }
    }

    //注册微信登录广播事件
    private void regToWx() {
        //// 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        //建议动态监听微信启动广播进行注册到微信
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }
        };
        // Re-registers the app id whenever WeChat broadcasts this refresh action; onDestroy()
        // unregisters the receiver.
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Two back presses within 2000 ms exit: a first press at time t shows the
                    // toast and stores t, and a second press before t+2000 finishes the activity
                    // and ends the process.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序",
                                Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                        System.exit(0);
                    }
                    return true;
                }
                break;
            // Consumes the Home key so it is not passed on to the superclass.
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getCustomer() {
        //getSharedPreferences
        String unionid = mContextSp.getString("unionid", "");
        // The saved unionid is the only lookup key sent to the server.
        CustomerWO wo = new CustomerWO();
        wo.setUnionid(unionid);
        customerPO.setXwo(wo);
        //开启线程  进行网络通信
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * Gson解析 开始
                 */
                Gson gson = new Gson();
                String jsondata = gson.toJson(customerPO);
                String response =null;
                String url = "http://ifood.example:9901/ifood/app/getCustomer";
                //发送请求
                try {
                    response = httpUtil.postHttpInfo(url, jsondata);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                    return;
                }
                //请求数据返回
                ResultBO bo= gson.fromJson(response, new TypeToken<ResultBO<List<CustomerDO>>>(){}.getType());
                // An empty response returns with no message, unlike a thrown request, which posts
                // message 1.
                if (bo == null) { //无返回数据
                    return;
                }
                //获取集合数据
                userlist= (List<CustomerDO>)bo.getData();
                // Takes the first matching customer as the current one; an empty or missing list
                // means the customer has not filled in personal details, which is reported through
                // message 0.
                if (userlist != null && userlist.size() > 0) {
                    CacheBO.curCustomer = userlist.get(0);
                    com.tencent.mm.opensdk.utils.Log.e("CustomerDO", CacheBO.curCustomer.toString());
                } else {
                    Message msg = new Message();//发送空消息提醒用户未填写个人信息
                    msg.what =0;
                    handler.sendMessage(msg);
                    return;
                }

            }
        }).start();
    }


    /**
     * Created on the UI thread, so the worker threads' messages are handled there; the what codes
     * are 0 for a missing profile and 1 for a server failure, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新ui
            switch (msg.what) {
                case 0:
                    Toast.makeText(MainActivity.this, "您尚未填写个人信息，完善个人信息可享受优惠，请到会员专区完成注册后重新登录", Toast.LENGTH_LONG).show();
                break;
                case 1:
                    ToastUtil.showCenterShortToast("连接服务器失败！http://ifood.example:9901/ifood");
                    break;
            }
        }
    };


}
