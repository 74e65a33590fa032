/*
 * Interface with no methods, implemented by AccountPresenter.
 */
package com.melvavio.one.modules.personal.account.presenter;

public interface AccountPresenterContract  {
}
