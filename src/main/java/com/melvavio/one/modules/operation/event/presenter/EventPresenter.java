/*
 * Connects an EventView to EventApi: it reads the related object type and id from the view, starts
 * a request, and hands the result or error back to the view. Each callback first checks that the
 * view is present and its page not destroyed, since the response can arrive after the page closes.
 */
package com.melvavio.one.modules.operation.event.presenter;

import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.operation.event.bean.EventBean;
import com.melvavio.one.modules.operation.event.model.EventApi;
import com.melvavio.one.modules.operation.event.view.EventView;
import com.melvavio.one.modules.personal.account.api.AccountApi;

public class EventPresenter {
    private EventView view;
    private final EventApi eventApi;

    public EventPresenter(EventView view) {
        this.view = view;
        // The view itself is the request tag given to EventApi.
        eventApi = new EventApi(view);
    }

    /**
     * 事件列表
     */
    public void loadEvents() {
        eventApi.getEvents(view.getRelObjType(), view.getRelObjId(), new ResultCallback<EventBean>() {
            @Override
            public void onData(int code, EventBean data) {
                // The same guard appears in every callback: results for a closed page are dropped
                // silently.
                if (view != null && !view.isPageDestroyed()) {
                    view.showData(code, data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null && !view.isPageDestroyed()) {
                    view.showMessage(code, msg);
                }
            }
        });
    }

    public void loadLikeState() {
        AccountApi accountApi = new AccountApi(view);
        String opId = String.valueOf(accountApi.getUserId());
        // opType is 0 for official accounts and 1 otherwise, and the user id is sent as the string
        // opId.
        int opType = accountApi.isOfficial() ? 0 : 1;
        eventApi.checkLiked(opId, view.getRelObjType(), view.getRelObjId(), opType, new ResultCallback<Boolean>() {
            @Override
            public void onData(int code, Boolean isLiked) {
                if (view != null && !view.isPageDestroyed()) {
                    view.onPraised(isLiked);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null && !view.isPageDestroyed()) {
                    view.showMessage(code, msg);
                }
            }
        });
    }
}
