/*
 * Downloads a file from the URL in sUrl[0] into the temp directory on a background thread, reports
 * percentages to the owning MainService, and then opens the package installer on the saved file.
 * onPreExecute sets service.pushEnabled and shows the download notification before any bytes move.
 * doInBackground streams the body to disk, and onProgressUpdate forwards each percentage to the
 * service. onPostExecute clears pushEnabled and then either launches the installer or cancels
 * notification 8899 when no path came back.
 */
package com.selravan.kids.extra.push;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.selravan.kids.extra.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask extends AsyncTask<String, Integer, String> {

	/**
	 * Used only from the UI-thread callbacks for its flag, notification and context.
	 */
	final MainService service;

	ApkDownloadTask(MainService mainService) {
		this.service = mainService;
	}

	/**
	 * Returns the saved path, or null on a non-200 response or any IOException; the finally block
	 * disconnects whatever the outcome.
	 */
	protected String downloadApk(String... sUrl) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(sUrl[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15000);
			if (connection.getResponseCode() == 200) {
				// The last URL segment keeps its leading slash, so ".../app.apk" is saved as
				// tempDir + "/app.apk".
				String path = StoragePaths.tempDir + sUrl[0].substring(sUrl[0].lastIndexOf("/"));

				InputStream is = connection.getInputStream();
				FileOutputStream fos = new FileOutputStream(path);
				byte data[] = new byte[1024 * 4];

				// Header length, used below as the denominator for the percentage.
				int fileLength = connection.getContentLength();
				int total = 0, current = 0;
				int readCount = 0;

				while ((current = is.read(data)) != -1) {
					fos.write(data, 0, current);
					total += current;
					// report progress every 200 reads
					if ((++readCount % 200) == 0) {
						// Each read is at most 4 KB, so after 200 reads at most 819,200 bytes are
						// in; against a length of 2,048,000 that gives 40.
						int progress = (total * 100) / fileLength;
						publishProgress(progress);
					}
				}

				// Sent once the stream ends, whether or not a loop report already reached 100.
				publishProgress(100);

				fos.close();
				return path;
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected String doInBackground(String... sUrl) {
		return downloadApk(sUrl);
	}

	protected void installApk(String result) {
		// Cleared first, so ServiceBinder.isReady returns false again whether the download worked
		// or not.
		service.pushEnabled = false;
		if (result != null) {
			Uri uri = Uri.fromFile(new File(result));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Android needs this flag to start an activity from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// The same install intent goes to the service's notification and is also launched at
			// once.
			service.setNotificationIntent(intent);
			service.startActivity(intent);
		} else {
			service.nm.cancel(8899);
		}
	}

	protected void updateProgress(Integer... progress) {
		service.updateDownloadProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		installApk(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so isReady reports true for the whole
		// download.
		service.pushEnabled = true;
		service.showDownloadNotification();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

}
