/*
 * Shows one page of goods or tea items in a GridView, with plus and minus buttons for counting how
 * many of each are picked, and keeps those counts in the shared
 * CommonCache.cacheList.selectConsumeItemList. The constructor slices the given goods list by page
 * and by ShowImageType, reusing a cached SelectConsumeItem when one exists for the goods id and
 * otherwise creating a zeroed one. getView builds one row per item, tags each clickable child with
 * its position and loads the item's picture through ImageLoader. One click listener forwards
 * image, back and clock clicks to an OnImageClickListener, applies amount changes through
 * updateCommonSelectConsume, and then redraws.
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

/**
 * Adapter over the mSelectConsumeItemList built once in the constructor; the list's size and order
 * do not change after construction, only the amounts inside its items.
 */
public class ImageGoodsAdpter extends BaseList{

	private static final String TAG = "ImageGoodsAdpter";
	

	private BaseApp app;
	private LayoutInflater inflater;
	private GridView mGridView;
	/**
	 * Items for this page only; an entry may be the very object held in the shared cache, so
	 * changing its amounts here also changes the cache entry.
	 */
	private  LinkedList<SelectConsumeItem> mSelectConsumeItemList;
	private Context mContext;
	/**
	 * Row size computed on the first getView call that sees a positive grid height, then reused
	 * for every later row, even if the grid is resized.
	 */
	private AbsListView.LayoutParams mLayoutParams = null;
	/**
	 * ImageLoader options built in the constructor: one placeholder for loading, empty URI and
	 * failure, memory and disk caching, and RGB_565 bitmaps.
	 */
	DisplayImageOptions mDisplayImageOptions;
	
	/**
	 * Chooses page size, row layout, the consume type of new items and the image id suffix.
	 */
	private ShowImageType mShowImageType;
	
	public ImageGoodsAdpter(BaseApp app, GridView girdView, LinkedList<GoodsItem> goodsItemList,int page,ShowImageType showImageType) {
		this.app = app;
		inflater = LayoutInflater.from(this.app);
		mShowImageType = showImageType;
		mGridView = girdView;
		mSelectConsumeItemList = new LinkedList<SelectConsumeItem>();
		int index = 0;
		int end_index = 0;
		// Small types show four items per page, so page 2 covers indices 8 to 11; big types show
		// one, so page 3 covers index 3 only. A page that starts past the end of goodsItemList
		// leaves the adapter empty.
		if(showImageType == ShowImageType.SIT_ChargeTeaSmall||showImageType == ShowImageType.SIT_GoodsSmall||showImageType == ShowImageType.SIT_FreeTeaSmall){
			index = page*4;
			end_index = index+4;
		}
		else
		{
			index =page;
			end_index=index+1;
		}
			
		// The loop runs to the end of the list but only takes indices below end_index, so a short
		// last page simply holds fewer items.
		for(int i=index;i<goodsItemList.size();i++)
		{
			if(i<end_index)
			{
				// Reuse the cached selection for this goods id so counts already picked show again
				// when the page is rebuilt.
				SelectConsumeItem consume_item =  getSelectConsumeItemByGoodsId(goodsItemList.get(i).getId());
				if(consume_item==null)
				{
					consume_item = new SelectConsumeItem();
					consume_item.setGoodsid(goodsItemList.get(i).getId());
					consume_item.setGoodsname(goodsItemList.get(i).getName());
					consume_item.setPrice(goodsItemList.get(i).getPrice());
					consume_item.setShowgoodsid(goodsItemList.get(i).getShowid());
					// Fresh items start with all three amounts at zero; the total amount used by
					// tea rows is not set here.
					consume_item.setFemaleamount("0");
					consume_item.setMaleamount("0");
					consume_item.setOtheramount("0");
					//增加消费类型
					if(showImageType == ShowImageType.SIT_GoodsSmall||showImageType==ShowImageType.SIT_GoodsBig)
					{
						consume_item.setConsumetype(SelectConsumeItem.CONSUMETYPE_GOODS);
					}
					else if(showImageType == ShowImageType.SIT_ChargeTeaSmall||showImageType==ShowImageType.SIT_ChargeTeaBig)
					{
						consume_item.setConsumetype(SelectConsumeItem.CONSUMETYPE_CHARGETEA);
					}
					else
					{
						consume_item.setConsumetype(SelectConsumeItem.CONSUMETYPE_FREETEA);
					}
				}
				consume_item.setIsLoadImage(false);
				mSelectConsumeItemList.add(consume_item);
			}		
		}
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.formanl_goods_null_bj) // resource or
																		// drawable
				.showImageForEmptyUri(R.drawable.formanl_goods_null_bj) // resource
																				// or
																				// drawable
				.showImageOnFail(R.drawable.formanl_goods_null_bj) // resource or
																				// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Linear scan of the shared cache list for the first item whose goods id equals goodsid;
	 * returns null when the list is null or nothing matches. IsHave is needed because item still
	 * holds the last element examined when the loop ends without a match.
	 */
	public SelectConsumeItem getSelectConsumeItemByGoodsId(String goodsid)
	{
		SelectConsumeItem item = null;
		 Boolean IsHave = false;
		if(CommonCache.cacheList.selectConsumeItemList!=null)
		{
			for(int i=0;i<CommonCache.cacheList.selectConsumeItemList.size();i++)
			{
				item = CommonCache.cacheList.selectConsumeItemList.get(i);
				if(item.getGoodsid().equals(goodsid))
				{
					IsHave = true;
					break;
				}
			}
		}
		
	    if(!IsHave)
	    	item = null;
		return item;
	}
	

