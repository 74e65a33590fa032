/*
 * Read-only holder of cmd; with no setter or constructor, cmd starts null.
 */
package com.melvavio.one.modules.splash.bean;

/**
 * Channel payload of the installed package: the page to open first.
 */
public class OneJumpPageBean {

    private String cmd;

    public String getCmd() {
        return cmd;
    }
}
