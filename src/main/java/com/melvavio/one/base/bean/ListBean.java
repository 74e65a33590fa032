/*
 * There is one field and no setter, so getList returns null until the list has been filled in.
 */
package com.melvavio.one.base.bean;

import java.util.List;

/**
 * A page of items as the server sends it: {"list": [...]}.
 */
public class ListBean<T> extends BaseBean {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
