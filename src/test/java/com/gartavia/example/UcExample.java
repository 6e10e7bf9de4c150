/*
 * Plays the host's side in one class: it implements the init, login and pay callbacks by appending
 * readable strings to two lists, and the container tests reuse it as their host. Its own test
 * walks the whole flow once while printing the log: onCreate, init, login, role data, pay, logout,
 * exit cancelled and destroy.
 */
package com.gartavia.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.JuHeSdkContainer_UC;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sign.SignServer;

/** The host's part, as a game does it through the aggregation SDK: mvn -q test -Dtest=UcExample */
@RunWith(RobolectricTestRunner.class)
public class UcExample implements OnInitCallBack, OnChannelLoginCallback, OnPayCallBack {
	/**
	 * Copy-on-write lists let await loops read them while callbacks on other threads append,
	 * without ConcurrentModificationException.
	 */
	public final List<String> inits = new CopyOnWriteArrayList<>(), events = new CopyOnWriteArrayList<>();
	@Override public void onInitSuccess(String msg) { inits.add("init " + msg); }
	@Override public void onInitFailed(String msg) { inits.add("init failed " + msg); }
	/**
	 * The format is "login <deviceid> <token>", which the tests match, as in "login uc newSid".
	 */
	@Override public void onLoginSuccess(ChannelUserInfo info) { events.add("login " + info.getChannel_deviceid() + " " + info.getChannel_token()); }
	@Override public void onLogoutSuccess(String msg) { events.add("logout " + msg); }
	@Override public void onLoginFailed(String msg) { events.add("login failed " + msg); }
	@Override public void onPaySuccess(String msg) { events.add("paid " + msg); }
	@Override public void onPayFailed(String msg) { events.add("unpaid " + msg); }

	@Test
	public void run() throws Exception {
		// Prints every log line to stdout as it is written, so the run can be followed.
		ShadowLog.stream = System.out;
		// The sign server must be listening before doChannelPay, since pay needs its signature.
		SignServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		JuHeSdkContainer_UC container = new JuHeSdkContainer_UC();
		container.onCreate(activity);
		container.doChannelInit(activity, this);
		shadowOf(getMainLooper()).idle();
		Thread.sleep(1000);
		container.doChannelLogin(this);
		shadowOf(getMainLooper()).idle();
		// Set after login but before pay, because the pay signature's accountId is read from here.
		JuHeUserInfo.getInstance().setChannel_userid("player1");
		JuHeGameData data = new JuHeGameData();
		data.setRoleName("Hero");
		data.setRoleLevel("12");
		data.setRoleCreateTime("1700000000");
		JuHePayInfo payInfo = new JuHePayInfo();
		payInfo.setJuHeOrderId("order-1");
		payInfo.setProductPrice("6");
		container.doChannelSubmitGameData(data, "enterServer");
		container.doChannelPay(payInfo, this);
		// Waits up to about 5 s for the stub's pay message and goes on either way, since nothing
		// is asserted.
		for (int i = 0; i < 50 && !ShadowLog.getLogs().toString().contains("uc pay exit"); i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		container.doChannelLogout(null);
		shadowOf(getMainLooper()).idle();
		// Exit with a null callback and then Cancel, so the JVM keeps running; the Exit button
		// would end the process.
		container.doChannelAppExit(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// Unregisters from the shared SDK stub before printing both recorded lists.
		container.onDestroy(activity);
		System.out.println("== callbacks: " + inits + " " + events);
	}
}
