/*
 * Lists materials with a picture, name, type and effect for each. Glide loads the picture
 * center-cropped from the materialorigin folder URL and shows the app icon until it arrives.
 * loadMore appends further items to the same list and redraws, so each call adds to what is shown
 * rather than replacing it. Rows are reused through a ViewHolder tag.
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

public class MOListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's own list object, stored without copying, so loadMore's additions also appear in
     * the caller's list.
     */
    private List<MaterialOriginDO> moList;

    public MOListAdapter(Context mContext, List<MaterialOriginDO> moList) {
        this.mContext = mContext;
        this.moList = moList;
    }

    @Override
    public int getCount() {
        // Logs the size on every call, which the list view may make many times.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_material_origin, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.material_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.material_name);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.material_type);
            viewHolder.tv_effect = (TextView) convertView.findViewById(R.id.material_effect);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MaterialOriginDO modo = moList.get(position);
        String path = "http://shop.example/images/materialorigin/" + modo.getPicture();
        // The placeholder covers the time before the image arrives; no error image is set for a
        // failed load.
        Glide.with(convertView).load(path).centerCrop().placeholder(R.drawable.ic_app).into(viewHolder.iv_img);
        viewHolder.tv_name.setText(modo.getName());
        viewHolder.tv_type.setText(modo.getType());
        viewHolder.tv_effect.setText(modo.getEffect());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name;     //名称
        TextView tv_type;
        TextView tv_effect;
    }

    /**
     * Appends addList in order after the current items and calls notifyDataSetChanged so the list
     * view redraws; returning this allows chained calls.
     */
    public MOListAdapter loadMore(List<MaterialOriginDO> addList) {
        moList.addAll(addList);
        notifyDataSetChanged();
        return this;
    }
}
