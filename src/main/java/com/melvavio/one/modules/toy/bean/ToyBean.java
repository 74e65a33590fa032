/*
 * Plain data for one toy: its name, detail page url, purchase url and cover, each exposed through
 * a getter only, with the cover's own fields held in the nested PicsBean.
 */
package com.melvavio.one.modules.toy.bean;

/**
 * 玩具
 */

public class ToyBean {
    private String name;
    // 详情页地址
    private String url;
    // 购买地址
    private String purchaseUrl;
    private PicsBean pics;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public PicsBean getPics() {
        return pics;
    }

    /**
     * 封面：url + def
     */
    public static class PicsBean {
        private String url;
        private String def;

        public String getUrl() {
            return url;
        }

        public String getDef() {
            return def;
        }
    }
}
