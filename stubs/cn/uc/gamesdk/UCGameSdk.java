// Stand-in for the UC game SDK, which no registry serves: it logs calls, sends UC's events, takes no payment.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sdk = new UCGameSdk();
	private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
	private boolean initialised, signedIn;

	public static UCGameSdk defaultSdk() { return sdk; }

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		Log.d(TAG, "initSdk " + params);
		if (activity == null) throw new AliLackActivityException();
		int gameId = ((ParamInfo) params.get("gameParams")).getGameId();
		initialised = gameId > 0;
		if (initialised) dispatch(1); else dispatch(2, "bad game id " + gameId);
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		Log.d(TAG, "registerSDKEventReceiver");
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		Log.d(TAG, "unregisterSDKEventReceiver");
		receivers.remove(receiver);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check("login", activity, params);
		signedIn = true;
		// Signs in at once with a random UUID as the session id and no login screen, unlike the UC
		// SDK, which shows its own login screen first.
		dispatch(4, UUID.randomUUID().toString());
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check("logout", activity, params);
		dispatch(signedIn ? 13 : 14);
		signedIn = false;
	}

	public void switchAccountCallback(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check("switchAccountCallback", activity, params);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check("submitRoleData", activity, params);
	}

	public void exit(Activity activity, SDKParams params) {
		Log.d(TAG, "exit " + params);
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setPositiveButton("Exit", (dialog, which) -> dispatch(15))
				.setNegativeButton("Cancel", (dialog, which) -> dispatch(16)).show();
	}

	public void pay(Activity activity, SDKParams params) {
		for (String key : new String[] {"callbackInfo", "amount", "cpOrderId", "notifyUrl", "accountId", "signType", "sign"}) {
			if (params.get(key) == null) throw new IllegalArgumentException(key);
		}
		Log.d(TAG, "pay " + params);
		dispatch(8, new OrderInfo()); // the player left the pay screen unpaid
	}

	// Calls each receiver's @Subscribe(event) methods on the main looper, as UC does.
	public void dispatch(final int event, final Object... args) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (SDKEventReceiver receiver : receivers) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe == null || subscribe.event() != event) continue;
					method.setAccessible(true);
					try {
						method.invoke(receiver, args);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		});
	}

	private void check(String call, Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		if (!initialised) throw new AliNotInitException();
		if (activity == null) throw new AliLackActivityException();
		Log.d(TAG, call + " " + params);
	}
}
