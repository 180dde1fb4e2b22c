/*
 * Screen for adding clock time to one technician's consumption record. It reads the project type,
 * the clock type and a ConsumeItem from the launching intent, then lists the sale goods from
 * CommonCache, filtered by whether the clock type is the big clock. Tapping a goods row highlights
 * it, stores its id in mGoodsId and opens a confirmation dialog. Confirming, or pressing save once
 * a goods is chosen, sends an async add-clock request built from the ConsumeItem fields.
 * onTaskComplete then either broadcasts a refresh and closes the screen, or shows the returned
 * text.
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

/****
 * 加钟
 */

public class AppendClockActivity extends SoeBaseUi {

    private static final String TAG = "AppendClockActivity";

    /**
     * Read from the intent in onCreate and dereferenced right away, so the launching intent must
     * carry it.
     */
    private ConsumeItem mConsumeItem;

    private String mProjectType;

    private LinearLayout mlltChangeGoods;

    private ListView mListIsSaleGoods;

    /**
     * Stays null until a goods row is tapped; both the save button and the dialog path check it
     * before sending.
     */
    private String mGoodsId = null;

    /**
     * Serves as the screen title, as the goods filter in initGoodsListView, and as pvClockType in
     * the request.
     */
    private String mClockType;

    /**
     * The last highlighted row, kept so its background can be reset when another row is tapped.
     */
    private View mOldView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mProjectType = getIntent().getStringExtra(C.system.ProjectType);
        mClockType = getIntent().getStringExtra(C.system.appendClockType);

        if (mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
            setContentView(R.layout.soe_room_ui_appendclock);
        } else {
            setContentView(R.layout.soe_room_ui_appendclock);
        }

        // The cast requires the extra to hold a ConsumeItem; the worker label below reads from it
        // at once.
        mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(C.intent.SerializableKey.Consume);

        mlltChangeGoods = this.findViewById(R.id.lltChangeGoods);
        mListIsSaleGoods = this.findViewById(R.id.lstGoods);

        ((TextView) this.findViewById(R.id.tvWorkerId)).setText("技师:" + mConsumeItem.getShowworkerid());
        ((TextView) this.findViewById(R.id.tvUiTitle)).setText(mClockType);

        findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
        findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);

        initView();
        initGoodsListView();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnSave:
                    // Save sends the request directly without the confirmation dialog that a row
                    // tap opens.
                    if (mGoodsId != null) {
                        doTaskChangedGoods();
                    } else {
                        toast("请先选择项目再保存");
                    }
                    break;
                case R.id.btnExit:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        // The new instance is replaced on the next line by the resources' own metrics.
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lpMain = mlltChangeGoods.getLayoutParams();

        // Sizes the goods panel to 80% of the screen; for example, 1080x1920 gives 864x1536.
        // Integer math multiplies before dividing, and the first layout pass after onCreate picks
        // up the changed params.
        lpMain.width = dm.widthPixels * 4 / 5;
        lpMain.height = dm.heightPixels * 4 / 5;
    }

    private void initGoodsListView() {

        // When the cache has no list, no adapter or click listener is set and the list stays
        // empty.
        if (CommonCache.cacheList.isSaleGoodsList != null) {

            int listSize = CommonCache.cacheList.isSaleGoodsList.size();

            HashMap<String, Object> map = null;
            ArrayList<HashMap<String, Object>> teaItem = new ArrayList<HashMap<String, Object>>();

            for (int k = 0; k < listSize; k++) {

                // Big clock keeps goods whose issmall is not "1"; other clock types keep those
                // whose issmall is not "0". Example: issmall "1" appears only for non-big clocks,
                // while any value other than "0" or "1" appears for both.
                if (mClockType.equals(C.system.AppendBigClock)) {
                    if (!CommonCache.cacheList.isSaleGoodsList.get(k).getIssmall().equals("1")) {
                        map = new HashMap<String, Object>();
                        map.put("GoodsId", CommonCache.cacheList.isSaleGoodsList.get(k).getId());
                        map.put("GoodsName", CommonCache.cacheList.isSaleGoodsList.get(k).getName());
                        map.put("GoodsPrice", CommonCache.cacheList.isSaleGoodsList.get(k).getPrice());
                        teaItem.add(map);
                    }
                } else {
                    if (!CommonCache.cacheList.isSaleGoodsList.get(k).getIssmall().equals("0")) {
                        map = new HashMap<String, Object>();
                        map.put("GoodsId", CommonCache.cacheList.isSaleGoodsList.get(k).getId());
                        map.put("GoodsName", CommonCache.cacheList.isSaleGoodsList.get(k).getName());
                        map.put("GoodsPrice", CommonCache.cacheList.isSaleGoodsList.get(k).getPrice());
                        teaItem.add(map);
                    }
                }
            }

            Integer soe_room_item_goodstext;

            if (mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
                soe_room_item_goodstext = R.layout.soe_room_item_goods_text;
            } else {
                soe_room_item_goodstext = R.layout.soe_room_item_goods_text;
            }

            // The key array and the id array pair up by index: GoodsId goes to the id TextView,
            // GoodsName to the name TextView, and GoodsPrice to the price TextView.
            SimpleAdapter saImageItems = new SimpleAdapter(this, teaItem, soe_room_item_goodstext, new String[]{"GoodsId", "GoodsName", "GoodsPrice"}, new int[]{R.id.soe_foreman_item_goodstext_id, R.id.soe_foreman_item_goodstext_name, R.id.soe_foreman_item_goodstext_price});
            mListIsSaleGoods.setAdapter(saImageItems);
            mListIsSaleGoods.setOnItemClickListener(new IsSaleGoodsClickListener());
        }
    }

    private void showChangedGoodsDialog(String message) {

        BaseDialog dialogFragment;

        // Called right after a row tap sets mGoodsId, so the toast branch only shows if that id
        // were null.
        if (mGoodsId != null) {
            dialogFragment = BaseDialog.newInstance("提示", message, new BaseDialog.DialogClickListener() {
                @Override
                public void doPositiveClick() {
                    doTaskChangedGoods();
                }

                @Override
                public void doNegativeClick() {

                }
            });
            dialogFragment.show(this.getSupportFragmentManager(), "dialog");
        } else {
            toast("请先选择项目再保存");
        }
    }

    protected void doTaskChangedGoods() {
        try {

            // Begins with the parameter map AppUtil.getTaskArgsHead builds from the cached server
            // settings, then adds the record, goods, clock and user fields the add-clock call
            // expects.
            LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
            urlParams.put("pvRoomSysID", mConsumeItem.getRoomsysid());
            urlParams.put("pvReceiveId", mConsumeItem.getReceiveid());
            urlParams.put("pvConsumeId", mConsumeItem.getId());
            urlParams.put("pvConsumeWorkerID", mConsumeItem.getConsumworkerid());
            urlParams.put("pvGoodsId", mGoodsId);
            urlParams.put("pvWorkerId", mConsumeItem.getWorkerid());
            urlParams.put("pvHeadShipId", mConsumeItem.getHeadshipid());
            urlParams.put("pvClockType", mClockType);
            urlParams.put("pvUserId", customerinfo.getCustomer_username());
            // The reply comes back through onTaskComplete with task id processAddClockByArtificer.
            doTaskAsync(C.task.processAddClockByArtificer, C.api.base + C.api.processAddClockByArtificer, urlParams);

        } catch (Exception ex) {
            // Errors while building the request are only printed, so the user sees no message and
            // the screen stays open.
            ex.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage result) {
        super.onTaskComplete(taskId, result);
        AlertMessageInfo alertMessageInfo;
        switch (taskId) {
            case C.task.processAddClockByArtificer:
                // Success is checked at two levels: the task message first, then the msgvalue of
                // the returned AlertMessageInfo.
                if (result.getMessage().equals("success")) {
                    try {
                        alertMessageInfo = (AlertMessageInfo) result.getResult("AlertMessageInfo");

                        if (alertMessageInfo.getMsgvalue().equals("success")) {
                            // The REFRESH broadcast goes out before finish() so listening screens
                            // can reload the updated clocks.
                            this.sendBroadcast(C.intent.action.REFRESH);
                            toast(alertMessageInfo.getContenttext());
                            finish();

                        } else {
                            toast(alertMessageInfo.getContenttext());
                        }
                    } catch (Exception ex) {
                        // A missing or wrong-typed AlertMessageInfo ends up here and is only
                        // logged.
                        AppLogger.e(TAG, ex.toString());
                    }
                } else {
                    toast(result.getMessage().toString());
                }
                break;
            default:
                break;
        }
    }

    class IsSaleGoodsClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row's item is one of the HashMaps built in initGoodsListView, so the GoodsId
            // and GoodsName keys are present.
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
            mGoodsId = item.get("GoodsId").toString();

            view.setBackgroundColor(Color.rgb(181, 247, 255));

            // The identity check avoids clearing the highlight just applied when the same row view
            // is tapped again.
            if (mOldView != null && mOldView != view) {
                mOldView.setBackgroundColor(Color.rgb(255, 255, 255));
            }

            mOldView = view;

            String message = "您是否确认加钟做" + item.get("GoodsName").toString() + "?";
            showChangedGoodsDialog(message);
        }
    }
}
