/*
 * Shows a searchable, paged list of material origins fetched from the server, and opens a detail
 * screen for the item tapped. The request object xpo holds the current page, page size and
 * keyword. Each query rebuilds it and then fetches on a worker thread. A first page or a new
 * search replaces the adapter through handler, while load-more appends the next page through
 * handler2. Failed or empty responses are reported by message 3, which refreshes any existing
 * adapter and shows a toast.
 */
package com.easy.ifoodapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.easy.ifoodapp.adapter.MOListAdapter;
import com.easy.ifoodapp.component.DelEditText;
import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.MOPageBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.MaterialOriginDO;
import com.easy.ifoodapp.xdo.MaterialOriginPO;
import com.easy.ifoodapp.xdo.MaterialOriginWO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends AppCompatActivity {

    private MaterialActivity mContext;
    private ListView molistview;
    private MOListAdapter moAdapter;
    private Drawable img_clear;//搜索清除图标
    private DelEditText searchname;

    /**
     * 初始化数据
     */
    HttpUtil httpUtil = new HttpUtil();
    private MaterialOriginPO xpo = new MaterialOriginPO();
    private List<MaterialOriginDO> moList = new ArrayList<>();
    /**
     * Holds only the most recent load-more page before it is appended to the adapter.
     */
    private List<MaterialOriginDO> templist = new ArrayList<>();

    /**
     * Empty until the first search; a search wraps the typed text in % on both sides for a fuzzy
     * match on the server.
     */
    private String keyword="";
    /**
     * Starts at 1; a new search resets it to 1, and each load-more adds 1 before the request is
     * built.
     */
    private int page ;//当前页
    private int rows ; //每页条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);

        // Must be set before setParams(), which reads these fields rather than its arguments.
        page = 1 ;//第一页
        rows = 10; //每页条数

        // The first request uses an empty keyword, so it asks for page 1 of 10 unfiltered rows.
        setParams(page,rows);

        mContext = this;
        molistview=(ListView)findViewById(R.id.lv_materialOrigins);
        // Reads the item from the adapter, so positions match the pages already appended.
        molistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MaterialOriginDO modo=(MaterialOriginDO) moAdapter.getItem(position);
                        sendData(modo);
                    }
                });

        //----------搜索部分 start  search by keyword
        //更换搜索图片
        img_clear = getResources().getDrawable(R.drawable.clear);
        searchname=(DelEditText)findViewById(R.id.material_search);
        //回车搜索事件
        searchname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键事件
                searchname.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, img_clear,null);
                // Acts only on the key-down event of Enter, so one press triggers one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        //执行查询--通过模糊查询
                        keyword="%"+searchname.getText()+"%";
                        // A new search restarts from page 1 with a fresh adapter.
                        page=1;
                        setParams(page,rows);
                        getMaterialOriginPage();
                    }

                }

                // Returning false lets the text field handle every key normally, including Enter.
                return false;
            }
        });

        //----------搜索部分 end

        getMaterialOriginPage();

        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh only closes its animation after 2000 ms; it reloads nothing.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging is only allowed once the first page has built the adapter;
                // finishLoadMore() still runs either way.
                if (moAdapter != null) { //首页返回后才加载更多
                    page=page+1;
                    setParams(page,rows);
                    LoadMore();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }


    /**
     * ----------------------------
     * 设置网络请求参数，分页和关键字模糊查询
     */
    public void setParams(int page,int rows){
        // A fresh query object is built each time, so keyword changes take effect on the next
        // request.
        MaterialOriginWO wo = new MaterialOriginWO();
        wo.setPage(this.page);
        wo.setRows(this.rows);
        wo.setName(keyword);
        xpo.setXwo(wo);
    }
    /**
     * Handles only load-more results: what 0 appends templist to the adapter, and what 1 just
     * redraws.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新ui
            switch (msg.what) {
                case 0:
                    moAdapter.loadMore(templist);
                break;
                case 1:
                    moAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    public void LoadMore(){
        // The previous page is cleared on the UI thread; the worker then replaces the field with
        // the new page list.
        templist.clear();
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
                String url = "http://ifood.example:9901/ifood/app/materialOriginPage";
                //发送请求
                try {
                    // If the request throws, response stays null; Gson parses null to null, so the
                    // failure reaches the message-3 branch below.
                    response = httpUtil.postHttpInfo(url, jsondata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //请求数据返回
                ResultBO bo= gson.fromJson(response, new TypeToken<ResultBO<MOPageBO>>(){}.getType());
                // Failures are sent to the main handler, not handler2, so the toast logic lives in
                // one place.
                if (bo == null || bo.getData() == null) { //请求失败或无返回数据
                    handler.sendEmptyMessage(3);
                    return;
                }
                //获取集合数据
                MOPageBO rvo= (MOPageBO)bo.getData();
                // Only this page's rows are passed on; the adapter keeps the earlier pages.
                templist=rvo.getList();
                Message msg = new Message();
                msg.what =0;
                msg.obj = templist;
                handler2.sendMessage(msg);
            }
        }).start();
    }
    public void getMaterialOriginPage(){
        // Clears the old rows at once; the worker later replaces the field with the first page it
        // receives.
        moList.clear();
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
                String url = "http://ifood.example:9901/ifood/app/materialOriginPage";
                //发送请求
                try {
                    response = httpUtil.postHttpInfo(url, jsondata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //请求数据返回
                ResultBO bo= gson.fromJson(response, new TypeToken<ResultBO<MOPageBO>>(){}.getType());
                if (bo == null || bo.getData() == null) { //请求失败或无返回数据
                    handler.sendEmptyMessage(3);
                    return;
                }
                //获取集合数据
                MOPageBO rvo= (MOPageBO)bo.getData();
                // The handler builds the new adapter from this field, not from msg.obj.
                moList= rvo.getList();
                Message msg = new Message();
                msg.what =0;
                msg.obj = moList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The main handler: what 0 builds a new adapter from moList, 1 redraws, 2 shows a test toast,
     * and 3 reports a server failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新ui
            switch (msg.what) {
                case 0:
                    // bind to our adapter
                    moAdapter = new MOListAdapter(mContext, moList);
                    molistview.setAdapter(moAdapter);
                    moAdapter.notifyDataSetChanged();
                break;
                case 1:
                    moAdapter.notifyDataSetChanged();
                break;
                case 2:
                    Toast.makeText(MaterialActivity.this, "测试", Toast.LENGTH_SHORT).show();
                    break;
                // The adapter may not exist yet if the very first request fails, so it is only
                // redrawn when present.
                case 3:
                    if (moAdapter != null) {
                        moAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showCenterShortToast("连接服务器失败！");
                    break;
            }
        }
    };

    /**
     * --------------------
     * 清除未处理的消息
     */
    @Override
    protected void onDestroy() {
        // Drops pending messages from both handlers so that no UI work runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void sendData(MaterialOriginDO modo) {
        Intent intent = new Intent(MaterialActivity.this,MaterialInfoActivity.class);
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // The detail screen receives the whole item as JSON under the "jsondata" key.
        String modojson=gson.toJson(modo);
        bundle.putString("jsondata",modojson);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
