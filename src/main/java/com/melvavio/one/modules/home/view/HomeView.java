package com.melvavio.one.modules.home.view;

import com.melvavio.one.modules.personal.account.bean.ResourceBean;

/**
 * Callbacks a home screen implements to show the gift message, resources and the sign and task hints.
 */
public interface HomeView {

    void showMessage(String msg);

    void showResource(ResourceBean data);

    void showSignHint(boolean visible);

    void showTaskHint(boolean visible);

}
