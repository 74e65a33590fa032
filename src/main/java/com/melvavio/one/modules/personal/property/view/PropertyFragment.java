/*
 * Shows the signed-in user's properties in a three-column grid, or a guest layout with a scan
 * button when there are none. A new PropertyPresenterImpl is created and started when the fragment
 * becomes visible to an official account, and again whenever a PlainMarker event arrives on
 * EventBus. The presenter calls back into showLoading, showData, showMessage and hideLoading. View
 * fields are bound with ButterKnife in onCreateView and cleared in onDestroyView, while the
 * adapter and grid are set up in onActivityCreated. Tapping an item sends analytics events and
 * opens ToyFunctionActivity for it.
 */
package com.melvavio.one.modules.personal.property.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.brandzone.view.ToyFunctionActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.property.adapter.PropertyAdapter;
import com.melvavio.one.modules.personal.property.presenter.PropertyPresenterImpl;
import com.melvavio.one.modules.personal.property.bean.PropertyBean;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.receiver.PlainMarker;
import com.melvavio.one.widget.DividerGridItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.avi)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.bind_chest)
    TextView mBindChest;
    @BindView(R.id.guest_chest)
    LinearLayout mGuestChest;


    private List<PropertyBean> properties;
    private PropertyAdapter adapter;
    private PreferenceStore sharedPrefs;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the views exist, which is why the loading methods the
        // presenter calls null-check their views.
        if (isVisibleToUser && new AccountApi(this).isOfficial()) {
            new PropertyPresenterImpl(this).start();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the EventBus call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(PlainMarker marker) {
        // Delivered on the main thread, so the presenter started here may update views directly.
        sharedPrefs = PreferenceStore.getInstance(context);
        new PropertyPresenterImpl(this).start();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBindChestClick();
    }

    private void setupBindChestClick() {
        mBindChest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan is skipped if the fragment is detached from its activity; the analytics
                // event is sent just before the scan starts.
                if (getActivity()!=null){
                    HashMap<String,String> eventMap=new HashMap<>();

                    eventMap.put("type","sweep_toyChest");
                    MobclickAgent.onEvent(getContext(),"SweepId",eventMap);

                    ScanDispatcher.startScan(getActivity());
                }
            }
        });
    }

    /**
     * Exactly one of the guest layout and the list is visible. Both fields are null-checked
     * because this can run after onDestroyView has cleared the bindings.
     */
    private void setContentVisible(boolean hasItems) {
        if (mGuestChest != null) {
            mGuestChest.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        }
        if (mRecycleView != null) {
            mRecycleView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_toychest, parent, false);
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

    /**
     * Errors only stop the loading indicator; the message itself is not shown.
     */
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
    public void showData(int code, BaseBean data) {
        // The unchecked cast relies on PropertyApi delivering a ListBean of PropertyBean. A null
        // or empty list shows the guest layout and leaves the adapter's old rows in place.
        // Otherwise the adapter, which must already exist from onActivityCreated, gets the new
        // list.
        properties = ((ListBean<PropertyBean>) data).getList();
        if (properties == null || properties.size() == 0) {
            setContentVisible(false);
        } else {
            setContentVisible(true);
            adapter.setItems(properties);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // properties may still be null here, which the adapter reports as zero rows until showData
        // supplies a list.
        adapter = new PropertyAdapter(context, properties);
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecycleView.addItemDecoration(new DividerGridItemDecoration(context));
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PropertyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, int productId, int propertyId) {
                // Installs flagged by first_install send an extra new-user event; every click also
                // sends the all-user event below.
                if (PreferenceStore.getInstance(context).getBoolean("first_install",false)){
                    HashMap<String,String> eventMap=new HashMap<>();
                    eventMap.put("type","ToyChestEnter");
                    MobclickAgent.onEvent(context,"NewUserEnterToyFunctionId",eventMap);
                }
                HashMap<String,String> eventMap=new HashMap<>();

                eventMap.put("type","ToyChestEnter");
                MobclickAgent.onEvent(context,"AllUserEnterToyFunctionId",eventMap);

                Intent intent = new Intent(context, ToyFunctionActivity.class);
                // Both ids reach ToyFunctionActivity as int extras under these keys.
                intent.putExtra("productId", productId);
                intent.putExtra("propertyId", propertyId);
                startActivity(intent);
            }
        });
        // If the guest layout is already showing at this point, the loading indicator is stopped.
        if (mGuestChest.getVisibility() == View.VISIBLE) {
            hideLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scan results go straight to ScanDispatcher, and the superclass method is not called.
        ScanDispatcher.handleActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
