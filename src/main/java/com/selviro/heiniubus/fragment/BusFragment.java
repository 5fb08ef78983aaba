/*
 * Shows the bus tab and routes its two buttons. The coach ticket button opens
 * TicketBusinessActivity, and the charter button opens CarListActivity with a "type" extra of "L".
 */
package com.selviro.heiniubus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.activity.ticket.TicketBusinessActivity;

/**
 * 客车包车 Fragment: the main tabs' way to the coach tickets and to the charter cars.
 */
public class BusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view itself;
     * the fragment then serves as the click listener for both buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus, container, false);
        view.findViewById(R.id.btn_bus_ticket).setOnClickListener(this);
        view.findViewById(R.id.btn_bus_charter).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bus_ticket:
                startActivity(new Intent(getContext(), TicketBusinessActivity.class));
                break;
            case R.id.btn_bus_charter:
                // CarListActivity reads the "type" extra, so "L" must stay in step with the value
                // it expects for charter cars.
                startActivity(new Intent(getContext(), CarListActivity.class).putExtra("type", "L"));
                break;
        }
    }
}
