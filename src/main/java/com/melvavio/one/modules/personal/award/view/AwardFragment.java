/*
 * Shows the user's prizes in a three-column grid, with a spinner while loading and a hint text
 * while the list is empty. The grid and AwardAdapter are set up in onActivityCreated. Loading
 * starts through a fresh AwardPresenter on every onResume, and again whenever the page becomes
 * visible for an official account. The presenter answers through showData, which sorts the list
 * and hands it to the adapter, or through showMessage. View fields are bound in onCreateView and
 * cleared in onDestroyView, which is why the spinner methods check for null.
 */
package com.melvavio.one.modules.personal.award.view;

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
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.award.adapter.AwardAdapter;
import com.melvavio.one.modules.personal.award.presenter.AwardPresenter;
import com.melvavio.one.modules.personal.award.bean.AwardBean;
import com.melvavio.one.widget.DividerGridItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;
import java.util.List;

/**
 * 玩具奖励
 */
public class AwardFragment extends BaseFragment {

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.avi)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.hint_content)
    TextView mHintContent;

    private PreferenceStore helper;
    private AwardAdapter adapter;
    /**
     * Null until the first showData, so the adapter starts with an empty grid.
     */
    private List<AwardBean> awards;
    private boolean hasLoaded;
    Unbinder unbinder;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_prize_history, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the empty hint is already visible at this point, the spinner is hidden.
        if (mHintContent.getVisibility() == View.VISIBLE) {
            hideLoading();
        }
        // awards is normally still null here. The adapter treats that as zero items until setItems
        // is called.
        adapter = new AwardAdapter(context, awards);
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecycleView.addItemDecoration(new DividerGridItemDecoration(context));
        mRecycleView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();

        helper = PreferenceStore.getInstance(context);
        // A fresh presenter on each resume means the list reloads whenever the page returns to the
        // foreground, for example after the address screen closes.
        new AwardPresenter(this).loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills the @BindView fields before onActivityCreated reads mHintContent and
        // mRecycleView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists. The null checks in showLoading and
        // hideLoading cover that case.
        if (isVisibleToUser && new AccountApi(this).isOfficial()) {
            new AwardPresenter(this).loadData();
        }
    }

    @Override
    public void showLoading() {
        if (null != mLoading) {
            mLoading.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != mLoading) {
            mLoading.hide();
        }
    }

    @Override
    public void showMessage(int errorCode, String errorMsg) {
        // Errors only stop the spinner, and the message itself is not displayed.
        if (null != mLoading) {
            mLoading.hide();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int retCode, BaseBean data) {
        awards = ((ListBean) data).getList();

        // A non-empty result hides the hint, while an empty one leaves it as it was.
        if (awards.size() > 0) {
            mHintContent.setVisibility(View.GONE);
        }

        // 对奖品排序
        Collections.sort(awards, new AwardBean());

        // The list has just been sorted in place, with an AwardBean instance serving as the
        // Comparator. The adapter then takes that same list by reference.
        adapter.setItems(awards);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A second unbind would throw, because the binding refuses
        // to clear twice.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
