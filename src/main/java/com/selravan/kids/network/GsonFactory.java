package com.selravan.kids.network;

import com.google.gson.Gson;

/**
 * Gives the Gson that builds request bodies and reads replies on the Volley path.
 */
public class GsonFactory {

	public static Gson newInstance() {
		return new Gson();
	}
}
