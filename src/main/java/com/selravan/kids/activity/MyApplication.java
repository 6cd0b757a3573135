/*
 * Process-wide setup that runs once per app process. onCreate stores two resource strings in
 * shared static fields, starts MainService, initializes the Baidu map SDK, creates the storage
 * folders and copies three default icons from assets into internal files. getRequestQueue hands
 * out one lazily built Volley queue that uses SocketNetwork and caches nothing.
 */
package com.selravan.kids.activity;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.baidu.mapapi.SDKInitializer;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.StoragePaths;
import com.selravan.kids.extra.StreamUtils;
import com.selravan.kids.extra.net.Params;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.network.SocketNetwork;
import com.selravan.kids.ibk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyApplication extends Application {
	private RequestQueue requestQueue;

	/**
	 * Each folder, along with any missing parents, is created only if it does not already exist.
	 */
	private void createDirectories(){
		File iconsDir = new File(StoragePaths.iconDir);
		if(!iconsDir.exists()){
			iconsDir.mkdirs();
		}
		File tempDir = new File(StoragePaths.tempDir);
		if(!tempDir.exists()){
			tempDir.mkdirs();
		}
		File chatDir = new File(StoragePaths.chatDir);
		if(!chatDir.exists()){
			chatDir.mkdirs();
		}
	}
	
	private void copyDefaultIcons(){
		// Each icon's internal path goes into an AppState field (userId, accountName, terminalId)
		// even when the file already exists. The asset is copied only when the file is absent, so
		// a changed asset does not replace an icon already on the device. Copy failures are logged
		// and the path stays set.
		AppState.userId = this.getFilesDir() + "/default_icon.png";
		File file = new File(AppState.userId);
		if (!file.exists()) {
			try {
				InputStream in = this.getAssets().open("default_icon.png");
				FileOutputStream out = new FileOutputStream(file);
				StreamUtils.copy(in, out);
				StreamUtils.closeQuietly(out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		AppState.accountName = this.getFilesDir() + "/default_icon_girl.png";
		File girlFile = new File(AppState.accountName);
		if (!girlFile.exists()) {
			try {
				InputStream in = this.getAssets()
						.open("default_icon_girl.png");
				FileOutputStream out = new FileOutputStream(girlFile);
				StreamUtils.copy(in, out);
				StreamUtils.closeQuietly(out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		AppState.terminalId = this.getFilesDir() + "/default_icon_boy.png";
		File boyFile = new File(AppState.terminalId);
		if (!boyFile.exists()) {
			try {
				InputStream in = this.getAssets()
						.open("default_icon_boy.png");
				FileOutputStream out = new FileOutputStream(boyFile);
				StreamUtils.copy(in, out);
				StreamUtils.closeQuietly(out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public RequestQueue getRequestQueue() {
		// The queue is created and started on the first call; later calls return the same
		// instance.
		if (this.requestQueue == null) {
			this.requestQueue = new RequestQueue(new NoCache(), new SocketNetwork());
			this.requestQueue.start();
		}

		return requestQueue;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppState.currentTerminalName = getResources().getString(R.string.channel);
		Params.accountSystem = getResources().getString(R.string.accountSystem);
		startService(new Intent(this, MainService.class));

		SDKInitializer.initialize(this);
		createDirectories();
		copyDefaultIcons();
	}
}
