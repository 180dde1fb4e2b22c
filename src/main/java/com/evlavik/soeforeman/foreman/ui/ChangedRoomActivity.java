/*
 * Moves a reception record from its current room to another room the user types. onCreate reads
 * the receive id, internal room id and display room id from the intent, shows the display id
 * read-only, and loads autocomplete suggestions from the cached room list. Save resolves the typed
 * display id back to an internal room id with getRoomId and, if one is found, doTaskRoomList sends
 * the change. onTaskComplete broadcasts a refresh and finishes on success.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.AlertMessageInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/*
 * 排钟表选中项后[换房]。
 */
public class ChangedRoomActivity extends SoeBaseUi {
    /**
     * Read-only field showing the current room's display id.
     */
    private EditText mEdtOldRoom;// 原房间号
    /**
     * Takes a display room id, not the internal one; saveChangeRoom converts it.
     */
    private AutoCompleteTextView mActvNewRoom;// 新房间号
    /**
     * Receive record id from the intent, sent as pvReceiveID.
     */
    private String mReceiveId = null;

    /**
     * Internal id of the current room, sent as pvFromRoomId.
     */
    private String mOldRoomId;
    /**
     * Internal id resolved from the typed text; set only once saveChangeRoom has a non-empty input
     * to resolve.
     */
    private String mToRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soe_foreman_ui_changedroom);

        Intent intent = getIntent();
        mReceiveId = getIntent().getStringExtra("ReceiveId");
        mOldRoomId = intent.getStringExtra("RoomID");
        String showRoomId = intent.getStringExtra("ShowRoomID");
        // An empty display id means no room is assigned yet, so the field shows 未安排房间 (no room
        // arranged) instead.
        if (showRoomId.equals("")) {
            showRoomId = "未安排房间";
        }

        mEdtOldRoom = (EditText) findViewById(R.id.soe_foreman_changedroom_edt_oldRoomId);
        mEdtOldRoom.setText(showRoomId);
        mEdtOldRoom.setEnabled(false);
        mActvNewRoom = (AutoCompleteTextView) findViewById(R.id.soe_foreman_changedroom_new_oldRoomId);

        findViewById(R.id.soe_foreman_changedroom_btn_save)
                .setOnClickListener(mOnClickListener);
        findViewById(R.id.soe_foreman_changedroom_btn_exit)
                .setOnClickListener(mOnClickListener);

        initCompleteTextView();
    }

    /**
     * Suggestions come from each cached room's display id; a threshold of 1 makes them appear
     * after the first typed character.
     */
    private void initCompleteTextView() {
        if (CommonCache.cacheList.roomInfoList != null) {
            ArrayList<String> showRoomIdList = new ArrayList<>();
            int listSize = CommonCache.cacheList.roomInfoList.size();
            for (int i = 0; i < listSize; i++) {
                showRoomIdList.add(CommonCache.cacheList.roomInfoList.get(i).getShowroomid());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_dropdown_item_1line, showRoomIdList);
            mActvNewRoom.setAdapter(adapter);
            mActvNewRoom.setThreshold(1);
        }
        // Focus goes to the new-room field even when the cache is null and no suggestions exist.
        mActvNewRoom.requestFocus();
    }

    /**
     * Linear search of the cached rooms for a matching display id, returning that room's internal
     * id; e.g. typing "A08" returns the roomid of the first cached room whose showroomid is "A08".
     * Returns "" when nothing matches or the cache is null, and saveChangeRoom treats "" as not
     * found.
     */
    private String getRoomId(String showRoomId) {
        if (CommonCache.cacheList.roomInfoList != null) {
            ArrayList<String> showRoomIdList = new ArrayList<>();
            int listSize = CommonCache.cacheList.roomInfoList.size();
            for (int i = 0; i < listSize; i++) {
                if (showRoomId.equals(CommonCache.cacheList.roomInfoList.get(i)
                        .getShowroomid())) {
                    return CommonCache.cacheList.roomInfoList.get(i).getRoomid();
                }
            }
        }

        return "";
    }

    // =================方法=======================////
    private void saveChangeRoom() {// 保存换房

        // Two failure cases each toast and refocus the field: empty input, and input that matches
        // no cached room.
        String toRoomId = mActvNewRoom.getText().toString();
        if (!toRoomId.equals("")) {
            mToRoomId = getRoomId(toRoomId);
            if (!mToRoomId.equals("")) {
                doTaskRoomList();
            } else {
                toast("请输入正确的[更换房间号]");
                mActvNewRoom.requestFocus();
            }
        } else {
            toast("请输入[更换房间号]");
            mActvNewRoom.requestFocus();
        }
    }

    protected void doTaskRoomList() {

        try {
            // The request carries the receive id, the from and to internal room ids and an empty
            // remark, under task id C.task.changedRoom.
            LinkedHashMap<String, String> urlParams = AppUtil
                    .getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port,
                            CommonCache.server.Username, CommonCache.server.Password);
            urlParams.put("pvReceiveID", mReceiveId);
            urlParams.put("pvFromRoomId", mOldRoomId);
            urlParams.put("pvToRoomId", mToRoomId);
            urlParams.put("pvRemark", "");
            doTaskAsync(C.task.changedRoom, C.api.base + C.api.changedRoom, urlParams);
        } catch (Exception ex) {
            // Failures while building are printed only; nothing is sent.
            ex.printStackTrace();
        }
    }

    /**
     * Success requires transport message "success" and AlertMessageInfo msgvalue "success"; here
     * only REFRESH is broadcast before finishing.
     */
    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        AlertMessageInfo alertMessageInfo;
        switch (taskId) {
            case C.task.changedRoom:
                if (message.getMessage().equals("success")) {
                    try {
                        alertMessageInfo = (AlertMessageInfo) message
                                .getResult("AlertMessageInfo");
                        if (alertMessageInfo.getMsgvalue().equals(
                                "success")) {
                            sendBroadcast(C.intent.action.REFRESH);
                            toast(alertMessageInfo.getContenttext());
                            finish();
                        } else {
                            // Server refusal keeps the screen open so another room can be typed.
                            toast(alertMessageInfo.getContenttext());
                        }
                    } catch (Exception e) {
                        AppLogger.e("SoeForeman-checkHandBrandId", e.toString());
                    }

                } else {
                    // Transport failure shows the raw message.
                    toast(message.getMessage().toString());
                }
                break;
        }
    }

    /**
     * Save runs the checks in saveChangeRoom; Exit closes without sending anything.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.soe_foreman_changedroom_btn_save:
                    saveChangeRoom();
                    break;
                case R.id.soe_foreman_changedroom_btn_exit:
                    finish();
                    break;
            }
        }
    };
}
