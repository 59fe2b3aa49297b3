/*
 * Receives SMS Retriever broadcasts and hands each outcome to one optional listener: the message
 * text on success, a timeout call, or a fixed error string for three error codes. Broadcasts with
 * other actions, and any other status code, are ignored.
 */
package com.talreza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SMSReceiver extends BroadcastReceiver {
	/**
	 * Set through setListener and may stay null, in which case every outcome is dropped.
	 */
	private SmsRetrieveListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

			// Only the five codes below reach the listener, and SUCCESS is the only case that
			// reads the message extra.
			switch (status.getStatusCode()) {
			case CommonStatusCodes.SUCCESS:
				// Get SMS message contents
				String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
				if (listener != null) {
					listener.onSmsReceived(message);
				}
				break;
			case CommonStatusCodes.TIMEOUT:
				if (listener != null) {
					listener.onTimeout();
				}
				break;
			case CommonStatusCodes.API_NOT_CONNECTED:
				// API_NOT_CONNECTED
				if (listener != null) {
					listener.onError("API NOT CONNECTED");
				}
				break;
			case CommonStatusCodes.ERROR:
				// ERROR
				if (listener != null) {
					listener.onError("SOME THING WENT WRONG");
				}
				break;
			case CommonStatusCodes.NETWORK_ERROR:
				// NETWORK_ERROR
				if (listener != null) {
					listener.onError("NETWORK ERROR");
				}
				break;
			}
		}
	}

	public void setListener(SmsRetrieveListener listener) {
		this.listener = listener;
	}

	public interface SmsRetrieveListener {
		void onSmsReceived(String sms);

		void onTimeout();
		void onError(String message);
	}
}
