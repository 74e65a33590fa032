package com.melvavio.one.modules.personal.account.bean;

/**
 * 游客信息（/guest/get 的返回，调用方不读取其字段）
 */
public class GuestBean {
}
