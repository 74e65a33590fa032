/*
 * Routes each barcode scan result either to the base CaptureManager handling or to a listener
 * supplied by a screen, depending on whether a listener is set when that result arrives.
 */
package com.melvavio.one.modules.operation.sign.scan;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 继承 CaptureManager，覆盖 returnResult(BarcodeResult result) 方法，
 * 设置了监听器时由监听器处理扫描结果
 */
public class SignCaptureManager extends CaptureManager {
    private Activity activity;
    private DecoratedBarcodeView barcodeView;
    private ScanResultListener listener;
    public SignCaptureManager(Activity activity, DecoratedBarcodeView barcodeScannerView) {
        super(activity, barcodeScannerView);
        this.barcodeView = barcodeScannerView;
        this.activity = activity;
    }

    public interface ScanResultListener {
        void onResult(Intent result);
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        if (listener == null) {
            super.returnResult(rawResult);
        } else {
            // The listener gets the Intent that resultIntent builds, with null passed as the image
            // path argument.
            listener.onResult(resultIntent(rawResult, null));
        }
    }

    /**
     * May be called at any time; passing null restores the base handling for the next result.
     */
    public void setListener(ScanResultListener listener) {
        this.listener = listener;
    }
}
