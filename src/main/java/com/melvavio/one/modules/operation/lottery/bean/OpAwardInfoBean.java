/*
 * Holds one prize a pool can give. It has the same fields as AwardBean but is a separate class,
 * and nothing here maps awardType to a meaning.
 */
package com.melvavio.one.modules.operation.lottery.bean;

/**
 * One prize of a pool, as listed by /luckydraw/getAllAwardsForDraw.
 */
public class OpAwardInfoBean {
    private String pic;
    private int awardType;
    private String name;
    private int amount;

    public String getPic() {
        return pic;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
