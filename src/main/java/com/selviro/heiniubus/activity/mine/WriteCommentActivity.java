/*
 * Lets a logged-in user rate and comment on an item from an order. onCreate reads the seller,
 * item, menu and order ids from string extras, and commitComment sends them unchanged. A rating
 * bar listener keeps the latest rating in a field. The submit button first checks the login flag
 * in preferences and then that the trimmed text is not empty. The server's JSON reply is parsed as
 * SaveBean, and its message is shown as a toast.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WriteCommentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_home_menu;
    private TextView tv_title;
    private ImageView iv_home_search;
    private TextView tv_good_name;
    private TextView tv_good_des;
    private TextView tv_commitcomment;
    private EditText et_commentbody;
    private Double defaultRating=5.0;
    /**
     * Item id, taken from the extra "id" and sent as comment.pid.
     */
    private String pid;
    private String menuid;
    private String orderid;
    private String sellerid;
    private ImageView iv_good_icon;
    /**
     * Latest value from the rating bar. It stays 0 until the listener first fires, so a comment
     * sent without touching the bar carries level "0.0".
     */
    private  float rating;
    private RatingBar ratingbar;
    private ImageView iv_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The four ids are read before the layout is set; none of them is checked here before
        // sending.
        sellerid=intent.getStringExtra("sellerid");
        pid=intent.getStringExtra("id");
        menuid=intent.getStringExtra("menuid");
        orderid=intent.getStringExtra("orderid");
        setContentView(R.layout.activity_writecomment);
        initView();

    }

    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_good_des = (TextView) findViewById(R.id.tv_good_des);
        tv_commitcomment = (TextView) findViewById(R.id.tv_commitcomment);
        et_commentbody = (EditText) findViewById(R.id.et_commentbody);
        iv_good_icon= (ImageView) findViewById(R.id.iv_good_icon);
        ratingbar= (RatingBar) findViewById(R.id.ratingbar);


        // Turns the shared header into a back bar: the menu icon shows a back arrow and closes the
        // screen, and the search icon is removed.
        iv_home_menu.setImageResource(R.mipmap.back);
        tv_title.setText("评论");
        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);
        tv_commitcomment.setOnClickListener(this);

        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating1, boolean fromUser) {
                // Reads the value from the bar rather than using rating1; both hold the same new
                // rating.
                rating=ratingBar.getRating();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.tv_commitcomment:
                // The login flag is kept in preferences under "login_status" and counts as false
                // when absent.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (isLogin) {
                    // Trimming rejects input that is only whitespace. The same trimmed text is
                    // what commitComment sends.
                    if (!TextUtils.isEmpty(et_commentbody.getText().toString().trim())){
                        commitComment();
                    }else {
                        T.showShort(getApplicationContext(), "评论不能为空");
                    }

                } else {
                    T.showShort(getApplicationContext(), "请先登录再进行评论");
                    // The login screen opens on top of this one without finishing it, so going
                    // back returns here.
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }
                break;
            default:
                break;
        }
    }
    private void commitComment() {
        // Id defaults to -1 and token to "" when they are absent from preferences.
        int id =  (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token =  (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/comment!addComment");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("comment.pid", pid);
        params.addBodyParameter("comment.userId", "" + id);
        params.addBodyParameter("comment.menuId", menuid);
        params.addBodyParameter("comment.orderId", orderid);
        params.addBodyParameter("comment.sellerId", sellerid);
        // Every comment from this screen is sent with fromTable fixed to "1".
        params.addBodyParameter("comment.fromTable", "1");
        // The float becomes text by string concatenation: a rating of 4.5 is sent as "4.5", and 3
        // as "3.0".
        params.addBodyParameter("comment.level", ""+rating);
        params.addBodyParameter("comment.content", et_commentbody.getText().toString().trim());
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                // The server's msg is shown whether the code is 1 or not, and the screen stays
                // open either way.
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);

                } else {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the user gets no toast.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            // Returning false ignores any cached reply, so the result always comes from the
            // server.
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }
}
