/*
 * Drives the postal code lookup screen under Robolectric against a local HTTP server, started on a
 * free port for each test and reached through the JVM's proxy properties. Each test types a query,
 * taps search and reads the result text or the latest toast. setUp must start the server and set
 * the properties before the activity is built, and tearDown undoes both.
 */
package org.vv.siteQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import site.PostalcodeSite;

@RunWith(RobolectricTestRunner.class)
public class PostalcodeActivityTest {
	private HttpServer site;
	private PostalcodeActivity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy port.
		site = PostalcodeSite.start(0);
		// The app keeps its own URL: the stand-in site answers as its HTTP proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		activity = Robolectric.buildActivity(PostalcodeActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Clearing the properties keeps the proxy from reaching other tests run in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		site.stop(0);
	}

	/** Types the input, taps search and waits for the worker thread's message. */
	private String search(String input) throws InterruptedException {
		((EditText) activity.findViewById(R.id.et_input)).setText(input);
		activity.findViewById(R.id.btn_search).performClick();
		// The result is posted to the main looper by a worker thread, so this polls for up to 10
		// seconds while nothing is queued, then idle() runs the posted work; on a timeout the text
		// read is whatever was shown before.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (main.isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		main.idle();
		return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
	}

	@Test
	public void searchShowsEachPlaceOfThePageWithItsFieldsOnLines() throws Exception {
		// The server matches place names by substring, so 北京 must list both 北京市 and 北京市海淀区, with
		// the spaces around it.
		String result = search(" 北京 ");

		assertTrue(result, result.contains("邮编：100000\n地区：北京市\n区号：010"));
		assertTrue(result, result.contains("邮编：100080\n地区：北京市海淀区\n区号：010"));
	}

	@Test
	public void failedFetchLeavesThePreviousResult() throws Exception {
		String found = search("518000");
		assertEquals("邮编：518000\n地区：广东省深圳市\n区号：0755", found.trim());

		// Stopping the server makes the next fetch fail, and the earlier text must stay unchanged.
		site.stop(0);
		assertEquals(found, search("999999"));
	}

	@Test
	public void pageWithoutAListShowsNoPlace() throws Exception {
		search("518000");

		// 999999 is in no row of the server's table, so the page has no list and the earlier
		// result must be replaced by empty text.
		assertEquals("", search("999999"));
	}

	@Test
	public void emptyInputAsksForACode() {
		activity.findViewById(R.id.btn_search).performClick();

		assertEquals("请输入邮政编码", ShadowToast.getTextOfLatestToast());
	}
}
