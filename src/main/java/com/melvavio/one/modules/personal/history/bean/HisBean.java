/*
 * Base for history entries: a name and a cover picture address, each read through a getter.
 */
package com.melvavio.one.modules.personal.history.bean;

import com.melvavio.one.base.bean.BaseBean;

/**
 * 历史记录基类：名称和封面
 */
public class HisBean extends BaseBean {
    private String name;

    private String cover;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
