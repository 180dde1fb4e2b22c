/*
 * Replaces the goods item of one consume record with another item picked from the cached on-sale
 * list. onCreate reads the project type and the serialized ConsumeItem from the intent, picks the
 * room or foreman layout, then fills the list. Tapping a row stores its id in mGoodsId, highlights
 * the row and opens a confirmation dialog. Confirming the dialog, or pressing Save once a row is
 * set, calls doTaskChangedGoods, which sends the change asynchronously. onTaskComplete handles the
 * reply and, on success, broadcasts a refresh and a close request before finishing.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/* 
 * 消费表选中项后[换项]。
 */
public class ChangedGoodsActivity extends SoeBaseUi {
    /**
     * Filled from the cached on-sale goods in initGoodsListView.
     */
    private ListView mListIsSaleGoods;
    private LinearLayout mlltChangeGoods;
    /**
     * Id of the last tapped row; null until a tap, and it stays set after the dialog is cancelled,
     * so Save can still submit it.
     */
    private String mGoodsId = null;
    /**
     * Row view currently highlighted, kept so the next tap can reset its background to white.
     */
    private View mOldView = null;
    /**
     * The consume record being edited, taken from the intent; its goods id is compared with the
     * new pick and its ids fill the request.
     */
    private ConsumeItem mConsumeItem;
    /**
     * Compared with C.system.ProjectType_Room to choose between the room and foreman variants of
     * the layouts; a null value falls to the foreman ones.
     */
    private String mProjectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mProjectType = getIntent().getStringExtra(C.system.ProjectType);
        if (this.mProjectType != null && this.mProjectType.equals(C.system.ProjectType_Room)) {
            setContentView(R.layout.soe_room_ui_changedgoods);
        } else {
            setContentView(R.layout.soe_foreman_ui_changedgoods);
        }

        // Must be read before the labels below, which show its worker id and goods name.
        mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(C.intent.SerializableKey.Consume);

        mlltChangeGoods = (LinearLayout) findViewById(R.id.lltChangeGoods);
        mListIsSaleGoods = (ListView) findViewById(R.id.lstGoods);

        TextView tvWorker = (TextView) findViewById(R.id.tvWorkerId);
        tvWorker.setText("技师:" + mConsumeItem.getShowworkerid());
        TextView tvGoods = (TextView) findViewById(R.id.tvGoodsId);
        tvGoods.setText("原项目:" + mConsumeItem.getGoodsname());

        findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
        findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);

        // initView needs mlltChangeGoods, found above, so it must run after the layout is set.
        initView();
        initGoodsListView();
    }


    /**
     * Sets the container's layout size to four fifths of the screen in each direction, multiplying
     * before the integer division; a 1080x1920 screen gives 4*1080/5 = 864 by 4*1920/5 = 1536
     * pixels.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lpMain = mlltChangeGoods.getLayoutParams();
        lpMain.width = 4 * dm.widthPixels / 5;
        lpMain.height = 4 * dm.heightPixels / 5;

    }

    private void initGoodsListView() {
        // With no cached list the ListView stays empty and gets no click listener, so no goods can
        // be picked.
        if (CommonCache.cacheList.isSaleGoodsList != null) {
            int listSize = CommonCache.cacheList.isSaleGoodsList.size();
            ArrayList<HashMap<String, Object>> teaItem = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < listSize; i++) {
                // One map per goods item; GoodsId is not displayed but is kept so the click
                // listener can read it back through the adapter.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("GoodsId", CommonCache.cacheList.isSaleGoodsList.get(i).getId());
                map.put("GoodsName", CommonCache.cacheList.isSaleGoodsList.get(i).getName());
                map.put("GoodsPrice", CommonCache.cacheList.isSaleGoodsList.get(i).getPrice());
                map.put("ShowId", CommonCache.cacheList.isSaleGoodsList.get(i).getShowid());
                teaItem.add(map);
            }

            Integer resource;
            if (mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
                resource = R.layout.soe_room_item_goods_text;
            } else {
                resource = R.layout.soe_foreman_item_goods_text;
            }

            // Binds ShowId, GoodsName and GoodsPrice, in that order, to the three text views; both
            // layout variants must contain these view ids.
            SimpleAdapter saImageItems = new SimpleAdapter(this,
                    teaItem, resource,// 显示布局
                    new String[] { "ShowId", "GoodsName", "GoodsPrice" },
                    new int[] { R.id.soe_foreman_item_goodstext_id,
                            R.id.soe_foreman_item_goodstext_name,
                            R.id.soe_foreman_item_goodstext_price });
            mListIsSaleGoods.setAdapter(saImageItems);

            mListIsSaleGoods
                    .setOnItemClickListener(new IsSaleGoodsClickListener());
        }
    }

    /**
     * Selection handler: records the tapped id, moves the highlight and asks for confirmation.
     */
    class IsSaleGoodsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            @SuppressWarnings("unchecked")
            HashMap<String, Object> item = (HashMap<String, Object>) parent
                    .getItemAtPosition(position);
            // Set before the dialog opens, so even a cancelled dialog leaves this row as the
            // selection.
            mGoodsId = item.get("GoodsId").toString();
            view.setBackgroundColor(Color.rgb(181, 247, 255));

            // Tapping the same row again keeps its highlight instead of clearing it.
            if (mOldView != null) {
                if (mOldView != view) {
                    mOldView.setBackgroundColor(Color.rgb(255, 255, 255));
                }
            }
            mOldView = view;
            String strMessage = "您是否确认把项目" + mConsumeItem.getGoodsname() + "换为"
                    + item.get("GoodsName").toString() + "?";

            showChangedGoodsDialog(strMessage);
        }
    }

    /**
     * Shows the dialog only when a row is selected and its id differs from the record's current
     * goods id; otherwise a toast explains why nothing happens.
     */
    private void showChangedGoodsDialog(final String valueMessage) {
        // 更换确认对话框
        if (mGoodsId != null) {
            // E.g. record goods id "12" and tapped id "12" gives the same-item toast and no
            // request.
            if (mConsumeItem.getGoodsid().equals(mGoodsId)) {
                toast("相同项目不需要更换");
            } else {
                BaseDialog dialogFragment = BaseDialog.newInstance("提示",
                        valueMessage, new BaseDialog.DialogClickListener() {
                            @Override
                            public void doPositiveClick() {
                                doTaskChangedGoods();
                            }

                            // Cancelling does nothing; the selection and highlight remain.
                            @Override
                            public void doNegativeClick() {
                            }
                        });
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            }
        } else {
            toast("请先选择项目再保存");
        }

    }

    //==============Click========================//
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSave:
                    // Save sends the current selection straight away, without the dialog.
                    if (mGoodsId != null) {
                        doTaskChangedGoods();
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
     * Builds the request from the server header arguments plus the consume id, consume worker id,
     * new goods id, worker id and the operator's username, then starts it under task id
     * C.task.processChangedGoods, which onTaskComplete switches on.
     */
    protected void doTaskChangedGoods() {
        try {
            LinkedHashMap<String, String> urlParams = AppUtil
                    .getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port,
                            CommonCache.server.Username, CommonCache.server.Password);
            urlParams.put("pvConsumeId", mConsumeItem.getId());
            urlParams.put("pvConsumeWorkerID", mConsumeItem.getConsumworkerid());
            urlParams.put("pvGoodsId", mGoodsId);
            urlParams.put("pvWorkerId", mConsumeItem.getWorkerid());
            urlParams.put("pvUserId", customerinfo.getCustomer_username());
            doTaskAsync(C.task.processChangedGoods,
                    C.api.base + C.api.processChangedGoods, urlParams);
        } catch (Exception ex) {
            // Any failure while building is only printed, so no request goes out and the user sees
            // no message.
            ex.printStackTrace();
        }
    }

    /**
     * Success needs two checks: the transport message must be "success" and the AlertMessageInfo
     * result's msgvalue must also be "success"; only then are REFRESH and CLOSECONSUMEOPERATION
     * broadcast and the screen finished.
     */
    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        AlertMessageInfo alertMessageInfo;
        switch (taskId) {
            case C.task.processChangedGoods:
                if (message.getMessage().equals("success")) {
                    try {
                        alertMessageInfo = (AlertMessageInfo) message
                                .getResult("AlertMessageInfo");
                        if (alertMessageInfo.getMsgvalue().equals(
                                "success")) {
                            sendBroadcast(C.intent.action.REFRESH);
                            sendBroadcast(C.intent.action.CLOSECONSUMEOPERATION);
                            toast(alertMessageInfo.getContenttext());
                            finish();
                        } else {
                            // Server-side refusal: show its text and stay open so another item can
                            // be chosen.
                            toast(alertMessageInfo.getContenttext());
                        }
                    } catch (Exception e) {
                        // A missing or mistyped result is only logged, with no toast.
                        AppLogger
                                .e("SoeForeman-processChangedGoods", e.toString());
                    }

                } else {
                    // Transport-level failure shows the raw message.
                    toast(message.getMessage().toString());
                }
                break;
        }
    }

}
