/*
 * Single-method hook passed to IContainer.doChannelAppExit; the tests also pass null there.
 */
package com.gartavia.callback;

public interface OnAppExitCallBack {
	void ChannelSDKExit();
}
