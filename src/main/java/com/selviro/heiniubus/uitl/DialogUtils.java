/*
 * Keeps a single static progress dialog. Creating a new one first dismisses the old one, and
 * dismissDialog clears the reference before dismissing, so a repeated call does nothing.
 */
package com.selviro.heiniubus.uitl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框，同一时间只保留一个。
 */
public class DialogUtils {

    private static ProgressDialog progressDialog;

    private DialogUtils() {
    }

    /** 关闭之前的对话框，显示一个新的带 message 的对话框。 */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        dismissDialog();
        // Showing a dialog over a finishing activity can fail, so no dialog is created and null is
        // returned; callers must allow for null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissDialog() {
        // The reference is cleared first, so even if dismiss throws, the stale dialog is not kept.
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在窗口已经关闭
            }
        }
    }
}
