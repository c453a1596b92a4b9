/*
 * Checks the useful numbers list against UsefulNumberReader.getList(): each group comes as a
 * disabled header holding its caption, followed by enabled rows with name and number. Tapping a
 * row starts a dial intent for its number. A second test pins the adapter's view types.
 */
package org.vv.siteQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vv.business.UsefulNumberReader;

@RunWith(RobolectricTestRunner.class)
public class UsefulNumberActivityTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachGroupHeaderThenItsRowsAndRowsDialTheirNumber() {
		UsefulNumberActivity activity = Robolectric.buildActivity(UsefulNumberActivity.class)
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_number);
		ListAdapter adapter = list.getAdapter();

		// position walks the adapter alongside the groups in sorted order: one header, then that
		// group's rows.
		int position = 0;
		for (Map.Entry<String, List<Map<String, String>>> group : UsefulNumberReader.getList()
				.entrySet()) {
			assertFalse(adapter.isEnabled(position));
			assertEquals(group.getKey(),
					((TextView) adapter.getView(position++, null, list)).getText().toString());
			for (Map<String, String> row : group.getValue()) {
				assertTrue(adapter.isEnabled(position));
				View view = adapter.getView(position++, null, list);
				assertEquals(row.get("name"), text(view, R.id.tv_name));
				assertEquals(row.get("number"), text(view, R.id.tv_number));
			}
		}
		// Equality shows that the adapter holds nothing beyond the groups and rows read from the
		// file.
		assertEquals(position, adapter.getCount());
		// The data file's four groups and fourteen rows, groups in the SortedMap's order.
		assertEquals(18, adapter.getCount());
		assertEquals("生活服务", ((TextView) adapter.getView(0, null, list)).getText().toString());
		assertEquals("查号台", text(adapter.getView(1, null, list), R.id.tv_name));

		// Position 1 is the first row under the first header, and its number is sent as a tel:
		// URI.
		shadowOf(list).performItemClick(1);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:114", dial.getDataString());

		// Header, three rows, then the header at 4 make position 5 the second group's first row.
		shadowOf(list).performItemClick(5);
		assertEquals("tel:110", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void viewTypesKeepHeadersApartFromEachSectionsRows() {
		ListAdapter adapter = ((ListView) Robolectric.buildActivity(UsefulNumberActivity.class)
				.setup().get().findViewById(R.id.lv_number)).getAdapter();

		// Five types are one for headers (0) plus one for each of the four groups' rows: position
		// 1 is in the first group (1) and position 5 in the second (2), while a position equal to
		// the count gives -1.
		assertEquals(5, adapter.getViewTypeCount());
		assertEquals(0, adapter.getItemViewType(0));
		assertEquals(1, adapter.getItemViewType(1));
		assertEquals(0, adapter.getItemViewType(4));
		assertEquals(2, adapter.getItemViewType(5));
		assertEquals(-1, adapter.getItemViewType(adapter.getCount()));
	}
}
