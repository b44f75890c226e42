/*
 * Names the product to buy; pay sends productId in the purchase intent.
 */
package com.zeus.sdk.huawei.pay;

public class HuaweiPayInfo {
    public String productId;
}
