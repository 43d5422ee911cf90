/*
 * Shows food categories held as dictionary entries, each cell with an image and a label. The image
 * comes from the entry's remark appended to the upload folder URL and the label from the entry's
 * value. Glide loads the image and falls back to the photolost drawable on failure; cells are
 * reused through a ViewHolder tag.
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
import com.easy.ifoodapp.xdo.DictionaryDO;

import java.util.List;

public class FoodTypeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Entries are read as given; the position also serves as the item id.
     */
    private List<DictionaryDO> typeList;

    public FoodTypeAdapter(Context mContext, List<DictionaryDO> typeList) {
        this.mContext = mContext;
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_foodtype, null);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_foodtype);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_foodtype);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DictionaryDO ddo = typeList.get(position);
        // The remark field serves as the image file name here, not as display text.
        String path = "http://shop.example/images/upload/" + ddo.getRemark();
        // The error drawable covers a failed load, e.g. a remark that names no file on the server.
        Glide.with(convertView).load(path).error(R.drawable.photolost).into(viewHolder.iv_photo);
        viewHolder.tv_name.setText(ddo.getValue());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_photo;
        TextView tv_name;     //名称
    }

}
