/*
 * A web ticket screen that reuses ActivityLink and only sets its title from the "ticketname"
 * extra.
 */
package com.selviro.heiniubus.activity.ticket;

import android.os.Bundle;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.hotel.ActivityLink;

/**
 * 机票、火车票、船票的网页界面：即 ActivityLink，网址在 "url" 中，"ticketname" 2、3、4 选标题。
 */
public class TicketActivity extends ActivityLink {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_link);
        // 2 gives 机票, 3 gives 火车票 and 4 gives 船票. Any other value, including the default 0 when
        // the extra is missing, leaves the title unchanged.
        switch (getIntent().getIntExtra("ticketname", 0)) {
            case 2:
                tv_title.setText("机票");
                break;
            case 3:
                tv_title.setText("火车票");
                break;
            case 4:
                tv_title.setText("船票");
                break;
        }
    }
}
