/*
 * Shows the menu dishes for ordering, each with photo, original and sale price, a sold-out state
 * and a quantity with plus/minus buttons, and records picks in the shared static cart in CacheBO.
 * getView first copies any quantity already in CacheBO.selectedGoods onto the row item, so rows
 * match the cart. A tap changes the item's selectNum, then addGood or removeGood copies it into
 * the cart by id and adjusts CacheBO.count; getTotal then stores the dish and box-fee totals in
 * CacheBO and sets the MainActivity badge. Unlike the cart screen, this adapter keeps its own list
 * and calls no activity.
 */
package com.easy.ifoodapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easy.ifoodapp.MainActivity;
import com.easy.ifoodapp.R;
import com.easy.ifoodapp.utils.CalcUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xvo.GoodVO;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Menu items whose selectNum fields are changed in place by the taps and by the cart sync in
     * getView.
     */
    private List<GoodVO> goodVOs;
    private CalcUtil calcUtil;

    public GoodsAdapter(Context mContext, List<GoodVO> goodVOs) {
        this.mContext = mContext;
        this.goodVOs = goodVOs;
    }

    @Override
    public int getCount() {
        return goodVOs.size();
    }

    @Override
    public Object getItem(int position) {
        return goodVOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_food, null);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_food);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_foodname);
            viewHolder.tv_originprice = (TextView) convertView.findViewById(R.id.tv_originprice);
            viewHolder.tv_saleprice = (TextView) convertView.findViewById(R.id.tv_saleprice);
            viewHolder.tv_foodnum = (TextView) convertView.findViewById(R.id.tv_foodnum);
            viewHolder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            viewHolder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodVO goodVO = goodVOs.get(position);
        // Photo file name appended to the upload folder URL; Glide shows photolost when the load
        // fails.
        String path = "http://shop.example/images/upload/" + goodVO.getPhoto();
        Glide.with(convertView).load(path).error(R.drawable.photolost).into(viewHolder.iv_photo);
        viewHolder.tv_name.setText(goodVO.getName());
        viewHolder.tv_originprice.setText(goodVO.getBeginprice());
        viewHolder.tv_saleprice.setText(goodVO.getPrice());
        if (goodVO.getBeginprice().equals(goodVO.getPrice())) {//originprice == saleprice 隐藏原价行
            viewHolder.tv_originprice.setVisibility(View.GONE);
        } else {//originprice != saleprice 原价添加删除线
            viewHolder.tv_originprice.setVisibility(View.VISIBLE);
            viewHolder.tv_originprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //处理售罄菜品
        if (Double.valueOf(goodVO.getNum()) > 0) {
            // Stock above 0 shows both buttons; stock of 0 or less takes the sold-out branch,
            // which hides them and shows red sold-out text instead of a count.
            viewHolder.iv_plus.setVisibility(View.VISIBLE);
            viewHolder.iv_minus.setVisibility(View.VISIBLE);
            // The cart may hold a different object for the same dish, so its quantity is copied
            // onto this item by id; without this a row could show 0 for a dish already in the
            // cart.
            if (CacheBO.selectedGoods != null && CacheBO.selectedGoods.size() > 0) {
                for (GoodVO good : CacheBO.selectedGoods) {
                    if (good.getId().equals(goodVO.getId())) {
                        goodVO.setSelectNum(good.getSelectNum());
                    }
                }
            }
            viewHolder.tv_foodnum.setText(String.valueOf(goodVO.getSelectNum()));
            // Black resets a recycled row that last showed a sold-out item in red.
            viewHolder.tv_foodnum.setTextColor(Color.parseColor("#000000"));
        } else {//已售罄
            viewHolder.iv_plus.setVisibility(View.GONE);
            viewHolder.iv_minus.setVisibility(View.GONE);
            viewHolder.tv_foodnum.setText("已售罄");
            viewHolder.tv_foodnum.setTextColor(Color.parseColor("#FF0000"));
        }
        viewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodVO goodVO = goodVOs.get(position);
                // Minus stops at zero; at 0 the tap changes neither the item, the count nor the
                // cart.
                if (goodVO.getSelectNum() > 0) {
                    goodVO.setSelectNum(goodVO.getSelectNum() - 1);
                    viewHolder.tv_foodnum.setText(String.valueOf(goodVO.getSelectNum()));
                    removeGood(goodVO);
                }
            }
        });
        viewHolder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodVO goodVO = goodVOs.get(position);
                // selectNum is raised before addGood because addGood copies this value into the
                // cart entry.
                goodVO.setSelectNum(goodVO.getSelectNum() + 1);
                viewHolder.tv_foodnum.setText(String.valueOf(goodVO.getSelectNum()));
                addGood(goodVO);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_photo;
        TextView tv_name, tv_foodnum;
        TextView tv_originprice;
        TextView tv_saleprice;
        ImageView iv_plus, iv_minus;
    }

    /**
     * Lowers the stored position's selectNum down to zero, but touches neither the cart, the
     * count, the totals nor the row text.
     */
    class MinusListener implements View.OnClickListener {
        private int position;

        MinusListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            GoodVO goodVO = goodVOs.get(position);
            if (goodVO.getSelectNum() > 0) {
                goodVO.setSelectNum(goodVO.getSelectNum() - 1);
            }
        }
    }

    /**
     * Raises the stored position's selectNum and logs the position; like MinusListener it leaves
     * the cart and totals alone.
     */
    class PlusListener implements View.OnClickListener {
        private int position;

        PlusListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Log.e("position", String.valueOf(position));
            GoodVO goodVO = goodVOs.get(position);
            goodVO.setSelectNum(goodVO.getSelectNum() + 1);
        }
    }

    /**
     * 点击加号时 增加数据到购物车
     */
    private void addGood(GoodVO goodVO) {
        /**
         * 选择总数量
         */
        CacheBO.count++;
        // An absent or empty cart starts a new list holding the row's own object, so later
        // selectNum changes on this item show in the cart directly.
        if (CacheBO.selectedGoods == null || CacheBO.selectedGoods.size() == 0) { // 直接添加
            CacheBO.selectedGoods = new ArrayList<GoodVO>();
            CacheBO.selectedGoods.add(goodVO);
            Log.e(String.valueOf(CacheBO.count), CacheBO.selectedGoods.toString());
            /** 选择总价*/
            getTotal();
        } else {//选择菜品 需要判断是否选择
            boolean isNew = true;
            for (GoodVO vo : CacheBO.selectedGoods) {
                // Matching by id updates the cart entry even when it is a separate object; with no
                // match the row item itself is appended.
                if (vo.getId().equals(goodVO.getId())) {//购物车已存在
                    vo.setSelectNum(goodVO.getSelectNum());//直接更新cart中的数量
                    isNew = false;
                }
            }
            if (isNew) {//新菜品则添加
                CacheBO.selectedGoods.add(goodVO);
            }
            /** 选择总价*/
            getTotal();
            Log.e(String.valueOf(CacheBO.count), CacheBO.selectedGoods.toString());
        }
    }

    private void removeGood(GoodVO goodVO) {
        // An absent or empty cart is left alone and count is not lowered.
        if (CacheBO.selectedGoods == null || CacheBO.selectedGoods.size() == 0) {
            //购物车为空
        } else {
            CacheBO.count--;
            // Placeholder for the remove call below; only the matching entry whose new quantity is
            // 0 replaces it.
            GoodVO remove = new GoodVO();
            for (GoodVO vo : CacheBO.selectedGoods) {
                if (vo.getId().equals(goodVO.getId())) {
                    if (goodVO.getSelectNum() > 0) {
                        vo.setSelectNum(goodVO.getSelectNum());
                        continue;
                    } else if (goodVO.getSelectNum() == 0) {//数量减为0时移除
                        remove = vo;
                        // Breaking before the list changes keeps the removal outside the
                        // iteration.
                        break;
                    }

                }
            }
            CacheBO.selectedGoods.remove(remove);
            /** 选择总价*/
            getTotal();
            Log.e(String.valueOf(CacheBO.count), CacheBO.selectedGoods.toString());
        }
    }

    /**
     * 菜品总价 餐盒费总价
     */
    public void getTotal() {
        double total = 0;
        double packageAmount = 0;
        if (CacheBO.selectedGoods != null) {
            if (CacheBO.selectedGoods.size() > 0) {
                for (GoodVO good : CacheBO.selectedGoods) {
                    // Each entry adds price × selectNum and box fee × selectNum, rounded to 2
                    // places half-up; e.g. a dish at 8 with 2 selected and one at 5.5 with 1
                    // selected give 21.50, and box fees of 1 each give 3.00.
                    total = calcUtil.add(total, calcUtil.multiply(Double.valueOf(good.getPrice()), good.getSelectNum(), 2, RoundingMode.HALF_UP));
                    packageAmount = calcUtil.add(packageAmount, calcUtil.multiply(Double.valueOf(good.getPackagefee()), good.getSelectNum(), 2, RoundingMode.HALF_UP));
                }
            }
        }
        // Stored even for an absent or empty cart, in which case both are 0.
        CacheBO.packageAmount = packageAmount;
        CacheBO.foodTotal = total;
        Log.e("total", String.valueOf(CacheBO.foodTotal));
        // The badge shows CacheBO.count, the running unit count from plus and minus taps, not the
        // number of distinct dishes.
        MainActivity.badge.setBadgeNumber(CacheBO.count);
    }
}
