/*
 * Looks up one member by the id typed into the search box and shows the result in two chained
 * requests. A search click sends an asynchronous request built from the server connection settings
 * in CommonCache plus pvClientId. When that request succeeds, six text fields are filled and a
 * second request asks for the member's cost records, using the id the server returned rather than
 * the typed text. Both responses arrive in onTaskComplete, which tells them apart by task
 * constant; the cost records are bound to the list through the inner adapter. The view fields are
 * assigned in onCreateView, so they must exist before any response is handled.
 */
package com.evlavik.soeforeman.foreman.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolix.base.BaseFragment;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.ClientCostInfo;
import com.draretor.ClientInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.cache.CommonCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ClientInfoFragment extends BaseFragment {
    private EditText mEditClientId;
    private TextView mEditInfoName;
    private TextView mEditInfoCostMoney;
    private TextView mEditInfoBorndate;
    private TextView mEditInfoId;
    private TextView mEditInforemark;
    private TextView mEditInfointegral;
    /**
     * Holds the cost-record rows; onTaskComplete replaces its adapter on success and sets it to
     * null when the server reports "empty".
     */
    private ListView mLvClientClosInfo;


    /**
     * Only the search button is handled here; it starts the member lookup.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_foreman_clientinfo_search:
                    doTaskGetClientInfo();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Puts the given number in the arguments under "Index"; nothing in this class reads it back.
     */
    public static ClientInfoFragment newInstance(int num) {
        ClientInfoFragment f = new ClientInfoFragment();
        Bundle args = new Bundle();
        args.putInt("Index", num);
        f.setArguments(args);
        return f;
    }

    /**
     * The typed id is sent as-is, with no trimming or check. The task constant passed here is the
     * same one onTaskComplete switches on to route the response.
     */
    protected void doTaskGetClientInfo() {
        try {
            LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host,
                    CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
            urlParams.put("pvClientId", mEditClientId.getText().toString());
            doTaskAsync(C.task.getClientInfoByid, C.api.base + C.api.getClientInfoByid,
                    urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only after a successful member lookup, with the id from the returned ClientInfo, so
     * the cost list always follows a shown member.
     */
    protected void doTaskGetClientCostInfo(String pvClientId) {
        try {
            LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host,
                    CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
            urlParams.put("pvClientId", pvClientId);
            doTaskAsync(C.task.getClientCostInfoByid, C.api.base + C.api.getClientCostInfoByid,
                    urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps each ClientCostInfo to one row showing worker id, worker count, goods name and named
     * count.
     */
    public class ClientCostInfoAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<ClientCostInfo> mClientCostInfoList = null;

        /**
         * Keeps the list reference it is given; getCount and getItem read it directly.
         */
        public ClientCostInfoAdapter(Context context, ArrayList<ClientCostInfo> aClientCostInfoList) {
            mInflater = LayoutInflater.from(context);
            mClientCostInfoList = aClientCostInfoList;
        }

        @Override
        public int getCount() {
            return mClientCostInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mClientCostInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is just its position, since the records carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // a fresh row view is inflated on every call; convertView is not reused
            View view = mInflater.inflate(R.layout.soe_foreman_item_clientcostinfo, null);
            // The holder is filled from the freshly inflated row and stored as the view's tag.
            ViewHolder holder = new ViewHolder();
            holder.balanceones = (LinearLayout) view.findViewById(R.id.balanceone);
            holder.WORKERID = (TextView) view.findViewById(R.id.BalanceWORKERID);
            holder.WORKERCOUNT = (TextView) view.findViewById(R.id.BalanceWORKERCOUNT);
            holder.GOODNAME = (TextView) view.findViewById(R.id.BalanceGOODNAME);
            holder.ISNAMEDCOUNT = (TextView) view.findViewById(R.id.BalanceISNAMEDCOUNT);
            view.setTag(holder);
            if (view == null) {
                view = mInflater.inflate(R.layout.soe_foreman_item_clientcostinfo, null);
                holder = new ViewHolder();
                holder.balanceones = (LinearLayout) view.findViewById(R.id.balanceone);
                holder.WORKERID = (TextView) view.findViewById(R.id.BalanceWORKERID);
                holder.WORKERCOUNT = (TextView) view.findViewById(R.id.BalanceWORKERCOUNT);
                holder.GOODNAME = (TextView) view.findViewById(R.id.BalanceGOODNAME);
                holder.ISNAMEDCOUNT = (TextView) view.findViewById(R.id.BalanceISNAMEDCOUNT);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (position < getCount()) {
                ClientCostInfo item = (ClientCostInfo) getItem(position);
                // Only the first row sets the balanceone block visible; other rows keep the
                // visibility given in the item layout.
                if (position == 0) {
                    holder.balanceones.setVisibility(View.VISIBLE);
                }
                holder.WORKERID.setText(item.getWorkerid());
                holder.WORKERCOUNT.setText(item.getWorkercount());
                // A "/" in the goods name starts a new line, so "A/B" is shown on two lines as "A"
                // and "B"; names without "/" are shown unchanged.
                if (item.getGoodsname().indexOf("/") > -1) {
                    holder.GOODNAME.setText(item.getGoodsname().replaceAll("/", "\n"));
                } else {
                    holder.GOODNAME.setText(item.getGoodsname());
                }
                holder.ISNAMEDCOUNT.setText(item.getIsnamedcount());
            }
            return view;

        }

        /**
         * Caches the row's child views so they are looked up once per inflated row.
         */
        class ViewHolder {
            LinearLayout balanceones;
            TextView WORKERID;
            TextView WORKERCOUNT;
            TextView GOODNAME;
            TextView ISNAMEDCOUNT;
        }
    }

    @Override
    public void onTaskComplete(int task, BaseMessage msg) {
        super.onTaskComplete(task, msg);
        switch (task) {
            case C.task.getClientInfoByid:
                // The server message is read as three outcomes: "success", "empty" for no such
                // member, or any other text, which is shown as a toast.
                if (msg.getMessage().equals("success")) {
                    try {
                        ClientInfo myClientInfo = (ClientInfo) msg.getResult("ClientInfo");
                        mEditInfoId.setText("会员编号：   " + myClientInfo.getClientid());
                        mEditInfoName.setText("会员姓名：   " + myClientInfo.getClientname());
                        mEditInfoCostMoney.setText("会员余额：   " + myClientInfo.getMoney());
                        mEditInfoBorndate.setText("会员生日：  " + myClientInfo.getBorndate());
                        mEditInfointegral.setText("会员积分：  " + myClientInfo.getIntegral());
                        mEditInforemark.setText("会员备注：  " + myClientInfo.getRemark());
                        // The cost-record request starts only after all six fields have been set.
                        doTaskGetClientCostInfo(myClientInfo.getClientid());
                    } catch (Exception e) {
                        // A failed cast or a null result ends up here and is only logged; fields
                        // set before the failure keep their new text.
                        AppLogger.e("SoeForeMan-" + "getClientInfo", e.toString());
                    }
                } else {
                    if (msg.getMessage().equals("empty")) {
                        // The toast names the id from the search box, not one from the server.
                        toast("会员信息:" + mEditClientId.getText().toString() + "不存在");
                    } else {
                        toast(msg.getMessage().toString());
                    }
                }
                break;
            // On outcomes other than "success" and "empty" the list keeps its previous adapter.
            case C.task.getClientCostInfoByid:
                if (msg.getMessage().equals("success")) {
                    try {
                        // getResultList is cast to ArrayList; a different list type fails the cast
                        // and is logged below.
                        ClientCostInfoAdapter adapter = new ClientCostInfoAdapter(getContext(), (ArrayList<ClientCostInfo>) msg.getResultList("ClientCostInfo"));
                        mLvClientClosInfo.setAdapter(adapter);
                    } catch (Exception e) {
                        AppLogger.e("SoeForeMan-" + "getClientCostInfo", e.toString());
                    }
                } else if (msg.getMessage().equals("empty")) {
                    // A null adapter empties the list, so an earlier member's records are not left
                    // on screen.
                    mLvClientClosInfo.setAdapter(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent; the views found below are the only references the response
        // handlers use.
        View v = inflater.inflate(R.layout.soe_foreman_frag_clientinfo, null);
        v.findViewById(R.id.btn_foreman_clientinfo_search).setOnClickListener(mOnClickListener);
        mEditClientId = (EditText) v.findViewById(R.id.edt_foreman_clientinfo_search);
        mEditInfoName = (TextView) v.findViewById(R.id.tv_foreman_clientinfo_name);
        mEditInfoCostMoney = (TextView) v.findViewById(R.id.tv_foreman_clientinfo_costmoney);
        mEditInfoBorndate = (TextView) v.findViewById(R.id.tv_foreman_clientinfo_birthday);
        mEditInfoId = (TextView) v.findViewById(R.id.tv_foreman_clientinfo_id);
        mEditInforemark = (TextView) v.findViewById(R.id.tv_foreman_clientinfo_remark);
        mEditInfointegral = (TextView) v.findViewById(R.id.tv_foreman_clientinfo_integral);
        mLvClientClosInfo = (ListView) v.findViewById(R.id.lst_foreman_clientinfo_main);
        return v;

    }


}
