/*
 * Shows one page of goods in a GridView and lets the user change ordered amounts, writing every
 * change into the shared CommonCache.cacheList.selectConsumeItemList. The constructor cuts a page
 * from the goods list, pageCount items in small mode and one item in big mode. For each goods
 * entry it takes the cached SelectConsumeItem with the same goods id, or creates a new one with
 * zero amounts. getView inflates a new row on every call, tags each button and image with its
 * position, sizes the row from the grid's height and loads the goods image through Universal Image
 * Loader once the grid has a height. One click listener dispatches on view id and ends each click
 * with notifyDataSetChanged.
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
import com.draretor.GoodsItem;
import com.draretor.SelectConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.utils.ForemanUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RestaurantGoodsAdpter extends BaseList {

	private static final String TAG = "RestaurantGoodsAdpter";
	private BaseApp app;
	private LayoutInflater inflater;
	private Context mContext;
	private LinkedList<SelectConsumeItem> mSelectConsumeItemList;
	private GridView mGridView;
	// AbsListView.LayoutParams局部布局
	private AbsListView.LayoutParams mLayoutParams = null;
	private ShowImageType mShowImageType;

	/**
	 * Shows the same placeholder while loading, for an empty URI and on failure; it caches in
	 * memory and on disk and decodes as RGB_565.
	 */
	DisplayImageOptions mDisplayImageOptions;

	/**
	 * SIT_Small shows a page of several goods, and SIT_Big shows a single goods entry per page.
	 */
	public enum ShowImageType {
		SIT_Small, SIT_Big
	}

	public final class GoodsItemListItem {
		ImageView imgGoods;
		ImageView imgGoBack;
		public TextView tvTeaId;
		public TextView tvGoodsName;
		public TextView tvGoodsPrice;
		public TextView tvGoodsCount;
		public Button btnGoodsInc;
		public Button btnGoodsDec;
		public Button btnGoodsStyle;
	}

	/**
	 * Worked page slice: in small mode, pageIndex 2 with pageCount 6 covers indices 12 to 17, and
	 * with 14 goods only 12 and 13 are taken. In big mode pageIndex 5 takes index 5 alone, and
	 * pageCount is never unboxed, so it may be null there.
	 */
	public RestaurantGoodsAdpter(BaseApp app, GridView gridView,
			LinkedList<GoodsItem> goodsItemList, int pageIndex,
			ShowImageType showImageType, Integer pageCount) {
		this.app = app;
		this.inflater = LayoutInflater.from(this.app);
		this.mShowImageType = showImageType;
		this.mGridView = gridView;

		mSelectConsumeItemList = new LinkedList<SelectConsumeItem>();
		int startIndex = 0;
		int endIndex = 0;
		if (showImageType == ShowImageType.SIT_Small) {
			startIndex = pageIndex * pageCount;
			endIndex = startIndex + pageCount;
		} else {
			startIndex = pageIndex;
			endIndex = startIndex + 1;
		}
		for (int i = startIndex; i < goodsItemList.size() && i < endIndex; i++) {
			// A cached entry is the shared object itself, so amount edits made on this page change
			// the shared list's entry directly.
			SelectConsumeItem selectConsumeItem = getSelectConsumeItemByGoodsId(goodsItemList
					.get(i).getId());
			// 第一次加载时（未上菜前）
			if (selectConsumeItem == null) {
				selectConsumeItem = new SelectConsumeItem();
				selectConsumeItem.setGoodsid(goodsItemList.get(i).getId());
				selectConsumeItem.setGoodsname(goodsItemList.get(i).getName());
				selectConsumeItem.setPrice(goodsItemList.get(i).getPrice());
				selectConsumeItem.setShowgoodsid(goodsItemList.get(i)
						.getShowid());
				selectConsumeItem.setFemaleamount("0");
				selectConsumeItem.setMaleamount("0");
				selectConsumeItem.setOtheramount("0");
			}

			selectConsumeItem.setIsLoadImage(false);
			mSelectConsumeItemList.add(selectConsumeItem);
		}
		
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.formanl_goods_null_bj)
				.showImageForEmptyUri(R.drawable.formanl_goods_null_bj)
				.showImageOnFail(R.drawable.formanl_goods_null_bj)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Searches the shared list in order by goods id and returns the first match. It returns null
	 * when the list is null, empty or has no match. Each cached entry needs a non-null goods id,
	 * because equals is called on it.
	 */
	public SelectConsumeItem getSelectConsumeItemByGoodsId(String goodsId) {
		Boolean isFound = false;
		SelectConsumeItem activeSelectConsumeItem = null;
		if (CommonCache.cacheList.selectConsumeItemList != null) {
			int i;
			for (i = 0; i < CommonCache.cacheList.selectConsumeItemList.size(); i++) {
				activeSelectConsumeItem = CommonCache.cacheList.selectConsumeItemList
						.get(i);
				if (activeSelectConsumeItem.getGoodsid().equals(goodsId)) {
					isFound = true;
					break;
				}
				isFound = false;
			}
		}
		if (isFound)
			return activeSelectConsumeItem;
		return null;
	}

	public int getCount() {
		return this.mSelectConsumeItemList.size();
	}

	public Object getItem(int position) {
		return this.mSelectConsumeItemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, and records the URI
	 * so later loads skip the animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every adapter instance and by loader
		 * threads, and it gains one entry for each distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The incoming convertView is always replaced by a fresh inflation, so the holder set as its
	 * tag is never read back here.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsItemListItem viewHolder;
		SelectConsumeItem goodsItem = mSelectConsumeItemList.get(position);
		if (mShowImageType == ShowImageType.SIT_Small) {
			convertView = this.inflater.inflate(
					R.layout.soe_foreman_item_restaurant_goods_small, null);
		} else if (mShowImageType == ShowImageType.SIT_Big) {
			convertView = this.inflater.inflate(
					R.layout.soe_foreman_item_restaurant_goods_big, null);
		}
		viewHolder = new GoodsItemListItem();

		viewHolder.imgGoods = (ImageView) convertView
				.findViewById(R.id.imgGoods);
		viewHolder.imgGoBack = (ImageView) convertView
				.findViewById(R.id.imgGoBack);
		viewHolder.tvGoodsName = (TextView) convertView
				.findViewById(R.id.tvGoodsName);
		viewHolder.tvGoodsPrice = (TextView) convertView
				.findViewById(R.id.tvGoodsPrice);
		viewHolder.tvGoodsCount = (TextView) convertView
				.findViewById(R.id.tvAmount);
		viewHolder.btnGoodsInc = (Button) convertView
				.findViewById(R.id.btnIncAmount);
		viewHolder.btnGoodsDec = (Button) convertView
				.findViewById(R.id.btnDecAmount);
		viewHolder.btnGoodsStyle = (Button) convertView
				.findViewById(R.id.btnGoodsStyle);
		convertView.setTag(viewHolder);

		viewHolder.btnGoodsInc.setOnClickListener(mOnClickListener);
		viewHolder.btnGoodsDec.setOnClickListener(mOnClickListener);
		viewHolder.btnGoodsStyle.setOnClickListener(mOnClickListener);
		viewHolder.imgGoods.setOnClickListener(mOnClickListener);
		viewHolder.imgGoBack.setOnClickListener(mOnClickListener);

		// The position stored as the tag lets the single shared mOnClickListener tell which item a
		// tap belongs to.
		viewHolder.btnGoodsInc.setTag(position);
		viewHolder.btnGoodsDec.setTag(position);
		viewHolder.imgGoods.setTag(position);
		viewHolder.imgGoBack.setTag(position);
		viewHolder.btnGoodsStyle.setTag(position);

		viewHolder.tvGoodsName.setText(goodsItem.getGoodsname());
		// The price is compared as text: "0" shows the free label, while "0.00" would show as
		// "0.00元".
		if (goodsItem.getPrice().equals("0")) {
			viewHolder.tvGoodsPrice.setText("免费");
		} else {
			viewHolder.tvGoodsPrice.setText(goodsItem.getPrice() + "元");
		}
		viewHolder.tvGoodsCount.setText(goodsItem.getTotalamount());

		// Before layout the grid height is 0, so no row size is set and no image loads. For
		// example, a grid 820 px high gives small rows 410 px and big rows 820 px; the 20 px
		// margin only affects the check.
		int gridHeight = mGridView.getHeight() - 20;
		// Once built, the params are not recomputed, so a later change in grid height does not
		// resize rows.
		if (mLayoutParams != null) {
			convertView.setLayoutParams(mLayoutParams);
		} else {
			if (gridHeight > 0) {
				if (mShowImageType == ShowImageType.SIT_Small) {
					mLayoutParams = new AbsListView.LayoutParams(
							android.widget.AbsListView.LayoutParams.MATCH_PARENT,
							mGridView.getHeight() / 2);
					convertView.setLayoutParams(mLayoutParams);
				} else {
					mLayoutParams = new AbsListView.LayoutParams(
							android.widget.AbsListView.LayoutParams.MATCH_PARENT,
							mGridView.getHeight());
					convertView.setLayoutParams(mLayoutParams);
				}
			}
		}

		if (gridHeight > 0) {
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imgGoods);
			
			// Small mode requests the id with a "_soe" suffix and big mode the bare id;
			// getShowgoodsid must not return null.
			String showgoodsid = goodsItem.getShowgoodsid().toString();
			String baseUrl = ForemanUtil.getImageUrl(
					C.api.base + C.api.getGoodsImgStreamByID,
					(mShowImageType == ShowImageType.SIT_Small) ? (goodsItem
							.getShowgoodsid().toString() + "_soe") : showgoodsid);
			ImageLoader.getInstance().displayImage(baseUrl, imageView,
					mDisplayImageOptions);

		}

		return convertView;
	}

	/**
	 * Every view wired to this listener must carry an Integer position tag, or the cast fails.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.btnIncAmount:
				incGoodsAmount(position);
				break;
			case R.id.btnDecAmount:
				decGoodsAmount(position);
				break;
			case R.id.btnGoodsStyle:
				if (imageClickListener != null) {

					imageClickListener.onGoodsStyleClick(v,
							mSelectConsumeItemList.get(position));
				}
				break;
			case R.id.imgGoods:
				if (imageClickListener != null) {
					imageClickListener.onGoodsImageClick(v, position);
				}
				break;
			case R.id.imgGoBack:
				if (imageClickListener != null) {
					imageClickListener.onGobackClick(v, position);
				}
				break;
			}
			// Runs after every click, including the callback cases, so updated counts redraw.
			notifyDataSetChanged();
		}
	};

	/**
	 * Updates the shared entry with the same goods id: a count of 0 removes it, and any other
	 * count sets its total. When no entry matches, the given item is marked CONSUMETYPE_CHARGETEA
	 * and appended, even with a count of 0, and the list is created first if it is null.
	 */
	private void updateCommonSelectConsume(String strGoodsId, String strNumTag,
			int count, SelectConsumeItem currentSelectConsumeItem) {

		Boolean isExistActiveItem = false;
		if (CommonCache.cacheList.selectConsumeItemList != null) {
			for (int i = 0; i < CommonCache.cacheList.selectConsumeItemList
					.size(); i++) {
				// 不为空时，查找商品
				SelectConsumeItem activeSelectConsume = CommonCache.cacheList.selectConsumeItemList
						.get(i);

				int billingAmount = (Integer.valueOf(activeSelectConsume
						.getFemaleamount())
						+ Integer.valueOf(activeSelectConsume.getFemaleamount())
						+ Integer
								.valueOf(activeSelectConsume.getFemaleamount()));

				if (activeSelectConsume.getGoodsid().equals(strGoodsId)) {
					if (count == 0) {
						// The loop stops right after the removal, so the shift of later indices
						// does not matter.
						CommonCache.cacheList.selectConsumeItemList.remove(i);
					} else {
						activeSelectConsume.setTotalamount(String
								.valueOf(count));
					}
					isExistActiveItem = true;
					break;
				}
			}
		}
		if (!isExistActiveItem) {// 如果不存在
			// 初始化公用点菜list
			if (CommonCache.cacheList.selectConsumeItemList == null) {
				CommonCache.cacheList.selectConsumeItemList = new ArrayList<SelectConsumeItem>();
			}
			currentSelectConsumeItem
					.setConsumetype(SelectConsumeItem.CONSUMETYPE_CHARGETEA);
			// 添加公用点菜list
			CommonCache.cacheList.selectConsumeItemList
					.add(currentSelectConsumeItem);
		}

	}

	/**
	 * The total must parse as an int; for example "2" becomes "3" on the item and then in the
	 * shared list. An empty page does nothing.
	 */
	public void incGoodsAmount(int position) {

		if (mSelectConsumeItemList.size() > 0) {
			SelectConsumeItem currentGoodsItem = (SelectConsumeItem) getItem(position);
			int newCount = Integer.parseInt(currentGoodsItem.getTotalamount());
			newCount++;
			currentGoodsItem.setTotalamount(String.valueOf(newCount));
			updateCommonSelectConsume(currentGoodsItem.getGoodsid(),
					"TotalAmount", newCount, currentGoodsItem);
		}

	}

	/**
	 * Amounts never go below zero: at "0" the decrement is dropped and nothing is written.
	 */
	public void decGoodsAmount(int position) {
		if (mSelectConsumeItemList.size() > 0) {
			SelectConsumeItem currentGoodsItem = (SelectConsumeItem) getItem(position);
			int newCount = Integer.parseInt(currentGoodsItem.getTotalamount());
			newCount--;
			if (newCount >= 0) {
				currentGoodsItem.setTotalamount(String.valueOf(newCount));
				updateCommonSelectConsume(currentGoodsItem.getGoodsid(),
						"TotalAmount", newCount, currentGoodsItem);
			}
		}
	}

	/**
	 * Like updateCommonSelectConsume, but takes the count from sItem's own total and also copies
	 * its remark onto an existing entry. When no entry matches, sItem itself is appended.
	 */
	public void updateItem(SelectConsumeItem sItem) {
		Boolean isExistActiveItem = false;
		if (CommonCache.cacheList.selectConsumeItemList != null) {
			for (int i = 0; i < CommonCache.cacheList.selectConsumeItemList
					.size(); i++) {
				// 不为空时，查找商品
				SelectConsumeItem activeSelectConsume = CommonCache.cacheList.selectConsumeItemList
						.get(i);
				if (activeSelectConsume.getGoodsid().equals(sItem.getGoodsid())) {
					int count = Integer.parseInt(sItem.getTotalamount());
					if (count == 0) {
						CommonCache.cacheList.selectConsumeItemList.remove(i);
					} else {
						activeSelectConsume.setTotalamount(String
								.valueOf(count));
						activeSelectConsume.setRemark(sItem.getRemark());
					}
					isExistActiveItem = true;
					break;
				}
			}
		}
		if (!isExistActiveItem) {// 如果不存在
			// 初始化公用点菜list
			if (CommonCache.cacheList.selectConsumeItemList == null) {
				CommonCache.cacheList.selectConsumeItemList = new ArrayList<SelectConsumeItem>();
			}
			sItem.setConsumetype(SelectConsumeItem.CONSUMETYPE_CHARGETEA);
			// 添加公用点菜list
			CommonCache.cacheList.selectConsumeItemList.add(sItem);
		}
	}

	/**
	 * Receives taps the adapter does not handle itself: image and back taps pass the position, and
	 * style taps pass the item.
	 */
	public interface OnImageClickListener {
		void onGoodsImageClick(View view, int pos);

		void onGobackClick(View view, int pos);

		void onGoodsStyleClick(View view, SelectConsumeItem selectConsumeItem);

	}

	/**
	 * While null, taps on the image, back and style views only trigger a redraw.
	 */
	private OnImageClickListener imageClickListener = null;

	public void setOnImageClickListener(OnImageClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
	}

}
