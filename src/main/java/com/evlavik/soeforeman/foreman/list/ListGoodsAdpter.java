/*
 * Backs a list of goods rows and tea-seat rows, where each row's counts are edited with plus,
 * minus and delete buttons, and mirrors every count change into the shared selection list held in
 * CommonCache. Rows are SelectConsumeItem objects. The cart constructor takes them as given and
 * sorts them, while the catalog constructor builds one per GoodsItem and reuses the cached object
 * when that goods id already has one. getView inflates one of two layouts by consume type and tags
 * every button with its row position. The shared click listener reads that tag, runs the matching
 * inc, dec or delete method, then redraws, and those methods pass the new amount to
 * updateCommonSelectConsume.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.GoodsItem;
import com.draretor.SelectConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.utils.ComparatorSelectConsume;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * 商品的适配器
 */
public class ListGoodsAdpter extends BaseList {
	/**
	 * View type numbers returned by getItemViewType. Because TYPE_MAX_COUNT is 2, the list keeps a
	 * separate recycled-view pool for each layout, which lets getView cast a convertView's tag to
	 * the holder of its own layout.
	 */
	private static final int TYPE_GOODS = 0;
	private static final int TYPE_TEA = 1;
	private static final int TYPE_MAX_COUNT = TYPE_TEA + 1;

	/**
	 * Holder for the goods layout, kept as the row view's tag so a recycled view skips the
	 * findViewById calls; the three count and button groups hold the female, male and other
	 * amounts.
	 */
	public final class ConsumeListItem {
		public Button btnDelete;
		public TextView tvGoodsPrice;
		public TextView tvGoodsId;

		public TextView tvFemaleCount; // 该组成员购买具体商品个数
		public Button btnIncFemale; // 该组成员购买具体商品个数+1
		public Button btnDecFemale; // 该组成员购买具体商品个数-1

		public TextView tvMaleCount; // 该组成员购买具体商品个数
		public Button btnIncMale; // 该组成员购买具体商品个数+1
		public Button btnDecMale; // 该组成员购买具体商品个数-1

		public TextView tvOtherCount; // 该组成员购买具体商品个数
		public Button btnIncOther; // 该组成员购买具体商品个数+1
		public Button btnDecOther; // 该组成员购买具体商品个数-1

	}

	/**
	 * Holder for the tea-seat layout, stored and reused the same way; it shows one total amount
	 * instead of three.
	 */
	public final class TeaItemListItem {
		public TextView tvTeaId;
		public TextView tvTeaPrice;
		public TextView tvTeaCount;
		public TextView tvTeaName;
		public Button btnDelete;
		public Button btnTeaInc;
		public Button btnTeaDec;
	}

	private Context mContext;
	/**
	 * Rows in display order. A position passed to getView or set as a button tag indexes this
	 * list, so removing a row shifts every later position.
	 */
	private LinkedList<SelectConsumeItem> mSelectComsumeList = null; // 选择消费列表
	private LayoutInflater inflater;
	/**
	 * True only after the cart constructor; it decides whether the delete button shows and whether
	 * decTeaCount deletes the row once the count is 1 or less.
	 */
	private boolean mIsShoppingTrolley = false; // 是否是购物车列表
	private BaseApp app;

	/**
	 * Set only by the catalog constructor and stamped on each row it creates.
	 */
	private String mConsumeType; // 消费类型，见#SelectConsumeItem

	/**
	 * Cart mode: the caller's list is assigned directly and sorted in place with
	 * ComparatorSelectConsume, so the caller's list takes the new order too.
	 */
	public ListGoodsAdpter(BaseApp app,
			LinkedList<SelectConsumeItem> selectConsumeList) {
		this.app = app;
		inflater = LayoutInflater.from(this.app);
		mSelectComsumeList = selectConsumeList;
		mIsShoppingTrolley = true; // 根据接口判断该列表是购物车，购物车内的商品可以直接删除，正常商品不能删除列表，后续通过排序展示
		ComparatorSelectConsume comparatorSelectConsume = new ComparatorSelectConsume();
		Collections.sort(mSelectComsumeList, comparatorSelectConsume);
	}

