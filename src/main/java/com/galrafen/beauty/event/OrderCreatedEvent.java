package com.galrafen.beauty.event;

/**
 * 订单创建事件
 *
 */

public class OrderCreatedEvent {
}
