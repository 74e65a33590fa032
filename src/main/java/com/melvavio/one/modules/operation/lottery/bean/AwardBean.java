/*
 * Holds one drawn prize for display: its type code, picture, name and amount. Only getters exist,
 * so the values stay fixed once the object is parsed.
 */
package com.melvavio.one.modules.operation.lottery.bean;

/**
 * The prize of one draw from /luckydraw/getAwards. awardType: 0 consolation, 1 goods, 2 coins,
 * 3 stone, 4 fire.
 */
public class AwardBean {
    private int awardType;
    private String pic;
    private String name;
    private int amount;

    public int getAwardType() {
        return awardType;
    }

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
