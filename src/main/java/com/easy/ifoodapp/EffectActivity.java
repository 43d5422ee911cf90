/*
 * Shows a list of effect names, a grid of materials for the selected effect, and a search box that
 * filters the effect list on the client. onCreate builds the list request and fetches the effect
 * names on a worker thread. Handler case 0 turns any list of names into the list adapter and loads
 * materials for the first name. Tapping a name calls getMaterialOrigin, which fetches materials on
 * another worker thread and hands them to handler2 for the grid. The fields effectList, mlist and
 * keyword carry state between these steps.
 */
package com.easy.ifoodapp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.easy.ifoodapp.adapter.EffectListAdapter;
import com.easy.ifoodapp.adapter.EffectMaterialListAdapter;
import com.easy.ifoodapp.component.DelEditText;
import com.easy.ifoodapp.utils.HttpUtil;
import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.MaterialOriginDO;
import com.easy.ifoodapp.xdo.MaterialOriginPO;
import com.easy.ifoodapp.xdo.MaterialOriginWO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EffectActivity extends AppCompatActivity {

    private EffectActivity mContext;
    private ListView effectsView;
    private EffectListAdapter effectAdapter;
    HttpUtil httpUtil = new HttpUtil();
    private MaterialOriginPO xpo = new MaterialOriginPO();
    /**
     * Full list of effect names from the server. searchEffect filters it, and an empty search
     * posts it again unfiltered.
     */
    private List<String> effectList = new ArrayList<String>();
    /**
     * Materials of the current effect. It is cleared at the start of each request and then
     * replaced by the fetched list, which handler2 reads.
     */
    private List<MaterialOriginDO> mlist = new ArrayList<MaterialOriginDO>();
    private GridView materialView;
    private EffectMaterialListAdapter effectMlistAdapter;
    private MaterialOriginPO xpo2 = new MaterialOriginPO();
    private DelEditText et_search;
    private Drawable img_clear;
    /**
     * Holds the last text submitted with Enter. setParams reads it only once, in onCreate, before
     * any search.
     */
    private String keyword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);

        mContext = this;
        effectsView = (ListView) this.findViewById(R.id.lv_effects);
        effectsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an effect only reloads the grid; the effect list itself is left as it
                // is.
                String effect = (String) effectAdapter.getItem(position);
                getMaterialOrigin(effect);
            }
        });
        materialView = (GridView) this.findViewById(R.id.gv_effect);

        img_clear = getResources().getDrawable(R.drawable.clear);

        et_search = (DelEditText) findViewById(R.id.effect_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key event, not only Enter, sets the clear icon at the right end of the
                // box.
                et_search.setCompoundDrawablesWithIntrinsicBounds(null,null,img_clear,null);
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {  //按下的如果是回车键
                    // Example: with names [a, ab, c], submitting a posts [a, ab], so the list
                    // shows two rows and materials for a load. An empty submission posts the full
                    // effectList again.
                    keyword = String.valueOf(et_search.getText());
                    if(!keyword.equals("")){
                        List<String> mlist = searchEffect(keyword);
                        // Null means no effect names are loaded, so nothing is posted and the list
                        // is left untouched.
                        if(mlist!=null){
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = mlist;
                            handler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = effectList;
                        handler.sendMessage(msg);
                    }
                }
                // Returning false leaves the key event to the text box's normal handling, so
                // typing still edits it.
                return false;
            }
        });



        // setParams must run before getEffectTypeList, whose worker thread serializes xpo.
        setParams();
        getEffectTypeList();
    }

    /**
     * 设置查询参数
     */
    public void  setParams(){
        MaterialOriginWO xwo = new MaterialOriginWO();
        xwo.setEffect(keyword);
        xpo.setXwo(xwo);
    }

    /**
     * Main-thread handler for the effect list. Case 0 builds a new adapter from the list in
     * msg.obj, so it serves both server and search results, and for a non-empty list loads
     * materials for the first entry. Case 3 serves both requests: it refreshes the grid if one is
     * built, then shows the connection-failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<String> olist = (List<String>) msg.obj;
                    effectAdapter = new EffectListAdapter(mContext, olist);
                    effectsView.setAdapter(effectAdapter);
                    if (!olist.isEmpty()) {
                        getMaterialOrigin(olist.get(0));
                    }
                    effectAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    effectAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(EffectActivity.this, "测试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    if (effectMlistAdapter != null) {
                        effectMlistAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showCenterShortToast("连接服务器失败！");
                    break;
            }
        }
    };
    /**
     * Receives only successful material replies and rebuilds the grid adapter from the mlist field
     * rather than from msg.obj.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    effectMlistAdapter = new EffectMaterialListAdapter(mContext,mlist);
                    materialView.setAdapter(effectMlistAdapter);
                    effectMlistAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /*获取功效列表*/
    public void getEffectTypeList() {
        // Cleared before the request, so until a reply arrives, and after a failed one,
        // searchEffect finds no names and returns null.
        effectList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(xpo);
                String str_json = null;
                try {
                    str_json = httpUtil.postHttpInfo(BuildConfig.Host + "/app/effectTypeList", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply is read as a ResultBO holding a plain List, whose items are then
                // treated as strings. A thrown post leaves str_json null, Gson returns null, and
                // message 3 follows.
                ResultBO b = gson.fromJson(str_json, new TypeToken<ResultBO<List>>() {}.getType());
                if (b == null || b.getData() == null) { //请求失败或无返回数据
                    handler.sendEmptyMessage(3);
                    return;
                }
                effectList = (List<String>) b.getData();

                Message msg = new Message();
                msg.what = 0;
                msg.obj = effectList;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 搜索功效
     */
    protected List<String> searchEffect(String keyword) {
        // Matching is a case-sensitive substring test kept in list order. An empty source list
        // gives null, while no matches give an empty list, which case 0 shows as an empty list
        // without loading materials.
        if(effectList.size()>0){
            List<String> effects = new ArrayList<String>();
            for(String effect :effectList){
                if(effect.contains(keyword)){
                    effects.add(effect);
                }
            }
            return effects;
        }else{
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        // Both handlers are cleared so no queued message updates views after destruction.
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void getMaterialOrigin(String effect) {
        // Empties the current material list before the request; the fetched list later replaces it
        // rather than being added to it.
        mlist.clear();
        MaterialOriginWO xwo = new MaterialOriginWO();
        // The effect is wrapped in percent signs on both sides, so for effect X the filter sent is
        // %X%. It goes into xpo2, leaving the effect-list filter in xpo unchanged.
        xwo.setEffect("%"+effect+"%");
        xpo2.setXwo(xwo);
        // The request runs off the main thread and posts the JSON of xpo2 to
        // /app/materialOriginList, reading the reply as a ResultBO holding MaterialOriginDO items.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(xpo2);
                String str_json = null;
                try {
                    str_json = httpUtil.postHttpInfo(BuildConfig.Host + "/app/materialOriginList", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResultBO b = gson.fromJson(str_json, new TypeToken<ResultBO<List<MaterialOriginDO>>>() {}.getType());
                if (b == null || b.getData() == null) { //请求失败或无返回数据
                    // Failures go to handler rather than handler2, so they use its shared case 3.
                    handler.sendEmptyMessage(3);
                    return;
                }
                mlist = (List<MaterialOriginDO>) b.getData();

                Message msg = new Message();
                msg.what = 0;
                msg.obj = mlist;
                handler2.sendMessage(msg);
            }
        }).start();
    }
}
