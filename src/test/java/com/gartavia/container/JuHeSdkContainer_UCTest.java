/*
 * Robolectric tests that drive JuHeSdkContainer_UC against the UC SDK stub and, for payment, a
 * local HTTPS sign server. A UcExample acts as the host and records each callback as a string.
 * Assertions compare those strings and the shadowed log lines the stub writes on each SDK call.
 * Every test begins with init, which drains the main looper so the queued SDK events arrive, and
 * @After always calls onDestroy. Results that cross the network thread are polled for with await.
 */
package com.gartavia.container;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import com.gartavia.example.UcExample;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import sign.SignServer;

@RunWith(RobolectricTestRunner.class)
public class JuHeSdkContainer_UCTest {
	private final UcExample host = new UcExample();
	/**
	 * These alias the host's own lists, so the lambdas passed to await can read whatever the
	 * callbacks recorded.
	 */
	private final List<String> inits = host.inits, events = host.events;
	private Activity activity;
	private JuHeSdkContainer_UC container;

	private void init(Intent intent) {
		activity = Robolectric.buildActivity(Activity.class, intent).create().get();
		container = new JuHeSdkContainer_UC();
		container.onCreate(activity);
		container.doChannelInit(activity, host);
		// The stub posts its events to the main looper, so onInitSuccess has not run until the
		// looper is drained.
		idle();
	}

	@After
	public void destroy() {
		// Unregisters the container from the stub's single shared SDK, so it cannot receive a
		// later test's events.
		container.onDestroy(activity);
	}

	private static void idle() {
		// Runs every task now queued on the paused main looper, including the stub's posted event
		// deliveries.
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 s in all, draining the looper each round. The
	 * final assertion turns a timeout into a failure rather than a hang.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static String log() {
		// Joins the whole shadow log into one string, so checks are plain substring searches.
		return ShadowLog.getLogs().toString();
	}

	@Test
	public void initReportsSuccessWithAssetSettings() throws Exception {
		init(new Intent());
		await(() -> inits.contains("init null"));
		// The gameId and orientation come from the ParamInfo the container passes to initSdk,
		// which the stub logs through its toString.
		assertTrue(log().contains("gameId=654321 orientation=PORTRAIT"));
		assertEquals("9.5.8.0_7.6.6.5", container.getChannelSdkVersion());
	}

	@Test
	public void initTakesPullupInfoAndSkipsRepeatCreate() {
		init(new Intent(Intent.ACTION_VIEW, Uri.parse("uc://pullup")).putExtra("data", "extra"));
		container.onDestroy(activity);
		init(new Intent().putExtra("data", "extra"));
		container.onDestroy(activity);
		for (String call : new String[] {"pullup_info=uc://pullup", "pullup_info=extra", "unregisterSDKEventReceiver"}) assertTrue(log().contains(call));
		int calls = ShadowLog.getLogsForTag("UCGameSdk").size();
		init(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		container.onDestroy(activity);
		assertEquals("no init, no unregister", calls, ShadowLog.getLogsForTag("UCGameSdk").size());
	}

	@Test
	public void loginOnceUntilLogout() {
		init(new Intent());
		container.doChannelLogin(host);
		idle();
		container.doChannelLogin(host);
		container.doChannelLogout(null);
		idle();
		container.doChannelLogin(host);
		UCGameSdk.defaultSdk().dispatch(5, "cancelled");
		idle();
		assertEquals(4, events.size());
		assertEquals("logout channel ucsdk logout", events.get(1));
		assertTrue(events.get(2).startsWith("login uc ") && !events.get(2).equals(events.get(0)));
		assertEquals("login failed cancelled", events.get(3));
	}

	@Test
	public void switchAccountSignsOutAndUcSwitchSignsInAgain() throws Exception {
		JuHeUserInfo.getInstance().setChannel_userid("u1");
		init(new Intent());
		container.doChannelLogin(host);
		container.doChannelSwitchAccount(null);
		idle();
		assertEquals("logout channel ucsdk logout", events.get(events.size() - 1));
		// After event 23 with the new sid, the last event is still the logout; the new login and
		// the switchAccountCallback report come later, so both are awaited.
		UCGameSdk.defaultSdk().dispatch(23, "newSid");
		idle();
		assertEquals("logout channel ucsdk logout", events.get(events.size() - 1));
		await(() -> events.contains("login uc newSid"));
		await(() -> log().contains("switchAccountCallback"));
		for (String param : new String[] {"sid=newSid", "success=true", "account_id=u1"}) assertTrue(log().contains(param));
	}

	@Test
	public void payTakesServerSignToUcOnlyOnSuccess() throws Exception {
		SignServer.start();
		JuHeUserInfo.getInstance().setChannel_userid("u1");
		init(new Intent());
		JuHePayInfo payInfo = new JuHePayInfo();
		payInfo.setJuHeOrderId("");
		payInfo.setProductPrice("6");
		container.doChannelPay(payInfo, host);
		await(() -> events.contains("unpaid {\"success\":false,\"message\":\"order_id\"}"));
		// Drains once more so that any stray call to pay would have logged before the absence
		// check.
		idle();
		assertFalse(log().contains("pay {"));
		payInfo.setJuHeOrderId("123");
		container.doChannelPay(payInfo, host);
		await(() -> events.contains("unpaid uc pay exit"));
		// The signed text joins the fields in alphabetical order, accountId, amount, callbackInfo,
		// cpOrderId and notifyUrl, with the order id used twice, then appends the key.
		String text = "accountId=u1amount=6callbackInfo=123cpOrderId=123notifyUrl=https://sign.example/api/notify/UC" + SignServer.API_KEY;
		// %032x keeps the leading zeros BigInteger drops, so a digest starting with byte 0x0a
		// prints as "0a…", not "a…".
		String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
		for (String param : new String[] {"callbackInfo=123", "cpOrderId=123", "amount=6", "notifyUrl=https", "sign=" + sign}) assertTrue(log().contains(param));
	}

	@Test
	public void submitGameDataSendsNumbersOnceInitialised() {
		JuHeGameData data = new JuHeGameData();
		data.setRoleName("Hero");
		data.setRoleLevel("12");
		data.setRoleCreateTime("1700000000");
		new JuHeSdkContainer_UC().doChannelSubmitGameData(data, "enterServer");
		assertFalse("UC refuses without init or activity", log().contains("submitRoleData"));
		init(new Intent());
		container.doChannelSubmitGameData(data, "enterServer");
		for (String param : new String[] {"roleName=Hero", "roleLevel=12", "roleCTime=1700000000"}) assertTrue(log().contains(param));
		data.setRoleLevel("high");
		assertThrows(NumberFormatException.class, () -> container.doChannelSubmitGameData(data, "levelUp"));
	}

	@Test
	public void exitDialogCancelGoesOnAndConfirmEndsTheProcess() {
		init(new Intent());
		container.doChannelAppExit(null);
		container.doChannelAppExit(() -> events.add("exit"));
		((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			fail();
		} catch (RuntimeException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Finish and process kill run before System.exit throws, so both are still observable
		// here.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
