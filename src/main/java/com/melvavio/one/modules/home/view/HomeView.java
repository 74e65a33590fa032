package com.melvavio.one.modules.home.view;

import com.melvavio.one.modules.personal.account.bean.ResourceBean;

/**
 * Callbacks a home screen implements to show loading, messages and resources.
 */
public interface HomeView {

    void showLoading(boolean visible);

    void showMessage(String msg);

    void setRefreshing(boolean visible);

    void showResource(ResourceBean data);

}
