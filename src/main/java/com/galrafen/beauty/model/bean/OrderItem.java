package com.galrafen.beauty.model.bean;

import java.util.List;

/**
 * One order of the order list: its summary and the goods in it.
 */
public class OrderItem {
    public Summary_info summary_info;
    public List<OrderGoods> order_list;
}
