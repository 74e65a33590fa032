package com.melvavio.one.modules.personal.account.bean;

/**
 * 设备注册（游客）返回的会话信息
 */
public class SetupBean extends RegBean {
}
