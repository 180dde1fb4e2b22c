/*
 * Loads the priority queue of workers once the host activity is created and shows it in a list.
 * onActivityCreated sends one asynchronous request carrying only the server connection head from
 * CommonCache. onTaskComplete handles the response, and on success changedPriorQueue wraps the
 * returned items in a PriorQueueList adapter. Failures and "empty" replies only clear the stored
 * list; the ListView keeps whatever adapter it had.
 */
package com.evlavik.soeforeman.foreman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvolix.base.BaseFragment;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.PriorQueueItem;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.foreman.list.PriorQueueList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PriorQueueFragment extends BaseFragment {
    private ListView mListPriorQueue;
    private PriorQueueList mPriorQueueList = null;
    /**
     * Holds the last successful result; it is set to null on an "empty" reply or on an error.
     */
    private ArrayList<PriorQueueItem> mPriorQueueItemList = null;

    public static PriorQueueFragment newInstance(int num) {
        PriorQueueFragment f = new PriorQueueFragment();
        Bundle args = new Bundle();
        args.putInt("Index", num);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.soe_foreman_frag_priorqueue, null);
        mListPriorQueue = (ListView) v.findViewById(R.id.lst_foreman_priorqueue_worekrqueue);
        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request is sent here, after onCreateView has assigned mListPriorQueue, so the
        // response handler has a list to bind to.
        doTaskPriorQueueList();
    }


    /**
     * Unlike the client lookup, the request has no extra parameters beyond the connection head.
     */
    protected void doTaskPriorQueueList() {
        try {
            LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host,
                    CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
            doTaskAsync(C.task.getPriorQueueWorker, C.api.base + C.api.getPriorQueueWorker,
                    urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(int task, BaseMessage msg) {
        super.onTaskComplete(task, msg);
        switch (task) {
            case C.task.getPriorQueueWorker:
                if (msg.getMessage().equals("success")) {
                    try {
                        // A null or wrongly typed result list ends up in the catch below and is
                        // only logged.
                        mPriorQueueItemList = (ArrayList<PriorQueueItem>) msg.getResultList("PriorQueueItem");
                        changedPriorQueue(mPriorQueueItemList);
                    } catch (Exception e) {
                        AppLogger.e("SoeForeman-" + "getPriorQueueWorker", e.toString());
                    }
                } else {
                    if (msg.getMessage().equals("empty")) {
                        mPriorQueueItemList = null;
                    } else {
                        // Any message other than "success" or "empty" is shown to the user before
                        // the stored list is cleared.
                        toast(msg.getMessage().toString());
                        mPriorQueueItemList = null;
                    }
                }
                break;
            default:
                break;
        }
    }


    private void changedPriorQueue(ArrayList<PriorQueueItem> pvList) {
        // The adapter gets its own LinkedList copy of the items; a null list would make the copy
        // throw, which is caught and logged in onTaskComplete.
        mPriorQueueList = new PriorQueueList(app, new LinkedList<PriorQueueItem>(pvList));
        mListPriorQueue.setAdapter(mPriorQueueList);
    }


}
