/*
 * Holds the reply of the single-item sign-in call as Gson fills it from JSON keys matching the
 * field names: gold coin counts, a day count, a rank and a rank text. Missing numbers stay 0 and a
 * missing signRankContent stays null. The class is Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.melvavio.one.modules.operation.sign.bean;

import com.melvavio.one.base.bean.BaseBean;

import java.io.Serializable;

public class SingleGoodsBean extends BaseBean implements Serializable {
    private int goldCoins;
    private int days;
    private int awardGoldCoins;
    private String signRankContent;
    private int rank;

    public int getGoldCoins() {
        return goldCoins;
    }

    public void setGoldCoins(int goldCoins) {
        this.goldCoins = goldCoins;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getAwardGoldCoins() {
        return awardGoldCoins;
    }

    public void setAwardGoldCoins(int awardGoldCoins) {
        this.awardGoldCoins = awardGoldCoins;
    }

    public String getSignRankContent() {
        return signRankContent;
    }

    public void setSignRankContent(String signRankContent) {
        this.signRankContent = signRankContent;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
