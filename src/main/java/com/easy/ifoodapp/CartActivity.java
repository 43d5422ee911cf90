/*
 * Checkout screen that lists the goods held in the shared CacheBO cart, lets the user choose
 * eat-in or take-out and eat-now or booking, and pays through WeChat or Alipay. initView and
 * initParam run in onCreate and again in onResume; they fill the list and totals and seed orderDO
 * from CacheBO and shared preferences. A pay click runs setParams to copy the form and the
 * selected goods into orderDO and xpo. A worker thread then posts xpo as JSON to the server.
 * Replies return to the main thread through handler as message codes 0 (WeChat prepay), 1 (Alipay
 * order string), 2 (Alipay result) and 3 (connection failure).
 */
package com.easy.ifoodapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.alipay.sdk.app.PayTask;
import com.easy.ifoodapp.adapter.CartFoodAdapter;
import com.easy.ifoodapp.alipay.PayResult;
import com.easy.ifoodapp.component.DataCallBack;
import com.easy.ifoodapp.component.TimePickerFragment;
import com.easy.ifoodapp.enums.OrderBookEnum;
import com.easy.ifoodapp.enums.OrderModeEnum;
import com.easy.ifoodapp.enums.OrderPaystateEnum;
import com.easy.ifoodapp.utils.CalcUtil;
import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.CustomerDO;
import com.easy.ifoodapp.xdo.OrderDO;
import com.easy.ifoodapp.xdo.OrderPO;
import com.easy.ifoodapp.xdo.OrderdetailDO;
import com.easy.ifoodapp.xdo.StockDO;
import com.easy.ifoodapp.xdto.DepartCustomerDTO;
import com.easy.ifoodapp.xvo.GoodVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing DataCallBack gives getData, which writes the received string into the booking time
 * field that setParams later copies into the order.
 */
public class CartActivity extends AppCompatActivity implements DataCallBack {
    private Toolbar mToolbar;
    private Button btnPay;
    private Button btnAliPay;
    private CartFoodAdapter cartFoodAdapter;
    /**
     * Preferences file "responseInfo", read by initParam for the stored unionid when CacheBO holds
     * no current customer.
     */
    SharedPreferences mContextSp;
    private ListView goodsView;
    private TextView emptyCart;
    private ScrollView sv_content;
    private IWXAPI api;
    private LinearLayout layout_packagefee;
    private LinearLayout layout_booktime;
    private LinearLayout layout_name;
    private LinearLayout layout_phone;
    private TextView tv_packagefee;
    private TextView tv_total;
    /**
     * The order being built lives for the whole activity and is reused across pay attempts, so a
     * field that setParams skips, such as booktime after switching back to eat-now, keeps its
     * earlier value.
     */
    private OrderDO orderDO = new OrderDO();
    /**
     * Wrapper around orderDO; it is the object Gson serializes as the request body for both
     * payment endpoints.
     */
    private OrderPO xpo = new OrderPO();
    private CustomerDO customerDO = new CustomerDO();
    /**
     * Receives the unionid and department in initParam.
     */
    private DepartCustomerDTO xdto = new DepartCustomerDTO();
    /**
     * Check mark shown on the right of whichever eat or book radio button is currently chosen.
     */
    Drawable selector;
    private RadioGroup radioGroupEat;
    private RadioGroup radioGroupBook;
    private RadioButton eatIn;
    private RadioButton eatOut;
    private RadioButton eatNow;
    private RadioButton book;
    private EditText remark;
    private EditText name;
    private EditText phone;
    private TextView booktime;
    private CalcUtil calcUtil;

    HttpUtil httpUtil = new HttpUtil();

