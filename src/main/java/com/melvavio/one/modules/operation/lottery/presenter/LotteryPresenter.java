/*
 * Asks LotteryRequest for the award list of the pool the view reports. It routes the outcome to
 * the view, either as data or as a message.
 */
package com.melvavio.one.modules.operation.lottery.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.operation.lottery.model.LotteryRequest;
import com.melvavio.one.modules.operation.lottery.view.LotteryView;

public class LotteryPresenter {

    private LotteryView view;
    private final LotteryRequest request;


    public LotteryPresenter(LotteryView view) {
        this.view = view;
        // The view also serves as the request's sender.
        request = new LotteryRequest(view);

    }

    public void loadAwards() {
        request.fetchAllAwards(view.getAwardPoolId(), new ResultCallback<ListBean>() {
            @Override
            public void onData(int code, ListBean response) {
                // Responses that arrive after the page is destroyed are dropped, so a dead view is
                // never updated.
                if (view == null || view.isPageDestroyed()) {
                    return;
                }
                view.showData(code, response);

            }

            @Override
            public void onError(int code, String message) {
                if (view == null || view.isPageDestroyed()) {
                    return;
                }
                view.showMessage(code, message);
            }
        });
    }


}
