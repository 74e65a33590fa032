package com.melvavio.one.base.bean;

/**
 * Base of the data beans handed to pages.
 */
public class BaseBean {
}
