/*
 * Carries a single flag telling whether today's sign-in is already done.
 */
package com.melvavio.one.modules.operation.sign.bean;

/**
 * Result of /sign/getSignStatus: whether the user has signed today.
 */
public class SignedDaysBean {
    private boolean signed;

    public boolean isSigned() {
        return signed;
    }
}
