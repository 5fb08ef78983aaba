/*
 * Abstract page base that holds a Context; subclasses supply their View through initView and their
 * content through initData.
 */
package com.selviro.heiniubus.activity.pager;

import android.content.Context;
import android.view.View;

/** 
 * 模板类 ，主要是用来实现对象模型的统一
 */
public abstract class BasePager
{

	public Context mContext;

	public BasePager(Context context)
	{
		this.mContext = context;
	}


	public abstract View initView();
	public abstract void initData();

}