	@Override
	public int getCount() {
		return mSelectConsumeItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelectConsumeItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Goods rows report type 0 and every tea row reports type 1.
	 */
	@Override
	public int getItemViewType(int position) {
		return mSelectConsumeItemList.get(position).getConsumetype().equals(SelectConsumeItem.CONSUMETYPE_GOODS) ? 0 : 1;

	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Builds a fresh row on every call instead of filling the recycled view. Tea items get a tea
	 * layout with one total counter; goods items get a layout with female, male and other counters
	 * plus two clock buttons. Each clickable child is tagged with the position so mOnClickListener
	 * can find the item.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {	
		SelectConsumeItem selectConsumeItem = mSelectConsumeItemList.get(position);
		{
			if(!selectConsumeItem.getConsumetype().equals(SelectConsumeItem.CONSUMETYPE_GOODS))
			{
				// The layout follows the adapter's ShowImageType; small and big variants use
				// different resources but the same view ids.
				if(mShowImageType==ShowImageType.SIT_FreeTeaSmall||mShowImageType==ShowImageType.SIT_ChargeTeaSmall)
					view = inflater.inflate(R.layout.soe_foreman_item_tea_image_small, null);
				else if(mShowImageType==ShowImageType.SIT_ChargeTeaBig||mShowImageType==ShowImageType.SIT_FreeTeaBig)
					view = inflater.inflate(R.layout.soe_foreman_item_tea_image_big, null);
				
				TeaItemListItem teaItemListItem = new TeaItemListItem();
				teaItemListItem.imgGoods = (ImageView)view.findViewById(R.id.imgGoods);
				teaItemListItem.imgGoBack = (ImageView)view.findViewById(R.id.imgGoBack);
				teaItemListItem.tvTeaId = (TextView)view.findViewById(R.id.tvGoodsId);
				teaItemListItem.tvTeaPrice = (TextView)view.findViewById(R.id.tvGoodsPrice);
				teaItemListItem.tvTeaCount = (TextView)view.findViewById(R.id.tvTeaAmount);
				teaItemListItem.btnTeaInc = (Button)view.findViewById(R.id.btnIncAmount_Tea);
				teaItemListItem.btnTeaDec = (Button)view.findViewById(R.id.btnDecAmount_Tea);
	
				view.setTag(teaItemListItem);
				
				teaItemListItem.btnTeaInc.setOnClickListener(mOnClickListener);
				teaItemListItem.btnTeaDec.setOnClickListener(mOnClickListener);
				teaItemListItem.imgGoods.setOnClickListener(mOnClickListener);
				teaItemListItem.imgGoBack.setOnClickListener(mOnClickListener);
				
				teaItemListItem.btnTeaInc.setTag(position);
				teaItemListItem.btnTeaDec.setTag(position);
				teaItemListItem.imgGoods.setTag(position);
				teaItemListItem.imgGoBack.setTag(position);
				
				teaItemListItem.tvTeaId.setText(selectConsumeItem.getShowgoodsid()+"-"+selectConsumeItem.getGoodsname());
				// A price stored as exactly the string "0" shows the free label; any other value
				// shows the price after a label.
				if(selectConsumeItem.getPrice().equals("0"))
					teaItemListItem.tvTeaPrice.setText("免费");
				else
					teaItemListItem.tvTeaPrice.setText("价格"+selectConsumeItem.getPrice());
				// Tea rows show only this total, which the tea plus and minus buttons change.
				teaItemListItem.tvTeaCount.setText(selectConsumeItem.getTotalamount());
				
				
				teaItemListItem.btnTeaDec.setText("-");
				teaItemListItem.btnTeaInc.setText("+");
				
				
			}
			else{
				if(mShowImageType==ShowImageType.SIT_GoodsSmall)
					view = inflater.inflate(R.layout.soe_foreman_item_goods_image_small, null);
				else if(mShowImageType==ShowImageType.SIT_GoodsBig)
					view = inflater.inflate(R.layout.soe_foreman_item_goods_image_big, null);
				
				ConsumeListItem ConsumeItemListItem = new ConsumeListItem();
				ConsumeItemListItem.imgGoods = (ImageView)view.findViewById(R.id.imgGoods);
				ConsumeItemListItem.imgGoBack = (ImageView)view.findViewById(R.id.imgGoBack);
				ConsumeItemListItem.btnSelectClock = (Button)view.findViewById(R.id.btnSelectClock);
				ConsumeItemListItem.btnNamedClock = (Button)view.findViewById(R.id.btnNamedClock);
				ConsumeItemListItem.tvGoodsId = (TextView)view.findViewById(R.id.tvGoodsId);
				ConsumeItemListItem.tvGoodsPrice = (TextView)view.findViewById(R.id.tvGoodsPrice);
				ConsumeItemListItem.tvFemaleCount = (TextView)view.findViewById(R.id.tvFemaleAmount);
				ConsumeItemListItem.btnIncFemale = (Button)view.findViewById(R.id.btnIncAmount_Female);
				ConsumeItemListItem.btnDecFemale = (Button)view.findViewById(R.id.btnDecAmount_Female);
				ConsumeItemListItem.tvMaleCount = (TextView)view.findViewById(R.id.tvMaleAmount);
				ConsumeItemListItem.btnIncMale = (Button)view.findViewById(R.id.btnIncAmount_Male);
				ConsumeItemListItem.btnDecMale = (Button)view.findViewById(R.id.btnDecAmount_Male);
				ConsumeItemListItem.tvOtherCount = (TextView)view.findViewById(R.id.tvOtherAmount);
				ConsumeItemListItem.btnIncOther = (Button)view.findViewById(R.id.btnIncAmount_Other);
				ConsumeItemListItem.btnDecOther = (Button)view.findViewById(R.id.btnDecAmount_Other);
	
				view.setTag(ConsumeItemListItem);
				
				ConsumeItemListItem.btnIncFemale.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.btnDecFemale.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.btnIncMale.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.btnDecMale.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.btnIncOther.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.btnDecOther.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.imgGoods.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.imgGoBack.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.btnSelectClock.setOnClickListener(mOnClickListener);
				ConsumeItemListItem.btnNamedClock.setOnClickListener(mOnClickListener);
				
				ConsumeItemListItem.btnIncFemale.setTag(position);
				ConsumeItemListItem.btnDecFemale.setTag(position);
				ConsumeItemListItem.btnIncMale.setTag(position);
				ConsumeItemListItem.btnDecMale.setTag(position);
				ConsumeItemListItem.btnIncOther.setTag(position);
				ConsumeItemListItem.btnDecOther.setTag(position);
				ConsumeItemListItem.imgGoods.setTag(position);
				ConsumeItemListItem.imgGoBack.setTag(position);
				ConsumeItemListItem.btnSelectClock.setTag(position);
				ConsumeItemListItem.btnNamedClock.setTag(position);
				
				ConsumeItemListItem.tvGoodsId.setText(selectConsumeItem.getShowgoodsid()+"-"+selectConsumeItem.getGoodsname());
				ConsumeItemListItem.tvGoodsPrice.setText("价格"+selectConsumeItem.getPrice());
				ConsumeItemListItem.tvFemaleCount.setText(selectConsumeItem.getFemaleamount());
				ConsumeItemListItem.tvMaleCount.setText(selectConsumeItem.getMaleamount());
				ConsumeItemListItem.tvOtherCount.setText(selectConsumeItem.getOtheramount());
			
			}

		}
		@SuppressWarnings("deprecation")
		int height = this.mGridView.getHeight()-20;
		// Later rows reuse the cached params, so all rows share the first computed size.
		if(mLayoutParams!=null)
		{
			view.setLayoutParams(mLayoutParams);
		}
		else if(height>0)
		{
			// Small types get half the grid height, so two rows fill the grid; big types take the
			// whole height for their single item.
			if(mShowImageType==ShowImageType.SIT_GoodsSmall||mShowImageType==ShowImageType.SIT_FreeTeaSmall||mShowImageType==ShowImageType.SIT_ChargeTeaSmall)
			{
				mLayoutParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						this.mGridView.getHeight() / 2);
				view.setLayoutParams(mLayoutParams);
			}
				
			else
			{
				mLayoutParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						this.mGridView.getHeight() );
				view.setLayoutParams(mLayoutParams);
			}
				
			
			
		}
		// Images are requested only once the grid has a height; rows built before layout get no
		// image request until getView runs again.
		if(height > 0){
			ImageView imageview = (ImageView) view.findViewById(R.id.imgGoods);
			
		
			String showgoodsid = selectConsumeItem.getShowgoodsid().toString();
			// Small rows ask for the show id with the _soe suffix and big rows for the plain show
			// id; for example, show id 12 becomes 12_soe in a small grid.
			if(mShowImageType==ShowImageType.SIT_GoodsSmall||mShowImageType==ShowImageType.SIT_FreeTeaSmall||mShowImageType==ShowImageType.SIT_ChargeTeaSmall)
				showgoodsid = selectConsumeItem.getShowgoodsid().toString()+"_soe";
			String url = ForemanUtil.getImageUrl(C.api.base + C.api.getGoodsImgStreamByID, showgoodsid);
			ImageLoader.getInstance().displayImage(url, imageview,mDisplayImageOptions);
		
		}
		
		return view;
	}
	
