// Stand-in for the HMS PurchaseIntentReq.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    private String developerPayload;

    /**
     * Ignores the product id, unlike HMS.
     */
    public void setProductId(String productId) {
    }

    public void setPriceType(int priceType) {
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
