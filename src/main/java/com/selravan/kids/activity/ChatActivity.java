/*
 * Hosts a one-to-one chat. onCreate builds a ChatController around a handler that holds the
 * activity through a weak reference. Only when initChat returns true does it register a content
 * observer on the provider's chat URI. sendRequest sends network traffic through the app-wide
 * Volley queue, or fails the request with NoConnectionError when there is no network. onDestroy
 * undoes all of this, and onResume starts MainService with a type extra.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.chat.ChatController;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.network.SocketRequest;

import java.lang.ref.WeakReference;

/**
 * 功能说明：点对点聊天消息管理；
 */
public class ChatActivity extends Activity
{
	// 活动引用句柄;
	private ActivityRefHandler mHandler = new ActivityRefHandler(new WeakReference<>(ChatActivity.this));
	// 点对点聊天控制器;
	ChatController controller;
	// 点对点聊天消息监听;
	private ContentObserver contentObserver;
	// 请求队列;
	private RequestQueue requestQueue = null;

	/**
	 * 功能说明：发送网络请求数据包；
	 */
	public void sendRequest(SocketRequest request)
	{
		if (NetClient.isNetworkAvailable(this))
		{
			// The queue is fetched on first use; the cast requires the application object to be a
			// MyApplication.
			if (requestQueue == null)
				requestQueue = ((MyApplication) getApplicationContext()).getRequestQueue();
			// The tag is the class, not the instance, so cancelAll(getClass()) in onDestroy
			// cancels every queued request tagged by any ChatActivity.
			request.setTag(getClass());
			requestQueue.add(request);
		}
		else
		{
			// Without a network the request never enters the queue; its error path runs at once on
			// the calling thread.
			request.deliverError(new NoConnectionError());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		controller = new ChatController(this, mHandler);
		if (controller.initChat())
		{
			contentObserver = new ChatContentObserver(this, mHandler);
			getContentResolver().registerContentObserver(MyContentProvider.chatUri, false, contentObserver);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Both checks are needed: the observer exists only when initChat succeeded, and the queue
		// exists only after a send made while the network was available.
		if (contentObserver != null)
			getContentResolver().unregisterContentObserver(contentObserver);
		if (requestQueue != null)
			requestQueue.cancelAll(getClass());

		controller.stopAll();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Intent mIntent = new Intent(ChatActivity.this, MainService.class);
		mIntent.putExtra("type", 1044);
		startService(mIntent);
	}

}
