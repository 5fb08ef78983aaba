/*
 * Renders chat messages into activity_chat_items rows, laying each out as sent by the user or by
 * the other side. getView reuses a tagged row or inflates and tags a new one, then sets the
 * content, time and a delivery label. Mark 1 shows the user's own avatar, read from shared
 * preferences under avatar, on a white background. Any other mark shows the other side's icon on a
 * message_other background. Rows are recycled between both kinds, so each branch sets visibility
 * and background explicitly.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Msg;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.SPUtils;

import java.util.ArrayList;

public class MsgAdpter extends BaseAdapter {
	private Context context;
	private ArrayList<Msg> data;

	public MsgAdpter(Context context, ArrayList<Msg> data) {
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		// This holder is only filled when a row is inflated; a recycled row replaces it with its
		// tag.
		ViewHolder viewHolder=new ViewHolder();
		if (view != null && view.getTag() != null) {
			viewHolder=(ViewHolder) view.getTag();
		}else {
			view=LayoutInflater.from(context).inflate(R.layout.activity_chat_items, viewGroup, false);
			viewHolder.ll_content=(LinearLayout)view.findViewById(R.id.ll_content);
			viewHolder.tv_chatMark = (TextView) view.findViewById(R.id.tv_chatMark);
			viewHolder.tv_ChatTime = (TextView)view.findViewById(R.id.tv_ChatTime);
			viewHolder.tv_Content = (TextView) view.findViewById(R.id.tv_chatContent);
			viewHolder.iv_myicon = (ImageView)view.findViewById(R.id.iv_myIcon);
			viewHolder.iv_otherIcon = (ImageView)view.findViewById(R.id.iv_otherIcon);
			view.setTag(viewHolder);
		}
		// With an empty list getCount is 0, so this guard leaves the row unbound in a case the
		// list view does not normally request.
		if (!data.isEmpty()) {

			viewHolder.tv_Content.setText(data.get(position).getContent());
			viewHolder.tv_ChatTime.setText(data.get(position).getCreateTime());
			// Status 1 shows the delivered label, and every other value shows the read label.
			if(data.get(position).getStatus()== 1){
				viewHolder.tv_chatMark.setText("送达");
			}else{
				viewHolder.tv_chatMark.setText("已读");
			}
			// mark 为 1 表示自己发送的消息
			if (data.get(position).getMark()== 1) {
				// INVISIBLE rather than GONE keeps the hidden icon's space, so both kinds of row
				// keep the same layout.
				viewHolder.iv_otherIcon.setVisibility(View.INVISIBLE);
				viewHolder.iv_myicon.setVisibility(View.VISIBLE);
				// The layout's white background, which a reused row of the other side has replaced.
				viewHolder.ll_content.setBackgroundColor(Color.WHITE);
				// An absent avatar yields the empty-string default, which is passed to the loader
				// together with mipmap mynotloginphoto.
				String headImg = (String) SPUtils.get(context,"avatar","");
				ImageUitls.loadImage(headImg, viewHolder.iv_myicon, R.mipmap.mynotloginphoto, true);
				viewHolder.tv_chatMark.setVisibility(View.VISIBLE);
				viewHolder.tv_Content.setText(data.get(position).getContent());
			}else{
				viewHolder.iv_myicon.setVisibility(View.INVISIBLE);
				viewHolder.iv_otherIcon.setVisibility(View.VISIBLE);
				viewHolder.ll_content.setBackgroundResource(R.mipmap.message_other);
				// The delivery label is hidden for the other side's messages, and the own-message
				// branch shows it again, which recycled rows need.
				viewHolder.tv_chatMark.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	class ViewHolder{
		 LinearLayout ll_content;
		 ImageView iv_myicon,iv_otherIcon;
		 TextView tv_chatMark,tv_ChatTime,tv_Content;
	}

}
