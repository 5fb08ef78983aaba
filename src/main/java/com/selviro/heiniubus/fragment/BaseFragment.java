/*
 * Gives each subclass a DbManager field, opened through BaseActivity.openDb() when the fragment is
 * constructed.
 */
package com.selviro.heiniubus.fragment;

import android.support.v4.app.Fragment;

import com.selviro.heiniubus.activity.BaseActivity;

import org.xutils.DbManager;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    protected DbManager db = BaseActivity.openDb();
}
