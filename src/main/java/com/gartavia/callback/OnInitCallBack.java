/*
 * Reports whether channel initialisation worked; the tests expect success with a null message.
 */
package com.gartavia.callback;

public interface OnInitCallBack {
	void onInitSuccess(String msg);

	void onInitFailed(String msg);
}
