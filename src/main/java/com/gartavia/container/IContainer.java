/*
 * Defines the contract one channel SDK adapter fulfils for the host game: init, sign-in, account
 * switch, sign-out, pay, role data and exit, plus the Activity lifecycle events passed through to
 * it. Results come back through the callback objects each call takes, not through return values.
 * The tests drive JuHeSdkContainer_UC in a fixed order: onCreate with the activity, then
 * doChannelInit, and only then login, pay or role data; onDestroy ends the cycle.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

public interface IContainer {
	String getChannelSdkVersion();
	void doChannelInit(Activity activity, OnInitCallBack icb);
	void doChannelShiMing(int flag, OnShiMingCallBack smcb);
	/**
	 * The tests expect one success per sign-in: a second call while still signed in gives no
	 * callback.
	 */
	void doChannelLogin(OnChannelLoginCallback lcb);
	void doChannelSwitchAccount(OnLogoutCallBack logoutcb);
	void doChannelLogout(OnLogoutCallBack logoutcb);
	void doChannelShowGameCenter();
	void doChannelShowFloat();
	void doChannelShowFloat(Activity activity);
	void doChannelHideFloat();
	/**
	 * The tests expect a confirm dialog here: cancel leaves the game running, while confirm
	 * finishes the activity, kills the process and calls System.exit(0).
	 */
	void doChannelAppExit(OnAppExitCallBack exit);
	/**
	 * The channel user id in JuHeUserInfo must be set first, because it enters the signed text as
	 * accountId.
	 */
	void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb);
	/**
	 * dataType names the event, such as enterServer or levelUp in the tests. Role level and create
	 * time must parse as numbers, or the call throws NumberFormatException.
	 */
	void doChannelSubmitGameData(JuHeGameData gameData, String dataType);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onBackPressed(Activity activity);
	void onDestroy(Activity activity);
	void onNewIntent(Intent intent);
	void onPause(Activity activity);
	void onRestart(Activity activity);
	void onResume(Activity activity);
	void onStart(Activity activity);
	void onStop(Activity activity);
	/**
	 * The tests call this before doChannelInit; a container that skipped both never reaches the
	 * channel.
	 */
	void onCreate(Activity activity);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
