/*
 * Base for the app's activities that wraps onCreate with application notifications and subclass
 * hooks, and registers each instance with the application's activity manager. onCreate runs, in
 * this order, the creating notification, onPreOnCreate, the framework onCreate, registration,
 * onAfterOnCreate and the created notification. finish unregisters the activity before the
 * framework finishes it. Every setContentView overload calls onAfterSetContentView once the view
 * is set, and showProgress and hideProgress drive a cancelable loading dialog built in
 * onCreateDialog.
 */
package com.telvolix.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.telvolix.util.netstate.NetWorkUtil;

public abstract class BaseActivity extends FragmentActivity {

    private static final String IDENTITYCOMMAND = "identitycommand";
    // Dialog
    private static final int DIALOG_ID_PROGRESS_DEFAULT = 1526144; // 包含对话框的唯一标识
    private String moduleName = "";
    private String layouName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 创建当前的Acitvity的时候，触发创建Activity的通知
        notifiyApplicationActivityCreating();
        // Runs before super.onCreate, so overrides run before the framework's own creation work.
        this.onPreOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        //将当前的Activity置入管理器中
        this.getBaseApp().getAppManager().addActivity(this);
        this.onAfterOnCreate(savedInstanceState);
        // 创建当前的Acitvity结束的时候，触发创建完成的通知
        notifiyApplicationActivityCreated();
    }

    public BaseApp getBaseApp() {
        // Casts the Application, so the app's application class must be BaseApp or a subclass, or
        // a ClassCastException is thrown.
        BaseApp app = (BaseApp) this.getApplication();
        return app;

    }


    /**
     * 在<b>BaseActivity</b>中的<b>onCreate</b>前触发，来通知当前App的创建前App事件
     */
    private void notifiyApplicationActivityCreating() {
        this.getBaseApp().onActivityCreating(this);
    }

    /**
     * 在<b>BaseActivity</b>中的<b>onCreate</b>结束的时候触发，来通知当前App创建完成事件
     */
    private void notifiyApplicationActivityCreated() {
        this.getBaseApp().onActivityCreated(this);
    }

    /**
     * 创建Activity前触发的函数
     *
     * @param savedInstanceState
     */
    protected void onPreOnCreate(Bundle savedInstanceState) {

    }

    /**
     * 在Activity创建后触发的函数
     *
     * @param savedInstanceState
     */
    protected void onAfterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onAfterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onAfterSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onAfterSetContentView();
    }

    /**
     * 该方法对应的是Activity的setContentView之后的触发的方法
     */
    protected void onAfterSetContentView() {

    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_ID_PROGRESS_DEFAULT: // 当通过 线程池或线程异步执行任务时显示
                // Built only when showDialog first asks for this id; removeDialog in hideProgress
                // discards it, so the next showProgress builds a new one.
                ProgressDialog pd = new ProgressDialog(BaseActivity.this);
                pd.setMessage("正在加载...");
                pd.setCancelable(true);
                dialog = pd;
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    public final void back() {

    }

    protected void showProgress() {
        showDialog(DIALOG_ID_PROGRESS_DEFAULT);
    }

    protected void hideProgress() {
        try {
            // Any IllegalArgumentException from removeDialog is ignored.
            removeDialog(DIALOG_ID_PROGRESS_DEFAULT);
        } catch (IllegalArgumentException e) {
        }

    }

    public void onConnect(NetWorkUtil.netType type) {

    }

    public void onDisConnect() {

    }


    @Override
    public void finish() {
        //将当前的Activity从管理器中移除
        this.getBaseApp().getAppManager().removeActivity(this);
        super.finish();
    }

    /**
     * APP程序的退出
     */
    public void exitApp(Boolean isBackground) {
        this.getBaseApp().exitApp(isBackground);
    }

    public void exitApp() {
        // Same as exitApp(false); exitAppToBackground passes true instead.
        this.getBaseApp().exitApp(false);
    }

    public void exitAppToBackground() {
        this.getBaseApp().exitApp(true);
    }

    @Override
    public void onBackPressed() {
        // Sends the back key to back() instead of calling super.onBackPressed, so the default
        // finish does not run here.
        this.back();
    }


}
