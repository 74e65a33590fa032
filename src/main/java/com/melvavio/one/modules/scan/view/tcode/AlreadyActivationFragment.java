/*
 * Shows a product whose code is already bound to a user, using a ScanResultDataBean and a product
 * id passed as arguments. onActivityCreated fills in the name, a description formatted with the
 * owner's nickname, and the picture, then wires the back, claim and buy buttons. The claim path
 * compares the scan result's user id with the logged-in id. It adds a new fragment over this one
 * through a single shared FragmentTransaction, or shows ActivateHintDialog, or sends a logged-out
 * user to LoginActivity under request code 10001. onActivityResult repeats the owner check when
 * that login returns success.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.view.pwd.AccountFragmentFactory;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;
import com.melvavio.one.widget.StrokeTextView;
import com.melvavio.one.widget.dialog.ActivateHintDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 已经激活状态
 */

public class AlreadyActivationFragment extends BaseFragment {

    @BindView(R.id.tcode_back)
    ImageView mTcodeBack;
    @BindView(R.id.tcode_goods_image)
    ImageView mTcodeGoodsImage;
    @BindView(R.id.tcode_goods_name)
    StrokeTextView mTcodeGoodsName;
    @BindView(R.id.tcode_desc)
    TextView mTcodeDesc;
    @BindView(R.id.calim_goods)
    ImageView mCalimGoods;
    @BindView(R.id.buy_goods)
    ImageView mBuyGoods;


    @BindView(R.id.already_activation_root)
    RelativeLayout mAlreadyActivationRoot;
    Unbinder unbinder;

    /**
     * Parsed from the tcode_data argument. The name, description, picture, purchase link and owner
     * id on this screen all come from it.
     */
    private ScanResultDataBean scanResult;

    /**
     * Shared by the claim click and onActivityResult, so only one of them can add the next
     * fragment.
     */
    private FragmentTransaction transaction;
    /**
     * A value of -1 sends the claim click to the login screen. It is refreshed in
     * onActivityCreated and again on every onResume.
     */
    private int loginUserId;
    private int productId;
    private PreferenceStore prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        scanResult = bundle.getParcelable("tcode_data");
        productId = bundle.getInt("productId");
        prefs = PreferenceStore.getInstance(context);
        MobclickAgent.onEvent(context,"CodeTBoundToyId");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_already_activation,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a login made while this screen was away changes which branch
        // the claim click takes.
        loginUserId = new AccountApi(this).getUserId();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAlreadyActivationRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_code_bg));
        mTcodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null) {
                    getActivity().finish();
                }
            }
        });

        mTcodeGoodsName.setText(scanResult.getGoodsName());

        // The string resource is a format pattern, and the owner's nickname fills its placeholder.
        mTcodeDesc.setText(String.format(getResources().getString(R.string.tcode_already_activation_desc),scanResult.getNickName()));

        Glide.with(context).load(scanResult.getPic()).into(mTcodeGoodsImage);

        loginUserId = new AccountApi(this).getUserId();
        // Begun once here. Both the claim click and the login result commit this same instance,
        // once: after that it is no longer empty, and a quick second tap does nothing.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Three outcomes. If no one is logged in, the login screen opens. If the owner is logged
        // in, the welcome fragment opens over this one. Any other user gets the hint dialog.
        mCalimGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginUserId != -1) {
                    if (scanResult.getUserId() == loginUserId) {
                        if (!transaction.isEmpty()) return;
                        BaseFragment fragment = AccountFragmentFactory.getInstance().getFragment(AccountFragmentFactory.WELCOME);
                        Bundle bundle = new Bundle();
                        // These keys are the ones WelcomeFragment reads in onCreate.
                        bundle.putString("pic", scanResult.getPic());
                        bundle.putInt("productId",productId);
                        bundle.putInt("propertyId",scanResult.getPropertyId());
                        fragment.setArguments(bundle);
                        // The new fragment is added rather than replacing this one, and this
                        // fragment is only hidden, so it stays in the fragment manager underneath.
                        transaction.add(R.id.root_view, fragment);
                        transaction.hide(AlreadyActivationFragment.this);
                        // The transaction is not added to the back stack.
                        transaction.commit();
                    } else {
                        ActivateHintDialog dialog = new ActivateHintDialog(context, scanResult);
                        dialog.show();
                    }
                } else {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("type","sweepLogin");
                    MobclickAgent.onEvent(context,"ClickLoginId",map);
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Passes tcode 1 to LoginActivity. The answer comes back through
                    // onActivityResult under request code 10001.
                    intent.putExtra("tcode",1);
                    startActivityForResult(intent, 10001);
                }
            }
        });
        mBuyGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"CodeTToyBuyId");
                // When the purchase URL is null or empty, a tap only logs the event.
                if(!TextUtils.isEmpty(scanResult.getPurchaseUrl()))
                    SystemUtils.getInstance().openUrl(context,scanResult.getPurchaseUrl());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only when the result has data, request code 10001 and a success extra equal to
        // the string success. A login that returns no data is ignored.
        if(data != null) {
            if (data.getStringExtra("success") != null && requestCode == 10001 && data.getStringExtra("success").equals("success")) {
                // Reads the user id fresh instead of using loginUserId, because a fragment
                // receives onActivityResult before onResume refreshes that field.
                if (new AccountApi(this).getUserId() == scanResult.getUserId()) {
                    // Uses the same guard and the same transaction as the claim click, so a claim
                    // already committed blocks this one.
                    if (!transaction.isEmpty()) return;
                    BaseFragment fragment = AccountFragmentFactory.getInstance().getFragment(AccountFragmentFactory.WELCOME);
                    Bundle bundle = new Bundle();
                    bundle.putString("pic", scanResult.getPic());
                    bundle.putInt("productId",productId);
                    bundle.putInt("propertyId",scanResult.getPropertyId());
                    fragment.setArguments(bundle);
                    transaction.add(R.id.root_view, fragment);
                    transaction.hide(AlreadyActivationFragment.this);
                    transaction.commit();
                } else {
                    ActivateHintDialog dialog = new ActivateHintDialog(context, scanResult);
                    dialog.show();

                }
            }
        }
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
        // Binding happens after the base class has inflated the view, so onActivityCreated finds
        // every field set.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. The fragment itself can outlive its view while it is hidden or
        // detached.
        unbinder.unbind();
    }


}
