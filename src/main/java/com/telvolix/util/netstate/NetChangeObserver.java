/*
 * onConnect receives a NetWorkUtil.netType; both callbacks have empty bodies.
 */
package com.telvolix.util.netstate;

/**
 * 网络变化监听类，当网络变化时，调用其中方法，这里是空实现，可以具体使用的时候，做对应处理
 */
public class NetChangeObserver {

	public void onConnect(NetWorkUtil.netType type) {
	}

	public void onDisConnect() {
	}
}
