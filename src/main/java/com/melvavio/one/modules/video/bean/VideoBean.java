/*
 * An album read through getters: id, name, episode count in sets, and a cover. It extends
 * BaseBean, and its nested PicsBean is reused by VideoDetailBean for each episode's cover.
 */
package com.melvavio.one.modules.video.bean;

import com.melvavio.one.base.bean.BaseBean;

/**
 * 专辑
 */

public class VideoBean extends BaseBean {
    private int id;
    private String name;
    // 总集数
    private int sets;
    private PicsBean pics;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSets() {
        return sets;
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
