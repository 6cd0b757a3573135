/*
 * Receives one request's outcome: the parsed result, or the Volley error.
 */
package com.selravan.kids.network;

import com.android.volley.VolleyError;

/**
 * 网络请求返回值监听
 */
public interface NetWorkListener<T> {

	void onSuccess(T t);

	void onError(VolleyError error);

}