    /**
     * Created on the main thread, so it runs there; worker threads report network and Alipay
     * results to it by msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Case 0 is the WeChat prepay reply: msg.obj is the raw body, and its "data"
                    // field is itself a JSON string that gets parsed a second time.
                    String sResult = msg.obj.toString();
                    Log.e("result", sResult);
                    try {
                        JSONObject jsonObject = new JSONObject(sResult);
                        String strRet = jsonObject.getString("data");
                        JSONObject jsonRet = new JSONObject(strRet);

                        // A reply without "retcode" is treated as prepay parameters and copied
                        // into a PayReq; with "retcode", "retmsg" is shown as the error.
                        if (!jsonRet.has("retcode")) {
                            PayReq req = new PayReq();
                            req.appId = jsonRet.getString("appId");
                            req.partnerId = jsonRet.getString("partnerId");
                            req.prepayId = jsonRet.getString("prepayId");
                            req.nonceStr = jsonRet.getString("nonceStr");
                            req.timeStamp = jsonRet.getString("timeStamp");
                            req.packageValue = jsonRet.getString("packageValue");
                            req.sign = jsonRet.getString("sign");
                            req.extData = "app data"; // optional
                            Toast.makeText(CartActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                            api = WXAPIFactory.createWXAPI(CartActivity.this, "YOUR_WECHAT_APP_ID", true);
                            // Hands the request to the WeChat client; this activity receives no
                            // result from this call.
                            api.sendReq(req);
                        } else {
                            Log.d("PAY_GET", "返回错误" + jsonRet.getString("retmsg"));
                            Toast.makeText(CartActivity.this, "返回错误" + jsonRet.getString("retmsg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CartActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
                    }
                    // Re-enabled on success, error reply and parse failure alike, so the user can
                    // try again.
                    btnPay.setEnabled(true);
                    break;
                case 1:
                    // Case 1 carries the Alipay order string; btnAliPay stays disabled until case
                    // 2 or 3 arrives.
                    payV2(msg.obj.toString());
                    break;
                case 2:
                    // Case 2 carries the map returned by PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.e("resultinfo", payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // Both branches clear the cached cart and totals and open MyOrderActivity with
                    // from=pay; only the logging differs by status.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        //清空缓存
                        CacheBO.selectedGoods = null;
                        CacheBO.foodTotal = 0;
                        CacheBO.packageAmount = 0;
                        CacheBO.count = 0;
                        Intent intent = new Intent(CartActivity.this, MyOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "pay");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Log.e("error--", getString(R.string.pay_failed) + payResult);
                        //清空缓存
                        CacheBO.selectedGoods = null;
                        CacheBO.foodTotal = 0;
                        CacheBO.packageAmount = 0;
                        CacheBO.count = 0;
                        Intent intent = new Intent(CartActivity.this, MyOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "pay");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    // Re-enabled after any Alipay result.
                    btnAliPay.setEnabled(true);
                    break;
                case 3:
                    // Case 3 is a network or empty-reply failure and re-enables both buttons,
                    // since either flow may have sent it.
                    ToastUtil.showCenterShortToast("连接服务器失败！");
                    btnPay.setEnabled(true);
                    btnAliPay.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_fill);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_normal);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContextSp = getSharedPreferences("responseInfo", Context.MODE_PRIVATE);

        layout_packagefee = (LinearLayout) findViewById(R.id.layout_packagefee);
        layout_packagefee.setVisibility(View.GONE);
        tv_packagefee = (TextView) findViewById(R.id.tv_packagefee);
        tv_total = (TextView) findViewById(R.id.tv_payamount);

        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
        // here from its minimum size.
        selector = getResources().getDrawable(R.drawable.selector);
        selector.setBounds(0, 0, selector.getMinimumWidth(), selector.getMinimumHeight());
        radioGroupEat = (RadioGroup) findViewById(R.id.radioGroupEat);
        eatIn = (RadioButton) findViewById(R.id.eat_in);
        eatOut = (RadioButton) findViewById(R.id.eat_out);
        eatIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first and then checking leaves only this button checked; sumPrice reads
                // eatIn.isChecked, so the group state must be updated before it runs.
                radioGroupEat.clearCheck();
                radioGroupEat.check(eatIn.getId());
                eatIn.setCompoundDrawables(null, null, selector, null);
                eatOut.setCompoundDrawables(null, null, null, null);
                // Eat-in hides the package fee row; take-out shows it, and sumPrice adds the fee.
                layout_packagefee.setVisibility(View.GONE);
                sumPrice();
                orderDO.setMode(OrderModeEnum.EATIN.getDesc());
            }
        });
        eatOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioGroupEat.clearCheck();
                radioGroupEat.check(eatOut.getId());
                eatIn.setCompoundDrawables(null, null, null, null);
                eatOut.setCompoundDrawables(null, null, selector, null);
                layout_packagefee.setVisibility(View.VISIBLE);
                sumPrice();
                orderDO.setMode(OrderModeEnum.EATOUT.getDesc());
            }
        });
        radioGroupBook = (RadioGroup) findViewById(R.id.radioGroupBook);
        eatNow = (RadioButton) findViewById(R.id.eat_now);
        book = (RadioButton) findViewById(R.id.bt_book);
        layout_booktime = (LinearLayout) findViewById(R.id.layout_booktime);
        layout_name = (LinearLayout) findViewById(R.id.layout_bookname);
        layout_phone = (LinearLayout) findViewById(R.id.layout_bookphone);
        // Booking time, name and phone rows stay hidden until the book option is chosen.
        layout_booktime.setVisibility(View.GONE);
        layout_name.setVisibility(View.GONE);
        layout_phone.setVisibility(View.GONE);
        eatNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioGroupBook.clearCheck();
                radioGroupBook.check(eatNow.getId());
                book.setCompoundDrawables(null, null, null, null);
                eatNow.setCompoundDrawables(null, null, selector, null);
                layout_booktime.setVisibility(View.GONE);
                layout_name.setVisibility(View.GONE);
                layout_phone.setVisibility(View.GONE);
                // The book description stored here later decides whether setParams copies name,
                // phone and time.
                orderDO.setBook(OrderBookEnum.EATNOW.getDesc());
            }
        });
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioGroupBook.clearCheck();
                radioGroupBook.check(book.getId());
                book.setCompoundDrawables(null, null, selector, null);
                eatNow.setCompoundDrawables(null, null, null, null);
                layout_booktime.setVisibility(View.VISIBLE);
                layout_name.setVisibility(View.VISIBLE);
                layout_phone.setVisibility(View.VISIBLE);
                orderDO.setBook(OrderBookEnum.BOOK.getDesc());
            }
        });
        remark = (EditText) findViewById(R.id.et_orderremark);
        name = (EditText) findViewById(R.id.et_bookname);
        phone = (EditText) findViewById(R.id.et_bookphone);
        booktime = (TextView) findViewById(R.id.et_booktime);
        booktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is shown under the tag "time"; the picked value reaches getData.
                DialogFragment newFragment = new TimePickerFragment();
                newFragment.show(getSupportFragmentManager(), "time");
            }
        });
        initView();
        initParam();
    }

    @Override
    public void getData(String val) {
        // Only the displayed text changes here; setParams reads it when paying.
        booktime.setText(val);
        Log.d("booktime:", " " + booktime.getText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate on first start, so initView and initParam run twice then;
        // the second run rebuilds the adapter and re-reads CacheBO, picking up cart changes made
        // elsewhere.
        initView();
        initParam();
    }

    public void initView() {
        goodsView = (ListView) findViewById(R.id.lv_selected);
        emptyCart = (TextView) findViewById(R.id.tv_emptycart);
        sv_content = (ScrollView) findViewById(R.id.sv_fill_cart);
        // With an empty or missing cart, the content and navigation icon are hidden and the pay
        // buttons get no listeners, so no payment can start.
        if (CacheBO.selectedGoods == null || CacheBO.selectedGoods.size() == 0) {
            sv_content.setVisibility(View.GONE);
            emptyCart.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(null);
        } else {
            emptyCart.setVisibility(View.GONE);
            sv_content.setVisibility(View.VISIBLE);
            // The adapter is given CacheBO.selectedGoods itself, so the list shows the shared cart
            // contents.
            cartFoodAdapter = new CartFoodAdapter(this, CacheBO.selectedGoods, this);
            // Posting defers the scroll until after layout, so the page opens at the top once the
            // list is filled.
            sv_content.post(new Runnable() {
                @Override
                public void run() {
                    sv_content.scrollTo(0, 0);
                }
            });
            goodsView.setAdapter(cartFoodAdapter);
            cartFoodAdapter.notifyDataSetChanged();
            sumPrice();

            // getExtras() must return a bundle, so every intent that opens this screen needs
            // extras; "from" defaults to an empty string.
            String from = getIntent().getExtras().getString("from", "");
            // From "main" the up arrow is hidden; from "orderFood" a back icon is set that
            // finishes this activity; any other source leaves the toolbar unchanged.
            if (from.equals("main")) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else if (from.equals("orderFood")) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.light_back);
                mToolbar.setNavigationIcon(drawable);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            //调用微信支付
            btnPay = (Button) findViewById(R.id.bt_pay);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnPay = (Button) findViewById(R.id.bt_pay);
                    // Disabling blocks repeat submits; handler cases 0 and 3 turn it back on.
                    btnPay.setEnabled(false);
                    startWxPay();
                }
            });
            // 调用支付宝支付
            btnAliPay = (Button) findViewById(R.id.bt_alipay);
            btnAliPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnAliPay = (Button) findViewById(R.id.bt_alipay);
                    // Stays disabled until handler case 2 or 3 runs.
                    btnAliPay.setEnabled(false);
                    startAliPay();
                }
            });
        }
    }

    /**
     * 商家总金额计算
     */
    public void sumPrice() {
        // The fee label always shows packageAmount. The total omits it only for eat-in; for
        // example, with foodTotal 30 and packageAmount 2, eat-in shows 30 and take-out shows
        // CalcUtil.add(30, 2).
        tv_packagefee.setText(String.valueOf(CacheBO.packageAmount));
        // If neither eat button is checked, this test fails and the fee is included.
        if (eatIn.isChecked()) {
            tv_total.setText(String.valueOf(CacheBO.foodTotal));
        } else {
            tv_total.setText(String.valueOf(CalcUtil.add(CacheBO.foodTotal, CacheBO.packageAmount)));
        }
    }

