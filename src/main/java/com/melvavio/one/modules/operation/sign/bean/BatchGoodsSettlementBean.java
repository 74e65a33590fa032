/*
 * Holds the reply of the batch settlement call, filled by Gson from response JSON whose keys must
 * match these field names. It carries rank and award figures for amount and cost time, plus the
 * last amount, cost time and gold coins. All of these are plain ints that stay 0 when their key is
 * absent. The class is Serializable, so the result can be passed in an Intent or Bundle.
 */
package com.melvavio.one.modules.operation.sign.bean;

import com.melvavio.one.base.bean.BaseBean;

import java.io.Serializable;

public class BatchGoodsSettlementBean extends BaseBean implements Serializable {
    private int amountRank;
    private int amountRankAward;
    private int costTimeRank;
    private int costTimeRankAward;
    private int lastAmount;
    private int lastCostTime;
    private int lastGoldCoins;

    public int getAmountRank() {
        return amountRank;
    }

    public void setAmountRank(int amountRank) {
        this.amountRank = amountRank;
    }

    public int getAmountRankAward() {
        return amountRankAward;
    }

    public void setAmountRankAward(int amountRankAward) {
        this.amountRankAward = amountRankAward;
    }

    public int getCostTimeRank() {
        return costTimeRank;
    }

    public void setCostTimeRank(int costTimeRank) {
        this.costTimeRank = costTimeRank;
    }

    public int getCostTimeRankAward() {
        return costTimeRankAward;
    }

    public void setCostTimeRankAward(int costTimeRankAward) {
        this.costTimeRankAward = costTimeRankAward;
    }

    public int getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(int lastAmount) {
        this.lastAmount = lastAmount;
    }

    public int getLastCostTime() {
        return lastCostTime;
    }

    public void setLastCostTime(int lastCostTime) {
        this.lastCostTime = lastCostTime;
    }

    public int getLastGoldCoins() {
        return lastGoldCoins;
    }

    public void setLastGoldCoins(int lastGoldCoins) {
        this.lastGoldCoins = lastGoldCoins;
    }
}
