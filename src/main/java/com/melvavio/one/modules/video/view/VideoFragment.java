/*
 * Shows a two-row, horizontally scrolling grid of videos with the last watched album at index 1,
 * and opens a detail screen when a card is tapped. Each time the page becomes visible it creates a
 * new presenter, clears the list and requests the watch history and two video lists. Results come
 * back through onHistoryLoaded, showVideos and appendVideos. The history and the videos may arrive
 * in either order, so the history is kept in a field. insertHistoryItem merges it into the shared
 * items list once both are present. An EventBus refresh message reloads only the history, and a
 * floating button scrolls back to the start and is shown only away from it.
 */
package com.melvavio.one.modules.video.view;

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
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.RecyclerViewUtils;
import com.melvavio.one.base.adapter.BaseRecyclerViewWaterfallAdapter;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.personal.history.bean.VideoHisBean;
import com.melvavio.one.modules.video.adapter.VideoWaterfallAdapter;
import com.melvavio.one.modules.video.bean.VideoBean;
import com.melvavio.one.modules.video.presenter.VideoListPresenter;
import com.melvavio.one.receiver.EventMessage;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseFragment implements VideoListView {
    @BindView(R.id.rv_list)
    RecyclerView mAnimRecyclerview;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.rocket_back)
    ImageView mRocketBack;
    /**
     * Replaced by a new instance every time the page becomes visible, so it is null until the
     * first time, which onRefreshEvent checks.
     */
    private VideoListPresenter presenter;
    private VideoWaterfallAdapter adapter;
    // 历史
    private VideoHisBean history;
    /**
     * Backing list handed to the adapter by setItems; after insertHistoryItem it holds videos and
     * at most one history entry, at index 1, which the click handler relies on.
     */
    private ArrayList<BaseBean> items = new ArrayList<>();
    private boolean pendingUpdate = false;
    /**
     * Set by a refresh so the next history to arrive replaces the list entry; it is cleared only
     * once a non-null history has been handled.
     */
    private boolean refreshPending = false;
    private int clickedPosition;
    Unbinder unbinder;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().register(this);
        if(mRocketBack != null){
            mRocketBack.setVisibility(View.GONE);
        }

        // Runs after onCreateView has bound the views, and must precede setupListeners, which
        // attaches listeners to the adapter created here.
        setupRecyclerView();
        setupListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoHisBean history) {
    }

    /**
     * 更新已观看的视频集数
     */
    private void updateHistorySetsNo(VideoHisBean history) {
        if (clickedPosition == 1) {
            // 点击的是观影历史记录项
            ((VideoHisBean) items.get(clickedPosition)).setSetsNo(history.getSetsNo());
        } else {
            ((VideoBean) items.get(clickedPosition)).getPics();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible the list is rebuilt from nothing, and the grid stays
        // invisible until showVideos receives a non-empty batch.
        if (isVisibleToUser) {
            initPresenter();
            if ((items != null)) {
                items.clear();
                if (mAnimRecyclerview != null) {
                    mAnimRecyclerview.setVisibility(View.INVISIBLE);
                }
            }
            loadData();
        }
    }

    private void initPresenter() {
        presenter = new VideoListPresenter(this);
    }

    private void loadData() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
        presenter.loadWatchHistory();// 观影历史记录
        presenter.loadRecommend();// 小电影
        presenter.loadMoreRecommend();// 动画片
    }

    private void setupRecyclerView() {
        // Two rows laid out horizontally; updateRocketVisibility and the rocket click read exactly
        // two span positions and cast to this manager type, so changing the span count or manager
        // means changing them too.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        mAnimRecyclerview.setLayoutManager(layoutManager);
        adapter = new VideoWaterfallAdapter(context);
        mAnimRecyclerview.setAdapter(adapter);
        RecyclerViewUtils.addScrollVisibilityListener(mAnimRecyclerview);
    }

    private void setupListeners() {
        // 返回顶部
        mRocketBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> type = new HashMap<>();
                type.put("type", "电影院");
                MobclickAgent.onEvent(context, "MainPageClickResumeId", type);
                if (mAnimRecyclerview != null) {
                    RecyclerView.LayoutManager layoutManager = mAnimRecyclerview.getLayoutManager();
                    if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // Holds one last-visible position per span, and the larger is the furthest
                        // card reached; for example 120 and 118 give 120, so the list first jumps
                        // to 43 and only those 43 positions are animated.
                        int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                        int maxPosition = Math.max(lastPositions[0], lastPositions[1]);
                        if (maxPosition > 43) {
                            // 先直接跳到第43项，再平滑滚动
                            mAnimRecyclerview.scrollToPosition(43);
                        }
                    }
                    // 滚动到顶部
                    mAnimRecyclerview.smoothScrollToPosition(0);
                }
            }
        });
        // 条目点击监听
        adapter.setOnItemClickListener(new BaseRecyclerViewWaterfallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                // A tap at or past items.size() is ignored; for example after setUserVisibleHint
                // clears items, every tap is dropped until new videos arrive.
                if (position <= items.size() - 1) {
                    clickedPosition = position;
                    if (items == null || items.size() == 0) return;
                    int id = -1;
                    String name = null;
                    int setsSize = -1;
                    int startName = VideoDetailsActivity.START_NAME_FIRST;
                    int setsNo = -1;
                    PreferenceStore preferenceStore = PreferenceStore.getInstance(getContext());
                    // Index 1 holds the history entry when one has been merged and an ordinary
                    // video otherwise, so both types are handled; only a history entry passes its
                    // episode number, other taps send setsNo -1.
                    if (position == 1) {
                        // 点击的是观影历史记录项
                        BaseBean baseBean = items.get(position);
                        if (baseBean instanceof VideoBean) {
                            VideoBean item = (VideoBean) baseBean;
                            id = item.getId();
                            name = item.getName();
                            setsSize = item.getSets();
                        } else {
                            VideoHisBean item = (VideoHisBean) baseBean;
                            id = item.getAlbumId();
                            name = item.getName();
                            setsSize = item.getSets();
                            setsNo = item.getSetsNo();
                            MobclickAgent.onEvent(getActivity(),"MainpageClickLastAlbumId");
                            MobclickAgent.onEvent(getActivity(),"HistoryClickVideoAlbumId");
                        }
                    } else {
                        // Every other index is a video, since insertHistoryItem removes all
                        // history entries before putting one back at index 1.
                        VideoBean item = (VideoBean) items.get(position);
                        id = item.getId();
                        name = item.getName();
                        setsSize = item.getSets();
                    }

                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    intent.putExtra("setsSize", setsSize);
                    intent.putExtra("setsNo", setsNo);
                    intent.putExtra(VideoDetailsActivity.START_NAME_KEY, startName);
                    startActivity(intent);
                    // The new-user event is sent only while the stored first_install flag is true;
                    // the all-user event below is sent on every tap.
                    if(preferenceStore.getBoolean("first_install",false)){
                        Map<String,String> type = new HashMap<>();
                        type.put("type",name);
                        MobclickAgent.onEvent(getActivity(),"NewUserClickVideoAlbumId",type);
                    }
                    Map<String,String> type = new HashMap<>();
                    type.put("type",name);
                    MobclickAgent.onEvent(getActivity(),"AllUserClickVideoAlbumId",type);
                }
            }
        });
        // 更多点击监听
        adapter.setOnMoreClickListener(new VideoWaterfallAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(View itemView) {
                Intent intent = new Intent(context, MeActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(),"MainpageClickAlbumHistoryId");
            }
        });
        // 上滚按钮
        mAnimRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is recomputed only when scrolling stops, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateRocketVisibility();
                }
                // 不在布局计算中
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mAnimRecyclerview.isComputingLayout()) {
                    pendingUpdate = true;
                }
            }
        });
    }

    /**
     * 刷新事件
     *
     * @param message EventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage message) {
        // Only type 2 is handled, and it reloads history alone; the video lists stay as they are.
        // A page not yet shown has no presenter, and loads its history when it is first shown.
        if (message.getType() == 2 && presenter != null) {
            refreshPending = true;
            presenter.loadWatchHistory();// 观影历史记录
            // Runs at once with the current scroll position; the list itself changes only when the
            // history arrives through onHistoryLoaded.
            updateRocketVisibility();
        }
    }

    /**
     * 视频观影记录UI绑定数据
     */
    @Override
    public void onHistoryLoaded(VideoHisBean history) {
        // A null history is ignored, so the last one received stays stored and in the list.
        if (history != null) {
            this.history = history;
            // Before the videos arrive it is stored for showVideos; after them, or on a refresh, the
            // entry in the list is swapped.
            if (refreshPending || !items.isEmpty()) {
                replaceHistoryItem();
                refreshPending = false;
            }
        }
    }

    /**
     * 替换观影历史记录
     */
    private void replaceHistoryItem() {
        // Before setupRecyclerView has run there is no adapter, and the history remains only in
        // the field set by onHistoryLoaded.
        if (adapter != null) {
            insertHistoryItem();
            adapter.setItems(items);
        }
    }

    /**
     * 更新数据
     */
    private void flushPendingUpdate() {
        if (pendingUpdate) {
            adapter.setItems(items);
            pendingUpdate = false;
        }
    }

    /**
     * 更新返回顶部按钮的可见性
     */
    private void updateRocketVisibility() {
        if ((mRocketBack == null) || (mAnimRecyclerview == null)) {
            return;
        }
        // The cast matches the manager set in setupRecyclerView. For a grid with no children each
        // span reports -1, which is below 8, so an empty list hides the button.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mAnimRecyclerview.getLayoutManager();
        int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
        // The smaller first-visible position of the two spans decides; for example 5 and 12 give
        // 5, so the button stays hidden until both spans have scrolled past index 7.
        int minPosition = Math.min(firstPositions[0], firstPositions[1]);
        // 接近顶部
        if (minPosition < 8) {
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
     * 小电影/动画片UI绑定数据
     */
    @Override
    public void appendVideos(int code, List<VideoBean> videos) {
        // An empty or null batch changes nothing, including the hot count.
        if (videos == null || videos.size() == 0) return;
        items.addAll(videos);
        // The hot count is set to the size of this batch alone, and setItems is not called here;
        // appended videos reach the adapter with the next setItems from showVideos or
        // replaceHistoryItem.
        adapter.setHotCount(videos.size());
    }

    /**
     * 小电影/动画片UI绑定数据
     */
    @Override
    public void showVideos(int code, List<VideoBean> videos) {
        if (videos == null || videos.size() == 0) return;
        items.addAll(videos);
        // Runs after the videos are added, so the stored history can be placed at index 1 and
        // other cards of its album removed.
        insertHistoryItem();

        adapter.setItems(items);
        // Undoes the INVISIBLE set in setUserVisibleHint once a non-empty batch is bound.
        if (mAnimRecyclerview != null) {
            mAnimRecyclerview.setVisibility(View.VISIBLE);
        }
        RecyclerViewUtils.scheduleItemVisibility(mAnimRecyclerview);
    }

    /**
     * 向适配器中插入记录项
     */
    private void insertHistoryItem() {
        // With no history yet the videos are shown without one; with no videos yet the history is
        // only kept, and showVideos inserts it.
        if (history == null || items.isEmpty()) return;
        // Example: items [V5, V7, H, V9] with history album 7. From the end, V9 stays, the old
        // history H goes, V7 goes as a card of the same album and V5 stays; inserting at 1 gives
        // [V5, H7, V9].
        int albumId = history.getAlbumId();
        // 把观影历史记录放在上面
        // From the end, so the previous entry at index 1 goes even when the album's card is first.
        // Every card of the album goes, except one that is the last card left.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof VideoHisBean) {
                items.remove(i);
            } else if (((VideoBean) items.get(i)).getId() == albumId && items.size() > 1) {
                items.remove(i);
            }
        }

        // The list keeps at least one video, so index 1 is a valid insert position.
        items.add(1, history);
    }

    @Override
    public void showMessage(int indicator, String message) {

    }

    @Override
    public void showData(int indicator, BaseBean data) {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the three view fields, and the returned unbinder sets them back to null,
        // which is why several methods check them for null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released and refresh events stop together; afterwards the null checks keep
        // later calls such as showLoading from touching released views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
