/*
 * Pay outcome hook; the tests expect failures to carry the sign server's JSON reply or the
 * channel's message.
 */
package com.gartavia.callback;

public interface OnPayCallBack {
	void onPaySuccess(String msg);

	void onPayFailed(String msg);
}
