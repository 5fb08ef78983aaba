/*
 * Application object. onCreate stores the instance for getInstance and initializes xUtils and
 * Fresco before any screen uses them. Screens that call addActivity are finished together by exit,
 * which then empties the list.
 */
package com.selviro.heiniubus.application;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: 初始化 xUtils 与 Fresco, 记录需要一起关闭的界面
 */
public class ExitActivityApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static ExitActivityApplication instance;
    /**
     * Holds each registered screen until exit, even after it finishes on its own.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ExitActivityApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Fresco.initialize(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 关闭所有记录的界面 */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after the loop, so a second exit finishes nothing again.
        activities.clear();
    }
}