    public void initParam() {
        // Book and mode are taken from the current radio state, so a rerun from onResume keeps the
        // user's choices; with nothing checked they default to eat-now and eat-in.
        orderDO.setBook(book.isChecked() ? OrderBookEnum.BOOK.getDesc() : OrderBookEnum.EATNOW.getDesc());
        orderDO.setMode(eatOut.isChecked() ? OrderModeEnum.EATOUT.getDesc() : OrderModeEnum.EATIN.getDesc());
        // Every order starts in the WAIT pay state with source "6" and delivery "0".
        orderDO.setPaystate(OrderPaystateEnum.WAIT.getDesc());
        orderDO.setSource("6");
        orderDO.setDelivery("0");//默认不是送餐订单
        // Prefers the cached customer object; otherwise the local customerDO carries the stored
        // unionid, or an empty string when none is saved.
        if (CacheBO.curCustomer != null) {
            orderDO.setCustomerDO(CacheBO.curCustomer);
            xdto.setUnionid(CacheBO.curCustomer.getUnionid());
        } else {
            String unionid = mContextSp.getString("unionid", "");
            customerDO.setUnionid(unionid);
            orderDO.setCustomerDO(customerDO);
            xdto.setUnionid(unionid);
        }

        xdto.setDepartmentDO(CacheBO.curDepartmentDO);
        // The same cached department is set on the order and on xdto; setParams copies it onto
        // each detail line.
        orderDO.setDepartmentDO(CacheBO.curDepartmentDO);
    }

