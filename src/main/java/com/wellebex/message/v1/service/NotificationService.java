/*
 * Runs the background XMPP push connection. onStartCommand rebuilds the XmppManager with server
 * and login settings and registers the notification and connectivity receivers. It also starts
 * offline-message fetching and queues connect() on the TaskSubmitter. User login and logout
 * callbacks, as well as sendAuthBeat, rebuild and send an encrypted auth string through the
 * manager. onDestroy unregisters the listeners and receivers, then disconnects and shuts the
 * executor down. The fields xmppManager, mHandler and both receivers are shared across these
 * callbacks and are replaced on every start.
 */
package com.wellebex.message.v1.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Base64;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.MD5;
import com.wellebex.message.v1.receiver.NotificationReceiver;
import com.wellebex.message.v1.thread.OffLineNotificationThread;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.push.entity.XmppConnectConfig;
import com.wellebex.push.entity.XmppLoginConfig;
import com.wellebex.push.manager.XmppManager;
import com.wellebex.push.receiver.ConnectivityReceiver;
import com.wellebex.push.service.BaseNotificationService;
import com.wellebex.push.service.TaskSubmitter;
import com.wellebex.push.service.TaskTracker;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Title: 消息推送后台服务<br>
 */
public class NotificationService extends Service implements
		BaseNotificationService, IUserStatusListener {

	/**
	 * 线程池
	 */
	private ExecutorService executorService;
	/**
	 * 任务提交器
	 */
	private TaskSubmitter taskSubmitter;
	/**
	 * 任务追踪器
	 */
	private TaskTracker taskTracker;

	/**
	 * 消息广播接收器(真正展示消息)
	 */
	private BroadcastReceiver notificationReceiver;
	/**
	 * 连接状态变更广播接收器（监听链路状态）
	 */
	private BroadcastReceiver connectivityReceiver;

	/**
	 * 消息推送对象
	 */
	private XmppManager xmppManager;

	/**
	 * 离线消息获取Handler
	 */
	private OffLineNotificationThread mHandler;

	public NotificationService() {
		// A single-thread executor. The submitter and tracker receive this service, and all three
		// are exposed through the BaseNotificationService getters.
		executorService = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter(this);
		taskTracker = new TaskTracker(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Ioc.getIoc().getLogger().d("开启推送进程");
		// 监听用户状态变更(登录和注销时都要对链路进行重置)
		WellebexUserManager.getInstance().register(this);
		try {
			// The previous manager is disconnected before being replaced, so a repeated start does
			// not leave the old connection open.
			if (xmppManager != null)
				xmppManager.disconnect();
			xmppManager = new XmppManager(NotificationService.this, this);
			xmppManager.setXmppConnectConfig(new XmppConnectConfig(
					WellebexServerManager.getWellebexPushServer()));
			// 登录用户名/密码(Base64编码)
			String usrName = getString(R.string.wellebex_push_xmpp_account);
			if (usrName != null)
				usrName = new String(Base64.decode(usrName, Base64.DEFAULT));
			String usrPsw = getString(R.string.wellebex_push_xmpp_psw);
			if (usrPsw != null)
				usrPsw = new String(Base64.decode(usrPsw, Base64.DEFAULT));
			// XMPP资源名
			String res = getString(R.string.wellebex_push_xmpp_res);
			// 设置加密算法使用的密钥
			String keyStone = SharedPreferencesUtil
					.getXmlStringData("wellebexPushKeyStone");
			// The key saved in preferences wins. The string resource is used only when that value
			// is blank.
			if (Handler_String.isBlank(keyStone))
				keyStone = getString(R.string.wellebex_push_xmpp_keystone);
			if (keyStone != null)
				keyStone = new String(Base64.decode(keyStone, Base64.DEFAULT));
			String timeStamp = String.valueOf(System.currentTimeMillis());
			// 13位时间戳去掉左侧两位数字
			if (timeStamp != null && timeStamp.length() == 13)
				timeStamp = timeStamp.substring(2, timeStamp.length());
			// The MD5 of the decoded password goes both into the session template and into the
			// login config's password slot.
			String psw = MD5.Md5(usrPsw);
			// If the decoded key is shorter than 8 bytes, DESKeySpec throws. The catch below logs
			// it, and connect() is then never reached.
			String ssn = Base64.encodeToString(encrypt(
					getString(R.string.wellebex_push_xmpp_ssn_template, usrName,
							psw, WellebexServerManager.getWellebexAreaId(),
							WellebexServerManager.getWellebexHosId(), timeStamp)
							.getBytes(), keyStone.getBytes()), Base64.DEFAULT);
			xmppManager.setXmppLoginConfig(new XmppLoginConfig(ssn, psw, res));
			// 注册消息接收广播
			registerNotificationReceiver();
			// 注册网络变更监听广播
			registerConnectivityReceiver();
			// 首次到服务器拉取离线消息
			if (mHandler != null)
				mHandler.removeCallbacksAndMessages(null);
			// The previous handler's pending messages are removed before it is replaced, so an
			// older handler does not keep running alongside the new one.
			mHandler = new OffLineNotificationThread();
			mHandler.sendEmptyMessage(0);
			// 长联接连接
			connect();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
		// With START_NOT_STICKY, the system does not recreate the service after killing it unless
		// a new start intent arrives.
		return START_NOT_STICKY;
	}

	/**
	 * 向服务器发送心跳和绑定信息
	 */
	public void sendAuthBeat() {
		// Any exception from building or sending the auth string is discarded, so callers never
		// see a failure. The two user callbacks below behave the same way.
		try {
			sendAuthInfo();
		} catch (Exception e) {
		}
	}

	@Override
	public void onUserLogin() {
		try {
			sendAuthInfo();
		} catch (Exception e) {
		}
	}

	@Override
	public void onUserLogout() {
		try {
			sendAuthInfo();
		} catch (Exception e) {
		}
	}

	/**
	 * 角色
	 */
	private enum UserRole {
		/**
		 * val() supplies the numeric connstatus inserted into the auth template.
		 */
		guest(1), anonymous(3), single(7);

		private int kind;

		UserRole(int val) {
			this.kind = val;
		}

		public int val() {
			return kind;
		}
	}

	/**
	 * 向服务器发送用户验证信息
	 */
	private void sendAuthInfo() throws Exception {
		String uid;
		String ssn;
		int connstatus;
		// Guests send uid "-1" and a random 32-character hex ssn (a UUID with its four dashes
		// removed). Logged-in users send their user id and token.
		if (!WellebexUserManager.isUserRealLogined()) {
			// 未登录用户以游客身份验证
			connstatus = UserRole.guest.val();
			uid = "-1";
			ssn = UUID.randomUUID().toString().replace("-", "");
		} else {
			connstatus = UserRole.single.val();
			uid = WellebexUserManager.getInstance().getUsId();
			ssn = WellebexUserManager.getInstance().getToken();
		}
		// Takes the part of the connection's user id before '@', so "abc@host/res" gives "abc".
		// Without an '@', indexOf returns -1 and substring throws, which the callers discard.
		String disgest = xmppManager.getConnection().getUser()
				.substring(0, xmppManager.getConnection().getUser().indexOf("@"));
		// Here the full millisecond timestamp is sent, unlike the trimmed one in onStartCommand.
		String timeStamp = String.valueOf(System.currentTimeMillis());
		// 设置加密算法使用的密钥
		String keyStone = SharedPreferencesUtil
				.getXmlStringData("wellebexPushKeyStone");
		if (Handler_String.isBlank(keyStone))
			keyStone = getString(R.string.wellebex_push_xmpp_keystone);
		if (keyStone != null)
			keyStone = new String(Base64.decode(keyStone, Base64.DEFAULT));
		// 加密
		String auth = Base64.encodeToString(encrypt(
				getString(R.string.wellebex_push_xmpp_auth_template, connstatus,
						uid, ssn, WellebexServerManager.getWellebexAreaId(),
						WellebexServerManager.getWellebexHosId(), timeStamp,
						WellebexUserManager.getAppUniCode(), disgest).getBytes(),
				keyStone.getBytes()), Base64.DEFAULT);
		// xmpp发送登陆验证信息(登录、退出登录、心跳)
		xmppManager.sendAuthBeat(auth);
	}

	@Override
	public void onDestroy() {
		Ioc.getIoc().getLogger().d("结束推送进程");
		// 注销用户状态监听
		WellebexUserManager.getInstance().unRegister(this);
		// 注销消息接收广播
		unregisterNotificationReceiver();
		// 注销网络变更监听广播
		unregisterConnectivityReceiver();
		// Pending offline-fetch messages are removed so nothing runs after the service is gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (xmppManager != null)
			xmppManager.disconnect();
		// shutdown() refuses new tasks but lets already queued tasks finish.
		if (executorService != null)
			executorService.shutdown();
	}

	public void onStart(Intent intent, int startId) {
	}

	/**
	 * Binding is not supported, so clients must start the service instead.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onRebind(Intent intent) {
	}

	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind on later binds.
		return true;
	}

	@Override
	public void connect() {
		// The connect work is queued through the TaskSubmitter instead of running on the caller's
		// thread. The null check happens at run time, when the task actually executes.
		taskSubmitter.submit(new Runnable() {
			public void run() {
				if (xmppManager != null)
					xmppManager.connect();
			}
		});
	}

	/**
	 * 注册消息接收广播（接收来自于XMPPManager处理后转发的广播）
	 */
	private void registerNotificationReceiver() {
		// The receiver is created once and reused on later starts. Its action string matches the
		// check in NotificationReceiver.
		if (notificationReceiver == null)
			notificationReceiver = new NotificationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(String.format("%s.SHOW_NOTIFICATION",
				getPackageName()));
		registerReceiver(notificationReceiver, filter);
	}

	/**
	 * 注销消息接收广播
	 */
	private void unregisterNotificationReceiver() {
		// Unregisters only a receiver that was created, which happens only in the register method.
		if (notificationReceiver != null)
			unregisterReceiver(notificationReceiver);
	}

	/**
	 * 注册网络变更监听广播（接收来自于网络变更后处理的消息）
	 */
	private void registerConnectivityReceiver() {
		if (connectivityReceiver == null)
			connectivityReceiver = new ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * 注销网络变更监听广播
	 */
	private void unregisterConnectivityReceiver() {
		if (connectivityReceiver != null)
			unregisterReceiver(connectivityReceiver);
	}

	@Override
	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	@Override
	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	@Override
	public ExecutorService getExecutorService() {
		return executorService;
	}

	@SuppressLint("TrulyRandom")
	private byte[] encrypt(byte[] src, byte[] key) throws Exception {
		// Uses the provider's default mode and padding for "DES". DESKeySpec reads only the first
		// 8 bytes of the key and throws if fewer are given.
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cipher.doFinal(src);
	}
}
