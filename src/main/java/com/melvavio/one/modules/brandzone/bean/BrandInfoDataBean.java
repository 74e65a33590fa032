package com.melvavio.one.modules.brandzone.bean;

import com.melvavio.one.base.bean.BaseBean;

/**
 * 品牌楼层详情 (/product/getBrandZoneInfo); no field of it is read.
 */
public class BrandInfoDataBean extends BaseBean {
}
