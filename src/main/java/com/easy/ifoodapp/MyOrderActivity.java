/*
 * Shows the signed-in customer's orders as a paged list. When a unionid is stored in the
 * "responseInfo" preferences, setParams builds an OrderPO request, and initView or LoadMore posts
 * it as JSON on a background thread. The parsed page then goes to the main-thread handler, which
 * either replaces the adapter (what 0) or appends to it (what 1). Without a stored unionid the
 * screen asks the user to authorise WeChat login and shows the empty placeholder instead of the
 * list. Refresh resets page to 1 and load-more increments it, and both call setParams before the
 * request so the shared orderWO carries the current page.
 */
package com.easy.ifoodapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.easy.ifoodapp.adapter.OrderListAdapter;
import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xbo.OrderPageBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.CustomerDO;
import com.easy.ifoodapp.xdo.OrderDO;
import com.easy.ifoodapp.xdo.OrderPO;
import com.easy.ifoodapp.xdo.OrderWO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends AppCompatActivity {

	private MyOrderActivity mContext;
	private Toolbar mToolbar;
	SharedPreferences mContextSp;
	private LinearLayout nlinearLayout;
	HttpUtil httpUtil = new HttpUtil();
	private OrderListAdapter olAdapter;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Holds the first page: initView clears it on the UI thread, the worker replaces the reference
	 * with the server's list, and handler case 0 wraps that field in a new adapter.
	 */
	private List<OrderDO> orderlist = new ArrayList<OrderDO>();
	/**
	 * Holds the latest extra page fetched by LoadMore; handler case 1 passes this field to the
	 * adapter to append.
	 */
	private List<OrderDO> templist = new ArrayList<OrderDO>();
	private ListView orderlistView;
	private String unionid;
	//分页信息
	private int page;
	/**
	 * page is 1-based and rows is the page size; both are reset to 1 and 10 on create and on
	 * refresh, so one load-more after the first page requests page 2 of 10 rows.
	 */
	private int rows;
	//请求参数
    private OrderPO orderPO = new OrderPO();
    /**
     * These request objects are shared by every fetch; setParams rewrites their fields in place,
     * so the JSON sent always reflects the page set last.
     */
    private OrderWO orderWO = new OrderWO();
    private CustomerDO xdo = new CustomerDO();
    //授权属性
	private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);

		mContext = this;
		mToolbar = (Toolbar) findViewById(R.id.toolbar_normal);
    	mToolbar.setTitle("");
    	setSupportActionBar(mToolbar);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	styleChange();
		mContextSp = getSharedPreferences("responseInfo", MODE_PRIVATE);
		// An empty unionid, the default when none is stored, is taken to mean the user is not
		// logged in.
		unionid = mContextSp.getString("unionid","");
		nlinearLayout=(LinearLayout)findViewById(R.id.noOrder);
		refreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
		//判断
		if(unionid.equals("")) {
			// No request is made and no list listeners are set on this path; only the no-order
			// placeholder is shown.
			login();
			nlinearLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}else {
			Date date =new Date(System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			String curdate=simpleDateFormat.format(date);
			Log.i("onCreateDate",curdate );
			nlinearLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
	    	//获取listview
	    	orderlistView = (ListView) findViewById(R.id.lv_myorder);
	    	// olAdapter is still null here; the real adapter is attached by handler case 0 once
	    	// the first page arrives.
	    	orderlistView.setAdapter(olAdapter);
	    	//查看详情购物列表
	    	orderlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    			OrderDO orderDO = (OrderDO)olAdapter.getItem(position);
	    			viewDetails(orderDO);
	    		}
	    	});
			//刷新监听
	        RefreshLayout re = (RefreshLayout) findViewById(R.id.refreshLayout);
	        re.setOnRefreshListener(new OnRefreshListener() {
	            @Override
	            public void onRefresh(RefreshLayout refreshlayout) {
	                page=1;
	                rows=10;
	                setParams();
	                initView();
	                // finishRefresh(2000) ends the refresh animation after a 2-second delay,
	                // whether or not the request has finished.
	                refreshlayout.finishRefresh(2000);
	            }
	        });
	        re.setOnLoadMoreListener(new OnLoadMoreListener() {
	            @Override
	            public void onLoadMore(RefreshLayout refreshlayout) {
	                // When this is skipped, page is not incremented, so the next accepted
	                // load-more still asks for page 2.
	                if (olAdapter != null) { //首页返回后才加载更多
	                    page++;
	                    setParams();
	                    LoadMore();
	                }
	                refreshlayout.finishLoadMore(2000);
	            }
	        });
			page=1;
			rows=10;
	    	setParams();
	    	initView();
		}
	}

	//设置分页信息
	public void setParams() {
		// A cached current customer takes priority; otherwise the reused CustomerDO gets only the
		// stored unionid set.
		if(CacheBO.curCustomer!=null) {
			xdo=CacheBO.curCustomer;
		}
		else {
			xdo.setUnionid(unionid);
		}
        orderWO.setCustomerDO(xdo);
        orderWO.setPage(page);
        orderWO.setRows(rows);
        orderPO.setXwo(orderWO);
	}
	
	//初始化
	public void initView() {
		// The list is cleared on the UI thread before the worker starts; the worker then assigns a
		// new list reference rather than filling this one.
		orderlist.clear();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Gson gson = new Gson();
				String jsondata = gson.toJson(orderPO);
				String result = null;
				try {
					// If the post throws, result stays null and Gson returns null for a null
					// string, which leads into the failure branch below.
					result = httpUtil.postHttpInfo("http://ifood.example:9901/ifood/app/getOrderPages", jsondata);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ResultBO<OrderPageBO> resultBO = gson.fromJson(result, new TypeToken<ResultBO<OrderPageBO>>(){}.getType());
				if (resultBO == null || resultBO.getData() == null) { //请求失败或无返回数据
					handler.sendEmptyMessage(3);
					return;
				}
				OrderPageBO orderPageBO = resultBO.getData();
				orderlist = orderPageBO.getList();
				Message msg =new Message();
				msg.what = 0;
				msg.obj = orderlist;
				// Views are only touched from the handler, because this code runs off the main
				// thread.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Built with no Looper argument while the activity is constructed, so it binds to the main
	 * thread and runs these cases there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A fresh adapter is built for each first-page load, so a refresh replaces the
				// list instead of appending to it.
				olAdapter = new OrderListAdapter(mContext, orderlist);
				orderlistView.setAdapter(olAdapter);
				olAdapter.notifyDataSetChanged();
				break;
			case 1:
				// This needs olAdapter to exist, which onLoadMore checks before starting a fetch.
				olAdapter.loadMore(templist);
				break;
			case 2:
				olAdapter.notifyDataSetChanged();
				break;
			case 3:
				if (olAdapter != null) {
					olAdapter.notifyDataSetChanged();
				}
				ToastUtil.showCenterShortToast("连接服务器失败！");
				break;
			}
		}

	};

	//顾客查看购物列表
	private void viewDetails(OrderDO orderDO) {
		Intent intent = new Intent(MyOrderActivity.this, OrderdetailActivity.class);
		Bundle mBundle = new Bundle();
		Gson gson = new Gson();
		// The whole order is passed to the detail screen as a JSON string under the "jsondata"
		// extra.
		String jsondata = gson.toJson(orderDO);
		mBundle.putString("jsondata", jsondata);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so that a late network result does not update the views of
		// a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	} 

	@Override
    protected void onResume() {
        super.onResume();
        // The toolbar setup from the "from" extra is reapplied each time the screen returns to the
        // front.
        styleChange();
    }
	//返回重载
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//重载back按键的点击监听事件
		// The Home key code is consumed. Back on key-down opens MainActivity and finishes this
		// activity instead of returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 监听按下键的事件
			Intent intent = new Intent(MyOrderActivity.this, MainActivity.class);
			startActivity(intent);// 打开主菜单
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);// 其它按键返回原来事件
		}
	}

	//加载更多
	public void LoadMore() {
		// templist is cleared here and then replaced by the worker; handler case 1 reads the
		// field, not msg.obj.
		templist.clear();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Gson gson = new Gson();
				String jsondata = gson.toJson(orderPO);
				String result = null;
				try {
					result = httpUtil.postHttpInfo("http://ifood.example:9901/ifood/app/getOrderPages", jsondata);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ResultBO<OrderPageBO> resultBO = gson.fromJson(result, new TypeToken<ResultBO<OrderPageBO>>(){}.getType());
				if (resultBO == null || resultBO.getData() == null) { //请求失败或无返回数据
					handler.sendEmptyMessage(3);
					return;
				}
				OrderPageBO orderPageBO = resultBO.getData();
				templist = orderPageBO.getList();
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = templist;
				handler.sendMessage(msg);
			}
		}).start();
	}
	//授权登录方法	
	private void login() {
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.clear);
		builder.setTitle("提示信息");
		builder.setMessage("您尚未登录微信，请先授权微信登录，去登录？");
		builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The SDK is created and registered only when the user confirms; if WeChat is not
				// installed, a toast is shown and no request is sent.
				api = WXAPIFactory.createWXAPI(MyOrderActivity.this, "YOUR_WECHAT_APP_ID", true);
				api.registerApp("YOUR_WECHAT_APP_ID");
				if(!api.isWXAppInstalled()){
					Toast.makeText(MyOrderActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
				SendAuth.Req req = new SendAuth.Req();
				// The scope asks WeChat for user-info authorisation, and the state value is
				// returned with the response.
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				}
			}
		});
		builder.setNegativeButton("取消", new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		builder.show();
	}
	/**
	 * The launching screen is read from the "from" extra: "main" hides the up arrow, and "pay"
	 * shows a light back icon that just finishes this activity. Any other value leaves the toolbar
	 * as onCreate set it.
	 */
	public void styleChange() {
		Bundle mBundle = getIntent().getExtras();
		String from = mBundle.getString("from", "");
        if (from.equals("main")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }else if(from.equals("pay")){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	Drawable drawable = getResources().getDrawable(R.drawable.light_back);
        	mToolbar.setNavigationIcon(drawable);
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
        }
    }
}
