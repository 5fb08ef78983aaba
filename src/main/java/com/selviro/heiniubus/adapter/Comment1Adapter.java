/*
 * Comment list for attraction and guide detail pages. It accepts only an ArrayList and overrides
 * nothing in CommentAdapter.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;

import com.selviro.heiniubus.bean.CommentLists;

import java.util.ArrayList;

/**
 * 景点、导游详情的评论列表: the same rows as CommentAdapter.
 */
public class Comment1Adapter extends CommentAdapter {

    public Comment1Adapter(Context context, ArrayList<CommentLists> data) {
        super(context, data);
    }
}
