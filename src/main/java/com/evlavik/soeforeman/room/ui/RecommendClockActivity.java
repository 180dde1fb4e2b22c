/*
 * Lists the cached recommend items for one consume record passed in the intent, and asks the
 * server to have the record's worker recommended for the chosen item. The customer sex preference
 * comes from three radio buttons. Tapping a row stores its id in mGoodsId, highlights the row and
 * opens a confirmation dialog. Confirming, or pressing Save once a row is picked, sends the
 * request through doTaskRecommendSpice. onTaskComplete handles the reply under the same task id.
 * mGoodsId and mOldView hold the selection state that the handlers share.
 */
package com.evlavik.soeforeman.room.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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

public class RecommendClockActivity extends SoeBaseUi {
	static final private String TAG = "RecommendActivity";
    /**
     * Project type from the intent. It may be null, so it is null-checked before every comparison.
     */
    private String mProjectType;

    private String mClockType;


    private ListView mListIsSaleGoods;
    private LinearLayout mlltChangeGoods;
    private RadioButton mrbFemale;
    private RadioButton mrbMale;
    private RadioButton mrbAny;
    /**
     * Consume record being recommended on. Its receive, room and worker ids go into the request,
     * and onCreate reads it right away, so the intent must carry it.
     */
    private ConsumeItem mConsumeItem;
    /**
     * Id of the tapped item. It stays null until a row is tapped, and Save and the dialog both
     * refuse to send while it is null.
     */
    private String mGoodsId = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProjectType = getIntent().getStringExtra(C.system.ProjectType);
        if(mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
            setContentView(R.layout.soe_room_ui_recommendclock);
        } else {
            setContentView(R.layout.soe_room_ui_recommendclock);
        }
        mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(C.intent.SerializableKey.Consume);
        mlltChangeGoods = (LinearLayout) findViewById(R.id.lltChangeGoods);
        mListIsSaleGoods = (ListView) findViewById(R.id.lstGoods);
        TextView tvWorkerId = (TextView) findViewById(R.id.tvWorkerId);
        // The Consume extra is already needed here, because the worker label reads from it.
        tvWorkerId.setText("技师:"+mConsumeItem.getShowworkerid());
        mrbFemale = (RadioButton) findViewById(R.id.rbFemale);
        mrbMale = (RadioButton) findViewById(R.id.rbMale);
        // The three radio buttons are only read when the request is built, so the user can change
        // the choice at any point before confirming.
        mrbAny = (RadioButton) findViewById(R.id.rbAny);
        findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
        findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);
        // initView depends on mlltChangeGoods, which is found above.
        initView();
        initGoodsListView();
    }
    /**
     * Sizes the panel to four fifths of the screen in each direction using integer division. For
     * example, 720 by 1280 pixels gives 576 by 1024. The layout params are changed in place during
     * onCreate.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lpMain = mlltChangeGoods.getLayoutParams();
        lpMain.width = dm.widthPixels * 4 / 5;
        lpMain.height = dm.heightPixels * 4 / 5;
    }
    /**
     * Maps each cached recommend item to the keys GoodsId, GoodsName and GoodsPrice, which
     * SimpleAdapter binds to the row's id, name and price text views. A null cache list leaves the
     * list empty and without a click listener, so nothing can be picked.
     */
    private void initGoodsListView() {
        if(CommonCache.cacheList.recommendList!= null){
            int listSize= CommonCache.cacheList.recommendList.size();
            ArrayList<HashMap<String,Object>> teaItem=new ArrayList<HashMap<String,Object>>();
            for(int i=0;i<listSize;i++){
                HashMap<String,Object> map=new HashMap<String,Object>();
                map.put("GoodsId", CommonCache.cacheList.recommendList.get(i).getId());
                map.put("GoodsName", CommonCache.cacheList.recommendList.get(i).getName());
                map.put("GoodsPrice", CommonCache.cacheList.recommendList.get(i).getPrice());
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
     * On a tap, stores the item id, highlights the row light blue and returns the previously
     * marked row to white. It then asks for confirmation before recommending.
     */
    class IsSaleGoodsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
            mGoodsId = item.get("GoodsId").toString();
            view.setBackgroundColor(Color.rgb(181, 247, 255));
            // Without the identity check, tapping the same row twice would turn it back to white
            // right after marking it.
            if(mOldView != null && mOldView != view){
                mOldView.setBackgroundColor(Color.rgb(255, 255,255));
            }
            mOldView = view;
            String message = "您是否确认推荐技师做" + item.get("GoodsName").toString() + "?";
            showChangedGoodsDialog(message);
        }
    }
    private View mOldView = null;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            switch (v.getId()) {
                case R.id.btnSave:
                    // Save skips the dialog and sends at once, but only when a row has set
                    // mGoodsId.
                    if (mGoodsId != null) {
                        doTaskRecommendSpice();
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
     * Only the positive dialog choice sends the request. The negative choice does nothing and
     * keeps the selection.
     */
    private void showChangedGoodsDialog(String message) {
        if(mGoodsId != null) {
            BaseDialog dialogFragment = BaseDialog.newInstance("提示", message,
                    new BaseDialog.DialogClickListener() {
                        @Override
                        public void doPositiveClick() {
                            doTaskRecommendSpice();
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
     * Builds the request in insertion order, starting with the server connection head from the
     * cache. The worker id from the consume record is sent as the recommended worker. If anything
     * throws while building, the trace is printed and nothing is sent.
     */
    protected void doTaskRecommendSpice() {
        try{
            LinkedHashMap<String,String> urlParams = AppUtil.getTaskArgsHead(
                    CommonCache.server.Host,
                    CommonCache.server.Port,
                    CommonCache.server.Username,
                    CommonCache.server.Password);
            //添加推荐技师的参数
            String strSex="";

            // The checks run in order, so a later checked button overrides an earlier one: "any"
            // wins over male, and male wins over female. If no button is checked, the sex value is
            // sent as an empty string.
            if(mrbFemale.isChecked()){
                strSex="女";
            }
            if(mrbMale.isChecked()){
                strSex="男";
            }
            if(mrbAny.isChecked()){
                strSex="随意";
            }

            urlParams.put("pvReceiveId", mConsumeItem.getReceiveid());
            urlParams.put("pvRoomSysID", mConsumeItem.getRoomsysid());
            urlParams.put("pvSex", strSex);
            urlParams.put("pvGoodsId",mGoodsId);
            urlParams.put("pvRecommendWorkerSysId",mConsumeItem.getWorkerid());
            urlParams.put("pvUserId", customerinfo.getCustomer_username());
            doTaskAsync(C.task.processRecommendByArtificer, C.api.base + C.api.processRecommendByArtificer, urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes the screen and broadcasts a refresh only when both the message and the
     * AlertMessageInfo msgvalue are "success". Any other reply toasts the server text and keeps
     * the screen open. An exception while reading the result is only logged.
     */
    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        switch (taskId) {
            case C.task.processRecommendByArtificer:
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
