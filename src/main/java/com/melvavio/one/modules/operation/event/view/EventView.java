/*
 * Extends the base view contract with the route's relObjType and relObjId and a callback for the
 * bottom like result.
 */
package com.melvavio.one.modules.operation.event.view;

import com.melvavio.one.base.view.BaseView;

public interface EventView extends BaseView {
    /**
     * 获得relObjType
     * @return
     */
    int getRelObjType();

    /**
     * 获得relObjId
     * @return
     */
    int getRelObjId();

    /**
     * 页面底部点赞结果回调
     * @param isLiked
     */
    void onPraised(Boolean isLiked);

}
