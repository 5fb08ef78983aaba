/*
 * Base class for the screens: each instance opens the app's local xUtils database when it is
 * constructed, before onCreate, and keeps it in db.
 */
package com.selviro.heiniubus.activity;

import android.support.v7.app.AppCompatActivity;

import com.selviro.heiniubus.uitl.L;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 界面基类
 */
public class BaseActivity extends AppCompatActivity {

    protected DbManager db = openDb();

    /** 应用的本地数据库 */
    public static DbManager openDb() {
        try {
            return x.getDb(new DbManager.DaoConfig().setDbName("heiniubus.db").setDbVersion(1));
        } catch (DbException e) {
            L.e(e.getMessage());
            // Callers get null when opening fails, so db can be null.
            return null;
        }
    }
}
