// Stand-in for Google Play services' GoogleApiClient and its Builder, on top of the obfuscated
// client p and builder q; the named callback interfaces are adapted to r and s.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;

public class GoogleApiClient extends p {
	GoogleApiClient(Context context, List<r> callbacks, List<s> failedListeners, List<Api> apis) {
		super(context, callbacks, failedListeners, apis);
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder extends q {
		public Builder(Context context) {
			super(context);
		}

		public Builder addConnectionCallbacks(final ConnectionCallbacks callbacks) {
			a(new r() {
				@Override
				public void c(Bundle connectionHint) {
					callbacks.onConnected(connectionHint);
				}

				@Override
				public void a(int cause) {
					callbacks.onConnectionSuspended(cause);
				}
			});
			return this;
		}

		public Builder addOnConnectionFailedListener(final OnConnectionFailedListener listener) {
			a(new s() {
				@Override
				public void a(ConnectionResult result) {
					listener.onConnectionFailed(result);
				}
			});
			return this;
		}

		public Builder addApi(Api api) {
			return a(api);
		}

		@Override
		public Builder a(Api api) {
			super.a(api);
			return this;
		}

		@Override
		public GoogleApiClient b() {
			return new GoogleApiClient(context, callbacks, failedListeners, apis);
		}
	}
}
