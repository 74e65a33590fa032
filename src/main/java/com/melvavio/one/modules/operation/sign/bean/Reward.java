/*
 * Pairs one sign-in day's picture with the items given that day. SignItBean keeps a list of these,
 * one per day.
 */
package com.melvavio.one.modules.operation.sign.bean;

import java.util.List;

/**
 * The reward of one sign-in day: its picture and one or more items.
 */
public class Reward {
    private List<RewardItem> items;
    private String pic;

    public List<RewardItem> getItems() {
        return items;
    }

    public String getPic() {
        return pic;
    }
}
