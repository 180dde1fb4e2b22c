/*
 * Lists the cached spice items for one consume record passed in the intent, and sends the chosen
 * item to the server as an added consumption. Tapping a row stores its id in mGoodsId, highlights
 * the row and opens a confirmation dialog. Confirming, or pressing Save once a row is picked,
 * builds the request in doTaskAppendSpice and sends it with doTaskAsync. The reply comes back to
 * onTaskComplete under the same task id. mGoodsId and mOldView hold the selection state that the
 * click handlers share.
 */
package com.evlavik.soeforeman.room.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvolix.base.BaseDialog;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.AlertMessageInfo;
import com.draretor.ConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AppendSpiceActivity extends SoeBaseUi {
    static final private String TAG = "AppendSpiceActivity";
    /**
     * Project type from the intent. It may be null, so every comparison with
     * C.system.ProjectType_Room checks for null first.
     */
    private String mProjectType;
    private String mClockType;
    private ListView mListIsSaleGoods;
    private LinearLayout mlltChangeGoods;
    private EditText mEdtAmount;
    /**
     * Consume record that the spice is added to. The request takes its receive, worker and room
     * ids, and onCreate calls a getter on it at once, so the intent must carry it.
     */
    private ConsumeItem mConsumeItem;
    /**
     * Id of the tapped item. It stays null until a row is tapped, and both Save and the dialog
     * refuse to send while it is null.
     */
    private String mGoodsId = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProjectType = getIntent().getStringExtra(C.system.ProjectType);
        mClockType=getIntent().getStringExtra(C.system.appendClockType);
        if(mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
            setContentView(R.layout.soe_room_ui_appendspice);
        } else {
            setContentView(R.layout.soe_room_ui_appendspice);
        }
        // The Consume extra must be read before the worker label is filled in, because that label
        // calls a getter on it.
        mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(C.intent.SerializableKey.Consume);
        mlltChangeGoods = (LinearLayout) findViewById(R.id.lltChangeGoods);
        mListIsSaleGoods = (ListView) findViewById(R.id.lstGoods);
        TextView tvWorkerId = (TextView) findViewById(R.id.tvWorkerId);
        tvWorkerId.setText("技师:"+mConsumeItem.getShowworkerid());
        TextView tvUiTitle=(TextView)findViewById(R.id.tvUiTitle);
        tvUiTitle.setText(mClockType);
        // The amount is read as raw text only when the request is built, and it is sent unparsed
        // as pvTotalAmount.
        mEdtAmount = (EditText) findViewById((R.id.edtAmount));
        findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
        findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);
        // initView reads mlltChangeGoods, so it has to run after the view lookups above.
        initView();
        initGoodsListView();
    }
    /**
     * Sizes the panel to four fifths of the screen width and height using integer math. For
     * example, a 1080 by 1920 pixel screen gives 4320/5 = 864 by 7680/5 = 1536. The layout params
     * object is changed in place during onCreate.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lpMain = mlltChangeGoods.getLayoutParams();
        lpMain.width = dm.widthPixels * 4 / 5;
        lpMain.height = dm.heightPixels * 4 / 5;
    }
    /**
     * Turns each cached spice into a map with the keys GoodsId, GoodsName and GoodsPrice.
     * SimpleAdapter binds these keys, in the same order, to the three text views of the row
     * layout. If the cache list is null, the list stays empty and gets no click listener, so no
     * item can be picked.
     */
    private void initGoodsListView() {
        if(CommonCache.cacheList.spiceList!= null){
            int listSize= CommonCache.cacheList.spiceList.size();
            ArrayList<HashMap<String,Object>> teaItem=new ArrayList<HashMap<String,Object>>();
            for(int i=0;i<listSize;i++){
                HashMap<String,Object> map=new HashMap<String,Object>();
                map.put("GoodsId", CommonCache.cacheList.spiceList.get(i).getId());
                map.put("GoodsName", CommonCache.cacheList.spiceList.get(i).getName());
                map.put("GoodsPrice", CommonCache.cacheList.spiceList.get(i).getPrice());
                teaItem.add(map);
            }
            Integer resource;
            if(mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
                resource = R.layout.soe_room_item_goods_text;
            } else {
                resource = R.layout.soe_room_item_goods_text;
            }
            SimpleAdapter saImageItems=new SimpleAdapter(this,teaItem,
                    resource, new String[]{"GoodsId", "GoodsName", "GoodsPrice" },
                    new int[]{R.id.soe_foreman_item_goodstext_id, R.id.soe_foreman_item_goodstext_name, R.id.soe_foreman_item_goodstext_price});
            mListIsSaleGoods.setAdapter(saImageItems);
            mListIsSaleGoods.setOnItemClickListener(new IsSaleGoodsClickListener());
        }
    }
    /**
     * On a tap, records the item id, marks the row light blue and resets the previously marked row
     * to white. It then asks the user to confirm adding that item.
     */
    class IsSaleGoodsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
            mGoodsId = item.get("GoodsId").toString();
            view.setBackgroundColor(Color.rgb(181, 247, 255));
            // The identity check stops a second tap on the same row from clearing the highlight it
            // just set.
            if(mOldView != null && mOldView != view){
                mOldView.setBackgroundColor(Color.rgb(255, 255,255));
            }
            mOldView = view;
            String message="您是否确认加药水"+item.get("GoodsName").toString()+"?";
            showChangedGoodsDialog(message);
        }
    }
    private View mOldView = null;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btnSave:
                    // Save sends the request directly, without the dialog, but only after a row
                    // tap has set mGoodsId.
                    if(mGoodsId!= null){
                        doTaskAppendSpice();
                    } else {
                        toast("请先选择项目再保存");
                    }
                    break;
                case R.id.btnExit:
                    finish();
                    break;
            }
        }
    };
    /**
     * Shows a yes/no dialog. Only the positive choice sends the request. The negative choice does
     * nothing and leaves the selection as it is.
     */
    private void showChangedGoodsDialog(String message) {
        if(mGoodsId != null) {
            BaseDialog dialogFragment = BaseDialog.newInstance("提示", message,
                    new BaseDialog.DialogClickListener() {
                        @Override
                        public void doPositiveClick() {
                            doTaskAppendSpice();
                        }
                        @Override
                        public void doNegativeClick() {
                        }
                    }
            );
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        } else {
            toast("请先选择项目再保存");
        }
    }
    /**
     * Builds the request in insertion order: the server connection head from the cache comes
     * first, then the record, item, amount, card type, worker, room and current user. If anything
     * throws while building, the stack trace is printed and nothing is sent.
     */
    protected void doTaskAppendSpice() {
        try{
            LinkedHashMap<String,String> urlParams = AppUtil.getTaskArgsHead(
                    CommonCache.server.Host,
                    CommonCache.server.Port,
                    CommonCache.server.Username,
                    CommonCache.server.Password);
            urlParams.put("pvReceiveId", mConsumeItem.getReceiveid());
            urlParams.put("pvGoodsId", mGoodsId);
            urlParams.put("pvTotalAmount", mEdtAmount.getText().toString());
            // The card type is "2" for the room project type and "1" for any other type, including
            // null.
            if(mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
                urlParams.put("pvCardType", "2");
            }  else {
                urlParams.put("pvCardType", "1");
            }
            urlParams.put("pvWorkerId",mConsumeItem.getWorkerid());
            urlParams.put("pvRoomSysID", mConsumeItem.getRoomsysid());
            urlParams.put("pvUserId", customerinfo.getCustomer_username());
            doTaskAsync(C.task.processAddConsumeSpice, C.api.base + C.api.processAddConsumeSpice, urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Success has two levels. The message must be "success", and then the AlertMessageInfo
     * msgvalue must also be "success". Only then does the screen broadcast a refresh and close.
     * Otherwise the server text is toasted and the screen stays open for another try. An exception
     * while reading the result is only logged.
     */
    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        switch (taskId) {
            case C.task.processAddConsumeSpice:
                if (message.getMessage().equals("success")) {
                    try {
                        AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
                        if(alertMessageInfo.getMsgvalue().equals("success")){
                            sendBroadcast(C.intent.action.REFRESH);
                            toast(alertMessageInfo.getContenttext());
                            finish();
                        } else {
                            toast(alertMessageInfo.getContenttext());
                        }
                    } catch (Exception e) {
                        AppLogger.e(TAG, e.toString());
                    }
                } else {
                    toast(message.getMessage().toString());
                }
                break;
        }
    }
}