	/**
	 * Catalog mode: one row per GoodsItem, in the same order. The cache lookup runs before a new
	 * item is built, so goods already chosen show their cached counts. Because the cached object
	 * itself becomes the row, later edits change that cache entry directly. New rows start with
	 * female, male and other at "0".
	 */
	public ListGoodsAdpter(BaseApp app, LinkedList<GoodsItem> goodsItemList,
			String consumeType) {
		this.app = app;
		inflater = LayoutInflater.from(this.app);
		mConsumeType = consumeType;
		mIsShoppingTrolley = false; // 根据接口判断该列表是购物车，购物车内的商品可以直接删除，正常商品不能删除列表，后续通过排序展示
		mSelectComsumeList = new LinkedList<SelectConsumeItem>();
		for (int i = 0, j = goodsItemList.size(); i < goodsItemList.size()
				&& i < j; i++) {
			SelectConsumeItem selectConsumeItem = this
					.getSelectConsumeItemByGoodsId(goodsItemList.get(i).getId());
			if (selectConsumeItem == null) {
				selectConsumeItem = new SelectConsumeItem(); // 如果购物车中没有，则新建
				selectConsumeItem.setGoodsid(goodsItemList.get(i).getId());
				selectConsumeItem.setGoodsname(goodsItemList.get(i).getName());
				selectConsumeItem.setPrice(goodsItemList.get(i).getPrice());
				selectConsumeItem.setShowgoodsid(goodsItemList.get(i)
						.getShowid());
				selectConsumeItem.setFemaleamount("0");
				selectConsumeItem.setMaleamount("0");
				selectConsumeItem.setOtheramount("0");
				selectConsumeItem.setConsumetype(mConsumeType);
			}
			mSelectComsumeList.add(selectConsumeItem); // 不管在购物车有没有都加进来
		}
	}

	/**
	 * 根据商品ID获得购物车的正确项对象，防止在购物车内容修改的时候，有多余的数量残留
	 * 
	 * @param id
	 * @return
	 */
	public SelectConsumeItem getSelectConsumeItemByGoodsId(String id) {
		// Linear scan of the cache. It returns the first entry whose goods id equals id, or null
		// when none matches or the cache list has not been created yet.
		SelectConsumeItem item = null;
		Boolean IsHave = false;
		if (CommonCache.cacheList.selectConsumeItemList != null) {
			for (int i = 0; i < CommonCache.cacheList.selectConsumeItemList
					.size(); i++) {
				item = CommonCache.cacheList.selectConsumeItemList.get(i);
				if (item.getGoodsid().equals(id)) {
					IsHave = true;
					break;
				}
			}
		}
		// The reset is needed because item still holds the last entry checked when the loop ends
		// without a match.
		if (!IsHave)
			item = null; // 没有相同id
		// 如果有相同id，后面以后父类的赋值为准，等同于替换
		return item;
	}

