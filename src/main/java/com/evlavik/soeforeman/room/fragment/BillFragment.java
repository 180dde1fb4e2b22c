/*
 * Fetches the current room's bill and shows it as a grouped list. When IsCacheAll is set,
 * onActivityCreated starts the request, with the room id and a fixed user name each Base64-encoded
 * and then passed through Encrypt.encrypt. onTaskComplete receives the ConsumeItem list on
 * "success". showBillList flattens it into BillItem rows typed title, head, item and foot, which a
 * BillList adapter shows in the ListView.
 */
package com.evlavik.soeforeman.room.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.telvolix.util.extend.Encrypt;
import com.draretor.BillItem;
import com.draretor.ConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.auth.SoeBaseFragment;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.room.list.BillList;
import com.evlavik.soeforeman.utils.ComparatorConsume;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class BillFragment extends SoeBaseFragment {
	private ListView mLstBill;
	private ArrayList<ConsumeItem> mBillItemList = null;
	
	public static BillFragment newInstance(int index) {
		BillFragment f = new BillFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("Index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied to the
		// root.
		View view = inflater.inflate(R.layout.soe_room_frag_bill, null);

		mLstBill = (ListView)view.findViewById(R.id.lstBill);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without cached base data no request is made, and the list stays empty.
		if (CommonCache.system.IsCacheAll) {
			doTaskBill();
		}
	}
	
	protected void doTaskBill() {
		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host, CommonCache.server.Port,
					CommonCache.server.Username, CommonCache.server.Password);
			// NO_WRAP keeps the Base64 text on one line before encryption; getBytes uses the
			// platform default charset.
			String sysRoomId = Encrypt.encrypt(Base64.encodeToString(
					CommonCache.system.sysRoomId.getBytes(), Base64.NO_WRAP));
			String userName = Encrypt.encrypt(Base64.encodeToString(
					"平板-房间".getBytes(), Base64.NO_WRAP));
			urlParams.put("pvRoomId", sysRoomId);
			urlParams.put("pvUserName", userName);

			doTaskAsync(C.task.getBillByRoomId,
					C.api.base + C.api.getBillByRoomId, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);

		switch (taskId) {
		case C.task.getBillByRoomId: {
			// On "empty" or an error text, the field is cleared but the adapter is not replaced,
			// so the list view keeps what it showed before.
			if (message.getMessage().equals("success")) {
				try {
					mBillItemList = (ArrayList<ConsumeItem>) message
							.getResultList("ConsumeItem");

					showBillList(mBillItemList);
				} catch (Exception e) {
					AppLogger.e("SoeForeman-getPriorQueueWorker",
							e.toString());
				}
			} else if (message.getMessage().equals("empty")) {
				mBillItemList = null;
			} else {
				toast(message.getMessage().toString());
				mBillItemList = null;
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * After sorting, each run of items with the same receive id becomes title, head, items, foot.
	 * For example, A(2×3.5), A(1×10), B(1×5) gives title A, head, two items, foot 17.0, then title
	 * B, head, item, foot 5.0.
	 */
	private void showBillList(ArrayList<ConsumeItem> pvList) {		
		ArrayList<BillItem> curBillItemList = new ArrayList<BillItem>();
		// A null list fills the view with no rows; an empty non-null list still yields one foot
		// row with total 0.0.
		if (pvList != null) {
			ComparatorConsume consume = new ComparatorConsume();  
			  Collections.sort(pvList, consume);  

			  String groupHead = "";
			  String pHeadId;
			  double ii = 0;
			  BillItem billItem;
			  int totalAmount = pvList.size();
				  for (int i = 0; i < totalAmount; i++) {
					  pHeadId = pvList.get(i).getReceiveid();
				  //上一次为空 或者 不是相同的消费单根据head区分 第一次这里的比对是false
				  if ( !groupHead.equals( pvList.get(i).getReceiveid() ) ) {
					  // 输出悬浮信息
					  if ( ! "".equals(groupHead) ) {
						  	//输出底部合计						  
							billItem = new BillItem();
							// Rounds to two places: a total of 12.3456 becomes 1234.56, rounds to
							// 1235, and shows as 12.35.
							billItem.setTotalMoney(String.valueOf(Math.round(ii * 100) / 100.0));
							billItem.setItemType("foot");
							curBillItemList.add(billItem);
							ii = 0;
					  }					  
					  //设置标题
					  billItem = new BillItem();
					  billItem.setHeadTitle(pvList.get(i).getReceiveid());
					  billItem.setItemType("title");
					  curBillItemList.add(billItem);	
					  
					  // 刷新消费单
					  groupHead = pvList.get(i).getReceiveid();
					  						
					  //创建消费列表头
					  billItem = new BillItem();
					  billItem.setItemType("head");
					  billItem.setGoodsName("消费项目");
					  billItem.setGoodsAmount("数量");
					  billItem.setGoodsPrice("单价");
					  billItem.setGoodsworker("服务人员");
					  curBillItemList.add(billItem);
				  }
				  
				  
				  
				  //设置消费列表项
				  billItem = new BillItem();
				  billItem.setItemType("item");
				  billItem.setGoodsName(pvList.get(i).getGoodsname());
				  billItem.setGoodsAmount(pvList.get(i).getAmount());
				  billItem.setGoodsPrice(pvList.get(i).getPrice());
				  billItem.setGoodsworker(pvList.get(i).getShowworkerid());
				  curBillItemList.add(billItem);

				  // 累计计算总价
				  ii = ii + Double.parseDouble(pvList.get(i).getAmount()) * Double.parseDouble(pvList.get(i).getPrice());
				  }
				  
				//输出底部合计
				billItem = new BillItem();
				// The loop writes a foot only when a new group starts, so the last group's total
				// is written here.
				billItem.setTotalMoney(String.valueOf(Math.round(ii * 100) / 100.0));
				billItem.setItemType("foot");
				curBillItemList.add(billItem);
	            
	            ii = 0.00;
	            
		} 
		
		fillListBill(curBillItemList);
	}
	
	private void fillListBill(ArrayList<BillItem> pvList) {
		BillList billList = new BillList( app,
		new LinkedList<BillItem>(pvList));
		mLstBill.setAdapter(billList);
	}

}
