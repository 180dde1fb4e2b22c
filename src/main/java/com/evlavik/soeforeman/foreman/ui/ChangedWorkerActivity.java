/*
 * Asks the server to replace the worker on a consume record, letting the user choose only the sex
 * of the replacement. onCreate picks the room or foreman layout from the project type, reads the
 * ConsumeItem from the intent and shows its displayed worker id. Save maps the checked radio
 * button to a sex value and calls doTaskChangeWorker. onTaskComplete broadcasts REFRESH and
 * CLOSECONSUMEOPERATION and finishes when both the transport message and the server result report
 * "success".
 */
package com.evlavik.soeforeman.foreman.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.AlertMessageInfo;
import com.draretor.ConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;

import java.util.LinkedHashMap;

/* 
 * 消费表选中项后[换技师]。
 */
public class ChangedWorkerActivity extends SoeBaseUi {
    /**
     * The three radio buttons map to 女 (female), 男 (male) and 随意 (any) in the save handler.
     */
    private RadioButton mrbFemale;
    private RadioButton mrbMale;
    private RadioButton mrbAny;
    private ConsumeItem mConsumeItem;
    private String mProjectType;
    private String mRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or non-room project type selects the foreman layout.
        mProjectType = getIntent().getStringExtra(C.system.ProjectType);
        if (mProjectType != null && mProjectType.equals(C.system.ProjectType_Room)) {
            setContentView(R.layout.soe_room_ui_changedworker);
        } else {
            setContentView(R.layout.soe_foreman_ui_changedworker);
        }

        // Must be read before the label below, which shows its displayed worker id.
        mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(C.intent.SerializableKey.Consume);

        mrbFemale = (RadioButton) findViewById(R.id.rbFemale);
        mrbMale = (RadioButton) findViewById(R.id.rbMale);
        mrbAny = (RadioButton) findViewById(R.id.rbAny);

        TextView tvChangedWorker = (TextView) findViewById(R.id.edtChangedWorker);
        tvChangedWorker.setText("换技师:[" + mConsumeItem.getShowworkerid() + "]");

        findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
        findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);
    }


    //============Click===========================//
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSave:
                    // Buttons are tested in the order female, male, any, so if several were
                    // checked the last one wins; with none checked replaceSex keeps its initial
                    // literal and the user is asked to choose.
                    String replaceSex = "";
                    if (mrbFemale.isChecked()) {
                        replaceSex = "女";
                    }
                    if (mrbMale.isChecked()) {
                        replaceSex = "男";
                    }
                    if (mrbAny.isChecked()) {
                        replaceSex = "随意";
                    }
                    if (replaceSex == "") {
                        toast("请选择技师类别");
                    } else {
                        doTaskChangeWorker(replaceSex);
                    }
                    break;
                case R.id.btnExit:
                    finish();
                    break;
            }
        }
    };


    /**
     * The request carries the consume id, room sys id, displayed worker id, chosen sex and
     * operator username, sent under task id C.task.processChangeWorker, which onTaskComplete
     * switches on.
     */
    protected void doTaskChangeWorker(String replaceSex) {
        try {
            LinkedHashMap<String, String> urlParams = AppUtil
                    .getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port,
                            CommonCache.server.Username, CommonCache.server.Password);
            urlParams.put("pvConsumeId", mConsumeItem.getId());
            urlParams.put("pvRoomSysId", mConsumeItem.getRoomsysid());
            urlParams.put("pvShowWorkerId", mConsumeItem.getShowworkerid());
            urlParams.put("pvReplaceSex", replaceSex);
            urlParams.put("pvUserId", customerinfo.getCustomer_username());
            doTaskAsync(C.task.processChangeWorker, C.api.base + C.api.processChangeWorker, urlParams);
        } catch (Exception ex) {
            // Failures while building are printed only; nothing is sent and no toast appears.
            ex.printStackTrace();
        }
    }

    // =====================ProcessHandler==========================//
    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        // Runs the inherited handling first; only the change-worker task is handled here.
        super.onTaskComplete(taskId, message);
        AlertMessageInfo alertMessageInfo;
        switch (taskId) {
            case C.task.processChangeWorker:
                if (message.getMessage().equals("success")) {
                    try {
                        alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
                        // Only a server msgvalue of "success" closes the screen after the two
                        // broadcasts; otherwise the server text is shown and the screen stays open
                        // for another choice.
                        if (alertMessageInfo.getMsgvalue().equals("success")) {
                            sendBroadcast(C.intent.action.REFRESH);
                            sendBroadcast(C.intent.action.CLOSECONSUMEOPERATION);
                            toast(alertMessageInfo.getContenttext());
                            finish();
                        } else {
                            toast(alertMessageInfo.getContenttext());
                        }
                    } catch (Exception e) {
                        // A missing or mistyped result is logged without a toast.
                        AppLogger.e("SoeForeman-processChangeWorker", e.toString());
                    }
                } else {
                    // Transport failure shows the raw message.
                    toast(message.getMessage().toString());
                }
                break;
        }
    }

}
