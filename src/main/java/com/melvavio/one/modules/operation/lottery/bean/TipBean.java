/*
 * Wraps the list of coin-earning tips. Each TipsBean pairs a numeric type with the text shown for
 * it; no type values are defined in this class.
 */
package com.melvavio.one.modules.operation.lottery.bean;

import java.util.List;

/**
 * Ways to earn coins, from /luckydraw/getTips: {"tips": [{"type", "desc"}]}.
 */
public class TipBean {
    private List<TipsBean> tips;

    public List<TipsBean> getTips() {
        return tips;
    }

    public static class TipsBean {
        private int type;
        private String desc;

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
