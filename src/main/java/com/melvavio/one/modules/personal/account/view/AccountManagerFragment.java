/*
 * Account management screen that shows the user's name, avatar and a three-step security level,
 * and lets the user pick one of up to six default avatars. After onCreateView binds the views,
 * onActivityCreated creates the presenter, requests the security level and attaches click
 * listeners, and each onResume re-reads name, avatar and login type from accountModel. Tapping
 * icon_move toggles an avatar row: opening fetches the avatar list and slides the row in, and
 * closing uploads the chosen URL and slides it out. The flags avatarRowClosed and animationIdle,
 * shared by onClick and both animations, decide which way a tap goes and block overlapping runs.
 */
package com.melvavio.one.modules.personal.account.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.QQLoginHelper;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.AvatarBean;
import com.melvavio.one.modules.personal.account.presenter.AccountPresenter;
import com.melvavio.one.modules.personal.account.view.pwd.ResetPasswordActivity;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.melvavio.one.widget.dialog.LogoutUpgradeDialog;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Acts as its own click listener for every bound control and as the AddressViewContract view
 * handed to the presenter; the show* callbacks from that contract do nothing here.
 */
public class AccountManagerFragment extends BaseFragment implements View.OnClickListener, AddressViewContract  {

    /**
     * Bound views are assigned in onCreateView and set back to null in onDestroyView, so they are
     * usable only between those two calls.
     */
    @BindView(R.id.account_name_tv)
    TextView mAccountNameTv;
    @BindView(R.id.account_qq_iv)
    ImageView mAccountQqIv;
    @BindView(R.id.first_safe_iv)
    ImageView mFirstSafeIv;
    @BindView(R.id.second_safe_iv)
    ImageView mSecondSafeIv;
    @BindView(R.id.three_safe_iv)
    ImageView mThreeSafeIv;
    @BindView(R.id.account_explain_tv)
    TextView mAccountExplainTv;
    @BindView(R.id.account_logout_tv)
    TextView mAccountLogoutTv;
    @BindView(R.id.account_reset_tv)
    TextView mAccountResetTv;
    /**
     * Tapping this row toggles the avatar picker, and it is also the view both animations slide
     * along X.
     */
    @BindView(R.id.icon_move)
    LinearLayout mIconMove;
    @BindView(R.id.first_icon)
    CircleImageView mFirstIcon;
    @BindView(R.id.second_icon)
    CircleImageView mSecondIcon;
    @BindView(R.id.three_icon)
    CircleImageView mThreeIcon;
    @BindView(R.id.four_icon)
    CircleImageView mFourIcon;
    @BindView(R.id.five_icon)
    CircleImageView mFiveIcon;
    /**
     * Holds the avatar choices; made visible before opening and set to GONE after closing.
     */
    @BindView(R.id.icon_select)
    LinearLayout mIconSelect;
    /**
     * Preview of the current avatar, or of the one tapped in the picker.
     */
    @BindView(R.id.icon_sure)
    CircleImageView mIconSure;
    @BindView(R.id.six_icon)
    CircleImageView mSixIcon;
    private AccountPresenter presenter;
    /**
     * True while the avatar row is closed; it changes only when an animation ends, so during a run
     * it still shows the old state.
     */
    private boolean avatarRowClosed = true;
    /**
     * False while an open or close animation runs; both animations return early while it is false.
     */
    private boolean animationIdle = true;
    private LogoutUpgradeDialog dialog;
    /**
     * Last list received with code 200; the slot taps in onClick read from it, and it stays null
     * until the first successful load.
     */
    private List<AvatarBean> avatars;
    /**
     * URL chosen in the picker; reset to an empty string each time the row opens, and uploadAvatar
     * sends nothing while it is null or empty.
     */
    private String avatarUrl;
    /**
     * Source of stored account data and of the network requests, built with this fragment when the
     * fragment is constructed.
     */
    private AccountApi accountModel = new AccountApi(this);

    /**
     * Ignores code and acts on result alone: on true it logs an analytics event and, if a URL was
     * chosen, shows it in the preview, saves it under the avatarUrl preference key and loads it
     * into the header icon.
     */
    private void onPortraitSaved(int code, boolean result) {
        if (result) {
            MobclickAgent.onEvent(context, "PortraitChangedId");
            if (avatarUrl != null) {
                Glide.with(context).load(avatarUrl).into(mIconSure);
                PreferenceStore.getInstance(context).setString("avatarUrl", avatarUrl);
                // Looked up in the hosting activity rather than in this fragment's layout, so the
                // header outside the fragment shows the new avatar too.
                CircleImageView iconUser = (CircleImageView) getActivity().findViewById(R.id.header_icon_user);
                Glide.with(context).load(avatarUrl).into(iconUser);
            }
        }
    }

