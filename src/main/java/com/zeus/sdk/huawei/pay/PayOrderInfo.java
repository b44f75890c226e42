package com.zeus.sdk.huawei.pay;

/**
 * The game's order, cached as JSON under zeusOrderId until the pay server has it.
 */
public class PayOrderInfo {
    public String zeusOrderId;
    public String productId;
}
