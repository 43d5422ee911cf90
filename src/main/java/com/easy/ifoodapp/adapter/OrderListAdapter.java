/*
 * Backs the paged order list. getView fills each row from the OrderDO at its position with
 * creation time, shop name, pay amount and a pay-state label, and caches the row's four TextViews
 * in a ViewHolder tag. loadMore appends the next page to the same list and then asks the ListView
 * to redraw.
 */
package com.easy.ifoodapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easy.ifoodapp.R;
import com.easy.ifoodapp.enums.OrderPaystateEnum;
import com.easy.ifoodapp.xdo.OrderDO;

import java.util.List;

/**
 * 我的订单列表：下单时间、门店、金额和支付状态
 */
public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderDO> orderList;

    public OrderListAdapter(Context mContext, List<OrderDO> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row runs the findViewById lookups; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_ordertime);
            viewHolder.tv_shop = (TextView) convertView.findViewById(R.id.tv_ordershop);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_orderamount);
            viewHolder.tv_paystate = (TextView) convertView.findViewById(R.id.tv_orderpaystate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderDO orderDO = orderList.get(position);
        viewHolder.tv_time.setText(orderDO.getCreatetime());
        // Each order needs a non-null department, or drawing its row throws.
        viewHolder.tv_shop.setText(orderDO.getDepartmentDO().getName());
        viewHolder.tv_amount.setText(orderDO.getPayamount());
        // The raw pay state is turned into its label by OrderPaystateEnum.getName.
        viewHolder.tv_paystate.setText(OrderPaystateEnum.getName(orderDO.getPaystate()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_shop;
        TextView tv_amount;
        TextView tv_paystate;
    }

    /**
     * 追加一页并刷新
     */
    public OrderListAdapter loadMore(List<OrderDO> addList) {
        // Appends into the list passed to the constructor, so the caller's list grows as well; a
        // null page throws here.
        orderList.addAll(addList);
        notifyDataSetChanged();
        return this;
    }
}
