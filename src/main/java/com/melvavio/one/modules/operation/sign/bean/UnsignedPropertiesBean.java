package com.melvavio.one.modules.operation.sign.bean;

/**
 * An entry of /sign/getUnsignedProperties; nothing reads its fields.
 */
public class UnsignedPropertiesBean {
}
