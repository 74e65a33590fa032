/*
 * Has no setter or constructor argument, so name starts null.
 */
package com.melvavio.one.receiver;

/**
 * EventBus event carrying a name.
 */
public class NameHolder {

    private String name;

    public String getName() {
        return name;
    }
}
