/*
 * Fills the shared CommonCache lists before the main screen opens. onCreate fires seven
 * asynchronous requests, each keyed by a C.task id and built with the same connection header from
 * CommonCache.server. Replies arrive at onTaskComplete, which caches the parsed list on "success",
 * stays silent on "empty", and toasts any other message. Every reply is counted; once the
 * job-title reply has set isCacheAll and the count reaches seven, the system flag is set and a
 * one-second fade leads to startMain.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.GoodsItem;
import com.draretor.HeadShipItem;
import com.draretor.RoomInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 缓存页面<br/>
 * 缓存茶水、房间下拉列表数据等
 */
public class CacheActivity extends SoeBaseUi {
	private View view;
	private ProgressBar aProgressBar;
	private TextView aTextView;
	/**
	 * Set only by the job-title reply, whatever its outcome, and required before the screen can
	 * move on.
	 */
	private boolean isCacheAll = false;
	/**
	 * Counts replies of every outcome and is compared with 7, the number of requests init sends.
	 */
	private int replyCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The root view is kept so that goHome can fade it.
		view = View.inflate(this, R.layout.base_cache, null);
		setContentView(view);

		aProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		aTextView = (TextView) findViewById(R.id.textView);

		init();
	}

	/**
	 * Requests are only started here, not awaited; replies can arrive in any order, so nothing
	 * below may assume which list is already cached.
	 */
	private void init() {
		doTaskFreeTeaCache();
		doTaskChargeTeaCache();
		doTaskIsSaleGoodsCache();
		doTaskRoomList();
		doTaskHeadShip();
		doTaskRecommend();
		doTaskSpice();
	}

	// 设置动画，渐变
	protected void goHome() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(1000);
		view.startAnimation(alphaAnimation);
		// The listener is attached just after the animation starts, which still works because only
		// the end callback is used, and it fires after the 1000 ms duration.
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startMain();
			}
		});
	}

	/**
	 * 加载免费茶水数据
	 */
	protected void doTaskFreeTeaCache() {
		try {
			// An exception while building or starting this request is only printed, so the request
			// is never sent and its reply is never counted toward the seven.
			LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			doTaskAsync(C.task.getFreeTea, C.api.base + C.api.getFreeTea, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载收费茶水数据
	 */
	protected void doTaskChargeTeaCache() {
		try {
			LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			doTaskAsync(C.task.getChargeTea, C.api.base + C.api.getChargeTea, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载是否可销售项目数据
	 */
	protected void doTaskIsSaleGoodsCache() {
		try {
			LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			doTaskAsync(C.task.getIsSaleGoods, C.api.base + C.api.getIsSaleGoods, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doTaskRoomList() {
		try {
			LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			doTaskAsync(C.task.getRoomInfoList, C.api.base + C.api.getRoomInfoList, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载职务信息列表
	 */
	protected void doTaskHeadShip() {
		try {
			LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			doTaskAsync(C.task.getHeadShip, C.api.base + C.api.getHeadShip, map);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载推荐项目数据
	 */
	protected void doTaskRecommend() {
		// Unlike the five requests above, this one and doTaskSpice let an exception propagate out
		// of init and onCreate.
		LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host,
				CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
		doTaskAsync(C.task.getRecommend, C.api.base + C.api.getRecommend, map);
	}

	/**
	 * 加载药水数据
	 */
	protected void doTaskSpice() {
		LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host,
				CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
		doTaskAsync(C.task.getSpice, C.api.base + C.api.getSpice, map);
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage resultObj) {
		super.onTaskComplete(taskId, resultObj);

		switch (taskId) {
		case C.task.getFreeTea:
			// In every branch the reply still falls through to the counter below, whether it
			// cached a list, was empty, or showed a toast.
			if (resultObj.getMessage().equals("success")) {
				aTextView.setText("茶水信息加载完毕");
				// setProgress sets an absolute value, so the bar shows the figure of whichever
				// successful reply came last rather than a sum; for example, charged tea arriving
				// after rooms moves it from 60 to 20.
				aProgressBar.setProgress(40);
				try {
					// If the result cannot be read as this list type, the error is only logged and
					// any previously cached list stays in place.
					CommonCache.cacheList.freeTeaList = (ArrayList<GoodsItem>) resultObj
							.getResultList("GoodsItem");
				} catch (Exception e) {
					AppLogger.e("SoeForeman-freeTeaList", e.toString());
				}
			} else if (!resultObj.getMessage().equals("empty")) {
				toast(resultObj.getMessage().toString());
			}
			break;
		case C.task.getChargeTea:
			if (resultObj.getMessage().equals("success")) {
				aTextView.setText("茶水信息加载完毕");
				aProgressBar.setProgress(20);
				try {
					CommonCache.cacheList.chargeTeaList = (ArrayList<GoodsItem>) resultObj
							.getResultList("GoodsItem");
				} catch (Exception e) {
					AppLogger.e("SoeForeman-getChargeTea", e.toString());
				}
			} else {
				if (!resultObj.getMessage().equals("empty"))
					toast(resultObj.getMessage().toString());

			}
			break;
		case C.task.getIsSaleGoods:
			if (resultObj.getMessage().equals("success")) {
				aTextView.setText("项目信息加载完毕");
				aProgressBar.setProgress(80);
				try {
					CommonCache.cacheList.isSaleGoodsList = (ArrayList<GoodsItem>) resultObj
							.getResultList("GoodsItem");
				} catch (Exception e) {
					AppLogger.e("SoeForeman-getIsSaleGoods", e.toString());
				}
			} else {
				if (!resultObj.getMessage().equals("empty"))
					toast(resultObj.getMessage().toString());
			}
			break;
		case C.task.getHeadShip:
			if (resultObj.getMessage().equals("success")) {
				aTextView.setText("职务信息加载完毕");
				aProgressBar.setProgress(100);
				try {
					CommonCache.cacheList.headshipList = (ArrayList<HeadShipItem>) resultObj
							.getResultList("HeadShipItem");
				} catch (Exception e) {
					AppLogger.e("SoeForeman-getHeadShip", e.toString());
				}

			} else {
				if (!resultObj.getMessage().equals("empty"))
					toast(resultObj.getMessage().toString());
			}
			// The job titles answered, whatever they held, as the other lists do.
			isCacheAll = true;
			break;
		case C.task.getRoomInfoList:
			if (resultObj.getMessage().equals("success")) {
				aTextView.setText("房间信息加载完毕");
				aProgressBar.setProgress(60);
				try {
					CommonCache.cacheList.roomInfoList = (ArrayList<RoomInfo>) resultObj
							.getResultList("RoomInfo");
				} catch (Exception e) {
					AppLogger.e("SoeForeman-getRoomInfoList", e.toString());
				}
			} else if (!resultObj.getMessage().equals("empty")) {
				toast(resultObj.getMessage().toString());
			}
			break;
		case C.task.getRecommend:
		// Recommended items and spice share one branch because both arrive as GoodsItem lists;
		// taskId then picks the cache field. Neither moves the progress bar or the label.
		case C.task.getSpice:
			if (resultObj.getMessage().equals("success")) {
				try {
					ArrayList<GoodsItem> list = (ArrayList<GoodsItem>) resultObj.getResultList("GoodsItem");
					if (taskId == C.task.getRecommend)
						CommonCache.cacheList.recommendList = list;
					else
						CommonCache.cacheList.spiceList = list;
				} catch (Exception e) {
					AppLogger.e("SoeForeman-getRecommendOrSpice", e.toString());
				}
			} else if (!resultObj.getMessage().equals("empty")) {
				toast(resultObj.getMessage().toString());
			}
			break;
		}
		// Home only once, when every one of the seven lists has answered.
		replyCount++;
		// The test runs after every reply, so goHome fires on the call that brings the count to
		// exactly 7 while isCacheAll is set; a later reply pushes the count past 7 and cannot
		// start it again.
		if (this.isCacheAll && replyCount == 7) {
			CommonCache.system.IsCacheAll = true;
			goHome();
		}
		else
			aProgressBar.refreshDrawableState();
	}

	/**
	 * Called when the fade ends. A room-tablet project type in the starting intent closes this
	 * screen; any other value, or a missing extra, forwards to the main tab activity.
	 */
	protected void startMain() {
		// The room tablet downloads its base data from its own main screen and goes back to it.
		if (C.system.ProjectType_Room.equals(getIntent().getStringExtra(C.system.ProjectType)))
			finish();
		else
			forward(MainTabFragmentActicity.class);
	}
}