	/**
	 * One listener for every row button: the position comes from the tag set in getView and the
	 * action from the clicked view's id.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The cast relies on every view using this listener carrying an Integer position tag
			// from getView.
			int position = (int)v.getTag();
			switch (v.getId()) {
			case R.id.imgGoods:
				// Image, back and clock clicks are passed on only when an OnImageClickListener has
				// been set; otherwise they do nothing.
				if(imageClickListener!=null)
					imageClickListener.onGoodsImageClick(v, position);
				break;
				
			case R.id.btnNamedClock:
				if(imageClickListener!=null)
					imageClickListener.onNamedClockClick(v, position);
				break;
				
			case R.id.btnSelectClock:
				if(imageClickListener!=null)
					imageClickListener.onSelectClockClick(v, position);
				break;
				
			case R.id.imgGoBack:
				if(imageClickListener!=null)
					imageClickListener.onGobackClick(v, position);
				break;

			case R.id.btnDecAmount_Female:
				decFemale(position);
				break;
				
			case R.id.btnIncAmount_Female:
				incFemale(position);
				break;
				
			case R.id.btnDecAmount_Male:
				decMale(position);
				break;
				
			case R.id.btnIncAmount_Male:
				incMale(position);
				break;
				
			case R.id.btnDecAmount_Other:
				decOther(position);
				break;
				
			case R.id.btnIncAmount_Other:
				incOther(position);
				break;
				
			case R.id.btnDecAmount_Tea:
				decTeaAmount(position);
				break;
			case R.id.btnIncAmount_Tea:
				incTeaAmount(position);
				break;

			default:
				break;
			}
			// Redraw after every click so the changed counts appear; since getView inflates anew,
			// each redraw rebuilds all visible rows.
			notifyDataSetChanged();
		}
	};
	
	
	/**
	 * Writes one changed amount into the shared cache list. If the goods id is found, the named
	 * field is set, or the whole entry is removed when the new value is zero and the other
	 * counters are zero too; TotalAmount removes on zero alone. If the id is not found, or the
	 * list is null, consumeItem itself is appended, so the first increment on a new item adds it
	 * to the cache.
	 */
	private void updateCommonSelectConsume(String goodsid ,String field_name,int  field_value,SelectConsumeItem consumeItem)
	{
		 Boolean IsHave = false;
			if(CommonCache.cacheList.selectConsumeItemList!=null)
			{
				for(int i=0;i<CommonCache.cacheList.selectConsumeItemList.size();i++)
				{
					SelectConsumeItem item = CommonCache.cacheList.selectConsumeItemList.get(i);
					// All three counters are parsed for every entry scanned, so each cached entry
					// must hold numeric strings in these fields or Integer.valueOf throws.
					int femaleamount = Integer.valueOf(item.getFemaleamount());
					int maleamount = Integer.valueOf(item.getMaleamount());
					int otheramount = Integer.valueOf(item.getOtheramount());
					
					if(item.getGoodsid().equals(goodsid))
					{
						if(field_name.equals("FemaleAmount"))
						{
							// Example: female goes from 1 to 0 while male and other are 0, so the
							// entry leaves the cache; the adapter's own item keeps its zeros and
							// is appended again by the next increment.
							if(field_value==0&&(maleamount+otheramount)==0)
								CommonCache.cacheList.selectConsumeItemList.remove(i);
							else
								item.setFemaleamount(String.valueOf(field_value));
						}
						else if(field_name.equals("MaleAmount"))
						{
							if(field_value==0&&(femaleamount+otheramount)==0)
								CommonCache.cacheList.selectConsumeItemList.remove(i);
							else
								item.setMaleamount(String.valueOf(field_value));
						}
						else if(field_name.equals("OtherAmount"))
						{
							if(field_value==0&&(maleamount+femaleamount)==0)
								CommonCache.cacheList.selectConsumeItemList.remove(i);
							else
								item.setOtheramount(String.valueOf(field_value));
						}
						else if(field_name.equals("TotalAmount"))
						{							
							if(field_value==0)
								CommonCache.cacheList.selectConsumeItemList.remove(i);
							else
								item.setTotalamount(String.valueOf(field_value));
						}
						
					    // Mark the id as found even after a removal so the not-found branch does
					    // not add the item back.
					    IsHave = true;
						break;
					}
				}
			}
			
		    if(!IsHave)
		    {
		    	if(CommonCache.cacheList.selectConsumeItemList==null)
		    		CommonCache.cacheList.selectConsumeItemList = new ArrayList<SelectConsumeItem>();
		    	CommonCache.cacheList.selectConsumeItemList.add(consumeItem);
		    }
				
	}
	
