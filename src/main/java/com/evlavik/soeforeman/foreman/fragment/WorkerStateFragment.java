/*
 * Shows a grid of worker states fetched from the server, with a count for each state code and
 * three ways to narrow the grid. doTaskWorkerStateList starts an async request, and onTaskComplete
 * stores the returned list in mWorkerStateInfoList. It then sorts the list and wraps it in a new
 * WorkerStateList adapter through changedWorkerState, and refreshes the per-state counters through
 * updateWorkerStateTool. The state labels, the search button and the headship popup all call
 * filterWorkerStateList, which always starts again from the full stored list, so filters never
 * stack. onCreateView binds the views that these methods later write to.
 */
package com.evlavik.soeforeman.foreman.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvolix.base.BaseFragment;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.WorkerStateInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.foreman.list.WorkerStateList;
import com.evlavik.soeforeman.utils.ComparatorWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class WorkerStateFragment extends BaseFragment {
    /**
     * Puts the index in the arguments bundle under the key "Index", which the framework keeps when
     * it re-creates the fragment.
     */
    public static WorkerStateFragment newInstance(int index) {
        WorkerStateFragment f = new WorkerStateFragment();
        Bundle args = new Bundle();
        args.putInt("Index", index);
        f.setArguments(args);
        return f;
    }

    /**
     * Filter kinds for filterWorkerStateList; it matches them by identity, so callers must pass
     * these constants themselves and not equal strings.
     */
    private static final String FILTE_WORKERSTATE = "workerstate";
    private static final String FILTE_WORKERID = "workerid";
    private static final String FILTE_HEADSHIPNAME = "headshipname";

    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Adapter currently on the grid; it is rebuilt on every sort or filter and is null until the
     * first successful load or after an empty or failed one.
     */
    private WorkerStateList mWorkerStateList = null;
    /**
     * Full list from the last successful load; every filter reads from it, and it is null after an
     * empty or failed reply.
     */
    private ArrayList<WorkerStateInfo> mWorkerStateInfoList = null;

    private GridView mGridWorkerState;

    private TextView mtvWorkerstate_free;
    private TextView mtvWorkerstate_worked;
    private TextView mtvWorkerstate_suspend;
    private TextView mtvWorkerstate_stop;
    private TextView mtvWorkerstate_overtime;
    private TextView mtvWorkerstate_destine;

    private EditText mEditSearch;
    private PopupWindow mPopupwindow;

    /**
     * Sort type handed to ComparatorWorker after a load; the filter paths pass the literal 2
     * instead of reading this field.
     */
    private Integer mSortType = 2;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Each state label filters on its own code, "1" to "6", the same codes that
            // updateWorkerStateTool counts.
            switch (view.getId()) {
                case R.id.img_foreman_workerstate_headship:
                    // Toggles the popup: a visible one is dismissed, otherwise a new window is
                    // built each time so the headship list reflects the current cache.
                    if (mPopupwindow != null && mPopupwindow.isShowing()) {
                        mPopupwindow.dismiss();
                    } else {
                        initPopupWindowView();
                        mPopupwindow.showAsDropDown(view, 0, 5);
                    }
                    break;
                case R.id.tv_foreman_workerstate_free:
                    filterWorkerStateList(mWorkerStateInfoList, FILTE_WORKERSTATE, "1");
                    break;
                case R.id.tv_foreman_workerstate_worked:
                    filterWorkerStateList(mWorkerStateInfoList, FILTE_WORKERSTATE, "2");
                    break;
                case R.id.tv_foreman_workerstate_suspend:
                    filterWorkerStateList(mWorkerStateInfoList, FILTE_WORKERSTATE, "3");
                    break;
                case R.id.tv_foreman_workerstate_stop:
                    filterWorkerStateList(mWorkerStateInfoList, FILTE_WORKERSTATE, "4");
                    break;
                case R.id.tv_foreman_workerstate_overtime:
                    filterWorkerStateList(mWorkerStateInfoList, FILTE_WORKERSTATE, "5");
                    break;
                case R.id.tv_foreman_workerstate_destine:
                    filterWorkerStateList(mWorkerStateInfoList, FILTE_WORKERSTATE, "6");
                    break;
                case R.id.btn_foreman_workerstate_search:
                    String searchTxt = mEditSearch.getText().toString().trim();
                    // A blank search does nothing and leaves the grid as it is; only non-blank
                    // text filters by exact worker id.
                    if (!"".equals(searchTxt)) {
                        filterWorkerStateList(mWorkerStateInfoList, FILTE_WORKERID, searchTxt);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The spinner is stopped after 5000 ms even if no reply arrives; a successful reply
            // stops it earlier in onTaskComplete.
            doTaskWorkerStateList();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //停止刷新
                    mSwipeLayout.setRefreshing(false);
                }
            }, 5000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.soe_foreman_frag_workerstate, container, false);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_foreman_room);
        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
        // The four colours cycle in the refresh spinner.
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        mGridWorkerState = (GridView) view.findViewById(R.id.grid_foreman_workerstate);
        // The column count is fixed once from the screen width at view creation.
        initGird(mGridWorkerState);


        mtvWorkerstate_free = (TextView) view.findViewById(R.id.tv_foreman_workerstate_free);
        mtvWorkerstate_worked = (TextView) view.findViewById(R.id.tv_foreman_workerstate_worked);
        mtvWorkerstate_suspend = (TextView) view.findViewById(R.id.tv_foreman_workerstate_suspend);
        mtvWorkerstate_stop = (TextView) view.findViewById(R.id.tv_foreman_workerstate_stop);
        mtvWorkerstate_overtime = (TextView) view.findViewById(R.id.tv_foreman_workerstate_overtime);
        mtvWorkerstate_destine = (TextView) view.findViewById(R.id.tv_foreman_workerstate_destine);

        mEditSearch = (EditText) view.findViewById(R.id.edt_foreman_workerstate_search);

        mtvWorkerstate_free.setOnClickListener(mOnClickListener);
        mtvWorkerstate_worked.setOnClickListener(mOnClickListener);
        mtvWorkerstate_suspend.setOnClickListener(mOnClickListener);
        mtvWorkerstate_stop.setOnClickListener(mOnClickListener);
        mtvWorkerstate_overtime.setOnClickListener(mOnClickListener);
        mtvWorkerstate_destine.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.img_foreman_workerstate_headship).setOnClickListener(mOnClickListener);

        view.findViewById(R.id.btn_foreman_workerstate_search).setOnClickListener(mOnClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the first creation fetches; a re-created view reuses the adapter and list kept on
        // the instance. On the first pass both are still null here, so the grid gets no adapter
        // and all counts show zero until onTaskComplete runs.
        if (mWorkerStateList == null) {
            doTaskWorkerStateList();
        }
        mGridWorkerState.setAdapter(mWorkerStateList);
        updateWorkerStateTool(mWorkerStateInfoList);
    }

 /*----------Popupwindow 弹出选择岗位列表----------------------------------------------------------------------------------------*/

    public void initPopupWindowView() {
        // Row data is a list of maps keyed "HeadShipName", with an "all" entry first and then one
        // entry per cached headship, bound to a single text field of the row layout.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.soe_foreman_pop_list, null, false);

        ListView lstHeadShip = (ListView) customView.findViewById(R.id.lstPopwindow);
        // With no cached headships the list gets no adapter, yet the popup window is still built
        // and shown empty.
        if (CommonCache.cacheList.headshipList != null) {
            int headshipListSize = CommonCache.cacheList.headshipList.size();
            ArrayList<HashMap<String, Object>> headshipListItem = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> mapAll = new HashMap<String, Object>();
            mapAll.put("HeadShipName", "全部");
            headshipListItem.add(mapAll);

            for (int i = 0; i < headshipListSize; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("HeadShipName", CommonCache.cacheList.headshipList.get(i).getName());
                headshipListItem.add(map);
            }
            SimpleAdapter saImageItems = new SimpleAdapter(getContext(),
                    headshipListItem,
                    R.layout.soe_foreman_item_pop_list,
                    new String[]{"HeadShipName"},
                    new int[]{R.id.soe_foreman_item_poplist_value});
            lstHeadShip.setAdapter(saImageItems);

            //为ListView的每一行添加事件监听器
            lstHeadShip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen name is passed as the filter value; the leading "all" entry makes
                    // filterWorkerStateList keep every worker.
                    HashMap<String, Object> item = (HashMap) adapterView.getItemAtPosition(i);
                    filterWorkerStateList(mWorkerStateInfoList, FILTE_HEADSHIPNAME, item.get("HeadShipName").toString());
                    mPopupwindow.dismiss();
                    // Clearing the field makes the next tap on the icon build a fresh window.
                    mPopupwindow = null;
                }
            });
        }

        //创建弹出窗体
        float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding; at density 2 the window is (int)(300.5) = 300 by
        // (int)(560.5) = 560 pixels.
        int popupwindowWidth = (int) (150 * scale + 0.5f);
        int popupwindowHeight = (int) (280 * scale + 0.5f);
        mPopupwindow = new PopupWindow(customView, popupwindowWidth, popupwindowHeight);
        mPopupwindow.setAnimationStyle(R.style.AnimationFade);
        mPopupwindow.setFocusable(true);
        mPopupwindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside and the back key can dismiss the
        // window, together with focusable and outside-touchable.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // An outside touch dismisses and drops the window and consumes the event; other
                // touches pass through to the list.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupwindow.dismiss();
                    mPopupwindow = null;
                    return true;
                }
                return false;
            }
        });
    }


    /*---Task-------------------------------------------------------------------------------------------------------*/
    protected void doTaskWorkerStateList() {
        try {
            // Request header arguments come from the cached server host, port and credentials.
            LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
                    CommonCache.server.Host,
                    CommonCache.server.Port,
                    CommonCache.server.Username,
                    CommonCache.server.Password);
            doTaskAsync(C.task.getWorekrState,
                    C.api.base + C.api.getWorekrState,
                    urlParams);
        } catch (Exception e) {
            // A failure here is only printed, so no request is made and onTaskComplete is never
            // called.
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        switch (taskId) {
            case C.task.getWorekrState:
                // Any reply other than "success" clears the list, the adapter, the grid and the
                // counters; only the non-empty, non-"success" case also shows the message as a
                // toast.
                if (message.getMessage().equals("success")) {
                    try {
                        // Sorting and display happen inside a catch, so a bad cast or a failure in
                        // the adapter is logged and leaves the grid as it was, with the spinner
                        // waiting for its 5-second timeout.
                        mWorkerStateInfoList = (ArrayList<WorkerStateInfo>) message.getResultList("WorkerStateInfo");
                        changedWorkerState(mWorkerStateInfoList, mSortType);
                        updateWorkerStateTool(mWorkerStateInfoList);
                        mSwipeLayout.setRefreshing(false);
                    } catch (Exception e) {
                        AppLogger.e("SoeBoss-getWorkerState", e.toString());
                    }
                } else if (message.getMessage().equals("empty")) {
                    mWorkerStateInfoList = null;
                    mWorkerStateList = null;
                    mGridWorkerState.setAdapter(null);
                    updateWorkerStateTool(null);
                } else {
                    toast(message.getMessage().toString());
                    mWorkerStateInfoList = null;
                    mWorkerStateList = null;
                    mGridWorkerState.setAdapter(null);
                    updateWorkerStateTool(null);
                }
                break;
        }
    }


    private void initGird(GridView gridView) {
        DisplayMetrics dm = new DisplayMetrics();
        // The resources' own metrics replace the fresh object, so only the screen values are used.
        dm = getResources().getDisplayMetrics();
        float scale = dm.density;
        int screenWidth = dm.widthPixels;

        // Worked example at density 2 and width 1080: spacing (int)(2.5) = 2, item (int)(300.5) =
        // 300, margins 40 each side, usable width 1000, per item 302, 1000 / 302 = 3.31, floored
        // to 3 columns.
        int mGridSpacing = (int) (1 * scale + 0.5f);
        int mItemWidth = (int) (150 * scale + 0.5f);
        float mCellSpaceing = 20 * scale;

        float totalColumnWidth = screenWidth - mCellSpaceing * 2;
        int totalItemWidth = mItemWidth + mGridSpacing;
        float originColumnNumber = totalColumnWidth / totalItemWidth;
        int onlyShowColumnNumber;
        // Flooring means a partly fitting column is dropped; a screen narrower than one item plus
        // margins yields zero columns.
        onlyShowColumnNumber = (int) Math.floor(originColumnNumber);
        gridView.setNumColumns(onlyShowColumnNumber);
    }

    private void filterWorkerStateList(ArrayList<WorkerStateInfo> pvList, String pvType, String pvValue) {
        ArrayList<WorkerStateInfo> curWorkerStateoList = new ArrayList<WorkerStateInfo>();

        // With no loaded list the method does nothing and the grid keeps whatever it showed.
        if (pvList != null) {
            int iTotalAmount = pvList.size();

            for (int i = 0; i < iTotalAmount; i++) {

                if (pvType == FILTE_WORKERSTATE) {
                    String state = pvList.get(i).getWorkerstate();
                    if (pvValue.equals(state)) {
                        curWorkerStateoList.add(pvList.get(i));
                    }
                } else if (pvType == FILTE_WORKERID) {
                    if (pvList.get(i).getShowworkerid().equals(pvValue)) {
                        curWorkerStateoList.add(pvList.get(i));
                    }
                } else if (pvType == FILTE_HEADSHIPNAME) {
                    if (pvValue.equals("全部")) {
                        curWorkerStateoList.add(pvList.get(i));
                    } else if (pvList.get(i).getHeadshipname().equals(pvValue)) {
                        curWorkerStateoList.add(pvList.get(i));
                    }
                } else {
                    // A filter kind other than the three constants keeps every worker.
                    curWorkerStateoList.add(pvList.get(i));
                }
            }
            // An empty value shows and sorts the full list itself; changedWorkerState sorts in
            // place, so this reorders mWorkerStateInfoList rather than a copy.
            if ("".equals(pvValue)){
                changedWorkerState(pvList, 2);
            }else{
                changedWorkerState(curWorkerStateoList, 2);
            }
        }
    }

    /**
     * Sorts the given list in place with ComparatorWorker, then copies it into a LinkedList for a
     * new adapter, so later sorts of the list do not change the adapter's contents.
     */
    private void changedWorkerState(ArrayList<WorkerStateInfo> pvList, int pvSortType) {
        ComparatorWorker cmp = new ComparatorWorker();
        cmp.setSortType(pvSortType);
        Collections.sort(pvList, cmp);

        mWorkerStateList = new WorkerStateList(app, new LinkedList<WorkerStateInfo>(pvList));
        mGridWorkerState.setAdapter(mWorkerStateList);
    }

    /**
     * The counters always come from the list passed in, and every caller passes the full list or
     * null, so filtering never changes them; null gives all zeros.
     */
    private void updateWorkerStateTool(ArrayList<WorkerStateInfo> pvList) {
        int freeAmount = 0;
        int workedAmount = 0;
        int suspendAmount = 0;
        int stopAmount = 0;
        int overtimeAmount = 0;
        int destineAmount = 0;

        if (pvList != null) {
            int iTotalAmount = pvList.size();
            for (int i = 0; i < iTotalAmount; i++) {
                // Codes are parsed as integers, so a non-numeric state throws here, while numeric
                // codes outside 1 to 6 are counted nowhere.
                int workerState = Integer.parseInt(pvList.get(i).getWorkerstate());
                switch (workerState) {
                    case 1:
                        freeAmount++;
                        break;
                    case 2:
                        workedAmount++;
                        break;
                    case 3:
                        suspendAmount++;
                        break;
                    case 4:
                        stopAmount++;
                        break;
                    case 5:
                        overtimeAmount++;
                        break;
                    case 6:
                        destineAmount++;
                        break;
                }
            }
        }
        // Each label shows its fixed prefix followed by the count in brackets.
        mtvWorkerstate_free.setText("空闲(" + Integer.toString(freeAmount) + ")");
        mtvWorkerstate_worked.setText("上钟(" + Integer.toString(workedAmount) + ")");
        mtvWorkerstate_suspend.setText("挂牌(" + Integer.toString(suspendAmount) + ")");
        mtvWorkerstate_stop.setText("停牌(" + Integer.toString(stopAmount) + ")");
        mtvWorkerstate_overtime.setText("加班(" + Integer.toString(overtimeAmount) + ")");
        mtvWorkerstate_destine.setText("预约(" + Integer.toString(destineAmount) + ")");
    }
}
