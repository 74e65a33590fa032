/*
 * Shows a product whose code is not yet activated and lets the user activate it. The scan result
 * and product id come from arguments, and onActivityCreated fills in the name and picture and
 * wires the back and activate buttons. Activation goes ahead only when AccountApi.isOfficial is
 * true; otherwise a dialog is shown. activateGoods sends the user id, a 0 and the scan code
 * through ScanApi. handleActivateResult then shows a toast, or adds the fragment the factory
 * returns for ACTIVATION_SUCCESS over this one. A login result under request code 10001 also
 * starts activation.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.view.pwd.AccountFragmentFactory;
import com.melvavio.one.modules.scan.api.ScanApi;
import com.melvavio.one.modules.scan.bean.ActivateGoodsBean;
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;
import com.melvavio.one.modules.scan.view.tcode.dialog.ActivateCompleteDialog;
import com.melvavio.one.widget.StrokeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 尚未激活状态
 */

public class NotActivationFragment extends BaseFragment {


    @BindView(R.id.tcode_back)
    ImageView mTcodeBack;
    @BindView(R.id.tcode_goods_image)
    ImageView mTcodeGoodsImage;
    @BindView(R.id.tcode_goods_name)
    StrokeTextView mTcodeGoodsName;
    @BindView(R.id.tcode_desc)
    TextView mTcodeDesc;
    @BindView(R.id.tcode_activation)
    ImageView mTcodeActivation;

    Unbinder unbinder;

    /**
     * Read from the tcode_data argument. Its code is what activateGoods sends, and its picture is
     * passed on after success.
     */
    private ScanResultDataBean scanResult;
    private int productId;
    private PreferenceStore prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        scanResult = bundle.getParcelable("tcode_data");
        productId = bundle.getInt("productId");
        prefs = PreferenceStore.getInstance(context);
        MobclickAgent.onEvent(context,"CodeTNewToyId");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_not_activation,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTcodeGoodsName.setText(scanResult.getGoodsName());

        Glide.with(context).load(scanResult.getPic()).into(mTcodeGoodsImage);

        mTcodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null) {
                    getActivity().finish();
                }
            }
        });

        mTcodeActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginAndActivate();
            }
        });
    }

    /***
     * 检查登录状态
     */
    private void checkLoginAndActivate() {
        AccountApi api = new AccountApi(this);
        // Only an account for which isOfficial returns true activates directly. Any other state
        // logs a login click event and shows the dialog instead.
        if(api.isOfficial()){
            activateGoods();
        }else{
            HashMap<String,String> map = new HashMap<>();
            map.put("type","sweepLogin");
            MobclickAgent.onEvent(context,"ClickLoginId",map);
            //激活未登录
            ActivateCompleteDialog dialog = new ActivateCompleteDialog(context);
            dialog.show();
        }
    }

    private void activateGoods() {
        ScanApi api = new ScanApi(this);
        // The user id is read from AccountApi at call time rather than cached. The second argument
        // is always 0 here.
        api.activateGoods(new AccountApi(this).getUserId(), 0, scanResult.getCode(),
                new ResultCallback<ActivateGoodsBean>() {
                    @Override
                    public void onData(int code, ActivateGoodsBean bean) {
                        // The reply is dropped once the page is destroyed, so no toast or
                        // transaction runs after teardown.
                        if(!isPageDestroyed()) {
                            handleActivateResult(code, bean);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data!=null) {
            // Putting the constant first handles a missing success extra without a null check. Any
            // other request code is ignored.
            if (requestCode == 10001 && "success".equals(data.getStringExtra("success"))) {
                activateGoods();
            }
        }


    }

    private void handleActivateResult(int code, ActivateGoodsBean data) {
        // Logged for every reply, before the code or the bean is checked.
        MobclickAgent.onEvent(context,"CodeTToyBindingId");
        // The code is checked before the bean, so this toast shows even when a bean is present.
        if(code == 5002014){
            ToastUtils.show("该产品不存在");
        }else if(data!=null) {
            if (data.isActivate()) {
                //跳转到激活成功界面
                if (getActivity() != null) {
                    // A fresh transaction is built for each successful reply. It is skipped when
                    // the fragment is no longer attached to an activity.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    BaseFragment fragment = AccountFragmentFactory.getInstance().getFragment(AccountFragmentFactory.ACTIVATION_SUCCESS);
                    Bundle bundle = new Bundle();
                    bundle.putString("pic", scanResult.getPic());
                    bundle.putInt("productId", productId);
                    // The property id is taken from the activation reply, not from the scan
                    // result.
                    bundle.putInt("propertyId", data.getPropertyId());
                    fragment.setArguments(bundle);
                    transaction.add(R.id.root_view, fragment);
                    // This fragment is hidden, not removed, and the transaction is not added to
                    // the back stack.
                    transaction.hide(this);
                    transaction.commit();
                }
            } else {
                //激活失败
                ToastUtils.show("激活失败");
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
        // Binds after the base class inflates the view, so the BindView fields are set before
        // onActivityCreated reads them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. unbinder exists only if onCreateView has run.
        unbinder.unbind();
    }




}
