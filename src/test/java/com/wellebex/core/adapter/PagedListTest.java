/*
 * Tests the paging data model together with the adapters. PagedListDataModel asks its handler for
 * pages, ignores a request while one is loading, retries the same page after loadFail, and stops
 * once a result reports no more. Its list info is shared with PagedListViewDataAdapter, so results
 * and clearing show up on both sides. A second test checks that ListViewDataAdapter creates a view
 * holder once and reuses it for a recycled view.
 */
package com.wellebex.core.adapter;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

	@Test
	public void modelPagesAndSharesItsListWithTheAdapter() {
		final List<String> calls = new ArrayList<>();
		// 20 is the page size that the handler receives as numPerPage.
		PagedListDataModel<String> model = new PagedListDataModel<>(20);
		model.setPageListDataHandler((numPerPage, pageOff, isRefresh) -> calls.add(numPerPage + "," + pageOff + "," + isRefresh));
		PagedListViewDataAdapter<String> adapter = new PagedListViewDataAdapter<>();
		// The adapter takes the model's list info, so both work on one list.
		adapter.setListPageInfo(model.getListPageInfo());

		model.queryFirstPage();
		// The arguments are the items, a total and a more-pages flag; the adapter shows the 2
		// items, and hasMore is true.
		model.addRequestResult(Arrays.asList("a", "b"), 3, true);
		assertEquals(2, adapter.getCount());
		assertTrue(model.hasMore());
		model.queryNextPage();
		model.queryNextPage(); // still loading: ignored
		model.loadFail();
		assertEquals(2, adapter.getCount());
		model.queryNextPage(); // same page again after the failure
		model.addRequestResult(Arrays.asList("c"), 3, false);
		assertFalse(model.hasMore());
		model.queryNextPage(); // nothing more
		// Trace of the handler calls: page 1 as a refresh, page 2, then page 2 again after the
		// failure. The call made while loading and the one after the end made no request.
		assertEquals(Arrays.asList("20,1,true", "20,2,false", "20,2,false"), calls);

		// This result, with no page requested, replaces the list instead of appending to it. The
		// next request asks for page 2 again.
		model.addRequestResult(Arrays.asList("x"), 5, true);
		assertEquals(1, adapter.getCount());
		assertEquals("x", adapter.getItem(0));
		model.queryNextPage();
		assertEquals("20,2,false", calls.get(3));

		// Clearing through the adapter empties the model's list too, and hasMore becomes false.
		adapter.clearListWithNotify();
		assertTrue(model.isEmpty());
		assertFalse(model.hasMore());
	}

	@Test
	public void getViewCreatesHolderOnceAndReusesIt() {
		final int[] created = { 0 };
		// The factory counts each holder it creates, so reuse can be proved by the count staying
		// at 1.
		ListViewDataAdapter<String> adapter = new ListViewDataAdapter<>(position -> {
			created[0]++;
			return new ViewHolderBase<String>() {
				@Override
				public View createView(LayoutInflater inflater) {
					return new TextView(inflater.getContext());
				}

				@Override
				public void showData(int position, String itemData, View convertView) {
					((TextView) convertView).setText(itemData);
					// The holder writes the view's plain tag, and the adapter still finds its
					// holder on recycling, so the adapter does not rely on that tag.
					convertView.setTag(itemData); // holders may use the plain tag themselves
				}
			};
		});
		adapter.refreshDataList(Arrays.asList("a", "b"));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		View first = adapter.getView(0, null, parent);
		// Passing the first view back as convertView returns the same view, rebinds it to "b", and
		// creates no new holder.
		View recycled = adapter.getView(1, first, parent);
		assertSame(first, recycled);
		assertEquals(1, created[0]);
		assertEquals("b", ((TextView) recycled).getText().toString());
	}
}
