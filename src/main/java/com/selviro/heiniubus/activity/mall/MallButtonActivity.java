/*
 * Loads the level-1 types of type 21 and shows one plain button per type, labelled with its name,
 * in the ll_addButton row, which then becomes the whole screen.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.ButtonBean;
import com.selviro.heiniubus.bean.ButtonRoot;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MallButtonActivity extends AppCompatActivity {
    /**
     * Null until the first successful response; it is rebuilt on each response and sized to the
     * number of types.
     */
    ArrayList<Button> btns = null;
    private LinearLayout lladdButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same header layout as the mall list, but only its ll_addButton row is used
        // here.
        setContentView(R.layout.mall_banner_activity);
        initView();
        getButton();
    }

    private void initView() {
        lladdButton=(LinearLayout) findViewById(R.id.ll_addButton);
    }

    private void getButton() {
        RequestParams requestParams=new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!type");
        requestParams.addBodyParameter("p","a");
        requestParams.addBodyParameter("type.level","1");
        requestParams.addBodyParameter("type.type","21");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                ButtonRoot buttonRoot=gson.fromJson(result,ButtonRoot.class);
                ArrayList<ButtonBean> buttonBean=new ArrayList<>();
                buttonBean.addAll(buttonRoot.getLists());
                btns=new ArrayList<>(buttonBean.size());
                for( int i =0;i<buttonBean.size();i++){
                    // one button per loaded type
                    btns.add(new Button(MallButtonActivity.this));
                    btns.get(i).setText(buttonBean.get(i).getName());
                    // The view id is the type's id, not a generated one.
                    btns.get(i).setId(buttonBean.get(i).getId());
                    // The tag holds the list index, and the click handler toasts it as text.
                    btns.get(i).setTag(i);
                    btns.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            T.show(getApplicationContext(),""+view.getTag(),Toast.LENGTH_SHORT);
                        }
                    });
                }
                // Buttons are added in the order the server listed the types.
                for(int i=0;i<btns.size();i++) {
                    lladdButton.addView(btns.get(i));
                }
                // Replaces the inflated layout with the button row alone as the content view.
                setContentView(lladdButton);
            }

            // On failure no buttons are added and btns stays null.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
