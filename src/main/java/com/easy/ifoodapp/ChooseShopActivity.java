/*
 * Shows a list of shops and, when one is tapped, records it as the current department and opens
 * OrderFoodActivity with the shop and customer data as JSON. onCreate calls setParams, which
 * either reuses the shop list already held in CacheBO, or fetches it on a worker thread when a
 * network is connected, or else shows a dialog for opening network settings. Results reach the UI
 * through handler messages, and each message's what code selects the action. The list itself is
 * shared through the shoplist field: the worker thread writes it and handler case 0 reads it.
 */
package com.easy.ifoodapp;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.easy.ifoodapp.adapter.ShopAdapter;
import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.NetWorkUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.DepartmentDO;
import com.easy.ifoodapp.xdo.DepartmentPO;
import com.easy.ifoodapp.xdo.DepartmentWO;
import com.easy.ifoodapp.xdto.DepartCustomerDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ChooseShopActivity extends AppCompatActivity {

    private ChooseShopActivity mContext;
    private ListView shoplistView;
    private ShopAdapter shopAdapter;
    HttpUtil httpUtil = new HttpUtil();
    private DepartmentPO xpo = new DepartmentPO();
    /**
     * Replaced rather than filled: setParams and the worker thread in init point it at the cached
     * or fetched list. Handler case 0 builds the adapter from this field, not from msg.obj.
     */
    private List<DepartmentDO> shoplist = new ArrayList<DepartmentDO>();
    /**
     * One DTO is reused for every tap. setParams puts the customer's unionid in it once, and each
     * click overwrites only its department before it is sent.
     */
    private DepartCustomerDTO xdto = new DepartCustomerDTO();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseshop);

        mContext = this;
        shoplistView = (ListView) this.findViewById(R.id.lv_selectedshops);
        shoplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists by the time a row can be tapped, since rows only appear after
                // handler case 0 sets it.
                DepartmentDO ddo = (DepartmentDO) shopAdapter.getItem(position);
                CacheBO.curDepartmentDO = ddo;
                xdto.setDepartmentDO(ddo);
                sendData(xdto);
            }
        });
        // Exceptions from setParams are only printed, so the activity stays open with an empty
        // list.
        try{
            setParams();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Created on the main thread, so this Handler is bound to the main looper, and messages posted
     * from the worker thread in init run here, where views may be touched. Code 0 builds a new
     * adapter over shoplist, 1 refreshes the existing adapter, 2 shows a short test toast, and 3
     * shows a centred connection-failure toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    shopAdapter = new ShopAdapter(mContext,shoplist);
                    shoplistView.setAdapter(shopAdapter);
                    shopAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    shopAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(mContext, "测试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    ToastUtil.showCenterShortToast("连接服务器失败！");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops queued messages and callbacks so none of the cases above touches the views after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Serializes the whole DTO, department and unionid included, with Gson into the jsondata
     * string extra and adds from=chooseShop. This activity stays on the back stack under the new
     * one.
     */
    public void sendData(DepartCustomerDTO xdto) {
        Intent intent = new Intent(this, OrderFoodActivity.class);
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        bundle.putString("jsondata", gson.toJson(xdto));
        bundle.putString("from","chooseShop");
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 设置参数
     */
    protected void setParams() throws Exception {
        // A non-null cached list is reused without any request. If that list is empty, nothing is
        // posted, no fetch is made and the list stays blank. Only a null cache leads to the
        // network check.
        if (CacheBO.departmentDOList != null) {
            if (CacheBO.departmentDOList.size() > 0) {
                shoplist = CacheBO.departmentDOList;
                Message msg = new Message();
                msg.what = 0;
                msg.obj = shoplist;
                handler.sendMessage(msg);
            }
        } else {
            if (NetWorkUtil.isNetworkConnected(this)) {
                Log.e("网络类型",String.valueOf(NetWorkUtil.getConnectedType(this)));
                init();
            }else{
                setNetwork();
            }

        }
        // Runs on every path, including when the fetch has only been started, so the unionid is in
        // xdto before any row can be tapped. With no cached customer it is set to an empty string.
        if(CacheBO.curCustomer==null){
            xdto.setUnionid("");
        }else{
            xdto.setUnionid(CacheBO.curCustomer.getUnionid());
        }
    }

    /*获取门店列表*/
    public void init() {
        // The filter is a parent id of "1" wrapped in the request object. It is built on the main
        // thread before the worker starts, and the worker only reads it.
        DepartmentWO xwo = new DepartmentWO();
        xwo.setParentid("1");
        xpo.setXwo(xwo);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(xpo);
                String str_json = null;
                try {
                    // If the post throws, the error is printed and str_json stays null. Gson
                    // returns null for a null string, so the failure falls into the check below
                    // and ends as message 3.
                    str_json = httpUtil.postHttpInfo(BuildConfig.Host + "/app/getCommonShopList", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResultBO b = gson.fromJson(str_json, new TypeToken<ResultBO<List<DepartmentDO>>>() {}.getType());
                if (b == null || b.getData() == null) { //请求失败或无返回数据
                    handler.sendEmptyMessage(3);
                    return;
                }
                shoplist = (List<DepartmentDO>) b.getData();
                // Stores the fetched list in the shared cache, so later visits to this screen or
                // to CommonShopActivity skip the request.
                CacheBO.departmentDOList = shoplist;
                Message msg = new Message();
                msg.what = 0;
                msg.obj = shoplist;
                handler.sendMessage(msg);
            }
        }).start();
    }
    private void setNetwork() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.clear);
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        builder.setPositiveButton("设置",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // API levels above 10 open the system Wi-Fi settings action. Older levels start
                // the wireless settings component named by package and class.
                Intent intent = null;
// 先判断当前系统版本
                if (Build.VERSION.SDK_INT > 10) { // 3.0以上
                    intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel does not close this screen; it starts NotConnectedActivity on top of it.
                Intent intent = new Intent(mContext, NotConnectedActivity.class);
                startActivity(intent);
            }
        });
        builder.create();
        builder.show();
    }
}
