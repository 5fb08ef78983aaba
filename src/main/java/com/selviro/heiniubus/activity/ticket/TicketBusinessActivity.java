/*
 * Shows the ticket-type hub screen: a full-width banner of four ticket images and four text
 * buttons for bus, plane, train and ship tickets. onCreate reads the screen metrics, binds and
 * sizes the views, wires the click listeners, then fills the banner. A button tap and a banner tap
 * are handled by two parallel switches that open the same destinations. Bus opens
 * BusTicketActivity directly, while plane, train and ship open TicketActivity with a fixed web
 * address and a numeric "ticketname" code.
 */
package com.selviro.heiniubus.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;

public class TicketBusinessActivity extends Activity implements View.OnClickListener, BannerLayout.OnBannerItemClickListener {
    private ImageView iv_back;
    private TextView iv_bus, iv_plane, iv_ship, iv_train;

    private BannerLayout ticketBanner;
    /**
     * Banner drawable resource ids in display order; onItemClick turns a banner position back into
     * a ticket type by reading this list.
     */
    private ArrayList<Integer> imgs = new ArrayList<>();
    private DisplayMetrics dm;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_ticket_business);


        // Must be read before InitViews, which sizes the banner from dm.widthPixels and would fail
        // on a null dm.
        dm = getResources().getDisplayMetrics();
        InitViews();
        InitEvents();
        setBanner();

    }

    /**
     * Called once from onCreate after InitViews, so ticketBanner is already bound; the list is
     * appended to and not cleared first, so a second call would show each image twice.
     */
    private void setBanner() {
        imgs.add(R.mipmap.busticket);
        imgs.add(R.mipmap.planetcket);
        imgs.add(R.mipmap.trainticket);
        imgs.add(R.mipmap.shipticket);
        ticketBanner.setViewRes(imgs);
        ticketBanner.setOnBannerItemClickListener(this);
    }

    /**
     * Both the back arrow and the four ticket buttons share this activity's onClick, which tells
     * them apart by view id.
     */
    private void InitEvents() {
        iv_back.setOnClickListener(this);
        iv_bus.setOnClickListener(this);
        iv_plane.setOnClickListener(this);
        iv_ship.setOnClickListener(this);
        iv_train.setOnClickListener(this);
    }

    private void InitViews() {
        iv_back = (ImageView) findViewById(R.id.iv_Ticketback);
        iv_bus = (TextView) findViewById(R.id.iv_bus);
        iv_plane = (TextView) findViewById(R.id.iv_plane);
        iv_ship = (TextView) findViewById(R.id.iv_ship);
        iv_train = (TextView) findViewById(R.id.iv_train);
        ticketBanner = (BannerLayout) findViewById(R.id.ticket_banner);

        // Banner spans the screen width at a 3:1 ratio
        ticketBanner.getLayoutParams().width = dm.widthPixels;
        // Integer division truncates, e.g. a 1080 px wide screen gives a 360 px tall banner and
        // 1081 px also gives 360 px.
        ticketBanner.getLayoutParams().height = dm.widthPixels/3;


    }

    @Override
    public void onClick(View v) {
        // The plane, train and ship cases put the same extras as the matching cases in
        // onItemClick, so a change to a destination or its "ticketname" code must be made in both
        // switches.
        switch (v.getId()) {
            case R.id.iv_Ticketback:
                finish();
                break;
            case R.id.iv_bus:
                Intent intent = new Intent(getApplicationContext(), BusTicketActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_plane:
                Intent intenturl = new Intent(getApplicationContext(), TicketActivity.class);
                intenturl.putExtra("url", "http://m.ctrip.com/html5/flight/?allianceid=YOUR_FLIGHT_ALLIANCE_ID&sid=YOUR_FLIGHT_SID&ouid=H5B2Bonline&sourceid=2055&Popup=close&autoawaken=close&fromurl=http%3A%2F%2Fm.ctrip.com%2Fwebapp%2Fmkt%2Fb2b-online%2Flink_record");
                // TicketActivity receives the page to load in "url" and a type code in
                // "ticketname": 2 here for plane, 3 for train and 4 for ship.
                intenturl.putExtra("ticketname", 2);
                startActivity(intenturl);
                break;

            case R.id.iv_train:
                Intent trainintent = new Intent(getApplicationContext(), TicketActivity.class);
                trainintent.putExtra("url", "http://m.ctrip.com/html5/Trains/?allianceid=YOUR_TRAIN_ALLIANCE_ID&sid=YOUR_TRAIN_SID&ouid=H5B2Bonline&sourceid=2055&Popup=close&autoawaken=close&from=http%3A%2F%2Fm.ctrip.com%2Fwebapp%2Fmkt%2Fb2b-online%2Fmarketing_hotel");
                trainintent.putExtra("ticketname", 3);
                startActivity(trainintent);
                break;

            case R.id.iv_ship:
                Intent shipintent = new Intent(getApplicationContext(), TicketActivity.class);
                shipintent.putExtra("url", "http://www.ejecx.com/cqcx.aspx");
                shipintent.putExtra("ticketname", 4);
                startActivity(shipintent);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Switching on the resource id rather than on the position keeps each image tied to its
        // ticket type even if setBanner adds them in another order; an id with no case does
        // nothing.
        switch (imgs.get(position)) {
            case R.mipmap.busticket:
                Intent busintent = new Intent(getApplicationContext(), BusTicketActivity.class);
                startActivity(busintent);
                break;
            case R.mipmap.planetcket:
                Intent intenturl = new Intent(getApplicationContext(), TicketActivity.class);
                intenturl.putExtra("url", "http://m.ctrip.com/html5/flight/?allianceid=YOUR_FLIGHT_ALLIANCE_ID&sid=YOUR_FLIGHT_SID&ouid=H5B2Bonline&sourceid=2055&Popup=close&autoawaken=close&fromurl=http%3A%2F%2Fm.ctrip.com%2Fwebapp%2Fmkt%2Fb2b-online%2Flink_record");
                intenturl.putExtra("ticketname", 2);
                startActivity(intenturl);
                break;

            case R.mipmap.trainticket:
                Intent trainintent = new Intent(getApplicationContext(), TicketActivity.class);
                trainintent.putExtra("url", "http://m.ctrip.com/html5/Trains/?allianceid=YOUR_TRAIN_ALLIANCE_ID&sid=YOUR_TRAIN_SID&ouid=H5B2Bonline&sourceid=2055&Popup=close&autoawaken=close&from=http%3A%2F%2Fm.ctrip.com%2Fwebapp%2Fmkt%2Fb2b-online%2Fmarketing_hotel \n");
                trainintent.putExtra("ticketname", 3);
                startActivity(trainintent);
                break;

            case R.mipmap.shipticket:
                Intent shipintent = new Intent(getApplicationContext(), TicketActivity.class);
                shipintent.putExtra("url", "http://www.ejecx.com/cqcx.aspx");
                shipintent.putExtra("ticketname", 4);
                startActivity(shipintent);
                break;
        }
    }
}
