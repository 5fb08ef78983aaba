/*
 * Builds a URL-encoded order string and runs the PayTask on a new thread, because pay blocks while
 * the payment UI runs. The outcome is posted back to the main looper so the toast is shown on the
 * UI thread.
 */
package com.selviro.heiniubus.uitl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付工具：把订单交给支付宝支付（后台线程），结果在主线程以 Toast 提示，
 * 已支付为"支付成功"，否则为"支付失败"。
 */
public class PayUitls {

    private PayUitls() {
    }

    /**
     * @param subject   订单标题
     * @param body      订单描述
     * @param price     金额（元）
     * @param orderCode 订单号
     */
    public static void car_pay(Context context, String subject, String body, String price,
                               String orderCode) {
        // The application context is kept so that the toast does not hold on to the calling
        // activity after it closes.
        final Context app = context.getApplicationContext();
        // Each value is URL-encoded and null becomes empty, so a subject of "Bus A&B" is sent as
        // "Bus+A%26B".
        final String orderInfo = "out_trade_no=" + encode(orderCode)
                + "&subject=" + encode(subject)
                + "&body=" + encode(body)
                + "&total_amount=" + encode(price);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask().pay(orderInfo);
                // Only the PAID status counts as success; cancellations, errors and missing
                // statuses all show the failure toast.
                final boolean paid = PayTask.PAID.equals(result.get("resultStatus"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
