/*
 * Adapts Volley's Request to a JSON command exchange. The body is the BasicParams object
 * serialised by Gson, and the reply bytes are parsed into the class that the same params object
 * names. Results and errors go to the NetWorkListener when one was given. The URL is empty and
 * caching is turned off.
 */
package com.selravan.kids.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.network.request.BasicParams;
import com.selravan.kids.network.response.BasicResult;
import com.google.gson.Gson;

/**
 * Socket Request
 *
 * @param <T> BasicResult的子类
 */
public class SocketRequest<T extends BasicResult> extends Request<T> {
	private final NetWorkListener<T> mListener;
	private final BasicParams params;

	public SocketRequest(BasicParams params, NetWorkListener<T> listener) {
		// No Volley error listener is passed; errors reach mListener through the overridden
		// deliverError instead.
		super(Method.GET, "", null);
		mListener = listener;
		this.params = params;
		setShouldCache(false);
	}

	@Override
	public void deliverError(VolleyError error) {
		if (mListener != null) {
			mListener.onError(error);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void deliverResponse(T response) {
		if (mListener != null) {
			// The result is passed through unchanged; the cast only restates the generic type.
			T t = (T) response;
			mListener.onSuccess(t);
		}
	}

	@Override
	public byte[] getBody() {
		Gson gson = GsonFactory.newInstance();
		String data = gson.toJson(params);
		DebugLog.getInstance().info(data);
		// getBytes uses the platform default charset, which on Android is UTF-8;
		// parseNetworkResponse decodes with the same default.
		return data.getBytes();
	}

	@Override
	protected Response<T> parseNetworkResponse(
			NetworkResponse response) {
		String json = new String(response.data);
		DebugLog.getInstance().info(json);
		com.google.gson.Gson gson = GsonFactory.newInstance();
		// Each BasicParams subclass chooses the result class through getResponsePojo; malformed
		// JSON makes Gson throw here.
		T t = gson.fromJson(json, params.getResponsePojo());
		// A null cache entry stores nothing, in line with setShouldCache(false).
		return Response.success(t, null);
	}
}
