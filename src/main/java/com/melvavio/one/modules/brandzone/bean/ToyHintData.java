/*
 * Wraps one list of toy hint strings, kept in server order and read only through its getter.
 */
package com.melvavio.one.modules.brandzone.bean;

import com.melvavio.one.base.bean.BaseBean;

import java.util.List;

/**
 * 玩具的提示语: {"tips1": [...]}
 */
public class ToyHintData extends BaseBean {
    private List<String> tips1;

    public List<String> getTips1() {
        return tips1;
    }
}
