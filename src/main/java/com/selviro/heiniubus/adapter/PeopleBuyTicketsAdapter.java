/*
 * Lists the people buying tickets, one row per IdCardInfo. Each buyticketsinfo row shows the name,
 * phone, ID number and ticket type, and rows are reused through a holder kept in the view tag.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.IdCardInfo;

import java.util.ArrayList;

public class PeopleBuyTicketsAdapter extends BaseAdapter {
    Context context;
    ArrayList<IdCardInfo> data;
    public PeopleBuyTicketsAdapter(Context context, ArrayList<IdCardInfo> data) {
        this.context=context;
        this.data=data;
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
        // Returns 0 for every row, so the ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolader holader;
        // 判断显存，是否有保存过的，有直接取出来使用即可
        if(convertView==null||convertView.getTag()==null){
            // 1,创建holader对象
            holader=new ViewHolader();
            // 把布局转化成view对象
            convertView= LayoutInflater.from(context).inflate(R.layout.buyticketsinfo,null);

            holader.tv_IdNum=(TextView)convertView.findViewById(R.id.tv_IdNum);
            holader.tv_peoplePhone=(TextView)convertView.findViewById(R.id.tv_peoplePhone);
            holader.tv_peopleName=(TextView)convertView.findViewById(R.id.tv_peopleName);
            holader.tv_ticketsType=(TextView)convertView.findViewById(R.id.tv_ticketType);

            // 3,存入holader对象converView
            convertView.setTag(holader);
        }else{
            holader=(ViewHolader) convertView.getTag();
        }
        // 4,显示属性
        holader.tv_peopleName.setText(data.get(position).getName()+"");
        holader.tv_peoplePhone.setText(data.get(position).getPhone()+"");
        // The ID number and ticket type are passed to setText as they are.
        holader.tv_IdNum.setText(data.get(position).getIdentityCard());
        holader.tv_ticketsType.setText(data.get(position).getType());
        // 5,返回view对象

        return convertView;
    }
/**
 * Caches the four TextViews found at inflation, so reused rows skip findViewById.
 */
class ViewHolader{
    CheckBox Cb_people;
    TextView tv_peopleName;
    TextView tv_peoplePhone;
    TextView tv_IdNum;
    TextView tv_ticketsType;
}

}
