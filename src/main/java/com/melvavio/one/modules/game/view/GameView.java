/*
 * Callbacks GamePresenter uses to deliver the recommend, hot and last-played game lists and to
 * toggle the loading indicator.
 */
package com.melvavio.one.modules.game.view;

import com.melvavio.one.modules.game.bean.GameBean;

import java.util.List;

public interface GameView {

	void appendGames(int code, List<GameBean> data);

	void setLastPlayed(List<GameBean> data);

	void showLoading();

	void replaceGames(int code, List<GameBean> data);

	void hideLoading();
}
