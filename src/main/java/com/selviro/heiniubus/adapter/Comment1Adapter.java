package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.CommentLists;
import com.selviro.heiniubus.uitl.ImageUitls;

import java.util.ArrayList;

/**
 * 详情页的评论：头像、昵称、时间、评分和内容
 */
public class Comment1Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<CommentLists> data;

    public Comment1Adapter(Context context, ArrayList<CommentLists> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment1_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_comment1_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_comment1_nick);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment1_time);
            holder.level = (RatingBar) convertView.findViewById(R.id.rb_comment1_level);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment1_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentLists comment = data.get(position);
        ImageUitls.getCircleMBitmap(comment.getAvatar(), holder.avatar, 40, 40);
        holder.nick.setText(comment.getNick());
        holder.time.setText(comment.getAddTime());
        holder.level.setRating((float) comment.getLevel());
        holder.content.setText(comment.getContent());
        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
        TextView nick, time, content;
        RatingBar level;
    }
}
