/*
 * Shows games in a two-row, horizontally scrolling staggered grid and merges three asynchronous
 * results from GamePresenter into one shared list. Each time the fragment becomes visible it
 * clears the list, hides the grid and requests the last-played game, the recommend list and the
 * hot list. appendGames only adds items. replaceGames adds items, moves the last-played game to
 * index 1, pushes the list to the adapter and shows the grid. setLastPlayed replays replaceGames
 * when a list arrived first, so the last-played entry ends up in place whichever response comes
 * last.
 */
package com.melvavio.one.modules.game.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.Utils.RecyclerViewUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.game.adapter.GameWaterfallAdapter;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.game.presenter.GamePresenter;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.lib.network.http.HttpManager;
import com.melvavio.one.receiver.DownloadRequest;
import com.melvavio.one.receiver.NameHolder;
import com.melvavio.one.receiver.NamedFlag;
import com.melvavio.one.receiver.PushTagAlias;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends BaseFragment implements GameView {
	@BindView(R.id.recycle_view)
	RecyclerView mRecycleView;
	@BindView(R.id.avi)
	AVLoadingIndicatorView mLoading;
	@BindView(R.id.rocket_back)
	ImageView mRocketBack;

	/**
	 * Backing list for all responses; replaceGames and flushPendingUpdate hand this same instance
	 * to the adapter.
	 */
	private ArrayList<GameBean> games = new ArrayList<>();
	/**
	 * First entry of the play history; null until setLastPlayed gets a non-empty list, and kept
	 * across later reloads.
	 */
	private GameBean lastPlayedGame;
	Unbinder unbinder;
	private GameWaterfallAdapter adapter;

	/**
	 * Set when a scroll settles outside a layout pass and cleared by flushPendingUpdate after it
	 * re-sends the list to the adapter.
	 */
	private boolean pendingUpdate = false;
	private GamePresenter presenter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The @Subscribe methods below receive events only between this registration and the
		// unregister in onDestroyView.
		EventBus.getDefault().register(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//这是 fragment 是否已经显示给用户的标记
		if (isVisibleToUser) {
			//显示Fragment时加载数据
			presenter = new GamePresenter(this);
			// The list is cleared only once the adapter exists, which is after onActivityCreated.
			// The grid stays hidden until replaceGames shows it again, so old items are not
			// visible while reloading.
			if (games != null && adapter != null) {
				games.clear();
				if (mRecycleView != null) {
					mRecycleView.setVisibility(View.INVISIBLE);
				}
			}
			loadData();
		}
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(context).inflate(R.layout.fragment_game, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupRecycler();
		setupListeners();
	}

	/**
	 * All three requests start together, and appendGames, replaceGames and setLastPlayed merge the
	 * responses in whatever order they return.
	 */
	private void loadData() {
		presenter.loadLastPlayed();
		presenter.loadGames();
		presenter.refreshGames();
	}

	private void setupRecycler() {
		// Two rows laid out horizontally, so the find*VisibleItemPositions calls return
		// two-element arrays, which the rocket code reads as [0] and [1].
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
		mRecycleView.setLayoutManager(layoutManager);
		adapter = new GameWaterfallAdapter(context);
		mRecycleView.setAdapter(adapter);
		adapter.setActivity(getActivity());
		//设置滚动时是否显示和加载图片
		RecyclerViewUtils.addScrollVisibilityListener(mRecycleView);
	}

	private void setupListeners() {
		mRocketBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, String> map = new HashMap<>();
				map.put("type", "游戏厅");
				MobclickAgent.onEvent(context, "MainPageClickResumeId", map);

				if (mRecycleView != null) {
					RecyclerView.LayoutManager layoutManager = mRecycleView.getLayoutManager();
					if (layoutManager instanceof StaggeredGridLayoutManager) {
						int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
						// Example: if the last visible positions are 60 and 58, the grid first
						// jumps to 43, so the smooth scroll back to 0 covers at most 43 items
						// instead of 60.
						int max = Math.max(positions[0], positions[1]);
						if (max > 43) {
							mRecycleView.scrollToPosition(43);
						}
					}
					mRecycleView.smoothScrollToPosition(0);
				}
			}
		});


		mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Rocket visibility is recomputed only once a scroll settles, not on every scroll
				// frame.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					updateRocketVisibility();
				}

				// Marks the list for re-sending; the next flushPendingUpdate applies it, and
				// replaceGames clears the mark after setting the items.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
					pendingUpdate = true;
				}
			}
		});

		adapter.setItemClickListener(new GameWaterfallAdapter.OnHistoryMoreClickListener() {
			@Override
			public void onMoreClick(View view) {
				Intent intent = new Intent(context, MeActivity.class);
				// Opens the personal screen with position 5 passed as an extra.
				intent.putExtra("position", 5);
				startActivity(intent);
				MobclickAgent.onEvent(context, "MainpageClickGameHistoryId");
				MobclickAgent.onEvent(context, "HistoryClickGameId");
			}
		});
	}

	@Override
	public void appendGames(int code, List<GameBean> gameBeenList) {
		// Null or empty responses are ignored, so a failed page never removes existing items.
		if (gameBeenList == null || gameBeenList.size() == 0) {
			return;
		}
		games.addAll(gameBeenList);
		if (adapter != null) {
			// Passes the size of this batch, not of the whole list.
			adapter.setHotCount(gameBeenList.size());
		}

	}

	@Override
	public void replaceGames(int code, List<GameBean> gameBeenList) {
		if (gameBeenList == null || gameBeenList.size() == 0) {
			return;
		}
		// Adds rather than replaces; setUserVisibleHint empties the list before a reload, and
		// setLastPlayed empties it before replaying.
		games.addAll(gameBeenList);

		//上次试玩处理
		if (lastPlayedGame != null) {
			// Removes the first entry with the same id so the last-played game is not listed
			// twice, then inserts it at index 1. Example: [A, B, C] with last-played C becomes [A,
			// C, B].
			for (int i = 0; i < games.size(); i++) {
				GameBean gameBean = games.get(i);
				if (lastPlayedGame.getId() == gameBean.getId()) {
					games.remove(i);
					break;
				}
			}
			games.add(1, lastPlayedGame);
			adapter.setHistoryMode(true);
		}
		if (adapter != null) {
			adapter.setItems(games);
		}

		// Runs after setItems, so it mainly resets a pending flag left by an earlier scroll.
		flushPendingUpdate();
		if (mRecycleView != null) {
			mRecycleView.setVisibility(View.VISIBLE);
		}

		//开始加载
		RecyclerViewUtils.scheduleItemVisibility(mRecycleView);

	}

	@Override
	public void setLastPlayed(List<GameBean> data) {
		if (data == null || data.size() == 0) {
			return;
		}
		// Only the first history entry is used.
		lastPlayedGame = data.get(0);
		// 游戏列表先到时, 把上次试玩放进已显示的列表
		if (!games.isEmpty()) {
			List<GameBean> shown = new ArrayList<>(games);
			games.clear();
			replaceGames(HttpManager.CODE_OK, shown);
		}
	}

	private void updateRocketVisibility() {
		if (mRocketBack == null || mRecycleView == null) {
			return;
		}
		// The cast relies on the StaggeredGridLayoutManager set in setupRecycler.
		StaggeredGridLayoutManager recycleViewLayoutManager = (StaggeredGridLayoutManager) mRecycleView.getLayoutManager();
		int[] recycleFirstPositions = recycleViewLayoutManager.findFirstVisibleItemPositions(null);

		// The button appears once both rows have scrolled past item 7. For example, first visible
		// positions 10 and 8 give min 8, so it shows.
		int min = Math.min(recycleFirstPositions[0], recycleFirstPositions[1]);
		if (min < 8) {
			if (mRocketBack != null) {
				mRocketBack.setVisibility(View.GONE);
			}
		} else {
			if (mRocketBack != null) {
				mRocketBack.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Re-sends the shared list to the adapter only if a scroll has settled since the last flush.
	 * Called from replaceGames and from the setup, delete and downloading events.
	 */
	private void flushPendingUpdate() {
		if (pendingUpdate) {
			adapter.setItems(games);
			pendingUpdate = false;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binds the annotated view fields. The returned Unbinder nulls them in onDestroyView,
		// which is why callbacks that may run later null-check them.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainEvent(NameHolder nameHolder) {
		if (adapter == null) {
			return;
		}
		// Only the name "setup" triggers a flush; other names are ignored.
		if (nameHolder.getName().equals("setup")) {
			flushPendingUpdate();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownloadFinished(DownloadRequest downloadRequest) {
		// Redraws every item after a download finishes.
		adapter.notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownloadDeleted(PushTagAlias messageEvent) {
		if (messageEvent.deleted) {
			flushPendingUpdate();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void webDownloading(NamedFlag messageEvent) {
		if (messageEvent.downloading) {
			flushPendingUpdate();
		}
	}

	@Override
	public void showMessage(int code, String message) {

	}

	@Override
	public void showLoading() {
		if (mLoading != null) {
			mLoading.show();
		}
	}

	@Override
	public void hideLoading() {
		if (mLoading != null) {
			mLoading.hide();
		}
	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showData(int code, BaseBean data) {

	}
}
