/*
 * Runs BaseTask jobs on a cached thread pool, optionally after a delay, fetching a URL with the
 * client kind chosen by C.client.clienttype. addTask stamps the task id and queues a TaskThread.
 * The TaskThread constructor strips client host, port, user name and password entries from the
 * argument map and fills the URL's host and port placeholders. run calls onStart, sleeps, fetches,
 * then calls onComplete with a non-empty result or onError otherwise, and always calls onStop.
 */
package com.telvolix.base;

import android.content.Context;

import com.telvolix.config.C;
import com.telvolix.util.AppDataSnapClient;
import com.telvolix.util.AppSyncHttpClient;
import com.telvolix.util.netstate.NetWorkUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseTaskPool {
	/**
	 * Static, so it is shared by all instances, and each constructor replaces it with a new pool.
	 */
	private static ExecutorService taskPool;
	private Context context;
	
	public BaseTaskPool(BaseUi ui) {
		this.context = ui.getContext();
		taskPool = Executors.newCachedThreadPool();
	}
	
	public BaseTaskPool(BaseFragment fragment) {
		this.context = fragment.getActivity().getBaseContext();
		taskPool = Executors.newCachedThreadPool();
	}
	
	// 添加线程任务
	public void addTask(int taskId, String taskUrl, HashMap<String, String> taskArgs, BaseTask task, int delayTime) {
		task.setId(taskId);
		try {
			taskPool.execute(new TaskThread(this.context, taskUrl, taskArgs, task, delayTime));
		} catch (Exception ex) {
			// If execute throws, the shared pool is shut down, so later tasks queued on it are
			// rejected until a constructor makes a new one.
			taskPool.shutdown();
		}
	}

	// 添加线程任务
	public void addTask(int taskId, String taskUrl, BaseTask task, int delayTime) {
		task.setId(taskId);
		try {
			taskPool.execute(new TaskThread(this.context, taskUrl, null, task, delayTime));
		} catch (Exception ex) {
			taskPool.shutdown();
		}
	}
	
	// 添加线程任务
	public void addTask(int taskId, BaseTask task, int delayTime) {
		task.setId(taskId);
		try {
			// With no URL, run skips fetching and reports C.err.network through onError.
			taskPool.execute(new TaskThread(this.context,null, null, task, delayTime));
		} catch (Exception ex) {
			taskPool.shutdown();
		}
	}
	
	private class TaskThread implements Runnable { // 线程实现类
		private Context context;
		private String taskUrl;
		private HashMap<String, String> taskArgs;
		private BaseTask baseTask;
		private int delayTime = 0;
		private String clientHost;
		private String clientPort;
		private String clientUserName = "";
		private String clientPassword = "";
		
		// 任务线程构造方法
		public TaskThread(Context context, String taskUrl, HashMap<String, String> taskArgs, BaseTask baseTask, int delayTime) {
			this.context = context;
			this.taskUrl = taskUrl;
			this.taskArgs = taskArgs;
			this.baseTask = baseTask;
			this.delayTime = delayTime;
			// Connection settings travel in the same map as the request arguments; they are
			// removed from the caller's map so they are not sent as arguments.
			if(this.taskArgs!=null){
				if(this.taskArgs.containsKey(C.client.clienthost)){
					this.clientHost = this.taskArgs.get(C.client.clienthost);
					this.taskArgs.remove(C.client.clienthost);
				}
				if(this.taskArgs.containsKey(C.client.clientport)){
					this.clientPort = this.taskArgs.get(C.client.clientport);
					this.taskArgs.remove(C.client.clientport);
				}
				if(this.taskArgs.containsKey(C.client.clientusername)){
					this.clientUserName = this.taskArgs.get(C.client.clientusername);
					this.taskArgs.remove(C.client.clientusername);
				}
				if(this.taskArgs.containsKey(C.client.clientpassword)){
					this.clientPassword = this.taskArgs.get(C.client.clientpassword);
					this.taskArgs.remove(C.client.clientpassword);
				}
				if(!"".equals(this.clientHost) && this.clientHost != null){
					this.taskUrl = this.taskUrl.replaceFirst("\\{hostname\\}", this.clientHost);
				}
				if(!"".equals(this.clientPort) && this.clientPort != null){
					this.taskUrl = this.taskUrl.replaceFirst("\\{hostport\\}", this.clientPort);
				}
			}
		}
		
		// 线程运行方法
		public void run() {
			try {
				baseTask.onStart();
				String result = null;
				if (delayTime > 0)
					Thread.sleep(delayTime);

				try {
					if (this.taskUrl != null) {
						if (NetWorkUtil.isNetworkAvailable(this.context)) {
							if (C.client.clienttype == C.clientType.DataSnap) {
								AppDataSnapClient client = new AppDataSnapClient(this.clientUserName, this.clientPassword);
								if (this.taskArgs == null)
									result = client.get(this.taskUrl);
								else
									result = client.get(this.taskUrl, this.taskArgs);
							}else if(C.client.clienttype == C.clientType.WCFServer){
							}else {
								AppSyncHttpClient client = new AppSyncHttpClient();
								if (this.taskArgs == null)
									result = client.get(this.taskUrl);
								else
									result = client.post(this.taskUrl, this.taskArgs);
							}
						}
					}

					// A null or empty result covers no URL, no network, an empty reply, or a
					// client branch that set nothing; all of these report C.err.network.
					if (null != result && !result.equals("")) {
						baseTask.onComplete(result);
					} else {
						baseTask.onError(C.err.network);
					}
				} catch (Exception ex) {
					baseTask.onError(ex.getMessage());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					baseTask.onStop();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
