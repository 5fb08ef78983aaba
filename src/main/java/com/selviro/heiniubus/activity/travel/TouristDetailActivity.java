/*
 * Shows the detail screen for one guide, read as a serializable Guides from the launching Intent's
 * "guide" extra, and lets the user collect or uncollect that guide, see its comments, dial its
 * service number or go on to booking. onCreate binds the views first, then fills them from the
 * bean, since initData writes into the fields that initView sets. Each onResume makes two xUtils
 * POST requests again, one for the comment list and one for the collect status. The boolean isSave
 * is shared by the status check and by the add and remove requests, and it decides which of the
 * two requests the collect icon sends next.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.adapter.Comment1Adapter;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Collect;
import com.selviro.heiniubus.bean.CommentLists;
import com.selviro.heiniubus.bean.CommentRootBean;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TouristDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private ImageView iv_guide_pic;
    private ImageView iv_guide_sex;
    private ListView lv_touristdetail_listview;
    private TextView tv_title;
    private TextView tv_guide_name;
    private TextView tv_guide_langue;
    private TextView tv_comment;
    private TextView tv_guide_price;
    private TextView tv_guide_work;
    private TextView tv_guide_decs;
    private TextView tv_guide_treatment;
    private TextView tv_tourist_tel;
    private LinearLayout ll_tourist_tel;

    private Comment1Adapter adapter;
    private ArrayList<CommentLists> comnetlist;

    /**
     * Set once in onCreate and read by every request below for its jobs id, so the launching
     * Intent must carry extras holding a Guides under "guide".
     */
    Guides touristBean ;
    /**
     * True after the server reports this guide as collected or accepts an add; save() reads it to
     * choose between removing and adding.
     */
    private boolean isSave = false;
    private int  isCollect ;  //0 :没收藏    1:收藏过 


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_touristdetail);
        // getExtras() returns null when the Intent has no extras, so opening this screen without
        // the "guide" bundle fails here.
        touristBean = (Guides)getIntent().getExtras().getSerializable("guide");
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from the login, comment or booking screens,
        // so the comments and collect state are fetched again each time the screen shows.
        getComment(1,20);
        IsOrSave();
    }

    /**
     * Needs both touristBean and the views from initView, which is why onCreate calls it last.
     */
    private void initData() {
        ImageUitls.getCircleMBitmap(touristBean.getJobs_avatar(),iv_guide_pic,100.0F,100.0F);
        // A sex value of 2 picks the nan icon, and any other value, including 0 or an unknown
        // code, picks the nv icon.
        if(touristBean.getJobs_sex()==2) {
            iv_guide_sex.setImageResource(R.mipmap.nan);
        }else{
            iv_guide_sex.setImageResource(R.mipmap.nv);
        }
        tv_guide_name.setText(touristBean.getJobs_title());
        tv_guide_langue.setText("语种："+touristBean.getSubTypeName());
        tv_guide_price.setText(""+touristBean.getJobs_pay());
        tv_guide_work.setText("工作经历："+touristBean.getJobs_job());
        tv_guide_decs.setText(touristBean.getJobs_contact());

        // The leading spaces indent the first line of the treatment text inside the TextView.
        tv_guide_treatment.setText("        "+touristBean.getJobs_treatment());
        tv_tourist_tel.setText("服务电话："+touristBean.getServiceTel());
    }

    private void initView() {

        comnetlist = new ArrayList<>();
        ll_tourist_tel = (LinearLayout)findViewById(R.id.ll_tourist_tel);
        iv_home_menu =(ImageView)findViewById(R.id.iv_home_menu);
        iv_home_search =(ImageView)findViewById(R.id.iv_home_search);
        iv_guide_pic =(ImageView)findViewById(R.id.iv_guide_pic);
        iv_guide_sex =(ImageView)findViewById(R.id.iv_guide_sex);
        lv_touristdetail_listview =(ListView)findViewById(R.id.lv_touristdetail_listview);
        tv_title =(TextView)findViewById(R.id.tv_title);
        tv_guide_name =(TextView)findViewById(R.id.tv_guide_name);
        tv_guide_langue =(TextView)findViewById(R.id.tv_guide_langue);
        tv_comment =(TextView)findViewById(R.id.tv_comment);
        tv_guide_price =(TextView)findViewById(R.id.tv_guide_price);
        tv_guide_work =(TextView)findViewById(R.id.tv_guide_work);
        tv_guide_decs =(TextView)findViewById(R.id.tv_guide_decs);
        iv_home_menu =(ImageView)findViewById(R.id.iv_home_menu);
        tv_guide_treatment =(TextView)findViewById(R.id.tv_guide_treatment);
        tv_tourist_tel =(TextView)findViewById(R.id.tv_tourist_tel);

        // The shared header's left icon becomes a back arrow that finishes the screen, and its
        // right icon is reused as the collect toggle.
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        ll_tourist_tel.setOnClickListener(this);
        iv_home_search.setOnClickListener(this);
        iv_home_search.setImageResource(R.mipmap.shoucang1);

        tv_title.setText("导游详情");
    }


    /**
     * 钉死listview
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter set there is nothing to measure, so the ListView keeps its current
        // height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView builds a fresh row view for every position, so the loop
            // costs one inflation per comment.
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 is UNSPECIFIED, so each row reports its natural height and not a
            // height limited by the parent.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A fixed 190 is added on top of the rows and dividers. For example, 3 rows of 100 px with
        // a 2 px divider give 300 + 2 × 2 + 190 = 494. With 0 rows the divider term is −divider,
        // so the height comes to 190 minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+190;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_home_menu:
                finish();
                break;

            case R.id.iv_home_search:
                // SPUtils returns false when "login_status" was never stored, so a fresh install
                // counts as logged out.
                boolean isLogin = (boolean)SPUtils.get(getApplicationContext(),"login_status",false);
                if(isLogin) {
                    save();
                }else{
                    T.showShort(getApplicationContext(),"请先登录再进行收藏");
                    // After login the user comes back through onResume, which fetches the collect
                    // state again.
                    startActivity(new Intent(getApplicationContext(),MyLoginActivity.class));
                }
                break;
            case R.id.tv_comment:


                // The count comes from the last comment page fetched in getComment. With 0
                // comments there is nothing to show, and with 1 or 2 there is nothing beyond what
                // this screen shows. Only 3 or more open the full comment list.
                if(comnetlist.size()==0){
                    T.show(getApplicationContext(),"暂无评论",Toast.LENGTH_SHORT);
                }else if(comnetlist.size()==1||comnetlist.size()==2){
                    T.show(getApplicationContext(),"暂无更多评论",Toast.LENGTH_SHORT);
                }else {
                    Intent intent = new Intent(getApplicationContext(),TravelCommentActivity.class);
                    // The extra is named "hotelid" but carries the guide's jobs id as a string.
                    intent.putExtra("hotelid",""+touristBean.getJobs_id());
                    startActivity(intent);
                }
                break;
            case R.id.ll_tourist_tel :

                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + touristBean.getServiceTel());
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_guide_decs :
                    boolean flag = true;
                    if(flag){
                        flag = false;
                        tv_guide_decs.setSingleLine(flag);
                        tv_guide_decs.setEllipsize(null);
                    }else{
                        flag = true;
                        tv_guide_decs.setSingleLine(flag);
                        tv_guide_decs.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    break;
            default:
                break;
        }
    }

    /**
     * The request sent follows isSave: remove when true, add when false. The icon and flag change
     * only after the server's reply.
     */
    private void save() {
        if(isSave){
            deleSave();
        }else{
            sureSave();
        }
    }

    private void deleSave(){
        // A missing user id is sent as -1 and a missing token as an empty string. The server's
        // reply code decides what follows.
        int id = (int)SPUtils.get(getApplicationContext(),"id",-1);
        String token = (String)SPUtils.get(getApplicationContext(),"token","");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delCommdityCollect");
         params.addBodyParameter("p","a");
         params.addBodyParameter("token",token);
        // All three collect requests send the same fromTable "2", userId and commdityId, so add,
        // remove and check all refer to the same record.
        params.addBodyParameter("collect.fromTable","2");
        params.addBodyParameter("collect.commdityId",""+touristBean.getJobs_id());
        params.addBodyParameter("collect.userId",""+id);
        x.http().post(params,new Callback.CacheCallback<String>(){

            @Override
            public void onSuccess(String result) {
                L.e("deleSave()",result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                // Code 1 means removed: the icon goes back to the uncollected image and isSave
                // clears. Code 0 only shows the message, and any other code also sends the user to
                // login.
                if(saveBean.getCode()==1){
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                    iv_home_search.setImageResource(R.mipmap.shoucang1);
                    isSave =false;
                }else  if(saveBean.getCode()==0){
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                }else{
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(),MyLoginActivity.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the icon and isSave stay as they were, so pressing the icon
                // again retries the same remove.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                // Returning false declines any cached reply, so the result always comes from the
                // network in onSuccess.
                return false;
            }
        });
    }

    private void sureSave() {

        int id = (int)SPUtils.get(getApplicationContext(),"id",-1);
        String token = (String)SPUtils.get(getApplicationContext(),"token","");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!addSellerCollect");
         params.addBodyParameter("p","a");
         params.addBodyParameter("token",token);
        params.addBodyParameter("collect.fromTable","2");
        params.addBodyParameter("collect.commdityId",""+touristBean.getJobs_id());
        params.addBodyParameter("collect.userId",""+id);
        x.http().post(params,new Callback.CacheCallback<String>(){

            @Override
            public void onSuccess(String result) {
                L.e(" sureSave()",result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                // Code 1 means added: the collected icon shows and isSave is set, so the next
                // press sends a remove. Unlike deleSave, code 0 here sends the user to login, and
                // other codes only show the message.
                if(saveBean.getCode()==1){
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);

                    iv_home_search.setImageResource(R.mipmap.seller_yishoucang);
                    isSave =true;

                }else  if(saveBean.getCode()==0){
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(),MyLoginActivity.class));
                }else{
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }
    /**
     * Public and taking a View, as a layout's android:onClick handler requires. It passes the same
     * Guides bean on to the booking screen under the "guide" key.
     */
    public void yuyue(View v){
            Intent intent = new Intent(getApplicationContext(),OrderTouristActivity.class);
            Bundle bundle = new Bundle() ;
            bundle.putSerializable("guide",touristBean);
            intent.putExtras(bundle );
            startActivity(intent);
    }

    /**
     * Asks the server whether this user has collected this guide and sets the icon from the
     * answer. Replies whose code is not 1 change nothing.
     */
    private void IsOrSave() {

        int id = (int)SPUtils.get(getApplicationContext(),"id",-1);
        String token = (String)SPUtils.get(getApplicationContext(),"token","");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!testCollect");
        params.addBodyParameter("p","a");
        params.addBodyParameter("token",token);
        params.addBodyParameter("collect.userId",""+id);
        params.addBodyParameter("collect.fromTable","2");
        params.addBodyParameter("collect.commdityId",""+touristBean.getJobs_id());

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("IsOrSave()",result);
                Gson gson = new Gson();
                Collect collect = gson.fromJson(result, Collect.class);
                if(collect.getCode()==1){
                    isCollect =  collect.getIscollect();
                    // Only an iscollect value of 1 sets isSave. Any other value changes the icon
                    // but leaves isSave as it was.
                    if(isCollect==1){
                        iv_home_search.setImageResource(R.mipmap.seller_yishoucang);
                        isSave =true;
                    }else{
                        iv_home_search.setImageResource(R.mipmap.shoucang1);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Fetches one page of comments for this guide. onResume always asks for page 1 with 20 per
     * page, so the list and count hold at most what that single page returns.
     */
    private void getComment(int pageNo,int pageNum) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/comment!getCommentList");
        params.addBodyParameter("p","a");
        params.addBodyParameter("comment.pid",""+touristBean.getJobs_id());
        params.addBodyParameter("pageNo",""+pageNo);
        params.addBodyParameter("pageNum",""+pageNum);
        x.http().post(params,new Callback.CacheCallback<String>(){

            @Override
            public void onSuccess(String result) {
                L.e("CarList",result);
                Gson gson = new Gson();

                CommentRootBean bean = gson.fromJson(result, CommentRootBean.class);
                if(bean.getCode()==1){
                    List<CommentLists> lists = bean.getLists();
                    // Clearing and refilling the same list object keeps comnetlist as the list
                    // that onClick checks and that the adapter is built from.
                    comnetlist.clear();
                    comnetlist.addAll(lists);
                    // The number shown is the size of this page, not a server-side total.
                    tv_comment.setText("评论（"+lists.size()+"）");
                    T.show(getApplicationContext(),bean.getMsg(),Toast.LENGTH_SHORT);
                }else{
                    T.show(getApplicationContext(),bean.getMsg(),Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the list is rebuilt and
                // resized each time. After a failed request it shows whatever comnetlist held
                // before.
                adapter = new Comment1Adapter(getApplicationContext(), comnetlist);
                lv_touristdetail_listview.setAdapter(adapter);
                // Resizing must follow setAdapter, because setListViewHeightBasedOnChildren
                // returns early when the ListView has no adapter.
                setListViewHeightBasedOnChildren(lv_touristdetail_listview);
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }
}
