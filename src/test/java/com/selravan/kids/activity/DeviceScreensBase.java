package com.selravan.kids.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravan.kids.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

/** Small helpers shared by the add-watch, settings-centre and family screen tests. */
public abstract class DeviceScreensBase extends AppTestBase {

	/** Frames wait for the clock (the add screens pulse forever; unpaused vsync would spin idle()). */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	/** Asks the stand-in server as the app would and returns the reply's "result". */
	protected JsonObject ask(String cmd, String... keyValues) {
		JsonObject req = new JsonObject();
		req.addProperty("cmd", cmd);
		// Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// at the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			req.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return JsonParser.parseString(server.handle(req.toString())).getAsJsonObject();
	}
}
