/*
 * Adapts a list of effect strings to a ListView, one item_effect row per string, with the position
 * used as the item id; the list is kept by reference, not copied.
 */
package com.easy.ifoodapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easy.ifoodapp.R;

import java.util.List;

/**
 * 功效列表
 */
public class EffectListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> effectList;

    public EffectListAdapter(Context mContext, List<String> effectList) {
        this.mContext = mContext;
        this.effectList = effectList;
    }

    @Override
    public int getCount() {
        return effectList.size();
    }

    @Override
    public Object getItem(int position) {
        return effectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its view and only gets new text; the TextView is looked up again on
        // every call because no holder is cached.
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_effect, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_effect)).setText(effectList.get(position));
        return convertView;
    }
}
