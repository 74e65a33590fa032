/*
 * Holds the reply of the batch sign-in call: the gold coin count and property id that
 * SignApi.batchGoods fills in from the response JSON by field name.
 */
package com.melvavio.one.modules.operation.sign.bean;

import com.melvavio.one.base.bean.BaseBean;

public class BatchGoodsBean extends BaseBean{
    private int goldCoins;
    private int propertyId;

    public int getGoldCoins() {
        return goldCoins;
    }

    public void setGoldCoins(int goldCoins) {
        this.goldCoins = goldCoins;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }
}
