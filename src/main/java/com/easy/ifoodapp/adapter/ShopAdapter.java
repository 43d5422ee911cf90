/*
 * Backs the shop list. Each row shows the DepartmentDO at its position: the head image, which
 * Glide fetches from a fixed upload folder plus the stored file name, and the name, phone and
 * address as text.
 */
package com.easy.ifoodapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easy.ifoodapp.R;
import com.easy.ifoodapp.xdo.DepartmentDO;

import java.util.List;

/**
 * Shop list rows showing head image, name, phone and address from DepartmentDO.
 */
public class ShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<DepartmentDO> shoplist;

    public ShopAdapter(Context mContext, List<DepartmentDO> shoplist) {
        this.mContext = mContext;
        this.shoplist = shoplist;
    }

    @Override
    public int getCount() {
        return shoplist.size();
    }

    @Override
    public Object getItem(int position) {
        return shoplist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated and are kept in the tag. A
        // recycled convertView reuses them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout_ attributes on item_shop's root are ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop, null);
            viewHolder.iv_head = (ImageView)convertView.findViewById(R.id.iv_shop);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_shopname);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_shopphone);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_shopaddress);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DepartmentDO ddo = shoplist.get(position);
        // The head value is appended as it is, with no encoding or separator, so it must be a name
        // relative to that folder; a null head ends the path in the text null.
        String path = "http://shop.example/images/upload/" + ddo.getHead();
        // Glide ties the load to the row view, and loading into a reused ImageView replaces that
        // view's earlier request, so a recycled row does not go on loading the old shop's image; a
        // failed load shows photolost.
        Glide.with(convertView).load(path).error(R.drawable.photolost).into(viewHolder.iv_head);
        viewHolder.tv_name.setText(ddo.getName());
        viewHolder.tv_phone.setText(ddo.getPhone());
        viewHolder.tv_address.setText(ddo.getAddress());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
    }
}
