/*
 * Adapts the UC game SDK to the IContainer channel interface. doChannelInit reads orientation and
 * game id from XML config, starts the SDK, registers eventReceiver, and a background thread
 * reports the outcome to OnInitCallBack. Login, logout, exit and pay calls go to UCGameSdk, and
 * their results return later as events to eventReceiver. The receiver forwards them to callbacks
 * and payInfo that doChannelLogin, doChannelPay and doChannelAppExit store in fields. Payment
 * first posts order data to a signing service and then passes the signed response through mHandler
 * to UCGameSdk.pay.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeXmlTools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSdkContainer_UC implements IContainer {
	private String UC_GAMEID;
	private Activity activity;
	private UCOrientation orientation;
	private OnChannelLoginCallback logincb;
	private OnLogoutCallBack logoutcb;
	private OnAppExitCallBack exit;
	private OnPayCallBack pcb;
	private OnInitCallBack icb;
	private JuHePayInfo payInfo;
	private String pullupInfo;
	private String package_id;
	/**
	 * Set in doChannelInit when the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. In that
	 * case SDK init is skipped and onDestroy leaves the receiver alone.
	 */
	public boolean mRepeatCreate = false;
	/**
	 * Written by the event handlers and read by the polling thread in doChannelInit, so volatile
	 * makes the handlers' writes visible to that thread.
	 */
	public volatile boolean initSuccess = false; // 初始化是否成功
	/**
	 * True after a login event or an account switch, false after a logout event. doChannelLogin
	 * starts an SDK login only while this is false.
	 */
	public boolean loginSuccess = false; // 登陆是否成功
	/**
	 * Null means init is still pending. It is reset before initSdk, and a non-null value ends the
	 * polling loop with a failure.
	 */
	private volatile String initError;
	
	public SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.d("kxd", "uc初始化成功");
			initSuccess = true;
		}

		@Subscribe(event = 2)
		private void onInitFailed(String desc) {
			Log.d("kxd", "uc初始化失败:" + desc);
			initSuccess = false;
			initError = desc;
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Log.d("kxd", "uc登录成功");
			loginSuccess = true;
			ChannelUserInfo userInfo = new ChannelUserInfo();
			userInfo.setChannel_deviceid("uc");
			userInfo.setChannel_token(sid);
			userInfo.setChannel_userid("");
			userInfo.setChannel_username("");
			logincb.onLoginSuccess(userInfo);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			Log.d("kxd", "uc登录失败:" + desc);
			logincb.onLoginFailed(desc);
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Log.d("kxd", "uc退出账号成功");
			loginSuccess = false;
			logincb.onLogoutSuccess("channel ucsdk logout");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			Log.d("kxd", "uc退出账号失败");
		}

		@Subscribe(event = 15)
		private void onExitSucc() {
			Log.d("kxd","ucSDK退出");
			Log.d("kxd","uc doChannelAppExit  code == MiErrorCode.MI_XIAOMI_EXIT");
			exit.ChannelSDKExit();
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

		@Subscribe(event = 16)
		private void onExitCanceled() {
			Log.d("kxd", "uc放弃退出，继续游戏");
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			Log.i("kxd", "uc pay create succ");
			pcb.onPaySuccess(payInfo.getJuHeOrderId());
		}
		
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			Log.i("kxd", "uc pay exit");
			pcb.onPayFailed("uc pay exit");
		}
		
		@Subscribe(event = 23)
		private void onAccountSwitchRequest(final String sid){
			Log.d("kxd","uc 切换账号=====");
			loginSuccess = true;
			logincb.onLogoutSuccess("channel ucsdk logout");
			new Timer().schedule(new TimerTask(){
				@Override
				public void run() {
					Log.d("kxd","uc 切换账号登录=====");					
					ChannelUserInfo userInfo = new ChannelUserInfo();
					userInfo.setChannel_deviceid("uc");
					userInfo.setChannel_token(sid);
					userInfo.setChannel_userid("");
					userInfo.setChannel_username("");
					logincb.onLoginSuccess(userInfo);
				}
			}, 2000);
			
			new Timer().schedule(new TimerTask(){
				@Override
				public void run() {
					SDKParams params = new SDKParams();
					params.put("sid",sid); 
					Log.d("kxd","uc 切换账号 sid=====");
					params.put("success", true);						
					params.put("account_id", JuHeUserInfo.getInstance().getChannel_userid());
					Log.d("kxd","uc 切换账号 userid====="+ JuHeUserInfo.getInstance().getChannel_userid());
					try {
						Log.d("kxd","uc 切换账号通知=====");
						UCGameSdk.defaultSdk().switchAccountCallback(activity, params);
				    } catch (AliNotInitException e) {
					} catch (AliLackActivityException e) {
					}
				}				
			}, 5000);			
		}
		
	};


	@Override
	public String getChannelSdkVersion() {
		// Fixed version string that is returned as it stands.
		return "9.5.8.0_7.6.6.5";
	}

	@Override
	public void doChannelInit(final Activity activity, final OnInitCallBack icb) {
		this.activity = activity;
		this.icb = icb;
		Log.d("kxd", "do UC init");
		String landScape = JuHeXmlTools.readXmlMsg(activity,
                "juhe_config.xml", "JuHe_Landscape");
        // Only the exact value "false" selects portrait. Any other value gives landscape.
        if (landScape.equals("false")) {
        	orientation = UCOrientation.PORTRAIT; // 竖屏游戏
        }
        else {
        	orientation = UCOrientation.LANDSCAPE; // 横屏游戏
        }
        UC_GAMEID = JuHeXmlTools.readXmlMsg(activity,
        		"channel_config.xml", "CHANNEL_UC_GAMEID");
        
        Log.d("kxd", "do UC init , UC_GAMEID = " + UC_GAMEID);
		// On a brought-to-front launch the whole init branch is skipped, and icb is not called at
		// all.
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			mRepeatCreate = true;
		}
		else {
	    	String pullupInfo = getPullupInfo(activity.getIntent());
			Log.d("kxd", "pullupInfo in container, pullupInfo = " + pullupInfo);		
			ParamInfo gameParamInfo = new ParamInfo();
			// A game id that is not a plain integer makes parseInt throw NumberFormatException
			// before initSdk is reached.
			gameParamInfo.setGameId(Integer.parseInt(UC_GAMEID));
			gameParamInfo.setOrientation(orientation);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gameParamInfo);
			sdkParams.put("pullup_info", pullupInfo);
			// Cleared so that the polling loop waits for the events of this init, not an earlier
			// failure.
			initError = null;
			try {
              UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            } catch (AliLackActivityException e) {
              e.printStackTrace();
            }
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            Log.d("kxd", "do UC init");
            // Polls every 500 ms off the main thread until UC's event 1 or 2.
            new Thread(new Runnable() {           	
    			@Override
    			public void run() {
    				while (!initSuccess && initError == null) {
    					try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
    				}
    				if (initSuccess) {
    					icb.onInitSuccess(null);
    				} else {
    					icb.onInitFailed(initError);
    				}
    			}
    		}).start();
		}

	}
	
	private String getPullupInfo(Intent intent) {
		// Prefers the intent's data URI string. If that is null or empty, it falls back to the
		// "data" extra, which may also be null.
		String pullupInfo = intent.getDataString();
		if (TextUtils.isEmpty(pullupInfo)) {
			pullupInfo = intent.getStringExtra("data");
		}
		return pullupInfo;
	}

	@Override
	public void doChannelShiMing(int flag,OnShiMingCallBack smcb) {

	}

	@Override
	public void doChannelLogin(final OnChannelLoginCallback lcb) {
		Log.d("kxd", "do uc login");
		this.logincb = lcb;
		// When already logged in, no SDK login starts. lcb is still stored so that later logout
		// and account-switch events reach it.
		if (!loginSuccess) {
			
			try {
				UCGameSdk.defaultSdk().login(activity, null);
			}  catch (AliLackActivityException e) {
				e.printStackTrace();
			} catch (AliNotInitException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void doChannelSwitchAccount(final OnLogoutCallBack logoutcb) {
		// logoutcb is not stored here. The outcome arrives as event 13, which notifies logincb.
		try {
			UCGameSdk.defaultSdk().logout(activity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doChannelLogout(final OnLogoutCallBack logoutcb) {
		Log.d("kxd", "do uc logout");
		// The SDK reports the result as event 13 or 14. Event 13 goes to logincb; event 14 is only
		// logged.
		this.logoutcb = logoutcb;
		try {
			UCGameSdk.defaultSdk().logout(activity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doChannelShowGameCenter() {

	}

	@Override
	public void doChannelShowFloat() {
		Log.d("kxd", "do uc ShowFloat");
	}

	@Override
	public void doChannelShowFloat(Activity activity) {
		
	}
	
	@Override
	public void doChannelHideFloat() {
		Log.d("kxd", "do uc HideFloat");
	}

	@Override
	public void doChannelAppExit(final OnAppExitCallBack exit) {
		this.exit = exit;
		// The SDK handles the exit prompt. Event 15 ends the process and event 16 only logs, so
		// this method returns before either happens.
		try {
			UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
        	e.printStackTrace();
        }		
	}

	@Override
	public void doChannelPay(final JuHePayInfo payInfo ,final OnPayCallBack pcb) {
		Log.d("kxd", "do uc Pay");
		this.payInfo = payInfo;
		this.pcb = pcb;
		package_id = JuHeXmlTools.readXmlMsg(activity,"juhe_config.xml", "JuHe_Package_Id");
		// Builds a form body, for example order_id=A1&channel_userid=u9&package_id=p2&amount=6.
		// The amount is the product price from payInfo.
		final String param_uc = "order_id=" + payInfo.getJuHeOrderId()
				+ "&channel_userid="
				+ JuHeUserInfo.getInstance().getChannel_userid()
				+ "&package_id=" + package_id
				+"&amount=" + payInfo.getProductPrice();
		// A successful response is posted to mHandler as message 1, so UCGameSdk.pay runs on the
		// looper that mHandler was created with. A failed response, or one that cannot be parsed,
		// is passed raw to onPayFailed.
		JuHeWebAction.getInstance().doPostAction(
				"https://sign.example/api/sign/sign/platform/UC",
				param_uc, new JuHeWebResult() {
					@Override
					public void result(String res) {
						JSONObject p;
						try {
							p = new JSONObject(res);
							// Only a response with success true goes on to payment.
							if (p.getBoolean("success")) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = res;
								mHandler.sendMessage(msg);
							} else {
								pcb.onPayFailed(res);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							pcb.onPayFailed(res);
						}
					}
				});
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs this
	 * container.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:		
				JSONObject json_res;
				try {
					// The signing response must contain notifyurl and message; a missing key
					// throws JSONException and reports the payment as failed. message is sent as
					// the MD5 sign.
					json_res = new JSONObject(msg.obj.toString());
					final SDKParams sdkParams = new SDKParams();
					// The same JuHe order id is sent as both callbackInfo and cpOrderId.
					sdkParams.put("callbackInfo",payInfo.getJuHeOrderId());
					sdkParams.put("notifyUrl",
							json_res.getString("notifyurl"));
					sdkParams.put("amount", payInfo.getProductPrice()); // 充值金额
					sdkParams.put("cpOrderId",payInfo.getJuHeOrderId()); // 订单号
					sdkParams.put("accountId",JuHeUserInfo.getInstance().getChannel_userid());
					sdkParams.put("signType", "MD5"); // 签名算法
					sdkParams.put("sign",json_res.getString("message")); // 签名
					try{
						UCGameSdk.defaultSdk().pay(activity, sdkParams);
					}catch (Exception e) {
		                e.printStackTrace();
		                pcb.onPayFailed(e.toString());
		            }
				} catch (JSONException e1) {
					e1.printStackTrace();
					pcb.onPayFailed(e1.toString());
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void doChannelSubmitGameData(JuHeGameData gameData, String dataType) {
		// dataType is only logged, so every call sends the same role fields.
		Log.d("kxd", "do uc SubmitGameData " + dataType);
		try {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", gameData.getRoleId());
            sdkParams.put("roleName", gameData.getRoleName());
            // A non-numeric level or creation time throws NumberFormatException. Neither catch
            // below handles it, so it propagates to the caller.
            sdkParams.put("roleLevel", Long.parseLong(gameData.getRoleLevel()));
            sdkParams.put("roleCTime", Long.parseLong(gameData.getRoleCreateTime()));
            sdkParams.put("zoneId", gameData.getServerId());
            sdkParams.put("zoneName", gameData.getServerName());
            UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRepeatCreate) {
			
		}
		
	}

	@Override
	public void onBackPressed(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		// Unregisters only when doChannelInit took the branch that registered the receiver.
		if (!mRepeatCreate) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		}
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (mRepeatCreate) {
			
		}
		
	}

	@Override
	public void onPause(Activity activity) {
		if (mRepeatCreate) {
			
		}
		
	}

	@Override
	public void onRestart(Activity activity) {
		if (mRepeatCreate) {
			
		}
		
	}

	@Override
	public void onResume(Activity activity) {
		if (mRepeatCreate) {
			
		}
		
	}

	@Override
	public void onStart(Activity activity) {
		if (mRepeatCreate) {
			
		}
		
	}

	@Override
	public void onStop(Activity activity) {
		if (mRepeatCreate) {
			
		}
		
	}

	@Override
	public void onCreate(Activity activity) {
		// Stores the activity that the SDK calls use. doChannelInit also sets it.
		this.activity = activity;
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}

}
