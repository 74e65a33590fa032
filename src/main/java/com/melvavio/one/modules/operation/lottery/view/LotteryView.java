/*
 * Contract for the lottery page: BaseView plus the award pool id that the presenter loads.
 */
package com.melvavio.one.modules.operation.lottery.view;

import com.melvavio.one.base.view.BaseView;

/**
 * 抽奖
 */
public interface LotteryView extends BaseView {

    long getAwardPoolId();

}
