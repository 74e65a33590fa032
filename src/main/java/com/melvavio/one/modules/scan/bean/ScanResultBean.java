/*
 * Holds a scan reply. type says which page should handle it, and result carries the code details
 * passed on to that page.
 */
package com.melvavio.one.modules.scan.bean;

import com.melvavio.one.base.bean.BaseBean;

/**
 * 扫码结果 (/code/scan): {"type", "result": {...}}. type is one of ScanDispatcher's TYPE_ values.
 */
public class ScanResultBean extends BaseBean {
    private int type;
    private ScanResultDataBean result;

    public int getType() {
        return type;
    }

    public ScanResultDataBean getResult() {
        return result;
    }
}
