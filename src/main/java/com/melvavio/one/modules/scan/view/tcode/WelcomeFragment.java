/*
 * Shows a scanned product's picture with a back button and an entry button, inside a fragment that
 * reads its picture URL and two ids from the arguments bundle in onCreate. ButterKnife binds the
 * three image views in onCreateView. onActivityCreated then wires the clicks and loads the picture
 * with Glide, and onDestroyView releases the bindings. The entry button records analytics events,
 * opens ToyFunctionActivity with the two ids and finishes the host activity.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.brandzone.view.ToyFunctionActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WelcomeFragment extends BaseFragment {


    @BindView(R.id.tcode_back)
    ImageView mTcodeBack;
    @BindView(R.id.tcode_goods_image)
    ImageView mTcodeGoodsImage;
    @BindView(R.id.entery_chests)
    ImageView mEnteryChests;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;

    /**
     * These three are filled from the arguments in onCreate; getInt yields 0 for a missing id key,
     * so the later intent would then carry 0.
     */
    private String picUrl;
    private int productId;
    private int propertyId;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int code, BaseBean baseBean) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a non-null arguments bundle with the keys pic, productId and propertyId, set by
        // whoever creates this fragment.
        Bundle arguments = getArguments();
        picUrl = arguments.getString("pic");
        productId = arguments.getInt("productId");
        propertyId = arguments.getInt("propertyId");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView in the fragment lifecycle, so the bound views
        // are already assigned when the listeners are set here.
        mTcodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment can be detached by the time the click arrives, so the host activity
                // is checked before finishing it.
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        });
        Glide.with(context).load(picUrl).into(mTcodeGoodsImage);

        mEnteryChests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first_install flag defaults to false, so only devices where it was stored as
                // true send the extra new-user event; the all-user event below is sent on every
                // click either way.
                if (PreferenceStore.getInstance(context).getBoolean("first_install",false)) {
                    //新装用户进入新的玩具功能聚合页
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "QRCodeEnter");
                    MobclickAgent.onEvent(context, "NewUserEnterToyFunctionId", map);
                }
                //所有用户进入新的玩具功能聚合页
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "QRCodeEnter");
                MobclickAgent.onEvent(context, "AllUserEnterToyFunctionId", map);
                // code is fixed at 0 for this entry path, next to the two ids taken from the
                // arguments.
                Intent intent = new Intent(context, ToyFunctionActivity.class);
                intent.putExtra("code",0);
                intent.putExtra("productId", productId);
                intent.putExtra("propertyId",propertyId);
                startActivity(intent);
                // Finishing the host after startActivity removes this screen from the back stack,
                // so going back from the toy page does not return here.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding the view returned by the base class assigns the three ImageView fields before
        // onActivityCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind throws, so this must run once per binding
        // made in onCreateView.
        unbinder.unbind();
    }
}
