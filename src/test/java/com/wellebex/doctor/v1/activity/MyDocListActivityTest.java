/*
 * Checks the followed-doctor list against a backend that serves a writable copy of the data
 * folder, so the test can edit an answer file midway as the server's answer would change after an
 * unfollow. It opens the list as user 7001, opens the first doctor's detail, unfollows there,
 * rewrites the list's answer file, then finishes the detail and resumes the list to check that it
 * refreshed.
 */
package com.wellebex.doctor.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.hosinfo.v1.activity.HosDocDetActivity;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyDocListActivityTest {

	/**
	 * A fresh folder for each test, deleted afterwards, so edits to the copied data never reach
	 * another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendStandIn backend;
	private AppHost host;

	/**
	 * Relies on the test having set host and backend; activities exit and settle before the
	 * backend stops.
	 */
	@After
	public void stop() throws Exception {
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void listsFollowedDoctorsAndDropsOneUnfollowedOnItsDetail() throws Exception {
		// a copy of the stand-in's data, whose answers change as the server's would
		File data = folder.newFolder("data");
		// The backend runs on the copy, so rewriting files in it changes what the backend answers
		// next.
		AppHost.copyData(data);
		backend = new BackendStandIn(data);
		backend.start();
		AppHost.pointAppAt(backend);
		UserInfoEntity user = new UserInfoEntity();
		user.setUsId("7001");
		WellebexUserManager.setUserInfo(user);
		host = new AppHost();
		// as the user centre opens it
		app.startActivity(new Intent(app.getPackageName() + ".user.v1.MyDocListActivity").setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		Activity list = host.current();
		assertTrue(AppHost.screenTexts(list).containsAll(Arrays.asList("陈静", "王晓燕", "擅长： 高危妊娠、产前诊断")));

		// 600 ms clears the app's 500 ms click filter.
		Thread.sleep(600);
		// myDocLvList is a container; the loop finds its ListView child and clicks row 0, the
		// first followed doctor.
		ViewGroup refresh = list.findViewById(R.id.myDocLvList);
		for (int i = 0; i < refresh.getChildCount(); i++) {
			if (refresh.getChildAt(i) instanceof ListView) {
				((ListView) refresh.getChildAt(i)).performItemClick(null, 0, 0);
			}
		}
		host.settle();
		Activity detail = host.current();
		assertEquals(HosDocDetActivity.class, detail.getClass());
		// a doctor of the list is followed: the button unfollows
		detail.findViewById(R.id.toolbarFollowBtn).performClick();
		host.settle();
		// A followed doctor's button unfollows: op 60030-131 names doctor 3101, no follow request
		// (op 60030-130) is sent, and the shown count becomes 35.
		assertEquals(3101, new JSONObject(backend.lastRequest("60030-131").body).getLong("docId"));
		assertNull(backend.lastRequest("60030-130"));
		assertTrue(AppHost.screenTexts(detail).contains("35"));

		Path listFile = new File(data, "60030-133.json").toPath();
		String answer = Files.readString(listFile, StandardCharsets.UTF_8);
		// The pattern removes the entry from {"docId": 3101 up to its first closing brace together
		// with the comma and whitespace after it, so it only matches an entry with no nested
		// object that is followed by another; total drops from 2 to 1 to match.
		Files.writeString(listFile, answer.replaceAll("\\{\"docId\": 3101[^}]*\\},\\s*", "").replace("\"total\": 2", "\"total\": 1"));
		detail.finish();
		host.settle();
		// back on the list
		new Instrumentation().callActivityOnResume(list);
		host.settle();
		assertFalse(AppHost.screenTexts(list).contains("陈静"));
		assertTrue(AppHost.screenTexts(list).contains("王晓燕"));
	}
}