    /**
     * Only code 200 is handled. Items 0 to 5 fill the six slots in order, and at index 6 the
     * default branch returns, so further items are never shown. Example: a list of 4 fills the
     * first four slots and leaves the fifth and sixth unchanged.
     */
    private void onAvatarsLoaded(int code, List<AvatarBean> avatarBeanList) {
        if (code == 200) {
            // Kept so that onClick can map a tapped slot back to its URL.
            this.avatars = avatarBeanList;
            for (int index = 0; index < avatars.size(); index++) {
                switch (index) {
                    case 0:
                        loadImage(context, avatars.get(index).getUrl(), mFirstIcon);
                        break;
                    case 1:
                        loadImage(context, avatars.get(index).getUrl(), mSecondIcon);
                        break;
                    case 2:
                        loadImage(context, avatars.get(index).getUrl(), mThreeIcon);
                        break;
                    case 3:
                        loadImage(context, avatars.get(index).getUrl(), mFourIcon);
                        break;
                    case 4:
                        loadImage(context, avatars.get(index).getUrl(), mFiveIcon);
                        break;
                    case 5:
                        loadImage(context, avatars.get(index).getUrl(), mSixIcon);
                        break;
                    default:
                        return;
                }
            }
        }
    }

    private void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Levels 1, 2 and 3 light one, two or three safe icons; any other level, or a code other than
     * 200, leaves the icons as they were. Example: level 2 gives safe, safe, not safe.
     */
    private void onSafeLevelLoaded(int code, Integer safeLevel) {
        if (code == 200) {
            switch (safeLevel) {
                case 1:
                    updateSafeIcons(true, false, false);
                    break;
                case 2:
                    updateSafeIcons(true, true, false);
                    break;
                case 3:
                    updateSafeIcons(true, true, true);
                    break;
            }
        }
    }

    /**
     * Each flag picks issafe_icon or nosafe_icon for its slot; the null checks skip views that
     * unbind has already cleared.
     */
    private void updateSafeIcons(boolean one, boolean two, boolean three) {
        if (mFirstSafeIv != null) {
            mFirstSafeIv.setImageResource(one ? R.drawable.issafe_icon : R.drawable.nosafe_icon);
        }
        if (mSecondSafeIv != null) {
            mSecondSafeIv.setImageResource(two ? R.drawable.issafe_icon : R.drawable.nosafe_icon);
        }
        if (mThreeSafeIv != null) {
            mThreeSafeIv.setImageResource(three ? R.drawable.issafe_icon : R.drawable.nosafe_icon);
        }
    }

