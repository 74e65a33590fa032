/*
 * Holds the parsed result of activating goods: whether activation happened and the id of the
 * related property.
 */
package com.melvavio.one.modules.scan.bean;

import com.melvavio.one.base.bean.BaseBean;

/**
 * 激活商品结果
 */
public class ActivateGoodsBean extends BaseBean{
    /**
     * Gson sets these by field name from the activateGoods response data.
     */
    private boolean activate;
    private int propertyId;

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }
}
