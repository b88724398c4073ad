/*
 * Base for the third-party platform handlers. It keeps the hosting activity and gives empty
 * defaults for the result, new-intent and pay callbacks, so a subclass overrides only the ones it
 * uses; each subclass must supply configure.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.misaza.global.login.OrderResponse;
import com.misaza.global.third.listener.PayListener;

import java.util.Map;

public abstract class BaseThird implements ThirdPlatform {
	protected Activity activity;
	protected Handler handler;

	public BaseThird(Activity activity) {
		this.activity = activity;
		// The Handler is bound to the activity's main looper, so anything posted through it runs
		// on the UI thread.
		this.handler = new Handler(activity.getMainLooper());
	}

	protected Activity getActivity() {
		return this.activity;
	}

	abstract void configure(Map<String, Object> config);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void pay(OrderResponse order, PayListener listener) {

	}
}