    /**
     * Logs out of QQ when the result is true and the account is a QQ login.
     */
    private void onLoggedOut(boolean loggedOut) {
        if (!loggedOut) return;

        if (accountModel.isQqLogin()) {
            QQLoginHelper.getInstance().logout(context);
        }
    }


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to
        // container itself.
        return LayoutInflater.from(context)
                .inflate(R.layout.fragment_accountmanager, container, false);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from another screen re-reads the user name, avatar
        // and login type.
        super.onResume();
        refreshAccountInfo();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has bound the views, which bindClickListeners needs.
        super.onActivityCreated(savedInstanceState);
        initPresenter();
        loadSafeLevel();
        bindClickListeners();
    }

    private void loadSafeLevel() {
        // A security level is requested only when isOfficial returns true; otherwise no request is
        // made and the icons are left as they are.
        AccountApi accountManager = new AccountApi(this);
        if (accountManager.isOfficial()) {
            accountModel.getSecurityLevel(accountManager.getUserId(), new ResultCallback<Integer>() {
                @Override
                public void onData(int code, Integer value) {
                    // Skips the update once the page is destroyed; onError drops failures without
                    // any message.
                    if (!isPageDestroyed()) {
                        onSafeLevelLoaded(code, value);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    private void initPresenter() {
        presenter = new AccountPresenter(this, context);
    }

    private void refreshAccountInfo() {
        int userId = accountModel.getUserId();
        // A user id of -1 skips the name and avatar update.
        if (userId != -1 && !"".equals(userId)) {
            mAccountNameTv.setText(accountModel.getUserName());
            String url = accountModel.getAvatarUrl();
            // A null URL leaves the current preview in place.
            if (url != null) {
                Glide.with(context).load(url).into(mIconSure);
            }
        }

        // A QQ login hides the reset-password entry and shows the QQ marker; any other login does
        // the reverse.
        if (accountModel.isQqLogin()) {
            mAccountResetTv.setVisibility(View.GONE);
            mAccountQqIv.setVisibility(View.VISIBLE);
        } else {
            mAccountResetTv.setVisibility(View.VISIBLE);
            mAccountQqIv.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable control routes to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        mAccountExplainTv.setOnClickListener(this);
        mAccountResetTv.setOnClickListener(this);
        mAccountLogoutTv.setOnClickListener(this);
        mIconMove.setOnClickListener(this);
        mFirstIcon.setOnClickListener(this);
        mSecondIcon.setOnClickListener(this);
        mThreeIcon.setOnClickListener(this);
        mFourIcon.setOnClickListener(this);
        mFiveIcon.setOnClickListener(this);
        mSixIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no effect.
        switch (v.getId()) {
            case R.id.icon_move:
                // A tap during an opening run still sees avatarRowClosed as true, so it reloads
                // the list and clears avatarUrl, but openAnimation ignores it while animationIdle
                // is false.
                if (avatarRowClosed) {
                    // Clearing the choice first means that closing without tapping a slot uploads
                    // nothing.
                    avatarUrl = new String();
                    loadAvatarList();
                    openAnimation();
                } else {
                    // The upload starts before the close animation, and its result arrives later
                    // through onPortraitSaved.
                    uploadAvatar();
                    closeAnimation();
                }
                break;
            case R.id.first_icon:
                // Each slot needs the list to reach its index, so a tap before any list arrives
                // does nothing. The tapped URL is previewed at once but saved only when the row
                // closes.
                if (avatars != null && avatars.size() > 0) {
                    loadImage(context, avatars.get(0).getUrl(), mIconSure);
                    avatarUrl = avatars.get(0).getUrl();
                }
                break;
            case R.id.second_icon:
                if (avatars != null && avatars.size() > 1) {
                    loadImage(context, avatars.get(1).getUrl(), mIconSure);
                    avatarUrl = avatars.get(1).getUrl();
                }
                break;
            case R.id.three_icon:
                if (avatars != null && avatars.size() > 2) {
                    loadImage(context, avatars.get(2).getUrl(), mIconSure);
                    avatarUrl = avatars.get(2).getUrl();
                }
                break;
            case R.id.four_icon:
                if (avatars != null && avatars.size() > 3) {
                    loadImage(context, avatars.get(3).getUrl(), mIconSure);
                    avatarUrl = avatars.get(3).getUrl();
                }
                break;
            case R.id.five_icon:
                if (avatars != null && avatars.size() > 4) {
                    loadImage(context, avatars.get(4).getUrl(), mIconSure);
                    avatarUrl = avatars.get(4).getUrl();
                }
                break;
            case R.id.six_icon:
                // Each slot checks the list size, so a list of fewer than six leaves the slots
                // past its end inactive.
                if (avatars != null && avatars.size() >= 6) {
                    loadImage(context, avatars.get(5).getUrl(), mIconSure);
                    avatarUrl = avatars.get(5).getUrl();
                }
                break;
            case R.id.account_reset_tv:
                context.startActivity(new Intent(context, ResetPasswordActivity.class));
                break;
            case R.id.account_explain_tv:
                MobclickAgent.onEvent(context, "ClickSecurityTipsId");
                context.startActivity(new Intent(context, IntroductoryPageActivity.class));
                break;
            // Opens LoginActivity with isRegister set to false.
            case R.id.account_logout_tv:
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("isRegister", false);
                startActivity(intent);
                break;
        }
    }

    private void uploadAvatar() {
        // Nothing is sent when no slot was tapped since the row opened.
        if (avatarUrl == null || "".equals(avatarUrl)) return;

        // Sends the current user id and URL; the result reaches onPortraitSaved only while the
        // page exists, and errors are dropped.
        accountModel.setAvatar(accountModel.getUserId(), avatarUrl, new ResultCallback<Boolean>() {
            @Override
            public void onData(int code, Boolean result) {
                if (!isPageDestroyed()) {
                    onPortraitSaved(code, result);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    private void loadAvatarList() {
        // The list reaches onAvatarsLoaded only while the page exists, and errors are dropped.
        accountModel.getDefaultAvatars(new ResultCallback<ListBean<AvatarBean>>() {
            @Override
            public void onData(int code, ListBean<AvatarBean> avatarBeanList) {
                if (!isPageDestroyed()) {
                    onAvatarsLoaded(code, avatarBeanList.getList());
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Slides mIconMove from its current offset to DensityUtils.dpToPx of -188 and fades
     * mIconSelect in, both over 1000 ms. The row is made visible first so the fade can be seen.
     */
    private void openAnimation() {
        if (animationIdle) {
            final ObjectAnimator animatorAlpha;//透明度的动画
            ObjectAnimator valueAnimator;//平移动画
            //开启动画
            animationIdle = false;
            if (mIconSelect != null) {
                mIconSelect.setVisibility(View.VISIBLE);
            }
            // Alpha keyframes rise from 0 to 1 in quarter steps, spread evenly over the run.
            animatorAlpha = ObjectAnimator.ofFloat(mIconSelect, "alpha", 0.0F, 0.25F, 0.5F, 0.75F, 1.0F);
            // Starts from the current offset, so the row moves on from where it is instead of
            // jumping.
            float translationX = mIconMove.getTranslationX();
            float distance = DensityUtils.dpToPx(context, -188.0F);
            valueAnimator = ObjectAnimator.ofFloat(mIconMove, "translationX", translationX, distance);
            AnimatorSet animatorSet = new AnimatorSet();
            // Both animators run together under the set's 1000 ms duration.
            animatorSet.play(valueAnimator).with(animatorAlpha);
            animatorSet.setDuration(1000);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The flags change only at the end, so the next icon_move tap takes the close
                    // branch.
                    avatarRowClosed = false;
                    animationIdle = true;
                }
            });
        }
    }

    /**
     * Mirror of openAnimation: slides mIconMove from where it is back to translationX 0 and fades
     * mIconSelect from 1 to 0 over 1000 ms, and does nothing while another run is active.
     */
    private void closeAnimation() {
        if (animationIdle) {
            final ObjectAnimator valueAnimator;
            final ObjectAnimator animatorAlpha;
            animationIdle = false;
            float translationX = mIconMove.getTranslationX();
            valueAnimator = ObjectAnimator.ofFloat(mIconMove, "translationX", translationX, 0);
            animatorAlpha = ObjectAnimator.ofFloat(mIconSelect, "alpha", 1, 0.75F, 0.5F, 0.25F, 0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(valueAnimator).with(animatorAlpha);
            animatorSet.setDuration(1000);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // At the end the row is marked closed and mIconSelect set to GONE, so the next
                    // tap reopens it; the null check covers views already unbound.
                    avatarRowClosed = true;
                    animationIdle = true;
                    if (mIconSelect != null) {
                        mIconSelect.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Cancel only dismisses the dialog; confirm sends the logout request and then dismisses.
     */
    private void showLogoutDialog() {
        // The listener reads the dialog field, which is assigned before show, so the field is set
        // by the time either button is pressed.
        dialog = new LogoutUpgradeDialog(getActivity(), LogoutUpgradeDialog.LOGOUT_TYPE, new LogoutUpgradeDialog.OptionListener() {
            @Override
            public void onConfirm() {
                // The request is asynchronous, so the dialog closes before its result arrives.
                requestLogout();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * On code 200 the Boolean from logout goes to onLoggedOut; errors are ignored.
     */
    private void requestLogout() {
        accountModel.logout(new ResultCallback<Boolean>() {
            @Override
            public void onData(int code, Boolean loggedOut) {
                // Results that arrive after the page is destroyed, or with a code other than 200,
                // are dropped.
                if (!isPageDestroyed() && code == 200) {
                    onLoggedOut(loggedOut);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;


    /**
     * These contract callbacks are empty; the screen updates itself from the AccountApi callbacks
     * instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code, String message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int code, BaseBean data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields to the view returned by the base class, before
        // onActivityCreated uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, which is why later callbacks check
        // isPageDestroyed or test views for null.
        unbinder.unbind();
    }
}
