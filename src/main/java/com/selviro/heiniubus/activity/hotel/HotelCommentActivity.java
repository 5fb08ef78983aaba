/*
 * Shows a paged, pull-to-refresh list of comments for the hotel whose id arrives in the intent
 * extra "hotelid". Every load goes through getComment, which posts the hotel id, page number and
 * page size to the comment-list endpoint, parses the JSON reply with Gson and merges it into the
 * shared list Comnetlist. Pull-down and onResume reload page 1, while pull-up asks for the next
 * page. After every request, onFinished builds a new adapter over the list and ends the refresh
 * animation.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.CommentAdapter;
import com.selviro.heiniubus.bean.CommentLists;
import com.selviro.heiniubus.bean.CommentRootBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotelCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView lv_scenery_select;
	private ImageView iv_home_menu, iv_home_search;
	private TextView tv_title;
	/**
	 * Formatted once in initView and never updated, so both last-updated labels keep showing the
	 * time the screen was set up.
	 */
	private String time;//刷新时间
	private int page = 1;//页数
	private CommentAdapter adapter;
	/**
	 * The single list every response is merged into; each adapter built in onFinished wraps this
	 * same list.
	 */
	private ArrayList<CommentLists> Comnetlist;
	private String hotelid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelcomment);
		// getStringExtra returns null when the extra is absent; the value is sent as
		// comment.sellerId on every request.
		hotelid = getIntent().getStringExtra("hotelid");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first load happens here, and every
		// return to the screen reloads from page 1, dropping pages that pull-up had added.
		page = 1;
		getComment(1, 20);
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		Comnetlist = new ArrayList<>();
		lv_scenery_select = (PullToRefreshListView) findViewById(R.id.lv_scenery_select);
		iv_home_menu=(ImageView) findViewById(R.id.iv_home_menu);
		iv_home_search=(ImageView) findViewById(R.id.iv_home_search);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_home_menu.setImageResource(R.mipmap.back);
		iv_home_menu.setOnClickListener(this);
		iv_home_search.setVisibility(View.INVISIBLE);
		tv_title.setText("全部评论");
		//开启上下啦刷新
		lv_scenery_select.setMode(PullToRefreshBase.Mode.BOTH);
		// Formats the current time with both date and time, abbreviated, for the pull labels
		// below.
		time = DateUtils.formatDateTime(
				this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		lv_scenery_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新
			 * @param refreshView
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				lv_scenery_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
				lv_scenery_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
				lv_scenery_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"
						+ time);
				page = 1;
				getComment(1, 20);
			}

			/**
			 * 上拉加载
			 * @param refreshView
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				lv_scenery_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
				lv_scenery_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
				lv_scenery_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:"
						+ time);
				// The page number is incremented before the request, so the first pull-up asks for
				// page 2. Pull-down and onResume reset it to 1.
				getComment(++page, 20);
			}
		});
	}

	/**
	 * 监听
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_home_menu:
				finish();
				break;
		}
	}
	//获取酒店评论
	private void getComment(int pageno, int pagesize) {
		RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/comment!getCommentList");
		params.addBodyParameter("p", "a");
		// 添加普通参数
		params.addBodyParameter("comment.sellerId", hotelid);
		// Both sizes go out as decimal strings; for example, the second pull-up after a reset
		// sends pageNo "3" and pageNum "20".
		params.addBodyParameter("pageNo", pageno + "");
		params.addBodyParameter("pageNum", pagesize + "");
		x.http().post(params, new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String result) {

				L.e("CarList", result);
				Gson gson = new Gson();
				CommentRootBean bean = gson.fromJson(result,
						CommentRootBean.class);
				// Only code 1 changes the list; any other code just shows the server message and
				// leaves the loaded comments as they were.
				if (bean.getCode() == 1) {
					List<CommentLists> lists = bean.getLists();
					// The first page replaces the list; a later page is added to it.
					if (pageno == 1) {
						Comnetlist.clear();
					}
					Comnetlist.addAll(lists);
					T.show(getApplicationContext(), bean.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					T.show(getApplicationContext(), bean.getMsg(),
							Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request is only logged; the list stays unchanged and onFinished still
				// runs.
				L.e(ex.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// onFinished follows success, error and cancellation alike, so a new adapter is
				// set and the refresh indicator is released in every case.
				adapter = new CommentAdapter(getApplicationContext(),
						Comnetlist);
				lv_scenery_select.setAdapter(adapter);
				lv_scenery_select.onRefreshComplete();
			}

			/**
			 * 不使用缓存结果
			 */
			@Override
			public boolean onCache(String result) {
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		page=1;
	}
}
