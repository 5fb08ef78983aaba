/*
 * Shows the saved travellers of the user whose id and token are stored in SPUtils, in a
 * pull-to-refresh list where rows can be ticked. From here the user can delete a ticked traveller
 * after confirming, or open NewPeopleActivity to add one. onCreate builds the views and the
 * adapter, and onResume fetches the list from the server into the shared data list that the
 * adapter draws from. A delete posts the traveller's id, and a reply with code 1 shows the
 * server's message and reloads the list. Leaving by the back icon, the confirm button or the back
 * key packs every item whose isselect flag is set into result code 10 under "idCardInfos", then
 * finishes.
 */
package com.selviro.heiniubus.activity.travel;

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
import com.selviro.heiniubus.activity.ticket.NewPeopleActivity;
import com.selviro.heiniubus.adapter.PeopleBySecneryAdapter;
import com.selviro.heiniubus.bean.IdBeanRoot;
import com.selviro.heiniubus.bean.IdCardInfo;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PeopleActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_ticketsBack;
    private TextView tv_surePeople;
    private TextView tv_delete;
    private TextView tv_newPeople;
    private PullToRefreshListView lv_people;
    private PeopleBySecneryAdapter adapter;
    /**
     * The adapter's backing list, which is cleared and refilled in place so the adapter keeps
     * holding the same object.
     */
    private ArrayList<IdCardInfo> data;
    private Intent intent;
    /**
     * Kept in a field so the dialog's OK listener can read the traveller chosen in dialogBuild
     * when the button is pressed.
     */
    private IdCardInfo toDelete;
    /**
     * Collects the ticked travellers that gotoTicketsDetail returns to the caller.
     */
    private ArrayList<IdCardInfo> idCardInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        setContentView(R.layout.activity_people_by_car);
        // initViews must run before initEvents, because initEvents sets listeners on the fields
        // that initViews assigns.
        initViews();
        initEvents();
        initData();
    }

    // The list is loaded each time the screen shows, so a traveller just added is in it.
    @Override
    protected void onResume() {
        super.onResume();
        getIDInfo();
    }

    /**
     * Creates data and the adapter, which the getIDInfo callback uses. onCreate runs before
     * onResume, so both exist before the first request is sent.
     */
    private void initData() {
        data = new ArrayList<>();

        idCardInfos = new ArrayList<>();
        idCardInfos.clear();

        adapter = new PeopleBySecneryAdapter(getApplicationContext(), data);

        lv_people = (PullToRefreshListView) findViewById(R.id.lv_people);
        lv_people.setAdapter(adapter);

        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle the check box of the clicked row
                int cCount = parent.getCount();
                // Only the row view that was actually clicked matches. getChildAt indexes just the
                // rows currently laid out, so for most i nothing matches.
                for (int i=0;i<cCount;i++){

                     if (parent.getChildAt(i)==view){

                         CheckBox cb_people = (CheckBox) view.findViewById(R.id.Cb_people);
                         if (cb_people.isChecked()){
                             cb_people.setChecked(false);
                         }else {
                             cb_people.setChecked(true);
                         }
                         // Redraws the rows from data after the check box flips.
                         adapter.notifyDataSetChanged();
                     }
                }

            }
        });

    }


    /**
     * Posts the stored user id and token, with -1 as the id when none is stored. On success it
     * replaces the whole of data with the server's data list.
     */
    private void getIDInfo() {

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!identityList");

        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        params.addBodyParameter("identity.userid", id + "");
        params.addBodyParameter("token", token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Gson gson = new Gson();
                IdBeanRoot IdRoot = gson.fromJson(s, IdBeanRoot.class);
                data.clear();
                data.addAll(IdRoot.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error alike, so the refresh indicator stops in
                // both cases.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ticketsBack:
                gotoTicketsDetail();
                break;
            case R.id.tv_surePeople:
                gotoTicketsDetail();
                break;
            case R.id.tv_delete://删除对话框
                dialogBuild();
                break;
            case R.id.tv_newPeople://新增出行人
                startActivity(new Intent(getApplicationContext(), NewPeopleActivity.class));
                break;
        }
    }

    /**
     * Walks data in order and adds each item whose isselect is true. For example, with three
     * travellers where the first and third are ticked, the result holds those two in that order.
     */
    private void gotoTicketsDetail() {
        Intent intent = new Intent();
        for (int i=0;i<data.size();i++){
            if (data.get(i).isselect()){
                idCardInfos.add(data.get(i));
            }
        }
        intent.putExtra("idCardInfos",idCardInfos);
        // The caller receives code 10 together with the list in its activity result.
        setResult(10,intent);
        finish();
    }

    /**
     * Sends the traveller id as the "ids" body parameter, with the stored token.
     */
    private void delInfo(String idCard) {

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delIdentity");
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        params.addBodyParameter("ids", idCard);
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                IdBeanRoot IdRoot = gson.fromJson(s, IdBeanRoot.class);
                // Only code 1 shows the message and reloads the list. Any other code, or an error,
                // leaves the list unchanged.
                if (IdRoot.getCode()==1){
                    T.showShort(PeopleActivity.this.getApplicationContext(),IdRoot.getMsg());
                    getIDInfo();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Picks the first ticked traveller in list order, so with several ticked only that one is
     * offered for deletion. With none ticked, it shows a prompt and no dialog.
     */
    private void dialogBuild() {
        // The traveller to delete is the ticked one
        toDelete = null;
        for (IdCardInfo info : data) {
            if (info.isselect()) {
                toDelete = info;
                break;
            }
        }
        if (toDelete == null) {
            T.showShort(this, "请选择要删除的出行人");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.isOrDel);
        // The dialog shows the name and the identity card number so the user can confirm which
        // entry goes.
        builder.setMessage(toDelete.getName() + "\n" + toDelete.getIdentityCard());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The id is read from toDelete at the moment OK is pressed.
                delInfo("" + toDelete.getId());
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key follows the same result path as the back icon, so ticked travellers are
            // returned here too.
            gotoTicketsDetail();
        }
        return super.onKeyDown(keyCode, event);
    }



}
