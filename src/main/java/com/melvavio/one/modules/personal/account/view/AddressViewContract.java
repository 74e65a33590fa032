/*
 * Declares only an empty nested Listener interface, with no members.
 */
package com.melvavio.one.modules.personal.account.view;

public interface AddressViewContract {
    interface Listener {
    }

}
