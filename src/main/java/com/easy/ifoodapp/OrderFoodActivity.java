/*
 * Lets the customer browse the current shop's menu and go to the cart. On create, the cached
 * department and stored unionid are posted on a background thread, and the returned OrderVO is
 * kept. Its type list fills the left list, and its goods are filtered by meal type for the right
 * list. Every view update goes through the main-thread handler: what 0 builds the type list or
 * shows the closed-shop notice, 1 refreshes types on resume, 2 shows the filtered goods and 3
 * reports a failed request.
 */
package com.easy.ifoodapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.easy.ifoodapp.adapter.FoodTypeAdapter;
import com.easy.ifoodapp.adapter.GoodsAdapter;
import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.DictionaryDO;
import com.easy.ifoodapp.xdto.DepartCustomerDTO;
import com.easy.ifoodapp.xvo.GoodVO;
import com.easy.ifoodapp.xvo.OrderVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderFoodActivity extends AppCompatActivity{
	private OrderFoodActivity mContext;
	private Toolbar mToolbar;
	private Button bt_gotoCart;
	private SharedPreferences mContextSp;
	HttpUtil httpUtil = new HttpUtil();
	private GoodsAdapter goodsAdapter;
	private FoodTypeAdapter foodTypeAdapter;
	private ListView foodtypeListView;
	private ListView goodsView;
	/**
	 * The request body for the menu fetch, filled in onCreate before getOrderVO runs.
	 */
	private DepartCustomerDTO xdto = new DepartCustomerDTO();
	/**
	 * Stays null until the background fetch succeeds; getGoodsByvalue and handler case 0 read it
	 * directly.
	 */
	private OrderVO orderVO;
	/**
	 * Reused list: each type selection clears and refills it, and handler case 2 builds a new
	 * GoodsAdapter over it.
	 */
	private List<GoodVO> goodVOByType = new ArrayList<>();
	private LinearLayout goodView;
	private LinearLayout noGoods;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderfood);
		goodView=(LinearLayout) findViewById(R.id.goodView);
		noGoods=(LinearLayout) findViewById(R.id.noGoods);
		// The goods view starts visible; handler case 0 swaps to the noGoods view when the menu
		// has no types.
		goodView.setVisibility(View.VISIBLE);
		noGoods.setVisibility(View.GONE);
		mContext = this;
    	mContextSp = getSharedPreferences("responseInfo", MODE_PRIVATE);
    	bt_gotoCart = (Button) findViewById(R.id.bt_goto_cart);
    	mToolbar = (Toolbar) findViewById(R.id.toolbar_normal);
    	mToolbar.setTitle("");
    	setSupportActionBar(mToolbar);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	styleChange();
    	//菜品分类容器
        foodtypeListView = (ListView) findViewById(R.id.lv_foodtypes);
    	//添加监听事件
        foodtypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Choosing a type filters the goods already loaded, without a new request.
            	DictionaryDO foodType = (DictionaryDO)foodTypeAdapter.getItem(position);
                //根据type获取商品
                getGoodsByvalue(foodType);
            }
        });
        
        goodsView = (ListView) findViewById(R.id.lv_goods);
        // Handler case 0 later reads the start and end times from this same cached department.
        xdto.setDepartmentDO(CacheBO.curDepartmentDO);
        xdto.setUnionid(mContextSp.getString("unionid",""));
        getOrderVO();
        bt_gotoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty selection is refused with a toast instead of opening an empty
                // cart.
                if(CacheBO.selectedGoods==null||CacheBO.selectedGoods.size()==0) {
                    ToastUtil.showShortToast("您尚未选择任何餐品");
                    return;
                }
                Intent intent =new Intent(OrderFoodActivity.this,CartActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("from", "orderFood");
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
	}

    @Override
    protected void onResume() {
	    super.onResume();
    	styleChange();
	    // This runs on every resume, including the first one right after onCreate, when orderVO
	    // may still be null. Case 1 refreshes the type list only if it has been built.
	    Message msg =new Message();
		msg.what=1;
		msg.obj=orderVO;
		handler.sendMessage(msg);
	}
	//初始化
	public void getOrderVO() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Gson gson = new Gson();
				String jsondata = gson.toJson(xdto);
				String result = null;
				try {
					result = httpUtil.postHttpInfo("http://ifood.example:9901/ifood/app/getAppGoodVO", jsondata);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A thrown exception leaves result null, which Gson parses to null, so the failure
				// branch sends message 3.
				ResultBO<OrderVO> resultBO = gson.fromJson(result, new TypeToken<ResultBO<OrderVO>>(){}.getType());
				if (resultBO == null || resultBO.getData() == null) { //请求失败或无返回数据
					handler.sendEmptyMessage(3);
					return;
				}
				// Kept in the field because the handler and getGoodsByvalue read orderVO directly
				// rather than msg.obj.
				orderVO = resultBO.getData();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = orderVO;
				handler.sendMessage(msg);
			}
		}).start();
	}
	//线程通信
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
                case 0:
				    // An empty type list is treated as the shop being closed: goods are hidden,
				    // and a toast shows the hours as amstarttime, "~" and dinnerendtime joined.
				    if(orderVO.getTypes().size()==0) {
                        goodView.setVisibility(View.GONE);
				        noGoods.setVisibility(View.VISIBLE);
				        String businessTime = CacheBO.curDepartmentDO.getAmstarttime() + "~" + CacheBO.curDepartmentDO.getDinnerendtime();
				        ToastUtil.showCenterLongToast("当前非店铺营业时间，商品已下架，请在营业时间来看看吧！我们的营业时间是："+businessTime);
				    }else {
                        foodTypeAdapter = new FoodTypeAdapter(mContext, orderVO.getTypes());
                        foodtypeListView.setAdapter(foodTypeAdapter);
                        foodTypeAdapter.notifyDataSetChanged();
                        // The first type is selected automatically, so goods appear without a tap.
                        if (orderVO.getTypes().size() > 0)
                            getGoodsByvalue(orderVO.getTypes().get(0));
                    }
                    break;
				case 1:
					//刷新数据
					if (foodTypeAdapter != null) //菜单未加载时无需刷新
						foodTypeAdapter.notifyDataSetChanged();
					break;
				case 2:
					// A new adapter is attached on each selection, so the right list shows only
					// the chosen type's goods.
					goodsAdapter = new GoodsAdapter(mContext, goodVOByType);
					goodsView.setAdapter(goodsAdapter);
					goodsAdapter.notifyDataSetChanged();
					break;
				case 3:
					// On failure the current lists stay as they are and only the toast is shown.
					ToastUtil.showCenterShortToast("连接服务器失败！");
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//根据标志位得到数据
	public void getGoodsByvalue(DictionaryDO foodType) {
		// Each good's mealtype is compared by equals with the type's value; for example, if two
		// goods match the chosen value, exactly those two are left in the list.
		goodVOByType.clear();
		for (GoodVO goodVO : orderVO.getGoods()) {
			if (goodVO.getMealtype().equals(foodType.getValue())) {
				goodVOByType.add(goodVO);
			}
		}
		//更新列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = goodVOByType;
				handler.sendMessage(msg);
			}
		}).start();
	}

    //标题栏返回事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow just finishes this activity, returning to the screen that
            // opened it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Entry from "main" hides the cart button and the up arrow, while "chooseShop" and "shopInfo"
     * both show them; other values leave the current state unchanged.
     */
    public void styleChange() {
        Bundle mBundle = getIntent().getExtras();
        String from = mBundle.getString("from", "");
        if (from.equals("main")) {
            bt_gotoCart.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (from.equals("chooseShop")){
            bt_gotoCart.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else if(from.equals("shopInfo")){
            bt_gotoCart.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

}
