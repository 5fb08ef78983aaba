/*
 * Full-screen splash that counts down on a skip button and then opens the next screen. A
 * java.util.Timer ticks once a second on its own thread, lowering count and posting message 1
 * (redraw the label) or, once count is spent, message 0 (leave) to a Handler that runs on the main
 * thread. Tapping the button cancels the timer and leaves at once. Both paths end in
 * doGotoHomeView, which picks the first-run guide or the main tabs from a stored flag.
 */
package com.selviro.heiniubus.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button skip_btn;
    private ImageView guide_image;
    /**
     * Seconds left on the skip label. The timer thread lowers it and the main thread reads it for
     * the label; starting at 5, the labels run from 4s down to 0s.
     */
    private int count = 5;

    private Timer mTimer;
    private TimerTask timerTask;
    /**
     * Created on the main thread with no Looper given, so it handles the timer's messages on that
     * thread, where the button may be changed. Message 1 redraws the label; message 0 stops the
     * timer and leaves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                skip_btn.setText("跳 过 " + count + "s");
                L.e("跳过 " + count);
            } else if (msg.what == 0) {
                if (timerTask != null) {
                    timerTask.cancel();
                }
                if (mTimer != null) {
                    mTimer.cancel();
                }
                timerTask = null;
                mTimer = null;

                doGotoHomeView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);      //全屏
        setContentView(R.layout.activity_guide);
        context = this;
        initView();
        initData();
    }

    private void initData() {
        skip_btn.setOnClickListener(this);
        mTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // count reaches 0 after five ticks (0 to 4 s); the sixth tick, about five seconds
                // after start, stops the timer and sends 0 to leave.
                if (count >= 1) {
                    --count;
                    handler.sendEmptyMessage(1);
                } else {
                    mTimer.cancel();
                    timerTask.cancel();
                    timerTask = null;
                    mTimer = null;
                    handler.sendEmptyMessage(0);
                }
            }
        };
        if (mTimer != null) {
            if (timerTask != null) {
                // Delay 0 runs the first tick at once, so the label shows 4s right away, then one
                // tick every 1000 ms.
                mTimer.schedule(timerTask, 0, 1000);
            }
        }
    }

    private void initView() {
        guide_image = (ImageView) findViewById(R.id.guide_image);
        skip_btn = (Button) findViewById(R.id.skip_btn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip_btn:
                // Stopping the timer before leaving means it sends no further ticks after the tap.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                if (mTimer != null) {
                    mTimer.cancel();
                }
                timerTask = null;
                mTimer = null;
                doGotoHomeView();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left by Back during the countdown: stop the timer and drop a tick already sent, so
        // neither opens the next screen afterwards.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void doGotoHomeView() {
        // firstFlag defaults to true when nothing is stored, so only the first launch goes to
        // GuidesActivity. Both flags are written before leaving, so later launches open
        // the main tabs (IndexActivity). finish() keeps this screen out of the back stack.
        boolean isfrist = (boolean) SPUtils.get(context, "firstFlag", true);
        if (isfrist) {
            SPUtils.put(context, "firstFlag", false);
            SPUtils.put(context, "isUpCID", false);
            // 首次到引导页
            Intent guideIntent = new Intent(context, GuidesActivity.class);
            startActivity(guideIntent);
            finish();
        } else {
            Intent indexIntent = new Intent(context, IndexActivity.class);
            startActivity(indexIntent);
            finish();
        }
    }

}
