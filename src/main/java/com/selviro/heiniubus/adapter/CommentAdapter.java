/*
 * Fills the comment list. Each row shows nick, time text, rating and content, and loads the avatar
 * through xUtils as a circle. A ViewHolder stored in the row tag keeps the five views, so recycled
 * rows are refilled without lookups. The list is kept by reference, so the caller updates it and
 * notifies the adapter.
 */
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

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<CommentLists> data;

    public CommentAdapter(Context context, List<CommentLists> data) {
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
        // Only a newly inflated row does the view lookups. A reused one takes its holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
            holder = new ViewHolder();
            holder.iv_comment_avatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
            holder.tv_comment_nick = (TextView) convertView.findViewById(R.id.tv_comment_nick);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.rb_comment_level = (RatingBar) convertView.findViewById(R.id.rb_comment_level);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never shows another comment's text or
        // rating.
        CommentLists comment = data.get(position);
        holder.tv_comment_nick.setText(comment.getNick());
        holder.tv_comment_time.setText(comment.getAddTime());
        // The comment level is cast to float for the rating bar.
        holder.rb_comment_level.setRating((float) comment.getLevel());
        holder.tv_comment_content.setText(comment.getContent());
        // Options are rebuilt for every row with the same settings: a circular crop, and the
        // not-logged-in picture when loading fails.
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.mipmap.mynotloginphoto)
                .build();
        // Binding goes to the holder's own ImageView, so a reused row gets the new avatar, or the
        // fallback if loading fails.
        x.image().bind(holder.iv_comment_avatar, comment.getAvatar(), options);
        return convertView;
    }

    /**
     * Caches the row's avatar, nick, time, rating and content views.
     */
    class ViewHolder {
        ImageView iv_comment_avatar;
        TextView tv_comment_nick;
        TextView tv_comment_time;
        RatingBar rb_comment_level;
        TextView tv_comment_content;
    }
}
