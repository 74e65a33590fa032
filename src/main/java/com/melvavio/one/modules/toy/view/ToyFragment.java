/*
 * Shows toys in a two-row horizontal staggered grid and opens ToyDetailActivity for a tapped item.
 * Each time the fragment becomes visible it asks the presenter for the recommended list and then
 * the hot list. The presenter answers through appendToys and replaceToys; both add to the shared
 * toys list, but only replaceToys passes the list to the adapter and shows the grid. A
 * back-to-start button scrolls to the first item and is shown only after the grid has scrolled
 * past its first few items. Button and item taps send analytics events.
 */
package com.melvavio.one.modules.toy.view;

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
import com.melvavio.one.modules.toy.adapter.ToyWaterfallAdapter;
import com.melvavio.one.modules.toy.bean.ToyBean;
import com.melvavio.one.modules.toy.presenter.ToyListPresenter;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToyFragment extends BaseFragment implements ToyListView {
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;

    @BindView(R.id.avi)
    AVLoadingIndicatorView mLoading;
  @BindView(R.id.rocket_back)
  ImageView mRocketBack;
  Unbinder unbinder;

    private ToyWaterfallAdapter adapter;
  /**
   * Filled by both presenter callbacks and read by index on item taps, so its order has to match
   * the adapter's items.
   */
  private List<ToyBean> toys = new ArrayList<>();
  /**
   * Created during field initialization with this fragment as its view, so results can arrive
   * before the views or the adapter exist; the callbacks null-check them.
   */
  private ToyListPresenter presenter = new ToyListPresenter(this);

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Becoming visible reloads. Once the adapter exists, the old items are cleared and the grid is
    // hidden until replaceToys gets a non-empty hot list, so an empty result leaves the grid
    // hidden.
    if(isVisibleToUser) {
      if( toys != null && adapter != null) {
        toys.clear();
        if(mRecycleView != null)
          mRecycleView.setVisibility(View.INVISIBLE);
      }
      loadData();
    }
  }

  @Override protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return LayoutInflater.from(context).inflate(R.layout.fragment_toy, container, false);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupRecyclerView();
    setupListeners();
  }

  /**
   * Starts both requests. Items added by appendToys reach the adapter only through a later
   * setItems, from either replaceToys or setupRecyclerView.
   */
  private void loadData() {
    presenter.loadMore();
    presenter.refresh();
  }

  private void setupRecyclerView() {
    // Two spans laid out horizontally, which is why every position array read below has two
    // entries.
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
    mRecycleView.setLayoutManager(layoutManager);

    adapter = new ToyWaterfallAdapter(context);
    // A list that arrived before the adapter existed is shown now.
    adapter.setItems(toys);

    mRecycleView.setAdapter(adapter);
    RecyclerViewUtils.addScrollVisibilityListener(mRecycleView);
  }

  private void setupListeners() {
    mRocketBack.setOnClickListener(new View.OnClickListener() {
      @Override
        public void onClick(View v) {
          Map<String, String> map = new HashMap<>();
          map.put("type", "小卖部");
          MobclickAgent.onEvent(context, "MainPageClickResumeId", map);
            if (mRecycleView != null) {
                RecyclerView.LayoutManager layoutManager = mRecycleView.getLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Example: if the furthest visible item is 120, the grid jumps to 43 first and
                    // then animates to 0, so the animation covers at most 43 items.
                    int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                    int lastPos = Math.max(positions[0], positions[1]);
                    if (lastPos > 43) {
                        mRecycleView.scrollToPosition(43);
                    }
                }
              mRecycleView.smoothScrollToPosition(0);
            }
        }
    });
      adapter.setOnItemClickListener(new BaseRecyclerViewWaterfallAdapter.OnItemClickListener(){

          @Override
          public void onItemClick(View view, int pos) {
              // The empty-list guard ignores taps while toys is cleared. The extras set below use
              // the keys ToyDetailActivity reads.
              if(toys != null && toys.size() > 0) {
                ToyBean bean = toys.get(pos);
                String url = bean.getUrl();
                String name = bean.getName();
                  String purchaseUrl = bean.getPurchaseUrl();
                  Map<String, String> map = new HashMap<>();
                  map.put("type", name);
                  MobclickAgent.onEvent(context, "AllUserClickToyId", map);
                  if(PreferenceStore.getInstance(getActivity()).getBoolean("first_install", false)) {
                      MobclickAgent.onEvent(getActivity(), "NewUserClickToyId", map);
                  } else {
                      MobclickAgent.onEvent(getActivity(), "OldUserClickToyId", map);
                  }
                Intent intent = new Intent(context, ToyDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", name);
                  intent.putExtra("purchaseUrl", purchaseUrl);
                startActivity(intent);
              }

          }
      });
      mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
              super.onScrollStateChanged(recyclerView, newState);
              if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                  updateRocketVisibility();
              }
          }
      });
  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The fields are bound on the root inflated by the base class, before onActivityCreated
        // uses them; after the unbind in onDestroyView they are null again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adds the batch to toys and passes its size to setHotCount, without calling setItems.
     */
    @Override
  public void appendToys(int statusCode, List<ToyBean> list) {
    // A null or empty list leaves toys and the adapter untouched. The fragment can load before
    // onActivityCreated has made the adapter.
    if(list != null && list.size() != 0) {
      toys.addAll(list);
        if(adapter != null)
          adapter.setHotCount(list.size());
    }
  }

  /**
   * Adds the batch to toys without clearing it first; clearing happens only in setUserVisibleHint.
   * It then gives the whole list to the adapter, shows the grid and starts scheduleItemVisibility.
   * A null or empty batch does none of this.
   */
  @Override
  public void replaceToys(int statusCode, List<ToyBean> list) {
    if(list != null && list.size() != 0) {
      toys.addAll(list);
        if(adapter != null)
          adapter.setItems(toys);
        if(mRecycleView != null) {
          mRecycleView.setVisibility(View.VISIBLE);
          RecyclerViewUtils.scheduleItemVisibility(mRecycleView);
        }
    }
  }

  /**
   * Runs when scrolling stops, and the lower of the two spans' first visible positions decides.
   * With {9, 7} the minimum is 7, below 8, so the button is hidden; with {9, 8} it is shown.
   */
  private void updateRocketVisibility() {
    if(mRocketBack != null && mRecycleView != null) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecycleView.getLayoutManager();
        int[] positions = layoutManager.findFirstVisibleItemPositions(null);
        int firstPos = Math.min(positions[0], positions[1]);
      if(firstPos < 8) {
          if(mRocketBack != null)
            mRocketBack.setVisibility(View.GONE);
      } else {
          if(mRocketBack != null)
            mRocketBack.setVisibility(View.VISIBLE);
      }
    }
  }

    @Override
    public void showLoading() {
        if(mLoading != null) {
            mLoading.show();
        }
    }

    @Override
    public void hideLoading() {
        if(mLoading != null) {
            mLoading.hide();
        }
    }

    /**
     * The remaining view callbacks are left empty.
     */
    @Override
    public void showMessage(int statusCode, String errorMsg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int statusCode, BaseBean object) {

    }
}
