/*
 * Shows a result screen built from three arguments: onCreate reads a picture URL, a product id and
 * a property id, and onActivityCreated loads the picture with Glide and wires two buttons. The
 * back button finishes the host activity. The other button starts ToyFunctionActivity with code 0
 * and both ids, then finishes the host. View fields are usable only between onCreateView, which
 * binds them, and onDestroyView, which unbinds them. The loading, message, empty and data
 * callbacks do nothing.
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
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.brandzone.view.ToyFunctionActivity;

/**
 * 激活成功界面
 */
public class ActivationSuccessFragment extends BaseFragment  {

    @BindView(R.id.tcode_back)
    ImageView mTcodeBack;
    @BindView(R.id.tcode_goods_image)
    ImageView mTcodeGoodsImage;
    @BindView(R.id.entery_chests)
    ImageView mEnteryChests;

    private String picUrl;
    private int productId;
    private int propertyId;


    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the caller must set arguments before the
        // fragment is created. An int key that is missing reads as 0.
        Bundle bundle = getArguments();
        picUrl = bundle.getString("pic");
        productId = bundle.getInt("productId");
        propertyId = bundle.getInt("propertyId");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_activation_success,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTcodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null) {
                    getActivity().finish();
                }
            }
        });

        // Views are already bound at this point, because onCreateView runs before
        // onActivityCreated.
        Glide.with(context).load(picUrl).into(mTcodeGoodsImage);

        mEnteryChests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ToyFunctionActivity.class);
                intent.putExtra("code",0);
                intent.putExtra("productId",productId);
                intent.putExtra("propertyId",propertyId);
                startActivity(intent);
                // The host is finished after startActivity, so the new screen replaces this
                // activity instead of opening above it.
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }
        });

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int type, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int activeCode, BaseBean bean) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds only after the base class has built the view, so the BindView fields are set
        // before onActivityCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so that call must have run before this one.
        unbinder.unbind();
    }



}
