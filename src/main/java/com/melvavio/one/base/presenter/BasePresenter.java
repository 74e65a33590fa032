/*
 * All four methods are empty defaults, so a presenter compiles even if it overrides none of them.
 */
package com.melvavio.one.base.presenter;

/**
 * Presenter life cycle; each presenter overrides the calls it uses.
 */
public interface BasePresenter {

    default void start() {
    }

    default void stop() {
    }

    default void loadData() {
    }

    default void detach() {
    }
}
