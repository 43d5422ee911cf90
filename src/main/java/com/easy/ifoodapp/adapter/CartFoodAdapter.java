/*
 * Shows the cart's chosen dishes, each row with a name, a quantity and plus/minus buttons, and
 * keeps the shared static cart in CacheBO in step with each tap. A tap first changes the row
 * item's selectNum, then addGood or removeGood copies that number into CacheBO.selectedGoods,
 * adjusts CacheBO.count, swaps the adapter's list for the cached list and redraws. Both paths end
 * in getTotal, which stores the dish total and box-fee total in CacheBO, asks the CartActivity to
 * recompute its prices and sets the MainActivity badge to the unit count.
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

import com.easy.ifoodapp.CartActivity;
import com.easy.ifoodapp.MainActivity;
import com.easy.ifoodapp.R;
import com.easy.ifoodapp.utils.CalcUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xvo.GoodVO;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CartFoodAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Rows being shown; after an add or remove on a non-empty cart this is replaced by
	 * CacheBO.selectedGoods itself, so the rows and the cart become the same list.
	 */
	private List<GoodVO> list;
	/**
	 * Told through sumPrice after every total change so its price figures follow the cart.
	 */
	private CartActivity cartActivity;
	/**
	 * Supplies the add and multiply steps used by getTotal.
	 */
	private CalcUtil calcUtil;

	public CartFoodAdapter(Context mContext, List<GoodVO> list, CartActivity cartActivity) {
		this.mContext = mContext;
		this.list = list;
		this.cartActivity = cartActivity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_food, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_foodname);
			viewHolder.tv_selectednum = (TextView)convertView.findViewById(R.id.tv_selectednum);
			viewHolder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
			viewHolder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final GoodVO goodVO = list.get(position);
		viewHolder.tv_name.setText(goodVO.getName());
		viewHolder.tv_selectednum.setText(String.valueOf(goodVO.getSelectNum()));
		//已点数量为0 再次选择时隐藏减号
		if (goodVO.getSelectNum()<=0){
			viewHolder.iv_minus.setVisibility(View.GONE);
		} else {
			viewHolder.iv_minus.setVisibility(View.VISIBLE);
		}
		viewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up again at click time through position, reading whatever
				// list the field holds by then, which may already be the cached cart list.
				GoodVO good = list.get(position);
				// Stops at zero: a tap on an item already at 0 changes nothing, not even the
				// count. The lowered selectNum must be set before removeGood, which copies it into
				// the cart and drops the entry when it reaches 0.
				if (good.getSelectNum() > 0) {
					good.setSelectNum(good.getSelectNum() - 1);
					viewHolder.tv_selectednum.setText(String.valueOf(good.getSelectNum()));
					removeGood(good);
				}
			}
		});
		viewHolder.iv_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodVO good = list.get(position);
				// selectNum is raised before addGood because addGood copies this number onto the
				// matching cart entry.
				good.setSelectNum(good.getSelectNum() + 1);
				viewHolder.tv_selectednum.setText(String.valueOf(good.getSelectNum()));
				addGood(good);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_selectednum;
		ImageView iv_plus, iv_minus;
	}

	private void addGood(GoodVO goodVO) {
		// Counts every plus tap, giving total units for the badge; e.g. two taps on one dish and
		// one on another make 3.
		CacheBO.count++;
		// An absent or empty cart starts a new list holding this item; totals refresh, but in this
		// branch the adapter's list is not swapped and no redraw is requested.
		if (CacheBO.selectedGoods == null || CacheBO.selectedGoods.size() == 0) {
			CacheBO.selectedGoods = new ArrayList<GoodVO>();
			CacheBO.selectedGoods.add(goodVO);
			getTotal();
		} else {
			boolean isNew = true;
			for (GoodVO good : CacheBO.selectedGoods) {
				// Entries match by id, so a cart entry that is a different object from the row
				// item still gets the new quantity.
				if (good.getId().equals(goodVO.getId())) {
					good.setSelectNum(goodVO.getSelectNum());
					isNew = false;
				}
			}
			if (isNew) {
				CacheBO.selectedGoods.add(goodVO);
			}
			getTotal();
			list = CacheBO.selectedGoods;//更新整个list
			CartFoodAdapter.this.notifyDataSetChanged();
			Log.e(String.valueOf(CacheBO.count), CacheBO.selectedGoods.toString());
		}
	}

	private void removeGood(GoodVO goodVO) {
		// An absent or empty cart leaves everything as it is, including count.
		if (CacheBO.selectedGoods == null || CacheBO.selectedGoods.size() == 0) {
		} else {
			CacheBO.count--;
			// Placeholder for the remove call after the loop; only an entry whose id matches and
			// whose new quantity is 0 replaces it.
			GoodVO remove = new GoodVO();
			for (GoodVO good : CacheBO.selectedGoods) {
				if (good.getId().equals(goodVO.getId())) {
					if (goodVO.getSelectNum() > 0) {
						good.setSelectNum(goodVO.getSelectNum());
						continue;
					} else if (goodVO.getSelectNum() == 0) {
						remove = good;
						// Leaving the loop here means the list is changed only after iteration has
						// ended.
						break;
					}

				}
			}
			CacheBO.selectedGoods.remove(remove);
			getTotal();
			list = CacheBO.selectedGoods;//更新整个list
			CartFoodAdapter.this.notifyDataSetChanged();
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
					// places half-up; e.g. price 12.5 with 3 selected adds 37.50, and a fee of 1
					// with 3 selected adds 3.00 to packageAmount.
					total = calcUtil.add(total, calcUtil.multiply(Double.valueOf(good.getPrice()), good.getSelectNum(), 2, RoundingMode.HALF_UP));
					packageAmount = calcUtil.add(packageAmount, calcUtil.multiply(Double.valueOf(good.getPackagefee()), good.getSelectNum(), 2, RoundingMode.HALF_UP));
				}
			}
		}
		// With an absent or empty cart both stored totals are 0.
		CacheBO.packageAmount = packageAmount;
		CacheBO.foodTotal = total;
		//此处回传修改CartActivity中price 用于计算各个参数值
		cartActivity.sumPrice();
		MainActivity.badge.setBadgeNumber(CacheBO.count);
	}
}
