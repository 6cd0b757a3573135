package com.selravan.kids.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.PushTestBase;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PushMsgDetailActivityTest extends PushTestBase {
	private static final String IMEI = "860000000000021";

	private int rows(Uri uri) {
		// The cursor is closed even if counting throws.
		try (Cursor c = app().getContentResolver().query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	/** Taps the message centre's row with this title and opens the screen it asks for. */
	private PushMsgDetailActivity openRow(SecurityActivity centre, String title) throws Exception {
		View v = centre.findViewById(R.id.security_listview_frame);
		// Follows first children down to the list; a layout that does not lead there by first
		// children throws ClassCastException.
		while (!(v instanceof ListView)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		ListView lv = (ListView) v;
		// An unattached list has no child views until measured and laid out; 2000 px is tall
		// enough to hold every alert row.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(title)) {
				// The list is laid out from the top, so child index i is also item position i.
				lv.performItemClick(lv.getChildAt(i), i, 0);
				return launch(PushMsgDetailActivity.class, nextStarted());
			}
		}
		throw new AssertionError(title + " not in " + texts(lv));
	}

	private List<Class<?>> overlays(BaiduMap map) {
		List<Class<?>> kinds = new ArrayList<Class<?>>();
		for (Overlay o : map.getOverlays()) {
			kinds.add(o.getOptions().getClass());
		}
		return kinds;
	}

	@Test
	public void alertShowsPlaceAddressAndFence() throws Exception {
		ownerWithWatch("13800000021", IMEI);
		// The fence centre 22550500,114063200 is the position reported below times 1,000,000, so
		// the watch is inside the fence.
		server.handle("{\"cmd\":\"savefencing\",\"userkey\":\"x\",\"terminalid\":\"" + terminalId
				+ "\",\"fencingname\":\"学校\",\"fencingdesc\":\"22550500,114063200,300\",\"fencingtype\":1,\"maptype\":0,\"notice\":3}");
		server.reportPosition(IMEI, 22.5505, 114.0632, 80, null);
		server.reportSos(IMEI, null);
		server.reportDetach(IMEI, null);
		LatLng place = MapUtils.gpsToBaidu(new LatLng(22.5505, 114.0632));
		GeoCoder.clearAddresses();
		// The address is keyed by the converted point, the same one the map is expected to centre
		// on below.
		GeoCoder.putAddress(place, "深圳市福田区福华路");
		// Waits for one SOS, one fence and one detach row, 3 in all.
		pushNotice(() -> rows(MyContentProvider.sosUri) + rows(MyContentProvider.pushFencingUri)
				+ rows(MyContentProvider.detachNoticeUri) == 3);
		Intent intent = new Intent(app(), SecurityActivity.class);
		intent.putExtra("terminalid", terminalId);
		SecurityActivity centre = launch(SecurityActivity.class, intent);

		String[][] alerts = { { "SOS求救", "小明发出了SOS求救" }, { "脱落提醒", "小明的手表已被摘下" }, { "到达提醒", "小明到达了学校" } };
		for (String[] alert : alerts) {
			PushMsgDetailActivity detail = openRow(centre, alert[0]);
			TextView address = (TextView) detail.findViewById(R.id.pushmsg_detail_address_tv);
			waitFor(() -> "深圳市福田区福华路".equals(address.getText().toString()));
			assertEquals(alert[0], ((TextView) detail.findViewById(R.id.title_bar_title_tv)).getText().toString());
			String desc = ((TextView) detail.findViewById(R.id.pushmsg_detail_desc_tv)).getText().toString();
			// The description ends with two spaces and then the alert text.
			assertTrue(desc, desc.endsWith("  " + alert[1]));
			BaiduMap map = ((MapView) detail.findViewById(R.id.pushmsg_detail_mapview)).getMap();
			// The map must centre within 1 metre of the reported place.
			assertTrue(DistanceUtil.getDistance(place, map.getMapStatus().target) < 1);
			if (alert[0].equals("到达提醒")) {
				// An arrival alert draws the fence circle as well as the marker, 2 overlays in
				// all.
				waitFor(() -> overlays(map).size() == 2);
				assertTrue(overlays(map).contains(CircleOptions.class));
			}
			assertTrue(overlays(map).contains(MarkerOptions.class));
		}
	}
}
