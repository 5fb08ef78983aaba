/*
 * Counts down on a verification-code button, disabling it and showing the seconds left on each
 * tick, then re-enables it with a retry label when the time is up.
 */
package com.selviro.heiniubus.uitl;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/** 
 * 验证时的倒计时 
 */  
public class TimeCount extends CountDownTimer {  
	private TextView btn_code;

    public TimeCount(long millisInFuture, long countDownInterval,View view) {  
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.btn_code=(TextView)view;
    }  
  
    @Override  
    public void onFinish() {//计时完毕时触发  
    	btn_code.setText("重新验证");  
    	btn_code.setClickable(true);//重新获得点击  
          
    }  
  
    @Override  
    public void onTick(long millisUntilFinished){//计时过程显示  
    	btn_code.setClickable(false);  
    	// Integer division floors milliseconds to whole seconds, so 59999 ms shows as 59秒.
    	btn_code.setText(millisUntilFinished /1000+"秒");  
    }  
}
