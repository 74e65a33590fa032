/*
 * Holds the reply of a sign-in call: the per-day reward list, the count of consecutive days and
 * the succ flag. It only carries these values and makes no decisions itself.
 */
package com.melvavio.one.modules.operation.sign.bean;

import com.melvavio.one.base.bean.BaseBean;

import java.util.List;

/**
 * Result of /sign/it: the rewards of the seven days, the days signed in a row and whether this
 * call signed today.
 */
public class SignItBean extends BaseBean {
    private List<Reward> rewardList;
    private int days;
    private boolean succ;

    public List<Reward> getRewardList() {
        return rewardList;
    }

    public int getDays() {
        return days;
    }

    public boolean isSucc() {
        return succ;
    }
}
