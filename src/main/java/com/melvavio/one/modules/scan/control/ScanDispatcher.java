/*
 * Extends the CaptureManager from zxing-android-embedded so it can intercept decoded QR results
 * and route them to app pages. Static startScan and startScanForAccount open CustomScanActivity
 * for QR codes through IntentIntegrator and set the shared reset-password state. In the scan
 * activity, returnResult passes the result intent to the listener, which calls lookupScanCode. The
 * server reply goes to dispatchResult, which picks a page by result type, opens it and finishes
 * the scan activity. Otherwise it shows a message and calls barcodeView.resume() and decode() so
 * the camera scans again. The activity field is set only in lookupScanCode, so every page-opening
 * method depends on that call coming first.
 */
package com.melvavio.one.modules.scan.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.brandzone.view.BrandZoneDetailActivity;
import com.melvavio.one.modules.brandzone.view.ToyFunctionActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.view.pwd.ForgetPwdActivity;
import com.melvavio.one.modules.personal.account.view.pwd.ResetPwdActivity;
import com.melvavio.one.modules.scan.CustomScanActivity;
import com.melvavio.one.modules.scan.api.ScanApi;
import com.melvavio.one.modules.scan.bean.ScanResultBean;
import com.melvavio.one.modules.scan.view.oldcode.OldCodeActivity;
import com.melvavio.one.modules.scan.view.pcode.PChannelActivity;
import com.melvavio.one.modules.scan.view.pcode.PCodeActivity;
import com.melvavio.one.modules.scan.view.tcode.TCodeActivity;
import com.melvavio.one.modules.scan.view.vcode.LowerVCodeActivity;
import com.melvavio.one.modules.scan.view.vcode.UpperVCodeActivity;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ScanDispatcher extends CaptureManager {
    /**
     * Static so the mode set by startScan from ForgetPwdActivity is still seen by the dispatcher
     * the new scan activity creates. The TYPE_TOY branch of dispatchResult and a startScan from
     * any other page clear it.
     */
    static boolean resetPasswordMode = false;
    /**
     * Values of ScanResultBean.getType() that dispatchResult switches on; any other value falls to
     * the default case and nothing happens.
     */
    public final static int TYPE_PCODE = -1;
    public final static int TYPE_BRAND = 1;
    public final static int TYPE_TOY = 2;
    public final static int TYPE_UPPER_VCODE = 3;
    public final static int TYPE_LOWER_VCODE = 4;
    public final static int TYPE_OLD_CODE = 5;


    public static int SCAN_REQUEST_CODE = 102030;


    /**
     * Set only in the TYPE_BRAND branch and read in openTargetPage. The P-code page therefore gets
     * the brand result that was saved before the asynchronous brand-zone lookup.
     */
    private ScanResultBean currentResult;
    public DecoratedBarcodeView barcodeView;
    /**
     * Null until lookupScanCode runs; the page-opening methods start activities from it and finish
     * it.
     */
    private CustomScanActivity activity;
    private ScanResultListener resultListener;
    /**
     * Static and set only by startScanForAccount when called from ForgetPwdActivity. startScan
     * does not clear it, but it is compared only while resetPasswordMode is true.
     */
    private static String boundAccount = "";

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        //if scanResultListener is set, call this callback instead of default process.
        if (resultListener == null) {
            super.returnResult(rawResult);
        } else {
            // Builds the same result intent the library would return, with the decoded text under
            // SCAN_RESULT. Null is passed as the barcode image path.
            Intent resultIntent = resultIntent(rawResult, null);
            // The static reset flag and bound account are read at the moment of the decode and
            // passed along with the intent.
            resultListener.onScanResult(resultIntent, resetPasswordMode, boundAccount);
        }
    }

    public void setResultListener(ScanResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 启动扫码页面
     */
    public static void startScan(Activity activity) {

        // Only a ForgetPwdActivity caller turns reset mode on. Other callers turn it off, so a
        // reset scan that was left without a toy code does not hold on to it.
        resetPasswordMode = activity instanceof ForgetPwdActivity;
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.setPrompt("");
        // Swaps the library's default capture screen for CustomScanActivity, so the decode is
        // handled by that activity and its own dispatcher.
        integrator.setCaptureActivity(CustomScanActivity.class);
        integrator.initiateScan();
    }

    /**
     * 启动扫码页面，重置密码时记录要校验的账号
     */
    public static void startScanForAccount(Activity activity, String account) {

        // Unlike startScan, a caller that is not ForgetPwdActivity leaves resetPasswordMode and
        // boundAccount exactly as they were.
        if (activity instanceof ForgetPwdActivity) {
            resetPasswordMode = true;
            boundAccount = account;
        }
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.setPrompt("");
        integrator.setCaptureActivity(CustomScanActivity.class);
        integrator.initiateScan();
    }

    public static void handleActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    }

    public ScanDispatcher(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        // Kept in a public field because CustomScanActivity resumes the view through this
        // dispatcher, and the rejection paths here resume it before decoding again.
        this.barcodeView = barcodeView;
    }

    public interface ScanResultListener {
        /**
         * @param currentAccount 重置密码时要校验的账号
         */
        void onScanResult(Intent result, boolean resetPasswordMode, String currentAccount);
    }

    public void lookupScanCode(String code, CustomScanActivity activity) {
        this.activity = activity;
        ScanApi api = new ScanApi(activity);
        // Inside the callback, the int code is the server status and hides the scanned code text
        // passed to this method.
        api.submitScanCode(code, new ResultCallback<ScanResultBean>() {
            @Override
            public void onData(int code, ScanResultBean resultBean) {
                // Server codes 5008001 and 5008002 show a message and repeat the resume()/decode() pair used
                // after every rejection. Any other code, success or not, goes to dispatchResult.
                if (code == 5008001) {
                    ToastUtils.show("商品不存在");
                    barcodeView.resume();
                    decode();
                } else if (code == 5008002) {
                    ToastUtils.show("产品不存在");
                    barcodeView.resume();
                    decode();
                } else {
                    dispatchResult(resultBean);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors repeat the same resume()/decode() pair without showing any message.
                barcodeView.resume();
                decode();
            }
        });
    }

    //打开相对应的界面
    private void openTargetPage(int propertyId, String sourceUrl) {
        //P码页
        if (propertyId == -1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "p码聚合页");
            MobclickAgent.onEvent(this.activity, "SweepCodePId",
                    params);

            if (this.activity != null) {
                Intent intent = new Intent(this.activity, PCodeActivity.class);
                intent.putExtra("pcode_data", currentResult.getResult());
                this.activity.startActivity(intent);
                this.activity.finish();
            }

        } else {       //品牌专区页
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "品牌专区页");
            MobclickAgent.onEvent(this.activity, "SweepCodePId",
                    params);

            //NewUserEnterThemedetail
            if (PreferenceStore.getInstance(this.activity).getBoolean("first_install", false)) {
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("type", "QRCodeEnter");
                params1.put("ip", "" + propertyId);
                MobclickAgent.onEvent(this.activity, "NewUserEnterThemeDetailsId",
                        params1);
            }
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("type", "QRCodeEnter");
            params2.put("ip", "" + propertyId);
            MobclickAgent.onEvent(this.activity, "AllUserEnterThemeDetailsId",
                    params2);


            Intent intent = new Intent(this.activity, BrandZoneDetailActivity.class);
            intent.putExtra("brandId", propertyId);
            this.activity.startActivity(intent);
            this.activity.finish();

        }
    }

    /**
     * A null bean, or a type not listed below, does nothing: no page opens and the resume()/decode() pair is
     * not repeated.
     */
    private void dispatchResult(ScanResultBean scanResultBean) {
        //直接跳转Activity
        if (scanResultBean != null) {
            int type = scanResultBean.getType();
            // In reset mode every non-toy type is rejected before the switch. The flag is not
            // cleared here, so the next scan is checked the same way.
            if (resetPasswordMode && type != TYPE_TOY) {  //type should be TYPE_TOY
                ToastUtils.show("不对喔，请取一个你绑定过得玩具");
                barcodeView.resume();
                decode();
            } else {
                switch (type) {
                    case TYPE_BRAND:  //品牌专区
                        currentResult = scanResultBean;     //保存品牌专区返回的数据
                        handleProductResult(scanResultBean);
                            break;
                    case TYPE_PCODE:
                        // A P-code type at this level is treated as a wrong code: the event is
                        // logged and scanning starts again.
                        MobclickAgent.onEvent(this.activity, "SweepOtherId");

                        //noResult
                        barcodeView.resume();
                        decode();
                        ToastUtils.show("不对喔....\n试试在玩具或玩具包装上，\n找到二维码吧");
                            break;
                    case TYPE_TOY:    //玩具二维码
                        //reset password mode
                        if (resetPasswordMode) {
                                if (boundAccount != null && boundAccount.equals(scanResultBean.getResult().getAccount())) {
                                    openResetPassword(scanResultBean.getResult().getCode(), scanResultBean.getResult().getUserId(), scanResultBean.getResult().getAccount());
                                    resetPasswordMode = false;      //scan once only in resetting password mode
                                } else {
                                    //noResult
                                    ToastUtils.show("诶呀，你没有绑定这个玩具喔");
                                    barcodeView.resume();
                                    decode();
                                    resetPasswordMode = false;      //scan once only in resetting password mode
                                }
                            break;
                        }

                        //非法二维码
                        if (!scanResultBean.getResult().isValidate()) {
                            ToastUtils.show("二维码不合法");
                            barcodeView.resume();
                            decode();
                            break;
                        }
                        //二维码被激活 && 二维码登录的userId中就是当前用户
                        if (scanResultBean.getResult().isActivate() && new AccountApi(activity).getUserId() == scanResultBean.getResult().getUserId()) {

                            //玩具功能页
                            if (this.activity != null) {
                                Intent intent = new Intent(this.activity, ToyFunctionActivity.class);
                                intent.putExtra("productId", scanResultBean.getResult().getProductId());
                                intent.putExtra("propertyId", scanResultBean.getResult().getPropertyId());
                                this.activity.startActivity(intent);
                                this.activity.finish();
                            }

                        } else {    //激活页
                            if (this.activity != null) {
                                Intent intent = new Intent(this.activity, TCodeActivity.class);
                                intent.putExtra("tcode_data", scanResultBean.getResult());
                                intent.putExtra("productId", scanResultBean.getResult().getProductId());
                                this.activity.startActivity(intent);
                                this.activity.finish();
                            }
                        }
                            break;
                    case TYPE_UPPER_VCODE:
                        // Both V-code types pass the whole result object under vcode_data and
                        // differ only in which page opens.
                        if (this.activity != null) {
                            Intent intent = new Intent(this.activity, UpperVCodeActivity.class);
                            intent.putExtra("vcode_data", scanResultBean.getResult());
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                            break;
                    case TYPE_LOWER_VCODE:
                        if (this.activity != null) {
                            Intent intent = new Intent(this.activity, LowerVCodeActivity.class);
                            intent.putExtra("vcode_data", scanResultBean.getResult());
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                            break;
                    case TYPE_OLD_CODE:

                        // Unlike the brand path, this event is sent without parameters.
                        MobclickAgent.onEvent(this.activity, "SweepCodePId");

                        //to old code collect activity
                        if (this.activity != null) {
                            Intent intent = new Intent(this.activity, OldCodeActivity.class);
                            intent.putExtra("pcode_data", scanResultBean.getResult());
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                            break;
                    default:
                            break;
                }
            }
        }
    }

    private void handleProductResult(ScanResultBean scanResultBean) {
        // The trimmed source URL decides the route. For example, a URL of two spaces trims to
        // empty, so openChannelPage fetches a brand-zone id instead of opening the channel page.
        if (scanResultBean.getResult().isValidate()) {
            openChannelPage(scanResultBean.getResult().getProductId(), scanResultBean.getResult().getSourceUrl().trim());
        } else {
            //noResult
            ToastUtils.show("产品不存在");
            barcodeView.resume();
            decode();
        }
    }

    private void openChannelPage(int productId, final String sourceUrl) {
        // A non-empty URL goes straight to the channel page. An empty one needs a second server
        // call, and only after that does openTargetPage choose between the P-code page and the
        // brand zone.
        if (!sourceUrl.equals("")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "渠道页");
            params.put("ip", "" + sourceUrl);
            MobclickAgent.onEvent(this.activity, "SweepCodePId",
                    params);

            Intent intent = new Intent(this.activity, PChannelActivity.class);
            intent.putExtra("sourceUrl", sourceUrl);
            if (this.activity != null) {
                this.activity.startActivity(intent);
                this.activity.finish();
            }

        } else {
            ScanApi api = new ScanApi(this.activity);
            // On error nothing happens: no page opens and the resume()/decode() pair is not repeated.
            api.fetchBrandZoneId(productId, new ResultCallback<Integer>() {
                @Override
                public void onData(int code, Integer propertyId) {
                    // The Integer from the server is unboxed into the int parameter of
                    // openTargetPage.
                    openTargetPage(propertyId, sourceUrl);
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    private void openResetPassword(String code, int userId, String account) {
        // The three values are nested in one Bundle under the reset_password extra instead of
        // being separate intent extras.
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("userId", userId);
        bundle.putString("account", account);
        if (this.activity != null) {
            Intent intent = new Intent(this.activity, ResetPwdActivity.class);
            intent.putExtra("reset_password", bundle);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