    public void startWxPay() {
        // setParams must come first, because createOrder serializes xpo, which setParams fills.
        setParams();
        createOrder();
    }

    //点菜
    public void setParams() {
        //包装费没列入菜式中，需要单独提取出来
        orderDO.setPackamount(String.valueOf(CacheBO.packageAmount));
        // Mode is matched by its description string; if it equals neither value, total and
        // payamount keep whatever they held before.
        if (orderDO.getMode().equals(OrderModeEnum.EATIN.getDesc())) {
            orderDO.setTotal(String.valueOf(CacheBO.foodTotal));
            orderDO.setPayamount(String.valueOf(CacheBO.foodTotal));
        } else if (orderDO.getMode().equals(OrderModeEnum.EATOUT.getDesc())) {
            orderDO.setTotal(String.valueOf(CalcUtil.add(CacheBO.foodTotal, CacheBO.packageAmount)));
            orderDO.setPayamount(String.valueOf(CalcUtil.add(CacheBO.foodTotal, CacheBO.packageAmount)));
        }
        orderDO.setRemark(remark.getText().toString());
        // Name and phone are written onto the order's customer object, which may be the shared
        // CacheBO.curCustomer.
        if (orderDO.getBook().equals(OrderBookEnum.BOOK.getDesc())) {
            orderDO.getCustomerDO().setName(name.getText().toString());
            orderDO.getCustomerDO().setPhone(phone.getText().toString());
            orderDO.setBooktime(booktime.getText().toString());
        }
        /*_____购买菜式_*/
        List<OrderdetailDO> orderdetailDOList = new ArrayList<>();
        // Only goods with selectNum above zero become detail lines; each line refers to the stock
        // item by id alone and stores the count as a string.
        for (GoodVO good : CacheBO.selectedGoods) {
            if (good.getSelectNum() > 0) {
                OrderdetailDO orderdetailDO = new OrderdetailDO();
                StockDO orderGood = new StockDO();
                orderGood.setId(good.getId());
                orderdetailDO.setStockDO(orderGood);
                orderdetailDO.setName(good.getName());
                orderdetailDO.setPrice(good.getPrice());
                orderdetailDO.setPath(good.getPhoto());
                orderdetailDO.setCount(String.valueOf(good.getSelectNum()));
                orderdetailDO.setDepartmentDO(orderDO.getDepartmentDO());
                orderdetailDOList.add(orderdetailDO);
            }
        }
        // A fresh list replaces the previous one, so repeated pay attempts do not duplicate lines.
        orderDO.setOrderdetailDOs(orderdetailDOList);
        xpo.setXdo(this.orderDO);
        Log.e("orderPO", xpo.toString());
    }

