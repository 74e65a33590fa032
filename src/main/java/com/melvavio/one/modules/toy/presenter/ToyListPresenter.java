/*
 * Drives a toy list screen. Each public method shows the view's loading state and asks the remote
 * API for page 1 with up to 300 items. On success it passes the status code and list to the view:
 * the recommended list is appended and the hot list is replaced. Errors only hide the loading
 * state, and the message is dropped.
 */
package com.melvavio.one.modules.toy.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.toy.remote.ToyApi;
import com.melvavio.one.modules.toy.view.ToyListView;

public class ToyListPresenter {
  private ToyListView view;
  private ToyApi api;
  public ToyListPresenter(ToyListView view) {
    this.view = view;
    api = new ToyApi(view);
  }

  /**
   * Requests page 1, size 300, of the recommended list. hideLoading runs on both outcomes,
   * appendToys only in onData.
   */
  public void loadMore() {
    view.showLoading();
    api.fetchRecommended(1, 300, new ResultCallback<ListBean>() {
      @Override
      public void onData(int statusCode, ListBean objectResult) {
        view.hideLoading();
        view.appendToys(statusCode, objectResult.getList());
      }

      @Override
      public void onError(int statusCode, String errorMsg) {
        view.hideLoading();
      }
    });
  }

  /**
   * Same flow as loadMore, but for the hot list, and a success goes to replaceToys.
   */
  public void refresh() {
    view.showLoading();
    api.fetchHot(1, 300, new ResultCallback<ListBean>() {
      @Override
      public void onData(int statusCode, ListBean objectResult) {
        view.hideLoading();
        view.replaceToys(statusCode, objectResult.getList());
      }

      @Override
      public void onError(int statusCode, String errorMsg) {
        view.hideLoading();
      }
    });
  }
}
