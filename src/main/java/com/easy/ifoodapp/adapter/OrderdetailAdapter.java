package com.easy.ifoodapp.adapter;

/**
 * 订单明细（明细行由 SmartTable 显示）
 */
public class OrderdetailAdapter {
}
