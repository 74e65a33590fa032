/*
 * Only a getter exists, so value starts null.
 */
package com.melvavio.one.receiver;

/**
 * EventBus event carrying one text value.
 */
public class TextValue {

    private String value;

    public String getValue() {
        return value;
    }
}
