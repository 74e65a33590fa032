/*
 * Describes one game: its id, name, address, package name, pictures and whether it runs as H5.
 * Because it is Serializable, together with PicsBean, it can be stored inside a saved download
 * task. Any field added must also be serializable, or saving will fail.
 */
package com.melvavio.one.modules.game.bean;

import java.io.Serializable;

/**
 * 游戏；也作为下载任务的附带数据保存
 */

public class GameBean implements Serializable {
    private int id;
    private String name;
    // H5 游戏的地址，或安装包的下载地址
    private String url;
    private String packageName;
    private String picture;
    // 是否是 H5 游戏
    private boolean h5;
    /**
     * This type must stay Serializable, or serializing the whole GameBean throws
     * NotSerializableException.
     */
    private PicsBean pics;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isH5() {
        return h5;
    }

    public PicsBean getPics() {
        return pics;
    }

    /**
     * 封面：url + def
     */
    public static class PicsBean implements Serializable {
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
