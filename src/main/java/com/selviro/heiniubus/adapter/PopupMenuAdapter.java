/*
 * Feeds a popup list of group names, each row pairing the name with a radio button. Each bind
 * writes the row's current position into the radio button's tag. The click listener attached once
 * at inflation then reports the position of whatever item the recycled row shows now.
 * setSelectedPosition stores that position in mPosition.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selviro.heiniubus.R;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

	Context mContext;
    /**
     * Last position given to setSelectedPosition; starts at the first item.
     */
    int  mPosition=0;
	List<String> mGroupNameArr;
	
	public PopupMenuAdapter(Context context, List<String> groupArr) {
		this.mContext = context;
		this.mGroupNameArr = groupArr;
	}

	@Override
	public int getCount() {
		// Same as size(); an empty list gives zero rows.
		return (mGroupNameArr.size() > 0) ? mGroupNameArr.size() : 0;
	}

    public void setSelectedPosition(int position){
        mPosition=position;
    }

	@Override
	public Object getItem(int position) {
		return mGroupNameArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pupo_item_layout, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.tv_popu_context);
			holder.rb_mark= (RadioButton) convertView.findViewById(R.id.rb_mark);
			holder.rg_mark= (RadioGroup) convertView.findViewById(R.id.rg_mark);
			holder.rb_mark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSelectedPosition((Integer) view.getTag());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must run on every bind, not only at inflation, or a recycled row's click would report
		// the position it was first built for.
		holder.rb_mark.setTag(position);
		holder.groupName.setText((mGroupNameArr.size() > 0) ? mGroupNameArr.get(position) : "");
		return convertView;

	}

	static class ViewHolder {
	  TextView groupName;
	  RadioGroup rg_mark;
	  RadioButton rb_mark;
	}
}