	@Override
	public int getCount() {
		return mSelectComsumeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelectComsumeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change after a delete or a re-sort.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		SelectConsumeItem item = mSelectComsumeList.get(position);
		// Any consume type other than CONSUMETYPE_GOODS is drawn with the tea-seat layout.
		if (item.getConsumetype().equals(SelectConsumeItem.CONSUMETYPE_GOODS))
			type = TYPE_GOODS; // 普通商品
		else
			type = TYPE_TEA; // 茶位
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumeListItem ConsumeItemListItem = null;
		TeaItemListItem teaItemListItem = null;
		SelectConsumeItem selectConsumeItem = mSelectComsumeList
				.get(position);
		int type;
		type = getItemViewType(position);

		// 获取消费类型 是普通消费或者商家购物
		if (!selectConsumeItem.getConsumetype().equals(
				SelectConsumeItem.CONSUMETYPE_GOODS)) {
			// 绘制单项茶位。
			if (convertView == null) {
				// A null convertView means there is nothing to recycle, so the tea layout is
				// inflated and its holder is filled and attached as the tag; otherwise the holder
				// is read back from the recycled view.
				convertView = inflater.inflate(
						R.layout.soe_foreman_item_tea_list_text, null);
				teaItemListItem = new TeaItemListItem();
				teaItemListItem.tvTeaId = (TextView) convertView
						.findViewById(R.id.tvGoodsId);
				teaItemListItem.tvTeaPrice = (TextView) convertView
						.findViewById(R.id.tvGoodsPrice);
				teaItemListItem.tvTeaCount = (TextView) convertView
						.findViewById(R.id.tvTeaAmount);
				teaItemListItem.btnDelete = (Button) convertView
						.findViewById(R.id.btnDelete);
				teaItemListItem.tvTeaPrice = (TextView) convertView
						.findViewById(R.id.tvGoodsPrice);
				teaItemListItem.tvTeaCount = (TextView) convertView
						.findViewById(R.id.tvTeaAmount);
				teaItemListItem.btnTeaInc = (Button) convertView
						.findViewById(R.id.btnIncAmount_Tea);
				teaItemListItem.btnTeaDec = (Button) convertView
						.findViewById(R.id.btnDecAmount_Tea);
				convertView.setTag(teaItemListItem);
			} else {
				teaItemListItem = (TeaItemListItem) convertView.getTag();
			}

			// Listeners and position tags are set on every bind, not only on inflate, because a
			// recycled view still carries the position of the row it showed before.
			teaItemListItem.btnDelete.setOnClickListener(mOnClickListener);
			teaItemListItem.btnTeaInc.setOnClickListener(mOnClickListener);
			teaItemListItem.btnTeaDec.setOnClickListener(mOnClickListener);

			teaItemListItem.btnDelete.setTag(position);
			teaItemListItem.btnTeaInc.setTag(position);
			teaItemListItem.btnTeaDec.setTag(position);

			// 开始赋值
			teaItemListItem.tvTeaId.setText(selectConsumeItem.getShowgoodsid()
					+ "-" + selectConsumeItem.getGoodsname());
			// The price is compared as the exact string "0", which gets a fixed label in place of
			// the price; any other string is shown after a fixed prefix.
			if (selectConsumeItem.getPrice().equals("0"))
				teaItemListItem.tvTeaPrice.setText("\u514d\u8d39");
			else
				teaItemListItem.tvTeaPrice.setText("\u5355\u4ef7"
						+ selectConsumeItem.getPrice());
			// Tea rows show only the total amount; their female, male and other fields are not
			// displayed.
			teaItemListItem.tvTeaCount.setText(selectConsumeItem
					.getTotalamount());
			teaItemListItem.btnTeaDec.setText("-");
			teaItemListItem.btnTeaInc.setText("+");

			if (mIsShoppingTrolley) {
				teaItemListItem.btnDelete.setVisibility(View.VISIBLE); // 点购物车来的可以删除列表
			} else
				teaItemListItem.btnDelete.setVisibility(View.GONE); // 非购物车来的不能删除列表
		} else {
			// 绘制单项产品。
			if (convertView == null) {
				// Same inflate-or-reuse steps for the goods layout, with seven buttons and three
				// count fields.
				convertView = inflater.inflate(
						R.layout.soe_foreman_item_goods_list_text, null);
				ConsumeItemListItem = new ConsumeListItem();

				ConsumeItemListItem.tvGoodsId = (TextView) convertView
						.findViewById(R.id.tvGoodsId);
				ConsumeItemListItem.tvGoodsPrice = (TextView) convertView
						.findViewById(R.id.tvGoodsPrice);
				ConsumeItemListItem.btnDelete = (Button) convertView
						.findViewById(R.id.btnDelete);
				ConsumeItemListItem.tvFemaleCount = (TextView) convertView
						.findViewById(R.id.tvFemaleAmount);
				ConsumeItemListItem.btnIncFemale = (Button) convertView
						.findViewById(R.id.btnIncAmount_Female);
				ConsumeItemListItem.btnDecFemale = (Button) convertView
						.findViewById(R.id.btnDecAmount_Female);
				ConsumeItemListItem.tvMaleCount = (TextView) convertView
						.findViewById(R.id.tvMaleAmount);
				ConsumeItemListItem.btnIncMale = (Button) convertView
						.findViewById(R.id.btnIncAmount_Male);
				ConsumeItemListItem.btnDecMale = (Button) convertView
						.findViewById(R.id.btnDecAmount_Male);
				ConsumeItemListItem.tvOtherCount = (TextView) convertView
						.findViewById(R.id.tvOtherAmount);
				ConsumeItemListItem.btnIncOther = (Button) convertView
						.findViewById(R.id.btnIncAmount_Other);
				ConsumeItemListItem.btnDecOther = (Button) convertView
						.findViewById(R.id.btnDecAmount_Other);
				convertView.setTag(ConsumeItemListItem);
			} else {
				ConsumeItemListItem = (ConsumeListItem) convertView.getTag();
			}

			ConsumeItemListItem.btnDelete.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnIncFemale
					.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnDecFemale
					.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnIncMale.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnDecMale.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnIncOther
					.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnDecOther
					.setOnClickListener(mOnClickListener);

			// Every button gets the row position, so onClick can find the item whichever button
			// was pressed.
			ConsumeItemListItem.btnDelete.setTag(position);
			ConsumeItemListItem.btnIncFemale.setTag(position);
			ConsumeItemListItem.btnDecFemale.setTag(position);
			ConsumeItemListItem.btnIncMale.setTag(position);
			ConsumeItemListItem.btnDecMale.setTag(position);
			ConsumeItemListItem.btnIncOther.setTag(position);
			ConsumeItemListItem.btnDecOther.setTag(position);

			// 开始赋值
			ConsumeItemListItem.tvGoodsId.setText(selectConsumeItem.getShowgoodsid() + "-"
					+ selectConsumeItem.getGoodsname());
			// Goods rows always show the prefixed price, with no special label for "0".
			ConsumeItemListItem.tvGoodsPrice.setText("\u5355\u4ef7"
					+ selectConsumeItem.getPrice());
			ConsumeItemListItem.tvFemaleCount.setText(selectConsumeItem
					.getFemaleamount());
			ConsumeItemListItem.tvMaleCount.setText(selectConsumeItem
					.getMaleamount());
			ConsumeItemListItem.tvOtherCount.setText(selectConsumeItem
					.getOtheramount());

			if (mIsShoppingTrolley) {
				ConsumeItemListItem.btnDelete.setVisibility(View.VISIBLE); // 点购物车来的可以删除列表
			} else
				ConsumeItemListItem.btnDelete.setVisibility(View.GONE); // 非购物车来的不能删除列表
		}
		return convertView;
	}

