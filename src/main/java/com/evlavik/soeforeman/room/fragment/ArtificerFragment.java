/*
 * Lists the worker consumption items of the room in CommonCache.system.sysRoomId in a swipe list.
 * Staff can start or end a clock, append clocks, change goods or open the item operations from it.
 * doTaskConsumeByRoomId requests the list, and its result in onTaskComplete replaces
 * mConsumeItemList and, through changedConsume, the adapter; row actions index that same list by
 * position. A timer checks every second. Once 60 s pass without a refresh or swipe interaction, it
 * sends REFRESH_DATA, and the msgFlag overload of onTaskComplete turns that into a reload.
 * Successful start or end responses also send REFRESH_DATA, while a REFRESH broadcast reloads at
 * once. The timer starts in onActivityCreated and stops in onDestroyView.
 */
package com.evlavik.soeforeman.room.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.telvolix.util.extend.Encrypt;
import com.telvolix.view.swipelistview.BaseSwipeListViewListener;
import com.telvolix.view.swipelistview.SwipeListView;
import com.draretor.AlertMessageInfo;
import com.draretor.ConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseFragment;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.ui.ChangedGoodsActivity;
import com.evlavik.soeforeman.foreman.ui.ConsumeOperationActivity;
import com.evlavik.soeforeman.room.list.AritificerList;
import com.evlavik.soeforeman.room.list.AritificerListClickListener;
import com.evlavik.soeforeman.room.ui.AppendClockActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class ArtificerFragment extends SoeBaseFragment {

    protected static final String TAG = "ArtificerFragment";
    private SwipeListView mSwipeListView;
    private AritificerList mAdapter;

    private ArrayList<ConsumeItem> mConsumeItemList = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * count only feeds the log line in the timer task and is reset in stopTimer. Because it is
     * static, like lastRefershTime, all instances of this fragment share it.
     */
    private static int count = 0;
    private static int delay = 1 * 1000;  //1s
    private static int period = 1 * 1000;  //1s
    private static final int REFRESH_DATA = 0x000000;
    private boolean isPause = false;
    private boolean isStop = true;
    /**
     * This is the time of the last reload or swipe interaction; the timer compares it with
     * REFRESH_TIME. While it is still 0, the first tick already counts as overdue.
     */
    private static long lastRefershTime = 0;
    /** When the shown list, and its remaining seconds, arrived. */
    private long lastLoadTime = 0;
    private final static int REFRESH_TIME = 60 * 1000; //1min

    /**
     * The index goes into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static ArtificerFragment newInstance(int index) {

        ArtificerFragment f = new ArtificerFragment();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.soe_room_frag_artificer, null);
        mSwipeListView = (SwipeListView)view.findViewById(R.id.id_swipelistview);
        // The long click takes the item at position from mConsumeItemList, the list the adapter
        // was built from. Returning true consumes the event, so no normal click follows.
        mSwipeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                AppLogger.d(TAG, "LongClick" + position);
                if (mConsumeItemList != null) {
                    ConsumeItem consumeItem = mConsumeItemList.get(position);
                    showConsumeOperationUi(consumeItem);
                }
                return true;
            }
        });
        // Almost every swipe or choice event calls updateLastRefershTime. This delays the
        // automatic reload, which replaces the adapter, until 60 s pass without interaction; the
        // first-item and last-item events are the only ones that do not.
        mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

            @Override
            public void onClickFrontView(int position) {
                AppLogger.d(TAG, "onClickFrontView:" + position);

                // Closing the other rows before opening the tapped one means a tap leaves just
                // that row open.
                mSwipeListView.closeOpenedItems();
                mSwipeListView.openAnimate(position);

                updateLastRefershTime();
            }

            @Override
            public void onClickBackView(int position) {
                AppLogger.d(TAG, "onClickBackView:" + position);

                mSwipeListView.closeAnimate(position);

                updateLastRefershTime();
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                AppLogger.d(TAG, "onDismiss");

                updateLastRefershTime();
            }

            @Override
            public void onListChanged() {
                AppLogger.d(TAG, "onListChanged");

                mSwipeListView.closeOpenedItems();
                updateLastRefershTime();
            }

            @Override
            public void onMove(int position, float x) {
                AppLogger.d(TAG, "onMove:" + position + "," + x);

                updateLastRefershTime();
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                AppLogger.d(TAG, "onStartOpen:" + position + "," +  action + "," + right);

                updateLastRefershTime();
            }

            @Override
            public void onStartClose(int position, boolean right) {
                AppLogger.d(TAG, "onStartClose:" + position + "," + right);

                updateLastRefershTime();
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                AppLogger.d(TAG, "onClosed:" + position + "," + fromRight);
                updateLastRefershTime();
            }

            @Override
            public void onOpened(int position, boolean toRight) {
                AppLogger.d(TAG, "onOpened:" + position + "," + toRight);
                updateLastRefershTime();
            }

            @Override
            public void onFirstListItem() {
                AppLogger.d(TAG, "onFirstListItem");
            }

            @Override
            public void onLastListItem() {
                AppLogger.d(TAG, "onLastListItem");
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {
                AppLogger.d(TAG, "onChoiceChanged:" + position + ", " + selected);
                updateLastRefershTime();
            }

            @Override
            public void onChoiceStarted() {
                AppLogger.d(TAG, "onChoiceStarted");
                updateLastRefershTime();
            }

            @Override
            public void onChoiceEnded() {
                AppLogger.d(TAG, "onChoiceEnded");
                updateLastRefershTime();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list loads at once rather than on the first timer tick. The broadcast registered
        // below reloads it on demand.
        doTaskConsumeByRoomId();

        startTimer();

        //注册广播
        String[] actions = {C.intent.action.REFRESH};
        registerBroadcast(actions);
    }


    @Override
    public void onDestroyView() {
        // Timer() runs on its own non-daemon thread, so it keeps ticking and sending REFRESH_DATA
        // until it is cancelled. For that reason it is stopped together with the view.
        stopTimer();

        super.onDestroyView();
    }

    @Override
    public void onBroadcastComplete(Context context, Intent intent) {
        if (intent.getAction().equals(C.intent.action.REFRESH)) {
            doTaskConsumeByRoomId();
        }
    }

    AritificerListClickListener mAritificerListClickListener = new AritificerListClickListener() {


        @Override
        public void doStartClockClick(int position) {

            ConsumeItem consumeItem = mConsumeItemList.get(position);
            // A start is allowed only when the start time is exactly the empty string. Otherwise
            // the toast says the item has already started. "1" asks the server to start the clock.
            if ("".equals(consumeItem.getStartdatetime())) {
                mSwipeListView.closeOpenedItems();
                doTaskUpdateWorkerTime(consumeItem, "1");
            } else {
                toast("该项目已经起钟,您不能进行起钟操作");
            }
        }

        @Override
        public void doEndClockClick(int position) {

            ConsumeItem consumeItem = mConsumeItemList.get(position);
            // The checks run in order: an item that has already ended, then one not yet started,
            // then time still remaining. Only an item that passes all three is ended with "0".
            if (!"".equals(consumeItem.getEnddatetime())) {
                toast("该项目已经完成,您不能进行下钟操作");
            } else if ("".equals(consumeItem.getStartdatetime())) {
                toast("该项目未开始,您不能进行下钟操作");
            } else {
                long curTimeMillis = System.currentTimeMillis();
                // Remainsecond was reported when the list arrived, so the seconds elapsed since then
                // are subtracted. E.g. remainsecond 90 and 100 s since then gives -10, so
                // ending is allowed.
                int diffSecond =  (int)Math.floor((curTimeMillis - lastLoadTime) / 1000) ;
                int remainsecond =  Integer.valueOf(consumeItem.getRemainsecond()) - diffSecond;
                // A result of exactly 0 also allows ending. For example, remainsecond 90 with 90 s
                // elapsed gives 0.
                if (remainsecond > 0) {
                    toast("该项目时间未到,您不能进行下钟操作");
                } else {
                    mSwipeListView.closeOpenedItems();
                    doTaskUpdateWorkerTime(consumeItem, "0");
                }
            }

        }

        @Override
        public void doAppendOneClockClick(int position) {

            mSwipeListView.closeOpenedItems();
        }

        @Override
        public void doAppendBigClockClick(int position) {

            ConsumeItem consumeItem = mConsumeItemList.get(position);
            mSwipeListView.closeOpenedItems();
            showAppendClockUi(consumeItem, C.system.AppendBigClock);
        }

        @Override
        public void doAppendSmallClockClick(int position) {

            mSwipeListView.closeOpenedItems();
            ConsumeItem consumeItem = mConsumeItemList.get(position);
            showAppendClockUi(consumeItem, C.system.AppendSmallClock);
        }

        @Override
        public void doChangedGoodsClick(int position) {
            ConsumeItem consumeItem = mConsumeItemList.get(position);
            showChangedGoodsUi(consumeItem);

            mSwipeListView.closeOpenedItems();
        }

    };

    /**
     * Like the other show methods, it passes the item and the room project type in a Bundle to the
     * target activity via overlay.
     */
    private void showChangedGoodsUi(ConsumeItem consumeItem) {
        Bundle args = new Bundle();
        args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
        args.putString(C.system.ProjectType, C.system.ProjectType_Room);//用于房间
        overlay(ChangedGoodsActivity.class, args);
    }


    /**
     * 跳转至消费单操作界面
     * @param consumeItem
     */
    private void showConsumeOperationUi(ConsumeItem consumeItem) {
        Bundle args = new Bundle();
        args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
        args.putString(C.system.ProjectType, C.system.ProjectType_Room);//用于房间
        overlay(ConsumeOperationActivity.class, args);
    }

    /**
     * 跳转至追钟界面
     * @param consumeItem
     */
    private void showAppendClockUi(ConsumeItem consumeItem, String pvClockType) {
        Bundle args = new Bundle();
        args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
        args.putString(C.system.ProjectType, C.system.ProjectType_Room);//用于房间
        args.putString(C.system.appendClockType, pvClockType);
        overlay(AppendClockActivity.class, args);
    }

    /**
     * 根据房间号获取消费单
     */
    protected void doTaskConsumeByRoomId() {
        // The request is sent only once the common cache is fully loaded; otherwise the call does
        // nothing.
        if (CommonCache.system.IsCacheAll) {
            try {
                //url参数
                LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
                        CommonCache.server.Host,
                        CommonCache.server.Port,
                        CommonCache.server.Username,
                        CommonCache.server.Password);
                // The room id is Base64-encoded without line breaks and then passed through
                // Encrypt.encrypt. The user name below gets the same treatment.
                String pvRoomId = Encrypt.encrypt(Base64.encodeToString(CommonCache.system.sysRoomId.getBytes(), Base64.NO_WRAP));
                String pvUserName = Encrypt.encrypt(Base64.encodeToString("平板-房间".getBytes(), Base64.NO_WRAP));

                urlParams.put("pvRoomId", pvRoomId);
                urlParams.put("pvUserName", pvUserName);

                // The result comes back to onTaskComplete under the same task flag,
                // C.task.getArtificerByRoomId. Any exception thrown while building the request is
                // printed and swallowed, so the shown list stays as it was.
                doTaskAsync(C.task.getArtificerByRoomId,
                        C.api.base + C.api.getArtificerByRoomId, urlParams);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 起钟或下钟
     * @param consumeItem
     */
    protected void doTaskUpdateWorkerTime(ConsumeItem consumeItem, String pvIsGoodsStart) {
        try {

            //url参数
            LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
                    CommonCache.server.Host,
                    CommonCache.server.Port,
                    CommonCache.server.Username,
                    CommonCache.server.Password);

            String pvUserName = Encrypt.encrypt(Base64.encodeToString("平板-房间".getBytes(), Base64.NO_WRAP));

            // The consume id and worker id are sent as they are, unlike the encoded user name,
            // which goes under the pvUserId key.
            urlParams.put("pvConSumeAutoId", consumeItem.getId());
            urlParams.put("pvWorkerId", consumeItem.getWorkerid());
            urlParams.put("pvIsGoodsStart", pvIsGoodsStart);
            urlParams.put("pvUserId", pvUserName);

            doTaskAsync(C.task.updateWorkerTime,
                    C.api.base + C.api.updateWorkerTime, urlParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onTaskComplete(int taskFlag, BaseMessage bm) {
        super.onTaskComplete(taskFlag, bm);
        AlertMessageInfo alertMessageInfo;
        switch (taskFlag) {
            case C.task.getArtificerByRoomId:
                // "empty" clears the list view; any other message is shown as a toast and clears
                // it too, so no row is left without its data.
                if (bm.getMessage().equals("success")) {
                    try {
                        // If getResultList or the cast throws, changedConsume is not reached and
                        // the previous adapter stays shown.
                        mConsumeItemList = (ArrayList<ConsumeItem>) bm.getResultList("ConsumeItem");
                        lastLoadTime = System.currentTimeMillis();

                        changedConsume(mConsumeItemList);

                    } catch (Exception e) {
                        AppLogger.e("SoeForeman-getConsumeByRoomId", e.toString());
                    }
                } else if (bm.getMessage().equals("empty")) {

                    mConsumeItemList = null;
                    changedConsume(null);
                } else {

                    toast(bm.getMessage().toString());
                    mConsumeItemList = null;
                    changedConsume(null);
                }
                break;

            // Both flags are handled the same way. The transport message must be "success", and
            // then the AlertMessageInfo msgvalue must be "success" too, before REFRESH_DATA
            // reloads the list; otherwise the server's text is shown as a toast.
            case C.task.updateWorkerTime:
            case C.task.processDeleteGoods:
                if (bm.getMessage().equals("success")) {
                    try {
                        alertMessageInfo = (AlertMessageInfo) bm.getResult("AlertMessageInfo");

                        if (alertMessageInfo.getMsgvalue().equals("success")) {
                            sendMessage(REFRESH_DATA);
                        } else {
                            toast(alertMessageInfo.getContenttext());
                        }

                    } catch (Exception e) {
                        AppLogger.e(TAG, e.toString());
                    }
                } else {
                    toast(bm.getMessage().toString());
                }
                break;

        }
    }


    /**
     * A null list removes the adapter, which empties the view. Otherwise a new adapter is built on
     * each call from a LinkedList copy that keeps pvList's order.
     */
    private void changedConsume(ArrayList<ConsumeItem> pvList) {
        if (pvList == null) {
            mSwipeListView.setAdapter(null);
        } else {
            LinkedList<ConsumeItem> consumeItemList = new LinkedList<ConsumeItem>(pvList);
            mAdapter = new AritificerList(app, consumeItemList, mAritificerListClickListener);
            mSwipeListView.setAdapter(mAdapter);
        }
    }

    /**
     * Timers are created only when missing, so startTimer relies on stopTimer having nulled both
     * after a cancel. With a 1 s delay and a 1 s period, the task runs about once a second.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each run sleeps at least one second before it checks, and keeps sleeping
                    // while isPause is true.
                    do {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    } while (isPause);
                    long curTimeMillis = System.currentTimeMillis();
                    // For example, with the last interaction 59 s ago nothing happens; at 61 s a
                    // reload is sent. lastRefershTime is updated first, so the following ticks
                    // wait another 60 s.
                    if (curTimeMillis - lastRefershTime > REFRESH_TIME) {
                        AppLogger.i(TAG, "count: " + String.valueOf(count));
                        // If the cache is not loaded yet, lastRefershTime stays old, so every
                        // later tick checks again until a reload is sent.
                        if (CommonCache.system.IsCacheAll) {

                            lastRefershTime = curTimeMillis;
                            sendMessage(REFRESH_DATA);
                        }
                    }

                    count++;
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null. This lets
     * the next startTimer create new ones.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        count = 0;
    }

    @Override
    public void onTaskComplete(int msgFlag) {
        super.onTaskComplete(msgFlag);
        switch (msgFlag) {
            // This is the REFRESH_DATA flag that the timer and the update responses pass to
            // sendMessage. Resetting lastRefershTime here starts a new 60 s wait after each
            // reload.
            case REFRESH_DATA:

                doTaskConsumeByRoomId();
                updateLastRefershTime();


                break;
        }
    }

    private void updateLastRefershTime() {
        lastRefershTime = System.currentTimeMillis();
    }

}
