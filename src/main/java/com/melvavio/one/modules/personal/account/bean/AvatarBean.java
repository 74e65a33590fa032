/*
 * Holds the address of one default avatar picture, read through a getter.
 */
package com.melvavio.one.modules.personal.account.bean;

/**
 * 默认头像
 */
public class AvatarBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
