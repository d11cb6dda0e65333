/*
 * Tests the user module's screens for a user placed straight into the user manager. Each screen is
 * opened by its manifest action and then inspected. Sub-screens started for a result are built by
 * hand, and their result intents are handed back to the starting screen. The tests cover nickname
 * and sex edits, a photo taken, cropped and uploaded as a multipart request, a phone change ending
 * in logout, and the settings push switch and logout. Requests are found by searching the
 * backend's record for text in the body.
 */
package com.wellebex.user.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.switchbtn.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	/** The stand-in's user, logged in as the login screen leaves it */
	public static void logIn() {
		UserInfoEntity user = new UserInfoEntity();
		user.setToken("tk-10086");
		user.setUsId("10086");
		user.setPhoneNo("13800238899");
		user.setNickName("李晓梅");
		WellebexUserManager.setUserInfo(user);
	}

	@Before
	public void start() throws Exception {
		// The backend is started and the app pointed at it before the user is set, so every screen
		// opened by a test uses it.
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		logIn();
	}

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void profileNicknameChangeReachesServerAndShowsAndSexPreselects() throws Exception {
		Activity info = open("UserInfoActivity");
		assertTrue(AppHost.screenTexts(info).contains("个人信息"));
		assertEquals("李晓梅", text(info, R.id.userTvNickName));
		// The sex shown comes from the backend's data, not from the user set in logIn.
		assertEquals("女", text(info, R.id.userTvSex));

		click(info, R.id.userBtnNickName);
		Activity modify = startedForResult(info);
		assertEquals("李晓梅", text(modify, R.id.userTvInput));
		((EditText) modify.findViewById(R.id.userTvInput)).setText("");
		modify.findViewById(R.id.toolbarSaveBtn).performClick();
		// An empty nickname is refused locally with a toast, and the modify screen stays open.
		assertEquals("昵称不能为空", toast());
		((EditText) modify.findViewById(R.id.userTvInput)).setText("梅子");
		modify.findViewById(R.id.toolbarSaveBtn).performClick();
		host.settle();
		assertTrue(modify.isFinishing());
		assertNotNull(request("梅子"));
		// The started-for-result record was left in place by peeking, so it can be taken here to
		// deliver the modify screen's result.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
		assertEquals("梅子", text(info, R.id.userTvNickName));
		assertEquals("梅子", WellebexUserManager.getInstance().getNickName());

		// the stand-in's sex 0 is female: the sex screen opens with 女 ticked; 男 is sent as 1 and then shown
		click(info, R.id.userBtnSex);
		Activity sex = startedForResult(info);
		// Index 2 of getCompoundDrawables is the right-hand drawable, which marks the ticked
		// choice.
		assertNotNull(((TextView) sex.findViewById(R.id.userTvFemale)).getCompoundDrawables()[2]);
		assertNull(((TextView) sex.findViewById(R.id.userTvMale)).getCompoundDrawables()[2]);
		click(sex, R.id.userTvMale);
		sex.findViewById(R.id.toolbarSaveBtn).performClick();
		host.settle();
		assertTrue(request("\"sex\":1") != null);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
		assertEquals("男", text(info, R.id.userTvSex));
	}

	@Test
	public void photoTakenIsCroppedAndUploadedAsMultipartFile() throws Exception {
		Activity info = open("UserInfoActivity");
		click(info, R.id.userBtnPhoto);
		// The photo dialog's take option asks the camera for a picture.
		ShadowDialog.getLatestDialog().findViewById(R.id.userPhotoTvTake).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The app names the output file in EXTRA_OUTPUT; the test writes ten bytes there itself.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write("JPEG-BYTES".getBytes("UTF-8"));
		}
		// The camera's result carries no data; the app reads the file and then asks for a crop.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		host.settle();

		BackendStandIn.Recorded upload = null;
		// The loop keeps the last request whose Content-Type is multipart, so an earlier one is
		// overwritten.
		for (BackendStandIn.Recorded r : backend.requests()) {
			upload = String.valueOf(r.headers.get("Content-Type")).startsWith("multipart/form-data; boundary=") ? r : upload;
		}
		assertNotNull(upload);
		String boundary = upload.headers.get("Content-Type").split("boundary=")[1];
		// The body opens with the boundary line and a form-data part, and ends with the file part,
		// the bytes and the closing boundary followed by two dashes.
		assertTrue(upload.body.startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\""));
		assertTrue(upload.body.contains("filename=\"" + photo.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG-BYTES\r\n--"
				+ boundary + "--\r\n"));
		assertEquals("tk-10086", upload.headers.get("access_token"));
		assertEquals("头像已更新", toast());
		// The new head photo address comes from the upload answer and is stored in the user
		// manager.
		assertEquals("https://img.hospitalcloud.example/upload/head/10086.jpg", WellebexUserManager.getInstance().getHeadPhoto());
	}

	@Test
	public void phoneChangesThroughPasswordNewNumberAndSmsCode() throws Exception {
		Activity auth = open("UserPhoneModifyAuthActivity");
		assertTrue(AppHost.screenTexts(auth).contains("更换手机号"));
		((EditText) auth.findViewById(R.id.userPhoneModifyAuthEtPsw)).setText("abc12345");
		click(auth, R.id.userPhoneModifyAuthBtnNext);
		host.settle();
		assertTrue(request("abc12345") != null && auth.isFinishing());

		Activity check = host.current();
		assertTrue(AppHost.screenTexts(check).contains("更换手机号"));
		((EditText) check.findViewById(R.id.userPhoneModifyCheckPhone)).setText("1391234567");
		click(check, R.id.userPhoneModifyCheclBtnNext);
		assertEquals("手机号格式不正确", toast());
		((EditText) check.findViewById(R.id.userPhoneModifyCheckPhone)).setText("13912345678");
		click(check, R.id.userPhoneModifyCheclBtnNext);
		host.settle();

		Activity change = host.current();
		assertTrue(AppHost.screenTexts(change).contains("更换手机号"));
		// Opening the change screen sends the code to the new number and shows it in the tip.
		assertEquals("验证码已发送到 13912345678", text(change, R.id.userTvTip));
		assertNotNull(request("13912345678"));
		((EditText) change.findViewById(R.id.userEtSms)).setText("246810");
		click(change, R.id.userBtnNext);
		host.settle();
		// The newest request holding the password is the update, since it is sent after the auth
		// request that also held it.
		String update = request("abc12345").body;
		assertTrue(update, update.contains("13912345678") && update.contains("246810"));
		// After the phone change the user is logged out.
		assertFalse(WellebexUserManager.isUserRealLogined());
		assertTrue(change.isFinishing());
	}

	@Test
	public void settingsSavePushSwitchToServerAndLogOut() throws Exception {
		// The flag is cleared first; the switch and flag read on after opening, which shows the
		// screen sets them when it loads.
		WellebexUserManager.getInstance().setUsePush(false);
		Activity setting = open("UserSettingActivity");
		assertTrue(AppHost.screenTexts(setting).contains("设置"));
		ToggleButton push = setting.findViewById(R.id.userSettingTbSwitch);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.userSettingContainerPush).getVisibility());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.userSettingBtnPhone).getVisibility());
		assertTrue(push.isToggleOn() && WellebexUserManager.getInstance().isUsePush());

		click(setting, R.id.userSettingTbSwitch);
		host.settle();
		// The body is compared exactly, field order included.
		assertEquals("{\"setId\":5001,\"pushSet\":1}", backend.lastRequest("60070-101").body);
		assertFalse(push.isToggleOn() || WellebexUserManager.getInstance().isUsePush());

		final List<String> told = new ArrayList<String>();
		// The listener removes itself on its first logout, so it records once and does not stay
		// registered for other tests.
		WellebexUserManager.getInstance().register(new IUserStatusListener() {
			public void onUserLogin() {
			}

			public void onUserLogout() {
				told.add("logout");
				WellebexUserManager.getInstance().unRegister(this);
			}
		});
		click(setting, R.id.userSettingBtnLogout);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();
		assertEquals("[logout]", told.toString());
		assertFalse(WellebexUserManager.isUserRealLogined());
		assertTrue(setting.isFinishing());
	}

	/** Starts the user module's action as the app does (resolved through the manifest) and lets it load */
	private Activity open(String name) {
		// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, since it is not an
		// activity.
		app.startActivity(new Intent(app.getPackageName() + ".user.v1." + name).setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	/** The screen the activity started for a result, resolved through the manifest (the request stays for receiveResult) */
	private Activity startedForResult(Activity from) throws Exception {
		Intent sent = shadowOf(from).peekNextStartedActivityForResult().intent;
		// The matching application-level start record is taken off as well, so later lookups see
		// only newer starts.
		shadowOf(app).getNextStartedActivity();
		String cls = app.getPackageManager().resolveActivity(sent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), new Intent(sent)).setup().get();
	}

	private static void click(Activity activity, int id) throws InterruptedException {
		// the app ignores a click within 500 ms of the previous one
		Thread.sleep(600);
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** The newest request whose body holds the text */
	private BackendStandIn.Recorded request(String text) {
		List<BackendStandIn.Recorded> all = backend.requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).body.contains(text)) {
				return all.get(i);
			}
		}
		return null;
	}
}
