/*
 * Bridge object whose @JavascriptInterface methods the page calls directly. Those calls run on the
 * WebView's bridge thread, so each one only posts a message (WHAT_ENABLE with a 1/0 flag, or
 * WHAT_JOIN) to a handler bound to the main looper. SearchTask performs the channel-search RPC and
 * posts its response as WHAT_SEARCH; processGroupChatSearch then hides the activity's dialog and
 * either opens the group chat or shows a toast.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.domain.KeepBean;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 1.页面内监听后退按钮
 * 2.进入群聊
 *
 */
public class NativeInterface implements KeepBean {

	TitleBar titlebar = null;
	
	WebViewActivity current = null;
	
	static final int WHAT_ENABLE = 111;

	static final int WHAT_JOIN = 1112;
	
	static final int WHAT_SEARCH = 1113;
	
	/**
	 * Bound to the main looper, so messages from JavaScript and from SearchTask are all handled on
	 * the UI thread.
	 */
	private Handler handler = new NativeMessageHandler(this, Looper.getMainLooper());

	public NativeInterface(TitleBar titlebar,WebViewActivity current) {
		this.titlebar = titlebar;
		this.current = current;
	}
	
	
	@JavascriptInterface
	public void enableBackButton(boolean on) {
		Message msg = handler.obtainMessage(WHAT_ENABLE);
		// Message has only int arguments, so the flag travels as 1 for true and 0 for false.
		msg.arg1 = on ? 1 : 0;
		msg.sendToTarget();
	}
	/**
	 * 加入车队
	 */
	@JavascriptInterface
	public void joinMotorcade() {
		handler.sendEmptyMessage(WHAT_JOIN);
	}

	/**
	 * Touches dialogs, toasts and activity navigation, so it must run on the main thread. A null
	 * response, code 0 without a result, or any code other than 0 and 7107 shows the failure
	 * toast; code 7107 shows the empty toast; code 0 with a result stores the channel and opens
	 * ChannelTalkActivity.
	 */
	final void processGroupChatSearch(GroupChatCreateChannelResponse response) {
		current.hideDialog();
		if (response != null) {
			if (response.getCode() == 0) {// 查询成功，跳转到群聊
				if (response.getResult()!=null) {
					App.getInstance2().setChannelInfo(response.getResult());
					Logger.error("跳转。。。。。。。。。。。。。");
					// 跳转到群聊
					Intent intent = new Intent();
					intent.setClass(current, ChannelTalkActivity.class);
					intent.putExtra("work_state", 2);// 标识从车队页启动
					current.startActivity(intent);
					current.overridePendingTransition(R.anim.fragment_custom_right_in,
							R.anim.fragment_no_anim);//从右边进入的动画
				}else {
					ToastUtil.showToast(current, R.string.group_chat_channel_query_failed);
				}
			} else if (response.getCode() == 7107) {// 车队不存在
				ToastUtil.showToast(current, R.string.group_chat_channel_query_empty);
			} else {// 其他情况
				ToastUtil.showToast(current, R.string.group_chat_channel_query_failed);
			}
		} else {
			ToastUtil.showToast(current, R.string.group_chat_channel_query_failed);
		}
	}

	/**
	 * Inner class, so it posts through the outer handler; the response, possibly null, is
	 * processed on the main thread rather than on the thread running this task.
	 */
	class  SearchTask implements Runnable{

		private SearchChannelRequest request = null;
		
 		public SearchTask(SearchChannelRequest request) {
 			this.request = request;
 		}
		
		@Override
		public void run() {
			
			GroupChatCreateChannelResponse response = RpcProxyFactory.getInstance()
					.getService(DriverService.class).searchChannel(request);
			Message msg = handler.obtainMessage(WHAT_SEARCH);
			msg.obj =response;
			msg.sendToTarget();
		}
		
	}
}
