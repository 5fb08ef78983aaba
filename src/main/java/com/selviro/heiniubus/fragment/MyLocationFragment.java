/*
 * Shows the Address rows kept in the local database as a pick list, last stored first.
 * onCreateView reads the rows into data, and initView copies them in reverse into newestFirst,
 * which backs the adapter. Tapping a row makes it Cons.address, saves its city and coordinates
 * through SPUtils and finishes the activity. The clear button empties both lists and drops the
 * database.
 */
package com.selviro.heiniubus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.adapter.MyLocationAdapter;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.entity.Address;
import com.selviro.heiniubus.uitl.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class MyLocationFragment extends BaseFragment {


    private Context mContext;
    /**
     * All Address rows in stored order; stays empty when the read fails or finds no rows.
     */
    List<Address> data=new ArrayList<>();
    List<Address> newestFirst=new ArrayList<>();
    private ListView location_listview;
    private TextView tv_clear_location;
    private LinearLayout ll_bottom;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    MyLocationAdapter myLocationAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Any failure while reading, a DbException or any other Throwable, falls through to the
        // same layout with data left unchanged, so the screen still opens.
        try {
          if (db.findAll(Address.class).size()>0){
              data=db.findAll(Address.class);
          }
        } catch (DbException e) {
            view = inflater.inflate(R.layout.mylocation_fragment, container, false);
            initView(view);
            return view;
        } catch (Throwable throwable) {
            view = inflater.inflate(R.layout.mylocation_fragment, container, false);
            initView(view);
            return view;
        }
        view = inflater.inflate(R.layout.mylocation_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // 倒序取历史地址，最新的在前
        newestFirst.clear();
        // Walks data from its end and only stops once more than 30 rows are copied, so at most 31
        // appear: with 50 stored rows, indices 49 down to 19 are shown.
        for (int i = data.size()-1; i >= 0; i--) {
            newestFirst.add(data.get(i));
            if (newestFirst.size()>30){
                break;
            }
        }
        location_listview = (ListView) view.findViewById(R.id.location_listview);
        tv_clear_location = (TextView) view.findViewById(R.id.tv_clear_location);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tv_clear_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are cleared before notifying so the list shows nothing. The whole
                // database is then dropped, and a failure there is only printed.
                data.clear();
                newestFirst.clear();
                myLocationAdapter.notifyDataSetChanged();
                ll_bottom.setVisibility(View.GONE);
                try {
                    db.dropDb();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        myLocationAdapter = new MyLocationAdapter(mContext,newestFirst);
        location_listview.setAdapter(myLocationAdapter);
        location_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions index newestFirst directly, the same list the adapter was built
                // over.
                Cons.address=newestFirst.get(position);
                SPUtils.put(getContext(),"city",Cons.address.getCity());
                SPUtils.put(getContext(),"latitude",Cons.address.getLatitude());
                SPUtils.put(getContext(),"longitude",Cons.address.getLongitude());
                getActivity().finish();
            }
        });
    }





}
