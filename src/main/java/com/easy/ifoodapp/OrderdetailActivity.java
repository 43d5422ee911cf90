/*
 * Shows one order's details. onCreate gets the order from the launching Intent's "jsondata" extra
 * through getData. It fills the header text views with the order time, pay state, delivery mode,
 * shop name with order number, and pay amount, then binds the order's line items to a SmartTable.
 * Pay state and delivery text come from the enum getName lookups; subtitle and total come from
 * formatted string resources. CreateTable builds a similar four-column grid by hand in a
 * TableLayout, reading the same odlist field that onCreate sets.
 */
package com.easy.ifoodapp;

import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bin.david.form.core.SmartTable;
import com.easy.ifoodapp.adapter.OrderdetailAdapter;
import com.easy.ifoodapp.enums.OrderDeliveryEnum;
import com.easy.ifoodapp.enums.OrderPaystateEnum;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xdo.OrderDO;
import com.easy.ifoodapp.xdo.OrderdetailDO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OrderdetailActivity extends AppCompatActivity {

    private TableLayout tableLayout;
    private TextView ordertime,paystate,delivery,orderNum,orderSum;
    /**
     * Replaced by getData in onCreate; this empty instance only lives until then.
     */
    private OrderDO xdo = new OrderDO();
    private List<OrderdetailDO> odlist=new ArrayList<OrderdetailDO>();
    private SmartTable<OrderdetailDO> table;
    private OrderdetailAdapter odetailAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // getData must run before every read below, because odlist and all header values come from
        // the parsed order.
        xdo = getData();
        odlist = xdo.getOrderdetailDOs();
        ordertime = findViewById(R.id.tv_od_ordertime);
        paystate = findViewById(R.id.tv_od_paystate);
        delivery = findViewById(R.id.tv_od_delivery);
        orderNum=findViewById(R.id.tv_order_shop);
        orderSum=findViewById(R.id.tv_od_sumpay);
        ordertime.setText(xdo.getCreatetime());
        paystate.setText(OrderPaystateEnum.getName(xdo.getPaystate()));
        delivery.setText(OrderDeliveryEnum.getName(xdo.getDelivery()));
        // The subtitle resource takes two arguments in order: department name, then order number.
        // getDepartmentDO must be non-null here.
        String allSub = String.format(getResources().getString(R.string.orderdetail_subtitle), xdo.getDepartmentDO().getName(),xdo.getNum() );
        orderNum.setText(allSub);
        String allSum = String.format(getResources().getString(R.string.orderdetail_sumpay), xdo.getPayamount());
        orderSum.setText(allSum);
        table = findViewById(R.id.tb_orderdetail);
        table.setData(odlist);
        // Row and column index headers and the table title are turned off, so only the item
        // columns render. The minimum width is the cached window width less 100, e.g. 1080 gives
        // 980.
        table.getConfig().setShowXSequence(false).setShowYSequence(false);
        table.getConfig().setMinTableWidth(CacheBO.windowWidth-100);
        table.getConfig().setShowTableTitle(false);


    }
    /**
     * Parses the extras' "jsondata" string into an OrderDO with Gson and also stores it in xdo.
     * Extras must exist, since getExtras is dereferenced directly.
     */
    public OrderDO getData(){
        Bundle bundle = getIntent().getExtras();
        String json = bundle.getString("jsondata", "");
        xdo = new Gson().fromJson(json,
                OrderDO.class);
        return xdo;
    }
    /**
     * Rebuilds the grid from scratch. removeAllViews runs first so repeated calls don't stack
     * rows. Then come a header row of sequence, dish name, unit price and quantity labels, and one
     * row per odlist entry, each laid out fill-width, wrap-height, weight 1. tableLayout must be
     * assigned before this is called.
     */
    public void CreateTable(){
        tableLayout.removeAllViews();
        tableLayout.setStretchAllColumns(true);

        TableRow tableRow = new TableRow(this);

        TextView tvId = new TextView(this);
        tvId.setText("序号");

        TextView tvName = new TextView(this);
        tvName.setText("餐品名称");

        TextView tvPrice=new TextView(this);
        tvPrice.setText("单价");

        TextView tvCount=new TextView(this);
        tvCount.setText("数量");
        tableRow.addView(tvId);
        tableRow.addView(tvName);
        tableRow.addView(tvPrice);
        tableRow.addView(tvCount);
        tableLayout.addView(tableRow,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT,1.0f));

        for (int i=0;i<odlist.size();i++){
            TableRow tableRow2 = new TableRow(this);
            TextView Id = new TextView(this);
            // Numbering is 1-based: the entry at i = 0 shows 1.
            Id.setText(String.valueOf(i+1));
            TextView Name = new TextView(this);
            Name.setText(odlist.get(i).getName());
            TextView Price = new TextView(this);
            Price.setText(odlist.get(i).getPrice());
            TextView Count = new TextView(this);
            Count.setText(odlist.get(i).getCount());
            tableRow2.addView(Id);
            tableRow2.addView(Name);
            tableRow2.addView(Price);
            tableRow2.addView(Count);
            tableLayout.addView(tableRow2,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT,1.0f));
        }
    }
}
