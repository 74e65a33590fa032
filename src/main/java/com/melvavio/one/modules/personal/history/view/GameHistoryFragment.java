package com.melvavio.one.modules.personal.history.view;

import android.content.Intent;
import android.net.Uri;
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
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.personal.history.adapter.HistoryGameAdapter;
import com.melvavio.one.modules.personal.history.presenter.GameHistoryPresenter;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class GameHistoryFragment extends BaseFragment {
    /**
     * Set in onCreateView and used in onDestroyView; unbinding nulls the bound view fields, which
     * is why the view callbacks check them before use.
     */
    Unbinder unbinder;
    @BindView(R.id.avi)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.hint_text)
    TextView mHintText;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    private HistoryGameAdapter adapter;
    /**
     * Last list delivered by showData; onItemClick reads it by adapter position.
     */
    private List<GameBean> games;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible, not only the first, so the history is reloaded each
        // time the page is shown.
        if (isVisibleToUser) {
            new GameHistoryPresenter(this).loadData();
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

        if (bean != null) {
            // Expects a ListBean; any other BaseBean subtype would throw ClassCastException at
            // this cast.
            ListBean listBean = (ListBean) bean;
            games = listBean.getList();
            if (games != null) {
                // The hint is only ever hidden here, never shown again, so after one non-empty
                // result it stays hidden even if a later list is empty or null.
                if (mHintText != null && games.size() > 0) {
                    mHintText.setVisibility(View.GONE);
                }
            }
            // The adapter receives the list even when it is null.
            adapter.setGames(games);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because a fragment's view is attached by the fragment manager, not
        // by the inflater.
        return LayoutInflater.from(context).inflate(R.layout.fragment_personal_hostory, parent, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after onCreateView has bound mRecycleView; it holds no games until showData
        // calls setGames.
        adapter = new HistoryGameAdapter(context);
        // Three columns: 7 games fill rows of 3, 3 and 1.
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecycleView.setAdapter(adapter);
        adapter.setItemClickListener(new HistoryGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GameBean gameBean = games.get(position);
                // H5 games open inside the app, passed by the h5_url, gameName and gameId extras.
                if (gameBean.isH5()) {
                    Intent intent = new Intent(context, Html5GameActivity.class);
                    intent.putExtra("h5_url", gameBean.getUrl());
                    intent.putExtra("gameName", gameBean.getName());
                    intent.putExtra("gameId", gameBean.getId());
                    startActivity(intent);
                } else {
                    GameBean.PicsBean pic = gameBean.getPics();
                    String url = pic.getUrl();
                    String defUrl = pic.getDef();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each text value goes through Uri.encode so characters like & or spaces
                    // cannot split the query; a name "A&B" is sent as name=A%26B.
                    stringBuilder.append("melvavio://router/game/open?");
                    stringBuilder.append("gameId=" + gameBean.getId());
                    stringBuilder.append("&name=" + Uri.encode(gameBean.getName()));
                    stringBuilder.append("&packageName=" + Uri.encode(gameBean.getPackageName()));
                    stringBuilder.append("&url=" + Uri.encode(gameBean.getUrl()));
                    // The pic parameter is the url and def strings joined into one value before
                    // encoding, not two parameters.
                    stringBuilder.append("&pic=" + Uri.encode(url + defUrl));
                    try {
                        // Intent.getIntent parses the URI string; a parse failure or a missing
                        // handler is caught and only printed, so the click then has no visible
                        // effect.
                        Intent intent = Intent.getIntent(stringBuilder.toString());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Logged for both branches, even when starting the game failed.
                MobclickAgent.onEvent(context, "HistoryClickGameId");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base class builds the view sets the @BindView fields before
        // onActivityCreated uses mRecycleView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView the view fields are null.
        unbinder.unbind();
    }
}
