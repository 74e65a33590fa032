/*
 * Callbacks ToyListPresenter uses to report loading state and each fetched toy list with its
 * status code.
 */
package com.melvavio.one.modules.toy.view;

import com.melvavio.one.modules.toy.bean.ToyBean;

import java.util.List;

public interface ToyListView {
  void appendToys(int statusCode, List<ToyBean> list);
  void replaceToys(int statusCode, List<ToyBean> list);
  void showLoading();
  void hideLoading();
}
