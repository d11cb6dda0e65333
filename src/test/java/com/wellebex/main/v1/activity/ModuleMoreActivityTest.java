/*
 * Builds the more-modules screen with five modules, sent the way the grid's more tile sends them.
 * It then checks the title, every module title and that the modules are laid out in two rows of
 * the grid.
 */
package com.wellebex.main.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.main.v1.entity.db.NaviItemDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleMoreActivityTest {

	@Test
	public void listsEveryModuleItGetsInRowsOfTheGridWidth() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<NaviItemDB> modules = new ArrayList<NaviItemDB>();
		for (String title : new String[] { "医院介绍", "智能分诊", "就诊卡充值", "健康百科", "费用查询" }) {
			NaviItemDB item = new NaviItemDB();
			item.setTitle(title);
			item.setLinkType("1");
			modules.add(item);
		}
		// as the grid's "more" tile sends it
		Intent intent = new Intent(app.getPackageName() + ".main.v1.ModuleMoreActivity").setPackage(app.getPackageName())
				.putExtra("moduleTitle", "更多").putParcelableArrayListExtra("moduleList", modules);
		// Resolving the action gives the class the manifest registers, which is then built as a
		// ModuleMoreActivity.
		String cls = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ModuleMoreActivity more = (ModuleMoreActivity) Robolectric
				.buildActivity(Class.forName(cls).asSubclass(ModuleMoreActivity.class), intent).setup().get();

		List<String> texts = AppHost.screenTexts(more);
		assertTrue(texts.contains("更多"));
		for (NaviItemDB module : modules) {
			assertTrue(texts.contains(module.getTitle()));
		}
		// If each child is a row of w cells, five modules take ceil(5 / w) rows, so two rows holds
		// for w of 3 or 4.
		assertEquals(2, ((ViewGroup) more.findViewById(R.id.moreNaviGroup)).getChildCount());
	}
}
