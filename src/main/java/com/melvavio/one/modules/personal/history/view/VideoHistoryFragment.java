/*
 * Shows the user's video watch history in a three-column grid and opens the chosen album's details
 * screen. Each time the fragment becomes visible, a new HistoryPresenter loads data. showData
 * stores the list in videos and passes it to the adapter, and the click listener reads that same
 * list by position. The avi spinner shows loading state, and the hint text is hidden once the list
 * has entries.
 */
package com.melvavio.one.modules.personal.history.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.history.adapter.HistoryAdapter;
import com.melvavio.one.modules.personal.history.presenter.HistoryPresenter;
import com.melvavio.one.modules.personal.history.bean.VideoHisBean;
import com.melvavio.one.modules.video.view.VideoDetailsActivity;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class VideoHistoryFragment extends BaseFragment {
  Unbinder unbinder;
  @BindView(R.id.avi)
  AVLoadingIndicatorView mLoading;
  @BindView(R.id.hint_text)
  TextView mHintText;
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;
  private HistoryAdapter adapter;
  /**
   * Null when onActivityCreated builds the adapter, so the adapter starts with no items until
   * showData supplies them.
   */
  private List<VideoHisBean> videos;
  private PreferenceStore sp;
  private boolean initialized;

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // A fresh presenter is made on each change to visible, so every return to the page reloads
      // the history.
      new HistoryPresenter(this).loadData();
    }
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
  public void showMessage(int code, String msg) {
    if (mLoading != null) {
      mLoading.hide();
    }
  }

  @Override
  public void showEmpty() {

  }

  @Override
  public void showData(int code, BaseBean bean) {
    ListBean listBean = (ListBean) bean;
    // The list from the ListBean is taken as VideoHisBean items without any element check.
    videos = listBean.getList();
    if (videos != null) {
      if (mHintText != null && videos.size() > 0) {
        mHintText.setVisibility(View.GONE);
      }
    }
    // updateItems receives the same list object the click listener indexes, keeping positions
    // aligned.
    adapter.updateItems(videos);
  }

  @Override protected View inflateView(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    return LayoutInflater.from(context).inflate(R.layout.fragment_personal_hostory, parent, false);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    adapter = new HistoryAdapter(context, videos, R.layout.item_layout_prize, 2);
    // Three columns, the same grid as the game history.
    mRecycleView.setLayoutManager(new GridLayoutManager(context, 3));
    mRecycleView.setAdapter(adapter);

    adapter.setItemClickListener(new HistoryAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        // The position maps straight into videos because the adapter was given this list.
        VideoHisBean hisBean = videos.get(position);
        String name = hisBean.getName();
        int id = hisBean.getAlbumId();
        int setsNo = hisBean.getSetsNo();
        int setsSize = hisBean.getSets();

        MobclickAgent.onEvent(getActivity(), "HistoryClickVideoAlbumId");
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("setsNo", setsNo);
        intent.putExtra("setsSize", setsSize);
        // START_NAME_SECOND goes under START_NAME_KEY next to the album id, name, setsNo and
        // setsSize from the history entry.
        intent.putExtra(VideoDetailsActivity.START_NAME_KEY, VideoDetailsActivity.START_NAME_SECOND);
        startActivity(intent);
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Binding after the base class builds the view makes mRecycleView available to
    // onActivityCreated.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After unbinding, the view fields stay null until the next onCreateView, hence the null
    // checks in the callbacks.
    unbinder.unbind();
  }
}
