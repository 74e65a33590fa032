/*
 * Holds the user id and session id returned by sign-up or login. SetupBean and UserBean both
 * extend it.
 */
package com.melvavio.one.modules.personal.account.bean;

/**
 * 注册/登录返回的会话信息
 */
public class RegBean {
    private int userId;
    private String sessionId;

    public int getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
