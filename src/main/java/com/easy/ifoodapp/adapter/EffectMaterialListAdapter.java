/*
 * Feeds a grid of materials, each cell showing a picture and the item's name. Glide loads the
 * picture center-cropped from a fixed image folder URL followed by the item's picture name. Cells
 * are built once and reused through a ViewHolder tag, and the list is only read, never changed.
 */
package com.easy.ifoodapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easy.ifoodapp.R;
import com.easy.ifoodapp.xdo.MaterialOriginDO;

import java.util.List;

public class EffectMaterialListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MaterialOriginDO> moList;

    public EffectMaterialListAdapter(Context mContext, List<MaterialOriginDO> moList) {
        this.mContext = mContext;
        this.moList = moList;
    }

    @Override
    public int getCount() {
        // Logs the size on every call, and the view may call this many times.
        Log.e("size", String.valueOf(moList.size()));
        return moList.size();
    }

    @Override
    public Object getItem(int position) {
        return moList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_material, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_material_photo);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_material_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MaterialOriginDO modo = moList.get(position);
        // The path is the folder URL followed by the picture field; no placeholder or error image
        // is set, so a failed load leaves the cell's image empty.
        String path = "http://shop.example/images/materialorigin/" + modo.getPicture();
        Glide.with(convertView).load(path).centerCrop().into(viewHolder.iv_img);
        viewHolder.tv_name.setText(modo.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name;     //名称
    }
}