    /**
     * 生成微信支付订单
     */
    public void createOrder() {
        // Network I/O runs on a new thread; the outcome reaches the UI only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = BuildConfig.Host + "/app/wxpay";
                Gson gson = new Gson();
                // xpo is serialized here on the worker thread, after setParams has finished on the
                // main thread.
                String str = gson.toJson(xpo);
                String result = null;
                try {
                    result = httpUtil.postHttpInfo(url, str);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception, code 3 re-enables the buttons, and the return skips sending
                    // code 0.
                    handler.sendEmptyMessage(3);
                    return;
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void startAliPay() {
        setParams();
        createAliOrder();
    }

    /**
     * Unlike createOrder, the exception is only logged; the null result then makes Gson return
     * null, and the check below sends code 3.
     */
    public void createAliOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = BuildConfig.Host + "/app/alipay";
                Gson gson = new Gson();
                String str = gson.toJson(xpo);
                String result = null;
                try {
                    result = httpUtil.postHttpInfo(url, str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResultBO<String> json = gson.fromJson(result, new TypeToken<ResultBO<String>>() {
                }.getType());
                // A missing body or missing data both count as failure and send code 3.
                if (json == null || json.getData() == null) { //请求失败或无返回数据
                    handler.sendEmptyMessage(3);
                    return;
                }
                String data = json.getData();
                // The reply's msg field is kept on orderDO as its extranetid.
                orderDO.setExtranetid(json.getMsg());
                Message msg = new Message();
                // The data string is the Alipay order info passed to payV2 through handler case 1.
                msg.what = 1;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        // 必须异步调用
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CartActivity.this);
                // PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on its own
                // thread; its result map goes to handler case 2.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts outTranNo as the raw body to alipay_query on a worker thread and parses the reply into
     * ResultBO; nothing is sent to handler, and a failed request just returns.
     */
    public void checkOrder(final String outTranNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = BuildConfig.Host + "/app/alipay_query";
                Gson gson = new Gson();
                String result = null;
                try {
                    result = httpUtil.postHttpInfo(url, outTranNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ResultBO<String> json = gson.fromJson(result, new TypeToken<ResultBO<String>>() {
                }.getType());
                String data = json.getData();
            }
        }).start();
    }

    /**
     * Applies the same "from" rule as initView to the up arrow, but sets no navigation icon or
     * click listener.
     */
    public void pageChange() {
        //根据来源界面的不同，toolbar显示不同的返回按钮
        String from = getIntent().getExtras().getString("from", "");
        if (from.equals("main")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (from.equals("orderFood")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
