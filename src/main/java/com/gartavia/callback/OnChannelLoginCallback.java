/*
 * Host callback for channel sign-in results; UcExample records each one as an event string.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

public interface OnChannelLoginCallback {
	void onLoginSuccess(ChannelUserInfo userInfo);

	void onLogoutSuccess(String msg);

	void onLoginFailed(String msg);
}
