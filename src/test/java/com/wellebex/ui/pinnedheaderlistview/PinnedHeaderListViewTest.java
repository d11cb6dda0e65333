/*
 * Builds a SectionedBaseAdapter over two sections and checks how it maps flat positions to headers
 * and items. It then puts the adapter in a PinnedHeaderListView that has an extra list header, and
 * checks that row clicks come back as section or item clicks.
 */
package com.wellebex.ui.pinnedheaderlistview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderListViewTest {

	private static final String[][] SECTIONS = { { "A0", "A1" }, { "B0" } };

	@Test
	public void rowsAreHeaderThenItemsAndClicksComeBackBySection() {
		SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
			public Object getItem(int section, int position) { return SECTIONS[section][position]; }
			public long getItemId(int section, int position) { return 0; }
			public int getSectionCount() { return SECTIONS.length; }
			public int getCountForSection(int section) { return SECTIONS[section].length; }
			public View getItemView(int section, int position, View convertView, ViewGroup parent) {
				return new TextView(parent.getContext());
			}
			public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
				return new TextView(parent.getContext());
			}
		};
		// Each section contributes a header row plus its items: 2 headers + 3 items = 5.
		assertEquals(5, adapter.getCount());
		// Flat rows are 0 header A, 1 A0, 2 A1, 3 header B, 4 B0.
		assertEquals("A1", adapter.getItem(2));
		assertEquals(1, adapter.getSectionForPosition(3));
		// Row 3 is B's header, in section 1; a header has no position within its section, so it
		// gives −1.
		assertEquals(-1, adapter.getPositionInSectionForPosition(3));

		PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());
		list.addHeaderView(new TextView(list.getContext()));
		list.setAdapter(adapter);
		final List<String> clicks = new ArrayList<String>();
		list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				clicks.add("item " + section + "/" + position);
			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
				clicks.add("section " + section);
			}
		});
		// list rows: the list's own header, then A, A0, A1, B, B0
		for (int row : new int[] { 0, 1, 3, 4, 5 }) {
			list.performItemClick(null, row, 0);
		}
		assertEquals(List.of("section 0", "item 0/1", "section 1", "item 1/0"), clicks);
	}
}
