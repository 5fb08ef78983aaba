/*
 * Lets a logged-in user pick passengers from the identities saved on the server and hands the
 * chosen ones back to the calling screen as an activity result. Each onResume checks the login
 * flag stored through SPUtils. When logged in, it binds the views, wires the click handlers and
 * builds the list and adapter. getIDInfo posts the stored user id and token and refills the shared
 * data list that the adapter shows. Confirm returns the selected entries with result code 100, and
 * back returns empty lists with code 101. Delete shows the selected entries in a dialog and posts
 * their ids joined by commas, then reloads the list.
 */
package com.selviro.heiniubus.activity.ticket;

import com.selviro.heiniubus.cons.Cons;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.adapter.VIPPeopleAdapter;
import com.selviro.heiniubus.bean.IdBeanRoot;
import com.selviro.heiniubus.bean.IdCardInfo;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 车票订单填写 ---->选择乘客
 */
public class VipofPeopleByCarActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_ticketsBack;
    private TextView tv_surePeople;
    private TextView tv_delete;
    private VIPPeopleAdapter adapter;
    private PullToRefreshListView lv_people;
    private ArrayList<IdCardInfo> data;
    private TextView tv_newPeople;
    private int userid;

    private void isLogin() {
        // The id defaults to -1 when none is stored.
        userid = (int) (SPUtils.get(getApplicationContext(), "id", -1));
        boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
        // When not logged in, initData never runs, so data stays null and onResume skips the
        // fetch. Coming back from the login screen runs onResume again, and this check is
        // repeated.
        if (isLogin) {
            initViews();
            initEvents();
            initData();
        } else {
            T.showShort(getApplicationContext(), "请及时登录");
            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
        }
    }

    @Override
    protected void onResume() {
        isLogin();
        // After a logged-in isLogin, data is never null here because initData has just rebuilt it.
        // A second identity request therefore follows the one initData already started.
        if (data != null) {
            getIDInfo();
        }
        super.onResume();
    }

    /**
     * Runs on every logged-in resume. It replaces data, the adapter and the selection lists, so
     * rows selected before the screen was left are dropped.
     */
    private void initData() {
        data = new ArrayList<>();
        idCardInfos = new ArrayList<>();
        tickets = new ArrayList<>();
        idCardInfos.clear();
        adapter = new VIPPeopleAdapter(VipofPeopleByCarActivity.this.getApplicationContext(), data);
        lv_people = (PullToRefreshListView) findViewById(R.id.lv_people);
        lv_people.setAdapter(adapter);
        getIDInfo();
        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // count is the total number of items, but getChildAt only returns rows that are on
                // screen and gives null past them. Only the clicked row's view matches, and its
                // Cb_people checkbox is flipped.
                int count = adapterView.getCount();
                for (int i = 0; i < count; i++) {
                    if (adapterView.getChildAt(i) == view) {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.Cb_people);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    }
                }
            }
        });
    }

    private void getIDInfo() {
        // Asks the server for the identities of the stored user id. The token goes along with the
        // request.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!identityList");
        int id = (int) (SPUtils.get(getApplicationContext(), "id", -1));
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        params.addBodyParameter("identity.userid", "" + id);
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson g = new Gson();
                IdBeanRoot IdRoot = g.fromJson(result, IdBeanRoot.class);
                // The list is cleared before the size check, so an empty response leaves the list
                // empty.
                data.clear();
                if (IdRoot.getData().size() > 0) {
                    data.addAll(IdRoot.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the list is redrawn and the
                // pull indicator is reset in either case.
                adapter.notifyDataSetChanged();
                lv_people.onRefreshComplete();
            }
        });
    }


    private void initEvents() {
        iv_ticketsBack.setOnClickListener(this);
        tv_surePeople.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_newPeople.setOnClickListener(this);
    }

    private void initViews() {
        iv_ticketsBack = (ImageView) findViewById(R.id.iv_ticketsBack);
        tv_surePeople = (TextView) findViewById(R.id.tv_surePeople);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_newPeople = (TextView) findViewById(R.id.tv_newPeople);
    }

    private Intent intent;
    /**
     * Shared by confirm and delete: each rebuilds it from the rows whose isselect is true at that
     * moment.
     */
    private ArrayList<IdCardInfo> idCardInfos;
    /**
     * Created empty in initData and passed back unchanged. Nothing in this class adds to it.
     */
    private ArrayList<String> tickets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(R.layout.activity_people_by_car);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ticketsBack:
                // These locals hide the fields of the same names. The caller receives empty lists
                // with code 101, which marks a cancelled choice rather than a missing result.
                Intent intent = new Intent();
                ArrayList<IdCardInfo> idCardInfos = new ArrayList<>();
                ArrayList<String> tickets = new ArrayList<>();
                intent.putExtra("idCardInfos", idCardInfos);
                intent.putExtra("tickets", tickets);
                setResult(101, intent);
                finish();
                break;
            case R.id.tv_surePeople:
                gotoTicketsDetail();
                break;
            case R.id.tv_delete:
                dialogBuild();
                break;
            case R.id.tv_newPeople:
                startActivity(new Intent(getApplicationContext(), NewPeopleActivity.class));
                break;
        }
    }

    private void gotoTicketsDetail() {
        Intent intent = new Intent(getApplicationContext(), TicketOrderActivity.class);
        idCardInfos.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isselect()) {
                // A selected passenger with no ticket type is set to "全票" (full fare) before it is
                // returned. The change is made on the shared data entry itself.
                if (data.get(i).getType() == null) {
                    data.get(i).setType("全票");
                }
                idCardInfos.add(data.get(i));
            }
        }
        intent.putExtra("idCardInfos", idCardInfos);
        intent.putExtra("tickets", tickets);
        // Code 100 tells the caller the selection was confirmed. Back navigation returns 101
        // instead.
        setResult(100, intent);
        finish();
    }

    /**
     * Holds the comma-joined ids that the dialog's OK button sends to delInfo.
     */
    private String ids = "";

    /**
     * Posts the ids string and the token to the delete endpoint. Only a response code of 1 shows
     * the server's message and starts a reload.
     */
    private void delInfo(String id) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delIdentity");
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        params.addBodyParameter("ids", id);
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson g = new Gson();
                IdBeanRoot IdRoot = g.fromJson(result, IdBeanRoot.class);
                if (IdRoot.getCode() == 1) {
                    T.showShort(getApplicationContext(), IdRoot.getMsg());
                    // getIDInfo runs asynchronously, so the notify that follows still draws the
                    // old rows. The new rows appear when that request's onFinished runs.
                    getIDInfo();
                    adapter.notifyDataSetChanged();
                    lv_people.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                lv_people.onRefreshComplete();
            }
        });
    }

    private void dialogBuild() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.isOrDel);
        // The selection is taken when the dialog is built, not when OK is pressed. Changes made
        // while the dialog is open are therefore ignored.
        idCardInfos.clear();
        for (IdCardInfo info : data) {
            if (info.isselect()) {
                idCardInfos.add(info);
            }
        }
        String idInfo = "";
        // With nothing selected, the message is empty and OK only shows the "nothing selected"
        // toast.
        if (idCardInfos.size() > 0) {
            for (int i = 0; i < idCardInfos.size(); i++) {
                idInfo += idCardInfos.get(i).getName() + "\t" + idCardInfos.get(i).getIdentityCard() + "\n";
            }
        }
        builder.setMessage(idInfo);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (idCardInfos.size() > 0) {
                    ids = "";
                    for (int i = 0; i < idCardInfos.size(); i++) {
                        // For ids 3 and 7 the loop builds "3,7," and the substring removes the
                        // trailing comma to give "3,7". This branch needs at least one entry, so
                        // the string is never empty when it is cut.
                        ids += idCardInfos.get(i).getId() + ",";
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    delInfo(ids);
                } else {
                    T.showShort(getApplicationContext(), "您未进行任何选择，不可进行删除操作！");
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sends the same empty result with code 101 as the back icon.
        // super.onKeyDown still runs after finish.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            ArrayList<IdCardInfo> idCardInfos = new ArrayList<>();
            ArrayList<String> tickets = new ArrayList<>();
            intent.putExtra("idCardInfos", idCardInfos);
            intent.putExtra("tickets", tickets);
            setResult(101, intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
