/*
 * Adds profile data to RegBean's session fields: nickname, avatar address, level, progress ratio
 * toward the next level, gold coins and whether the account is official. All values are read
 * through getters.
 */
package com.melvavio.one.modules.personal.account.bean;

/**
 * 用户信息
 */
public class UserBean extends RegBean {
    private String nickName;
    private String avatarUrl;
    private float nextLevelRatio;
    private boolean official;
    private int level;
    private int goldCoins;

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public float getNextLevelRatio() {
        return nextLevelRatio;
    }

    public boolean isOfficial() {
        return official;
    }

    public int getLevel() {
        return level;
    }

    public int getGoldCoins() {
        return goldCoins;
    }
}