	/**
	 * One listener serves every row button. It dispatches on the button's resource id and then
	 * calls notifyDataSetChanged, so visible rows are rebound with the new counts or without a
	 * deleted row; an unknown id changes nothing but still redraws.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Unboxes the Integer that getView stored on the button, so every view using this
			// listener needs that tag.
			int pos = (Integer) v.getTag();

			switch (v.getId()) {
			case R.id.btnDelete:
				deleteConsume(pos);
				break;
			case R.id.btnIncAmount_Female:
				incFemale(pos);
				break;
			case R.id.btnDecAmount_Female:
				decFemale(pos);
				break;
			case R.id.btnIncAmount_Male:
				incMale(pos);
				break;
			case R.id.btnDecAmount_Male:
				decMale(pos);
				break;

			case R.id.btnIncAmount_Other:
				incOther(pos);
				break;
			case R.id.btnDecAmount_Other:
				decOther(pos);
				break;
			case R.id.btnIncAmount_Tea: // 茶位添加按钮
				IncTeaCount(pos);
				break;
			case R.id.btnDecAmount_Tea: // 茶位减少按钮
				decTeaCount(pos);
				break;
			default:
				break;
			}
			notifyDataSetChanged();
		}
	};

	/**
	 * 将商品项目更新到缓存之中
	 * @param goodsId		商品ID
	 * @param updateField	更新字段名称
	 * @param amount		数量
	 * @param selectConsumeItem 商品对象
	 */
	private void updateCommonSelectConsume(String goodsId,
			String updateField, int amount,
			SelectConsumeItem selectConsumeItem) {
		// Mirrors one changed amount into the cache. Only the first entry with the same goods id
		// is changed, and the loop breaks right after it, so removing by index inside the loop
		// cannot skip entries.
		Boolean IsHave = false;
		SelectConsumeItem item = null;
		int femaleAmount, maleAmount, otherAmount;

		if (CommonCache.cacheList.selectConsumeItemList != null) {
			for (int i = 0; i < CommonCache.cacheList.selectConsumeItemList.size(); i++) {
				item = CommonCache.cacheList.selectConsumeItemList.get(i);
				// All three amounts are parsed for every entry scanned, before the id check, so
				// each cached entry must hold numeric strings in its female, male and other
				// fields.
				femaleAmount = Integer.valueOf(item.getFemaleamount());
				maleAmount = Integer.valueOf(item.getMaleamount());
				otherAmount = Integer.valueOf(item.getOtheramount());
				if (item.getGoodsid().equals(goodsId)) {
					// A gender amount of 0 removes the entry only when the other two cached
					// amounts are also 0. Example: cached female 1, male 0, other 0, and decFemale
					// passes 0, so the entry is removed; with male 2 the female field is just set
					// to "0" and the entry stays.
					if (updateField.equals("FemaleAmount")) {
						if (amount == 0) {
							if ((maleAmount + otherAmount) == 0) {
								CommonCache.cacheList.selectConsumeItemList.remove(i); // 移除掉
							} else
								item.setFemaleamount(String.valueOf(amount)); // 重新获取传递的值
						} else
							item.setFemaleamount(String.valueOf(amount)); // 重新获取传递的值
					} else if (updateField.equals("MaleAmount")) {
						if (amount == 0) {
							if ((femaleAmount + otherAmount) == 0) {
								CommonCache.cacheList.selectConsumeItemList.remove(i); // 移除掉
							} else
								item.setMaleamount(String.valueOf(amount)); // 重新获取传递的值
						} else
							item.setMaleamount(String.valueOf(amount)); // 重新获取传递的值
					} else if (updateField.equals("OtherAmount")) {
						if (amount == 0) {
							if ((maleAmount + femaleAmount) == 0) {
								CommonCache.cacheList.selectConsumeItemList.remove(i); // 移除掉
							} else
								item.setOtheramount(String.valueOf(amount)); // 重新获取传递的值
						} else
							item.setOtheramount(String.valueOf(amount)); // 重新获取传递的值
					} else if (updateField.equals("TotalAmount")) {
						// The total has no companion amounts, so 0 always removes the entry.
						if (amount == 0) {
							CommonCache.cacheList.selectConsumeItemList.remove(i); // 移除掉
						} else {
							item.setTotalamount(String.valueOf(amount));
						}
					}
					// 已经进行过赋值
					IsHave = true;
					break;
				}
			}
		}
		// With no match, the passed object itself is added with whatever amounts the caller has
		// already set on it, unless the new amount leaves nothing to add. The cache list is
		// created on first use.
		if (!IsHave && amount > 0) {
			if(CommonCache.cacheList.selectConsumeItemList == null){
				CommonCache.cacheList.selectConsumeItemList = new ArrayList<SelectConsumeItem>();
			}
			CommonCache.cacheList.selectConsumeItemList.add(selectConsumeItem); // 如果没有就增加
		}
	}

