package com.gartavia.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.container.JuHeSdkContainer_UC;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sign.SignServer;

/** The host's part, as a game does it through the aggregation SDK: mvn -q test -Dtest=UcExample */
@RunWith(RobolectricTestRunner.class)
public class UcExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		SignServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		JuHeSdkContainer_UC container = new JuHeSdkContainer_UC();
		container.onCreate(activity);
		container.doChannelInit(activity, msg -> System.out.println("== init success: " + msg));
		shadowOf(getMainLooper()).idle();
		Thread.sleep(1000); // the container reports init from a thread that checks every 500 ms
		container.doChannelLogin(new OnChannelLoginCallback() {
			@Override
			public void onLoginSuccess(ChannelUserInfo info) {
				System.out.println("== login, session id: " + info.getChannel_token());
			}

			@Override
			public void onLogoutSuccess(String msg) {
				System.out.println("== logout: " + msg);
			}
		});
		shadowOf(getMainLooper()).idle();
		JuHeUserInfo.getInstance().setChannel_userid("player1");
		JuHeGameData data = new JuHeGameData();
		data.setRoleId("1001");
		data.setRoleName("Hero");
		data.setRoleLevel("12");
		data.setRoleCreateTime("1700000000");
		JuHePayInfo payInfo = new JuHePayInfo();
		payInfo.setJuHeOrderId("order-1");
		payInfo.setProductPrice("6");
		container.doChannelSubmitGameData(data, "enterServer");
		container.doChannelPay(payInfo, null);
		for (int i = 0; i < 50 && !ShadowLog.getLogs().toString().contains("uc pay exit"); i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		container.doChannelLogout(null);
		shadowOf(getMainLooper()).idle();
		container.doChannelAppExit(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		container.onDestroy(activity);
	}
}
