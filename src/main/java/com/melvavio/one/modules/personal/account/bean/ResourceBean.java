/*
 * Plain holder for three int counts, goldCoins, wsStone and qkFire, each with a getter and setter,
 * all printed together by toString.
 */
package com.melvavio.one.modules.personal.account.bean;

public class ResourceBean {
    private  int goldCoins;
    private  int wsStone;
    private int qkFire;

    public int getGoldCoins() {
        return goldCoins;
    }

    /**
     * Setters store the value as given with no range check, so zero and negative counts are kept.
     */
    public void setGoldCoins(int goldCoins) {
        this.goldCoins = goldCoins;
    }

    public int getWsStone() {
        return wsStone;
    }

    public void setWsStone(int wsStone) {
        this.wsStone = wsStone;
    }

    public int getQkFire() {
        return qkFire;
    }

    public void setQkFire(int qkFire) {
        this.qkFire = qkFire;
    }

    @Override
    public String toString() {
        return "ResourceBean{" +
                "goldCoins=" + goldCoins +
                ", wsStone=" + wsStone +
                ", qkFire=" + qkFire +
                '}';
    }
}
