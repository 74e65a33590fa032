/*
 * Connects the game screen to its data sources. Each load method asks GameApi or HistoryRequest
 * for a list and passes the result to a GameView callback: loadGames feeds appendGames from the
 * recommend request, refreshGames feeds replaceGames from the hot request, and loadLastPlayed
 * feeds setLastPlayed from the current account's play history. The three calls are independent and
 * their callbacks can return in any order, so the view merges the lists.
 */
package com.melvavio.one.modules.game.presenter;

import android.content.Context;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.game.view.GameView;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.history.model.HistoryRequest;

import java.util.List;

public class GamePresenter {

	private GameApi model;
	private GameView view;
	private Context context;

	public GamePresenter(GameView view) {
		this.view = view;
		this.model = new GameApi(view);
	}

	public void loadGames() {
		view.showLoading();
		// On error only the indicator is hidden, so the view keeps whatever list it already had.
		model.loadRecommend(1, 300, new ResultCallback<ListBean>() {
			@Override
			public void onData(int code, ListBean listBean) {
				view.hideLoading();
				view.appendGames(code, listBean.getList());
			}

			@Override
			public void onError(int code, String message) {
				view.hideLoading();
			}
		});
	}

	public void refreshGames() {
		view.showLoading();
		model.loadHot(1, 300, new ResultCallback<ListBean>() {
			@Override
			public void onData(int code, ListBean listBean) {
				view.hideLoading();
				view.replaceGames(code, listBean.getList());
			}

			@Override
			public void onError(int code, String message) {
				view.hideLoading();
			}
		});
	}

	public void loadLastPlayed() {
		new HistoryRequest(view).requestPlayGameHistory(
				new AccountApi(view).getUserId(),
				1, 200,
				new ResultCallback<ListBean<GameBean>>() {
					@Override
					public void onData(int code, ListBean<GameBean> gameBeanListBean) {
						// Only a 200 code with a non-null body reaches the view; any other result,
						// like an error, is dropped and the view is not told.
						if (code == 200 && gameBeanListBean != null) {
							List<GameBean> list = gameBeanListBean.getList();
							view.setLastPlayed(list);
						}
					}

					@Override
					public void onError(int code, String message) {

					}
				});
	}
}
