/*
 * Shows one page of workers in a grid, taking either nine workers or one from the full list
 * depending on the display mode. Each cell is inflated anew in getView, filled with the worker's
 * id, post, sex and a state label decoded from a numeric code, and given a height taken from the
 * grid's measured height. The worker photo is fetched asynchronously through Universal Image
 * Loader and fades in only the first time its URL appears. All four clickable views share one
 * listener, which reads the row position from the view tag, forwards it to the optional callback
 * and then refreshes the grid.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.WorkerStateInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.utils.ForemanUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageWorkerAdpter extends BaseList {
	private static final String TAG = "ImageWorkerAdpter";
	private LayoutInflater inflater;
	public enum ShowImageType {
		SIT_Small, SIT_Big
	}

	private BaseApp app;
	private Context mContext;
	private ShowImageType mShowImageType;
	private GridView mGridView;
	private LinkedList<WorkerStateInfo> mWorkerStateInfoList;
	private AbsListView.LayoutParams mLayoutParams = null;
	private OnImageClickListener imageClickListener = null;
	
	/**
	 * The page is a count of pages in small mode but a plain item index in big mode. Example: page
	 * 2 small gives indices 18 to 26; page 2 big gives only index 2.
	 */
	public ImageWorkerAdpter(BaseApp app, GridView girdView,
			LinkedList<WorkerStateInfo> workerStateInfos, int page,
			ShowImageType showImageType) {
		this.app = app;
		this.inflater = LayoutInflater.from(this.app);
		this.mShowImageType = showImageType;
		this.mGridView = girdView;
		this.mWorkerStateInfoList = new LinkedList<WorkerStateInfo>();
		// small images show 9 workers per page, big images one
		int i = showImageType == ShowImageType.SIT_Small ? page * 9 : page;
		int max = showImageType == ShowImageType.SIT_Small ? i + 9 : i + 1;
		// The loop ends at the list size or at max, whichever comes first, so the last page can be
		// short and a page past the end leaves the list empty.
		for (int j = i; j < workerStateInfos.size(); j++) {
			if (j >= max) {
				break;
			}
			this.mWorkerStateInfoList.add(workerStateInfos.get(j));
		}
		
		// One drawable serves as the placeholder while loading, for an empty URI and on failure.
		// RGB_565 uses two bytes per pixel against four for ARGB_8888, with no alpha.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.formanl_goods_null_bj)
				.showImageForEmptyUri(R.drawable.formanl_goods_null_bj)
				.showImageOnFail(R.drawable.formanl_goods_null_bj)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}

	@Override
	public int getCount() {
		return mWorkerStateInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mWorkerStateInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The type depends only on the mode, so every cell of one adapter shares a type;
	 * getViewTypeCount returns 2 to cover both values 0 and 1.
	 */
	@Override
	public int getItemViewType(int position) {
		return this.mShowImageType == ShowImageType.SIT_Small ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	DisplayImageOptions mDisplayImageOptions;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URIs is shared by all adapters and listeners; a URI fades
		 * in once, and later loads of it appear without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load gives a null bitmap, which is neither animated nor recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkerStateInfo workerStateInfo = mWorkerStateInfoList.get(position);
		// The recycled convertView is ignored and the small layout is used in both modes. With a
		// null parent, layout params from the XML root are not applied, which is why they are set
		// in code below.
		convertView = inflater.inflate(R.layout.soe_foreman_item_worker_image_small,
				null);
		WorkerStateListItem workerStatListItem = new WorkerStateListItem();
		workerStatListItem.imgWorker = (ImageView) convertView.findViewById(R.id.imgWorker);
		workerStatListItem.imgGoBack = (ImageView) convertView.findViewById(R.id.imgGoBack);
		workerStatListItem.btnSelectClock = (Button) convertView.findViewById(R.id.btnSelectClock);
		workerStatListItem.btnNamedClock = (Button) convertView.findViewById(R.id.btnNamedClock);
		workerStatListItem.tvWorkerId = (TextView) convertView.findViewById(R.id.tvWorkerId);
		workerStatListItem.tvRemainsecond = (TextView) convertView.findViewById(R.id.tvRemainMinute);
		workerStatListItem.tvWorkerState = (TextView) convertView.findViewById(R.id.tvWorkerState);
		workerStatListItem.tvHeadshipname = (TextView) convertView.findViewById(R.id.tvHeadShip);
		workerStatListItem.tvSex = (TextView) convertView.findViewById(R.id.tvWorkerSex);
		
		// 绑定点击事件
		workerStatListItem.btnSelectClock.setOnClickListener(mOnClickListener);
		workerStatListItem.btnNamedClock.setOnClickListener(mOnClickListener);
		workerStatListItem.imgWorker.setOnClickListener(mOnClickListener);
		workerStatListItem.imgGoBack.setOnClickListener(mOnClickListener);

		// 设置点击事件tag
		workerStatListItem.btnSelectClock.setTag(position);
		workerStatListItem.btnNamedClock.setTag(position);
		workerStatListItem.imgWorker.setTag(position);
		workerStatListItem.imgGoBack.setTag(position);

		// A non-numeric state throws NumberFormatException here. A code outside 1 to 6 matches no
		// case and leaves both state views at their layout text. Only state 2 shows a remaining
		// time.
		int workerState = Integer.parseInt(workerStateInfo.getWorkerstate()); 
		String workerId = workerStateInfo.getShowworkerid();
		switch(workerState){
			case (1): //空闲
				workerStatListItem.tvWorkerState.setText("空闲");
				workerStatListItem.tvRemainsecond.setText("");
				break;
			case(2): //上钟
				workerStatListItem.tvWorkerState.setText("上钟");
				workerStatListItem.tvRemainsecond.setText(workerStateInfo.getRemainsecond());
				break;
			case(3): //挂牌
				workerStatListItem.tvWorkerState.setText("挂牌");
				workerStatListItem.tvRemainsecond.setText("");
				break;
			case (4): //停牌
				workerStatListItem.tvWorkerState.setText("停牌");
				workerStatListItem.tvRemainsecond.setText("");
				break;
			case(5): //加班
				workerStatListItem.tvWorkerState.setText("加班");
				workerStatListItem.tvRemainsecond.setText("");
				break;
			case(6): //预约
				workerStatListItem.tvWorkerState.setText("预约");
				workerStatListItem.tvRemainsecond.setText("");
				break;
		}
		workerStatListItem.tvWorkerId.setText(workerId);
		workerStatListItem.tvHeadshipname.setText(workerStateInfo.getHeadshipname());
		workerStatListItem.tvSex.setText(workerStateInfo.getSex());
		
		// Before the grid is laid out its height is 0, so groupHeight is negative, no params are
		// built and no image is requested for that cell.
		int groupHeight = mGridView.getHeight() - 40;
		// 若已经设置好高度，直接使用
		if (mLayoutParams != null) {
			convertView.setLayoutParams(mLayoutParams);
		} else {
			// 设置背景高度
			if (groupHeight > 0) {
				if (mShowImageType == ShowImageType.SIT_Small) {
					mLayoutParams = new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							mGridView.getHeight() / 3);
					convertView.setLayoutParams(mLayoutParams);
				} else {
					mLayoutParams = new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							mGridView.getHeight());
					convertView.setLayoutParams(mLayoutParams);
				}
			}
		}
		if ( groupHeight > 0) {

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imgWorker);

			String showWorkerid = workerStateInfo.getShowworkerid();
			// Small mode adds the "_soe" suffix to the id before it goes into the URL template, so
			// each mode requests its own image.
			if (mShowImageType == ShowImageType.SIT_Small) {
				showWorkerid += "_soe";
			}

			String url = ForemanUtil.getImageUrl("http://{hostname}:{hostport}"
					+ "/datasnap/rest/TForemanServiceRule/GetWorkerImgStreamByID/%s",
					showWorkerid);

			// Loading runs off the calling thread; the options supply placeholder and caching, and
			// the listener handles the first-time fade.
			ImageLoader.getInstance().displayImage(url, imageView,
					mDisplayImageOptions, animateFirstListener);
		}

		return convertView;
	}
	

	/**
	 * One instance serves every cell, dispatching by view id.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every view given this listener had an Integer position tag set in getView, so the
			// cast holds for those views.
			int pos = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.imgWorker:
				if (imageClickListener != null){
					imageClickListener.onGoodsImageClick(v, pos);
				}
				break;
			case R.id.btnNamedClock:
				if (imageClickListener != null){
					imageClickListener.onNamedClockClick(v, pos);
				}
				break;
			case R.id.btnSelectClock:
				if (imageClickListener != null){
					imageClickListener.onSelectClockClick(v, pos);
				}
				break;
			case R.id.imgGoBack:
				if (imageClickListener != null){
					imageClickListener.onGobackClick(v, pos);
				}
				break;
			default:
				break;
			}
			// This runs after every click, even with no callback set, and rebuilds all visible
			// cells.
			notifyDataSetChanged();
		}
	};
	
	/**
	 * Passing null turns the click callbacks off.
	 */
	public void setOnImageClickListener(OnImageClickListener imageClickListener){
		this.imageClickListener = imageClickListener;
	}

	public final class WorkerStateListItem {
		public TextView tvRemainsecond;
		public TextView tvWorkerId;
		public TextView tvWorkerState;
		public TextView tvHeadshipname;
		public TextView tvSex;
		public TextView tvStarttime;
		public TextView tvSchedule;
		public TextView tvEndtime;
		public TextView tvDestine;
		public TextView tvWaitroom;
		ImageView imgWorker;
		ImageView imgGoBack;
		Button btnSelectClock;
		Button btnNamedClock;
	}
	
	/**
	 * The pos passed is the index within this page's list, not the full list. Example: page 2 in
	 * small mode, pos 0 is item 18 of the full list.
	 */
	public interface OnImageClickListener {
		public void onSelectClockClick(View v, int pos);
		public void onNamedClockClick(View v, int pos);
		public void onGoodsImageClick(View v, int pos);
		public void onGobackClick(View v, int pos);
	}
}