	/**
	 * 删除消费，包含商品和茶位
	 * 
	 * @param position
	 */
	public void deleteConsume(int position) {
		// The item is fetched before it leaves the rows so that its goods id is still known.
		// Sending "TotalAmount" with 0 removes the cache entry whatever its gender amounts are.
		// The size check only guards an empty list, so position must still be in range.
		if (mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(position);
			mSelectComsumeList.remove(position); // 在数组列表中删除，后续更新visable
			updateCommonSelectConsume(item.getGoodsid(), "TotalAmount", 0,
					item);
		}
	}

	/**
	 * 减少茶位数目，只剩一个且在购物车里时删除该商品
	 * 
	 * @param pos
	 */
	protected void decTeaCount(int pos) {
		// Example: a cart row at 3 goes to 2 and the cache total becomes "2". A catalog row at 1
		// becomes "0", and the update with 0 removes its cache entry.
		int amount;
		if (mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			amount = Integer.parseInt(item.getTotalamount());
			// A count above 1 just drops by one. At 1, a cart row is removed entirely through
			// deleteConsume, and any other row drops to 0, where it stops.
			if (amount > 1) // 商品不能变成0
			{
				item.setTotalamount(String.valueOf(amount - 1));
			}
			// 如果只剩下一瓶，且在购物车里面，删除该条目直接
			else if (mIsShoppingTrolley) {
				// deleteConsume already clears the cache, so returning here skips the later update
				// with amount - 1.
				deleteConsume(pos); // 购物车列表，直接删除
				return;
			}
			else if (amount == 1) {
				item.setTotalamount("0");
			}
			updateCommonSelectConsume(item.getGoodsid(), "TotalAmount",
					amount - 1, item);
		}
	}

