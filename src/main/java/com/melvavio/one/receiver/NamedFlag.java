/*
 * One public field, read and written directly; false until set.
 */
package com.melvavio.one.receiver;

/**
 * EventBus event: whether a download is running.
 */
public class NamedFlag {

    public boolean downloading;
}
