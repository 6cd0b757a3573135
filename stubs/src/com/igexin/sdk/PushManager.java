// Stand-in for the Getui push SDK's PushManager. The app side: getInstance().initialize(context).
// The push cloud's side: deliverClientId and deliverPayload, called by a test or the start, send
// the SDK's broadcast that the app's manifest-declared receiver reads: extras "action"
// (10002 client id, 10001 pass-through message), "clientid" and "payload".
// The broadcast's action is ACTION; the receiver's intent-filter must name it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushManager {
	/** Intent action of the SDK's broadcasts to the app. */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	/** Value of the "action" extra for a pass-through message. */
	public static final int GET_MSG_DATA = 10001;
	/** Value of the "action" extra for the client id. */
	public static final int GET_CLIENTID = 10002;

	private static final PushManager instance = new PushManager();

	private Context appContext;
	private String clientId;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	/** Starts the push client; a client id the cloud has already given is reported again. */
	public void initialize(Context context) {
		String known;
		synchronized (this) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			known = clientId;
		}
		if (known != null)
			send(appContext, GET_CLIENTID, known, null);
	}

	/** The cloud gives this phone its client id. */
	public static void deliverClientId(Context context, String cid) {
		synchronized (instance) {
			instance.clientId = cid;
		}
		send(context, GET_CLIENTID, cid, null);
	}

	/** The cloud pushes a pass-through message (the app takes it as "new data to fetch"). */
	public static void deliverPayload(Context context, byte[] payload) {
		String cid;
		synchronized (instance) {
			cid = instance.clientId;
		}
		send(context, GET_MSG_DATA, cid, payload);
	}

	private static void send(Context context, int action, String cid, byte[] payload) {
		Bundle extras = new Bundle();
		extras.putInt("action", action);
		if (cid != null)
			extras.putString("clientid", cid);
		if (payload != null)
			extras.putByteArray("payload", payload);
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}
}
