/*
 * Lists the consume items of one reception. The header shows the room, reception and hand-brand
 * labels taken from intent extras. The list reloads on the update button, on a REFRESH broadcast,
 * and once at start unless the reception id equals C.system.newReceive. Each server reply goes
 * through changedConsume, which builds a new adapter. Tapping a row opens
 * RestaurantOperationActivity for that item, and the add button opens RestaurantOrderGoodsActivity
 * with the same room, hand-brand and reception extras.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.ConsumeItem;
import com.draretor.ReceiveInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.list.RestaurantConsumeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class RestaurantOrderActivity extends SoeBaseUi
{
	private static final String TAG = "RestaurantOrderActivity";
		
	private TextView mtvRoomid;
	private TextView mtvReceiveid;
	private TextView mtvHandBrandId;
	
	private ListView mListConsume;
	private String mRoomId;
	private LinearLayout mLltGirdHeader;
	
	private String mReceiveId;
	private String mHandBrandId = null;
	private  String mShowHandBrandId= null;
	private  String mShowRoomId;
	
	private ArrayList<ReceiveInfo> mReceiveInfoList = null;
	private ArrayList<ConsumeItem> mConsumeItemList = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_restaurant_order);
				
		mRoomId = getIntent().getStringExtra("RoomID");
		mReceiveId = getIntent().getStringExtra("ReceiveId");
		
		mShowRoomId = getIntent().getStringExtra("ShowRoomID");
		String hand_id  = getIntent().getStringExtra("HandBrandId");
		
		// A null extra also passes this test, because "".equals(null) is false, so mHandBrandId
		// stays null as before. An empty string leaves both hand-brand fields null, and the label
		// then falls back to the empty-hand text.
		if(!"".equals(hand_id)) 				
		{
			mHandBrandId =hand_id;
			mShowHandBrandId = getIntent().getStringExtra("ShowHandBrandId");
		}				 
		
		mtvRoomid = (TextView) findViewById(R.id.tvRoomId);	
		mtvRoomid.setText("房号:"+mShowRoomId);
		
		mtvReceiveid = (TextView) findViewById(R.id.tvReceiveid);		
		mtvReceiveid.setText("接待单:"+mReceiveId);
		
		mtvHandBrandId = (TextView) findViewById(R.id.tvHandbrandId);
		
		if(mShowHandBrandId != null)
			mtvHandBrandId.setText(mShowHandBrandId);	
		else
			mtvHandBrandId.setText("手牌:空");	
		
		mLltGirdHeader = (LinearLayout) findViewById(R.id.lltGirdHeader);
		mListConsume = (ListView) findViewById(R.id.lstRestaurantOrder);
		
		findViewById(R.id.btnUpdate).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnToRoomBtn).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnAddGoodsBtn).setOnClickListener(mOnClickListener);	
		
		// The ReceiveId extra must be present, or equals throws. For the new-reception marker no
		// load happens at start.
		if(!mReceiveId.equals(C.system.newReceive))
		{
			doTaskRestaurantByReceiveId(mReceiveId);
		}

		// RestaurantOperationActivity broadcasts REFRESH after a successful change, which brings
		// this list up to date.
		registerBroadcast(new String[]{C.intent.action.REFRESH});
	}
	
	@Override
	public void onBroadcastComplete(Context context, Intent intent)
	{
		if(intent.getAction().equals(C.intent.action.REFRESH))
		{
			doTaskRestaurantByReceiveId(mReceiveId);
		}
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			int id = v.getId();
			if (id == R.id.btnUpdate)
			{						
				doTaskRestaurantByReceiveId(mReceiveId);
			}
			else if (id == R.id.btnToRoomBtn)
			{	
				finish();
			}
			else if (id == R.id.btnAddGoodsBtn)
			{
				showRestaurantOrderGoodsUi();
			}
		}
	};
	
	private void showRestaurantOrderGoodsUi()
	{
		Bundle bundle = new Bundle();

		bundle.putString("RoomID", mRoomId);// 房间号
		bundle.putString("ShowRoomID", mShowRoomId);
		// These may be null when no hand brand was given; the next screen receives them as they
		// are.
		bundle.putString("HandBrandId", mHandBrandId);
		bundle.putString("ShowHandBrandId", mShowHandBrandId);
		bundle.putString("ReceiveId", mReceiveId);
		
		overlay(RestaurantOrderGoodsActivity.class, bundle);			
	}
	
	/**
	 * With a non-empty receiveId, keeps only the items whose receive id matches it; for example,
	 * ids R1, R2 and R1 give two rows for "R1". With a null list, it clears the adapter and shows
	 * the header. Otherwise it shows every item. The header is hidden only when there are rows,
	 * and only the null-list branch shows it again.
	 */
	private void changedConsume(ArrayList<ConsumeItem> consumelist,String receiveId)	
	{
		if(receiveId != null && !receiveId.equals(""))
		{
			ArrayList<ConsumeItem> newlist = new ArrayList<ConsumeItem>();
			
			// consumelist must be non-null on this branch, since size() is called on it directly.
			for(int i = 0, len = consumelist.size(); i < len; i++)
			{				
				if(receiveId.equals(consumelist.get(i).getReceiveid()))
				{					
					newlist.add(consumelist.get(i));					
				}
			}
			
			if(newlist.size() > 0)
			{
				mLltGirdHeader.setVisibility(View.GONE);
			}
			
			mRestaurantConsumeList = new RestaurantConsumeList(app,
					new LinkedList<ConsumeItem>(newlist));	
			
			mRestaurantConsumeList
					.setOnItemClickListener(new RestaurantConsumeList.OnItemClickListener() {
						
						@Override
						public void onItemClick(View view, int position) {
							// Marks the tapped row as selected, redraws the list and opens the
							// operation screen for that item.
							mRestaurantConsumeList.setSelectedPosition(position);
							mRestaurantConsumeList.notifyDataSetInvalidated();	
							showConsumeOperationUi((ConsumeItem)mRestaurantConsumeList.getItem(position));
						}
					});

			mListConsume.setAdapter(mRestaurantConsumeList);
		}
		else if(consumelist == null)
		{
			mListConsume.setAdapter(null);
			mLltGirdHeader.setVisibility(View.VISIBLE);
		}
		else
		{
			if(consumelist.size() > 0)
			{
				mLltGirdHeader.setVisibility(View.GONE);
			}
			
			mRestaurantConsumeList = new RestaurantConsumeList(app,
					new LinkedList<ConsumeItem>(consumelist));
			mRestaurantConsumeList
					.setOnItemClickListener(new RestaurantConsumeList.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							mRestaurantConsumeList.setSelectedPosition(position);
							mRestaurantConsumeList.notifyDataSetInvalidated();		
							showConsumeOperationUi((ConsumeItem)mRestaurantConsumeList.getItem(position));
						}
					});

			mListConsume.setAdapter(mRestaurantConsumeList);
		}					 
	}
	
	/**
	 * Replaced every time changedConsume runs; the click handlers read this field, so they always
	 * act on the adapter currently shown.
	 */
	private RestaurantConsumeList mRestaurantConsumeList;
	private void showConsumeOperationUi(ConsumeItem selectConsumeItem)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(C.intent.SerializableKey.Consume, selectConsumeItem);
		overlay(RestaurantOperationActivity.class, bundle);
	}
	/**
	 * Called with mReceiveId, which is sent as pvRoomId together with pvType "5". Null or empty
	 * ids return without sending anything.
	 */
	protected void doTaskRestaurantByReceiveId(String roomid)
	{
		if(roomid == null||roomid.equals(""))
			return;
		
		try
		{
			LinkedHashMap<String, String> taskArgsHead = AppUtil
					.getTaskArgsHead(CommonCache.server.Host,
							CommonCache.server.Port, CommonCache.server.Username,
							CommonCache.server.Password);
			taskArgsHead.put("pvRoomId", roomid);
			taskArgsHead.put("pvType", "5");
			
			doTaskAsync(C.task.getConsumeByRoomId, C.api.base + C.api.getConsumeByRoomId, taskArgsHead);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	@Override
	public void onTaskComplete(int taskId, BaseMessage message)
	{
		super.onTaskComplete(taskId, message);
		
		if (taskId == C.task.getConsumeByRoomId)
		{
			if (message.getMessage().equals("success"))
			{
				try
				{
					// The cast is unchecked. A failed cast, or a missing list, is caught and
					// logged, and the previous rows stay on screen.
					mConsumeItemList = (ArrayList<ConsumeItem>) message
							.getResultList("ConsumeItem");
					changedConsume(mConsumeItemList,null);
				} catch (Exception e)
				{
					AppLogger.e(TAG, e.toString());
				}
			} else if (message.getMessage().equals("empty"))
			{	
				mConsumeItemList = null;
				// An "empty" reply clears the list and shows the header.
				changedConsume(null,null);
			} else
			{
				// On any other reply the stored list is cleared, but the adapter keeps showing the
				// earlier rows.
				toast(message.getMessage().toString());
				mConsumeItemList = null;
			}
		}	
	}
}
