/*
 * Presents CityBean nodes as a collapsible list with sidebar letter jumping. CityHelper produces
 * the full node list and the visible subset. Tapping a node that is not a leaf flips its expand
 * flag and rebuilds the visible subset. Tapping a leaf sends it to OnCityClickListener. Row
 * indentation follows one rule for every level above 1.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.CityBean;
import com.selviro.heiniubus.uitl.CityHelper;
import com.selviro.heiniubus.view.SideBar;

import java.util.List;

public class DesctAdapter extends BaseAdapter {


    private List<CityBean> datas;
    private List<CityBean> mAllNodes;
    private List<CityBean> mVisibleNodes;
    private LayoutInflater mInflater;
    private int defaultExpandLevel;
    private Context context;
    private ListView lv_city;

    private OnCityClickListener mOnCityClickListener;

    /**
     * Replaces the ListView's item-click listener and the sidebar's letter listener with handlers
     * that read mVisibleNodes.
     */
    public DesctAdapter(Context context, ListView lv_city, List<CityBean> datas,
                        int defaultExpandLevel, SideBar sidrbar) {
        this.context = context;
        this.lv_city = lv_city;

        mAllNodes = CityHelper.getSortedCityBeans(datas, defaultExpandLevel, sidrbar);
        this.defaultExpandLevel = defaultExpandLevel;
        mVisibleNodes = CityHelper.filterVisibleCityBeans(mAllNodes);

        mInflater = LayoutInflater.from(context);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A linear scan in visible order scrolls to the first node named exactly like the
                // touched letter. An unmatched letter leaves the list where it is.
                for (int i = 0; i < mVisibleNodes.size(); i++) {
                    if (s.equals(mVisibleNodes.get(i).getName())) {
                        lv_city.setSelection(i);
                        break;
                    }
                }
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nodes with code 0 do nothing when tapped.
                if (mVisibleNodes.get(position).getCode() == 0) return;
                expandOrCollapse(position);
            }
        });
    }

    /**
     * A leaf goes to the listener, if one is set, without any change to expansion; any other node
     * is toggled.
     */
    protected void expandOrCollapse(int position) {
        CityBean n = mVisibleNodes.get(position);

        if (n != null) {
            if (n.isLeaf()) {
                if (mOnCityClickListener != null) {
                    mOnCityClickListener.onClick(n);
                }
                return;
            }

            n.setExpand(!n.isExpand());
            // Recomputed from mAllNodes rather than patched, and done before notifyDataSetChanged
            // so the redraw reads the new list.
            mVisibleNodes = CityHelper.filterVisibleCityBeans(mAllNodes);
            notifyDataSetChanged();//刷新视图
        }
    }

    public void setOnCityClickListener(OnCityClickListener mOnCityClickListener) {
        this.mOnCityClickListener = mOnCityClickListener;
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityBean cityBean = mVisibleNodes.get(i);
        // Level 1 rows are inflated anew each time and get no tag, so the holder branch never
        // reuses them.
        if (cityBean.getLevel() == 1) {
            view = mInflater.inflate(R.layout.listview_city_choose_item1, viewGroup, false);
            TextView tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
            tv_city_name.setText(cityBean.getName());
        } else {
            Viewholder viewholder;
            // Reuse needs a Viewholder tag. Level 1 views and empty recycles fall through to a new
            // inflate.
            if (view == null || view.getTag() == null || !(view.getTag() instanceof Viewholder)) {
                view = mInflater.inflate(R.layout.listview_city_choose_item2, viewGroup, false);
                viewholder = new Viewholder(view);
                view.setTag(viewholder);
            } else {
                viewholder = (Viewholder) view.getTag();
            }
            viewholder.tv_city_child.setText(cityBean.getName());
        }
        // Indentation in pixels is the level times 30: level 2 gets 60 and level 3 gets 90. Level
        // 1 and below get none.
        if (cityBean.getLevel() > 1) {
            view.setPadding(cityBean.getLevel() * 30, 0, 0, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
        return view;
    }

    class Viewholder {
        TextView tv_city_child;

        Viewholder(View view) {
            tv_city_child = (TextView) view.findViewById(R.id.tv_city_child);
        }
    }

    public interface OnCityClickListener {
        void onClick(CityBean cityBean);
    }
}
