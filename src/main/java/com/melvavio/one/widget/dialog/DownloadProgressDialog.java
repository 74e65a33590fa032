/*
 * Renames three ProgressDialog setters; the style values 0 and 1 are ProgressDialog's
 * STYLE_SPINNER and STYLE_HORIZONTAL.
 */
package com.melvavio.one.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of a download: style 1 is the horizontal bar, 0 the spinner.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    /**
     * Takes effect only before the dialog is first shown.
     */
    public void setStyle(int style) {
        setProgressStyle(style);
    }

    public void setMaxProgress(int max) {
        // With the horizontal style, the bar shows progress / max; for example, max 200 and
        // progress 50 fill a quarter of it.
        setMax(max);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
    }
}
