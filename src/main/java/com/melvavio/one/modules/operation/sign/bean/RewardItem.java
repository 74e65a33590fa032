/*
 * Holds one reward item: a numeric type, its display name and how many are given. No type values
 * are defined here.
 */
package com.melvavio.one.modules.operation.sign.bean;

/**
 * One item of a day's sign-in reward.
 */
public class RewardItem {
    private int rewardType;
    private String name;
    private int amount;

    public int getRewardType() {
        return rewardType;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