	/**
	 * Adds one to the tea total of the item at index, stores it on the item and mirrors it into
	 * the cache.
	 */
	public void incTeaAmount(int index)
	{
		// The size check only guards an empty page; index itself comes from a row tag and is
		// expected to be in range.
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int totalAmount = Integer.parseInt(item.getTotalamount())+1;
			item.setTotalamount(String.valueOf(totalAmount));
			
			updateCommonSelectConsume(item.getGoodsid(), "TotalAmount",totalAmount,item);
		}
	}
	
	/**
	 * Subtracts one but ignores the click when the result would go below zero, so a total of 0
	 * stays 0 and the cache is not touched.
	 */
	public void decTeaAmount(int index)
	{
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int totalAmount = Integer.parseInt(item.getTotalamount())-1;
			if(totalAmount>=0)
			{
				item.setTotalamount(String.valueOf(totalAmount));
				updateCommonSelectConsume(item.getGoodsid(), "TotalAmount",totalAmount,item);
			}
		}
	}
	
	
	/**
	 * Each increment method follows the same steps for its own counter: parse, add one, store on
	 * the item, then call updateCommonSelectConsume with the matching field name.
	 */
	public void incFemale(int index)
	{
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int femaleAmount = Integer.parseInt(item.getFemaleamount())+1;
			item.setFemaleamount(String.valueOf(femaleAmount));
			
			updateCommonSelectConsume(item.getGoodsid(), "FemaleAmount",femaleAmount,item);
		}
	}
	
	/**
	 * Decrements stop at zero; reaching exactly zero can drop the entry from the cache when the
	 * other counters are also zero.
	 */
	public void decFemale(int index)
	{
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int femaleAmount = Integer.parseInt(item.getFemaleamount())-1;
			if(femaleAmount>=0)
			{
				item.setFemaleamount(String.valueOf(femaleAmount));
				updateCommonSelectConsume(item.getGoodsid(), "FemaleAmount",femaleAmount,item);
			}
	
		}
	}
	
	public void incMale(int index)
	{
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int maleAmount = Integer.parseInt(item.getMaleamount())+1;
			item.setMaleamount(String.valueOf(maleAmount));
			updateCommonSelectConsume(item.getGoodsid(), "MaleAmount",maleAmount,item);
	       
		}
	}
	
	public void decMale(int index)
	{
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int maleAmount = Integer.parseInt(item.getMaleamount())-1;
			if(maleAmount>=0)
			{
				item.setMaleamount(String.valueOf(maleAmount));
				updateCommonSelectConsume(item.getGoodsid(), "MaleAmount",maleAmount,item);
			}       
		}
	}
	
	public void incOther(int index)
	{
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int otherAmount = Integer.parseInt(item.getOtheramount())+1;
			item.setOtheramount(String.valueOf(otherAmount));
			updateCommonSelectConsume(item.getGoodsid(), "OtherAmount",otherAmount,item);
	       
		}
	}
	
	public void decOther(int index)
	{
		if(mSelectConsumeItemList.size()>0)
		{
			SelectConsumeItem item = (SelectConsumeItem) getItem(index);
			int otherAmount = Integer.parseInt(item.getOtheramount())-1;
			if(otherAmount>=0)
			{
				item.setOtheramount(String.valueOf(otherAmount));
				updateCommonSelectConsume(item.getGoodsid(), "OtherAmount",otherAmount,item);
			}
		       
		}
	}
	
	
	
	/**
	 * Six display modes that combine ChargeTea, FreeTea or Goods with Small (four per page,
	 * half-height rows) or Big (one per page, full-height row).
	 */
	public static enum ShowImageType
	{
		SIT_ChargeTeaSmall,
		SIT_ChargeTeaBig,
		SIT_FreeTeaSmall,
		SIT_FreeTeaBig,
		SIT_GoodsSmall,
		SIT_GoodsBig
	}
	
	
	/**
	 * View holder stored as the goods row's tag, keeping the looked-up children of that row.
	 */
	public final class ConsumeListItem {
		public TextView tvGoodsId;
		public TextView tvGoodsName;
		public TextView tvGoodsPrice;
		public TextView tvFemaleCount;
		public Button btnIncFemale;
		public Button btnDecFemale;
		public TextView tvMaleCount;
		public Button btnIncMale;
		public Button btnDecMale;
		public TextView tvOtherCount;
		public Button btnIncOther;
		public Button btnDecOther;
		
		ImageView imgGoods;
		Button btnSelectClock;
		Button btnNamedClock;
		ImageView imgGoBack;
	}
	
	/**
	 * View holder stored as the tea row's tag; tea rows carry a single total counter.
	 */
	public final class TeaItemListItem {
		
		public TextView tvTeaId;
		public TextView tvTeaName;
		public TextView tvTeaPrice;
		public TextView tvTeaCount;
		public Button btnTeaInc;
		public Button btnTeaDec;
		
		ImageView imgGoods;
		ImageView imgGoBack;
	}
	
	//动画监听对象
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private OnImageClickListener imageClickListener = null;
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading; the static
	 * synchronized list remembers shown URIs across all adapters for the life of the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

	/**
	 * Callbacks for row clicks that the adapter does not handle itself; position is the index into
	 * this adapter's items.
	 */
	public interface OnImageClickListener {
		void onGoodsImageClick(View v, int position);
		
		void onNamedClockClick(View v, int position);
		
		void onSelectClockClick(View v, int position);
		
		void onGobackClick(View v, int position);
	}

	/**
	 * Passing null makes the forwarded image, back and clock clicks do nothing.
	 */
	public void setOnImageClickListener(OnImageClickListener listener) {
		imageClickListener = listener;
	}
	
	
}