	/**
	 * 增加茶位数目+1
	 * 
	 * @param pos
	 */
	protected void IncTeaCount(int pos) {
		// Example: total "2" becomes "3" and the cache total is set to "3". If the goods id is not
		// cached yet, the row object itself is added, since the amount is above 0.
		int amount;
		if (mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			amount = Integer.parseInt(item.getTotalamount());
			amount = amount + 1;
			item.setTotalamount(String.valueOf(amount));
			updateCommonSelectConsume(item.getGoodsid(), "TotalAmount",
					amount, item);
		}
	}

	/**
	 * 添加单项消费到列表中
	 * 
	 * @param inputConsume
	 */
	public void addConsume(SelectConsumeItem inputConsume) {
		// Appends, then re-sorts with the same comparator as the cart constructor, so positions
		// follow the sorted order. The cache is not touched, and nothing here calls
		// notifyDataSetChanged.
		mSelectComsumeList.add(inputConsume);

		// 根据排序接口进行排序
		ComparatorSelectConsume comparatorSelectConsume = new ComparatorSelectConsume();
		Collections.sort(mSelectComsumeList, comparatorSelectConsume);
	}

	public void incFemale(int position) {
		// Example: female "2" becomes "3" on the row, and "FemaleAmount" 3 goes to the cache. The
		// first increment of a row built by the catalog constructor adds that row object to the
		// cache.
		int amount;
		if (this.mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(position);
			amount = Integer.parseInt(item.getFemaleamount());
			amount = amount + 1;
			item.setFemaleamount(String.valueOf(amount));
			updateCommonSelectConsume(item.getGoodsid(), "FemaleAmount",
					amount, item);
		}
	}

	public void decFemale(int position) {
		int amount;
		if (this.mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(position);
			amount = Integer.parseInt(item.getFemaleamount());
			amount = amount - 1;
			// At 0 the decrement is ignored, so neither the row nor the cache changes and the
			// amount never goes below 0. Going from 1 to 0 can remove the cache entry, as
			// updateCommonSelectConsume decides.
			if (amount >= 0) {
				item.setFemaleamount(String.valueOf(amount));
				updateCommonSelectConsume(item.getGoodsid(), "FemaleAmount",
						amount, item);
			}
		}
	}

	public void incMale(int position) {
		// Same steps as incFemale, applied to the male amount.
		int amount;
		if (this.mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(position);
			amount = Integer.parseInt(item.getMaleamount());
			amount = amount + 1;
			item.setMaleamount(String.valueOf(amount));
			updateCommonSelectConsume(item.getGoodsid(), "MaleAmount", amount,
					item);
		}
	}

	public void decMale(int position) {
		int amount;
		if (this.mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(position);
			amount = Integer.parseInt(item.getMaleamount());
			amount = amount - 1;
			// Same floor at 0 as decFemale.
			if (amount >= 0) {
				item.setMaleamount(String.valueOf(amount));
				updateCommonSelectConsume(item.getGoodsid(), "MaleAmount",
						amount, item);
			}
		}
	}

	public void incOther(int position) {
		// Same steps as incFemale, applied to the other amount.
		int amount;
		if (this.mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(position);
			amount = Integer.parseInt(item.getOtheramount());
			amount = amount + 1;
			item.setOtheramount(String.valueOf(amount));
			updateCommonSelectConsume(item.getGoodsid(), "OtherAmount", amount,
					item);
		}
	}

	public void decOther(int position) {
		int amount;
		if (this.mSelectComsumeList.size() > 0) {
			SelectConsumeItem item = (SelectConsumeItem) getItem(position);
			amount = Integer.parseInt(item.getOtheramount());
			amount = amount - 1;
			// Same floor at 0 as decFemale.
			if (amount >= 0) {
				item.setOtheramount(String.valueOf(amount));
				updateCommonSelectConsume(item.getGoodsid(), "OtherAmount",
						amount, item);
			}
		}
	}

	/**
	 * 查诩当前列表是否存在该ID
	 * 
	 * @param id
	 * @return
	 */
	public Boolean searchId(String id) {
		// Checks the adapter's own rows, not the cache, and stops at the first match.
		SelectConsumeItem item;
		Boolean IsHave = false;
		for (int i = 0; i < mSelectComsumeList.size(); i++) {
			item = (SelectConsumeItem) getItem(i);
			if (item.getGoodsid().equals(id)) {
				IsHave = true;
				break;
			}
		}
		return IsHave;
	}

}
