/*
 * Lets the user enter an account name, or pick one from a history list restored from a private
 * file, and asks AccountApi whether that account exists. On code 200 the result decides the next
 * step: either the FIND_PWD page opens directly, or getPasswordTips is called first and its text
 * is passed to the HINT_PWD page. The next page is added over this fragment, and this fragment is
 * hidden and put on the back stack, so going back shows it again. The history popup is built on
 * the first tap, and popupVisible tracks whether it is showing; onDismiss resets that flag.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.account.api.AccountApi;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class FindAccountFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * Code from getPasswordTips for which handleTipsResult shows the "register again" message.
     */
    private static final int REGISTER_AGAIN_CODE = 5002011;

    @BindView(R.id.findaccount_back_iv)
    ImageView mFindaccountBackIv;
    @BindView(R.id.findaccount_name)
    EditText mFindaccountName;
    @BindView(R.id.findaccount_hostory_iv)
    ImageView mFindaccountHostoryIv;
    @BindView(R.id.findaccount_bt)
    Button mFindaccountBt;
    Unbinder unbinder;

    /**
     * Account names read back by restoreHistory; the last element is the one used to prefill the
     * edit box.
     */
    private ArrayList<String> history = new ArrayList<>();
    /**
     * Set once the popup has been built, so later taps reuse the same PopupWindow.
     */
    private boolean listInitialized;

    /**
     * 媒介：获取当前账号
     */
    private String accountName;
    private ArrayAdapter<String> adapter;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Set when the popup is shown and cleared only by onDismiss, so toggleHistoryPopup knows
     * whether to show or dismiss.
     */
    private boolean popupVisible;
    private AccountApi accountRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here with this fragment as its view, before any click can reach checkAccount or
        // fetchPasswordTips.
        accountRequest = new AccountApi(this);
    }

    /**
     * 插入当前界面
     */
    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_findaccount, container, false);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views are bound, because restoreHistory writes the last saved name into
        // mFindaccountName.
        restoreHistory();
        bindClickListeners();
    }

    /**
     * 恢复上次输入的历史记录
     */
    private void restoreHistory() {
        // Reset first, so that if opening or reading the file fails, history is an empty list.
        history = new ArrayList<>();
        ObjectInputStream objectInputStream = null;
        try {
            // Reads a Java-serialized list from the app's private file; on a first run the file
            // does not exist and the exception is caught below.
            objectInputStream = new ObjectInputStream(getActivity().openFileInput("account.obj"));
            history = (ArrayList<String>) objectInputStream.readObject();
            // With saved names [a, b, c] the box is prefilled with "c".
            if(history.size() > 0) {
                //回显在编辑框
                mFindaccountName.setText(history.get(history.size() - 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void bindClickListeners() {
        mFindaccountBackIv.setOnClickListener(this);
        mFindaccountHostoryIv.setOnClickListener(this);
        mFindaccountBt.setOnClickListener(this);
    }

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
    public void showData(int code, BaseBean data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.findaccount_back_iv:
                getActivity().finish();
                break;
            case R.id.findaccount_hostory_iv:
                toggleHistoryPopup();
                break;
            case R.id.findaccount_bt:
                accountName = mFindaccountName.getText().toString().trim();
                // Blank or whitespace-only input sends no request, but the keyboard is still
                // hidden below.
                if(accountName != null && !"".equals(accountName)){
                    //查找账号
                    checkAccount(accountName);
                }
                // context comes from BaseFragment and is cast to Activity to reach its window.
                SystemUtils.hideKeyboard(((Activity) context).getWindow(),context);
                break;
        }
    }

    //查询账号是否存在
    private void checkAccount(String accountName) {
        accountRequest.hasProperty(accountName, new ResultCallback<Boolean>() {
            @Override
            public void onData(int code, Boolean hasAccount) {
                // The reply can arrive after the fragment is gone; dropping it keeps the handler
                // from touching released views or a null activity.
                if(isPageDestroyed())
                    return;
                handleExistResult(code, hasAccount);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Reads the accountName field set in onClick, so the next page gets the name as typed at the
     * last click. Codes other than those listed are ignored.
     */
    private void handleExistResult(int code, boolean hasAccount) {
        switch (code) {
            case 200:
                if (hasAccount) {
                    // No tips are passed for FIND_PWD, so that page's "tips" argument is null.
                    openHintPage(AccountFragmentFactory.FIND_PWD, accountName, null);
                } else {//验证密码提示
                    fetchPasswordTips();
                }
                break;
            case 5002003:
                ToastUtils.showRes(R.string.account_not_exits);
                break;
        }
    }

    private void fetchPasswordTips(){
        accountRequest.getPasswordTips(accountName, new ResultCallback<String>() {
            @Override
            public void onData(int code, String passwordTips) {
                if(isPageDestroyed())
                    return;
                handleTipsResult(code, passwordTips);
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    private void handleTipsResult(int code, String passwordTips) {
        switch (code) {
            case 200:
                // On code 200 with null tips nothing happens and the user stays on this page.
                if (passwordTips != null) {
                    //显示密码提示
                    openHintPage(AccountFragmentFactory.HINT_PWD, accountName, passwordTips);
                }
                break;
            case 5002003:
                ToastUtils.showRes(R.string.account_not_exist);
                break;
            case REGISTER_AGAIN_CODE:
                ToastUtils.showRes(R.string.request_regist_again);
                break;
        }
    }

    /**
     * Passes accountName and data as the "accountName" and "tips" arguments, which FindPwdFragment
     * and HintPwdFragment read back.
     */
    private void openHintPage(int page, String accountName, String data){
        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = AccountFragmentFactory.getInstance().getFragment(page);
        Bundle args = new Bundle();
        args.putString("accountName", accountName);
        args.putString("tips", data);
        // If the requested page is already visible nothing is committed, so a repeated tap does
        // not stack a second copy.
        if (!fragment.isVisible()) {
            fragment.setArguments(args);
            // Adding to the back stack together with hide(this) means popBackStack on the next
            // page removes it and shows this fragment again.
            tx.add(R.id.content_fragment, fragment).addToBackStack(null).hide(this);
            tx.commit();
        }
    }

    private void toggleHistoryPopup(){
        // The popup is only built when there is saved history; with none, popupWindow stays null
        // and the history button does nothing.
        if(history != null && history.size() > 0 && !listInitialized){
            listInitialized = true;
            buildHistoryPopup();
        }
        if(popupWindow != null){
            if(!popupVisible){
                // The y offset of -5 pixels places the list 5 pixels higher than directly below
                // the edit box.
                popupWindow.showAsDropDown(mFindaccountName, 0, -5);
                popupVisible = true;
            }else{
                // Dismissing triggers onDismiss, which clears popupVisible.
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Built once, from a reversed copy of history at that moment.
     */
    private void buildHistoryPopup(){
        //reverse history
        ArrayList<String>  reversedHistory = TimeUtils.reverseList(history);
        //create adapter
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, reversedHistory);
        //create listView
        listView = new ListView(context);
        //set divider
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        //set adapter
        listView.setAdapter(adapter);
        //set item click listener
        listView.setOnItemClickListener(this);
        //create popup window
        int width = mFindaccountName.getWidth();
        // Height is fixed at 300 pixels; the true flag makes the popup focusable.
        popupWindow = new PopupWindow(listView, width, 300, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popup_bg));
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list shows history reversed, so position p maps back to index size - p - 1; with
        // history [a, b, c], tapping position 0 picks index 2, "c".
        mFindaccountName.setText(history.get(history.size() - position - 1));
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        // Lets the next history tap show the popup again.
        popupVisible = false;
    }
}
