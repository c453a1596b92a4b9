/*
 * Looks up a postal code on a web page. A tap on search with non-empty input starts a worker
 * thread, which fetches the page with Jsoup and turns the list items of its first ul.list into
 * HTML paragraphs in the shared result field. The worker then posts RETURN_RESULT to the
 * main-thread handler, which renders result into tvResult. Empty input only shows a toast. About
 * one create in eight also loads an interstitial ad.
 */
package org.vv.siteQuery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 邮政编码查询
 */
public class PostalcodeActivity extends Activity {
	EditText etInput;
	Button btnSearch;
	TextView tvResult;

	/**
	 * Written by the worker thread and read by the handler. It changes only when a fetch succeeds,
	 * so after a failed fetch the handler shows the previous text, which is empty at first.
	 */
	String result = "";

	private static final int RETURN_RESULT = 4096;

	// 主线程Handler
	// 用于将从服务器获取的消息显示出来
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PostalcodeActivity.RETURN_RESULT:
				// fromHtml turns the <p> and <br/> tags built by the worker into styled text.
				tvResult.setText(Html.fromHtml(result));
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postalcode);

		// nextInt(8) returns 0 to 7, so the ad is requested on one create in eight on average.
		if (new Random().nextInt(8) == 1) {
			// Create the interstitial
			final InterstitialAd interstitial = new InterstitialAd(
					PostalcodeActivity.this, "YOUR_AD_UNIT_ID");
			AdRequest request = new AdRequest();
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onReceiveAd(Ad ad) {
					interstitial.show();
				}

				@Override
				public void onPresentScreen(Ad ad) {
				}

				@Override
				public void onLeaveApplication(Ad ad) {
				}

				@Override
				public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
				}

				@Override
				public void onDismissScreen(Ad ad) {
				}
			});
			interstitial.loadAd(request);
		}

		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PostalcodeActivity.this.finish();
				PostalcodeActivity.this.overridePendingTransition(
						R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		btnSearch = (Button) findViewById(R.id.btn_search);
		etInput = (EditText) findViewById(R.id.et_input);
		tvResult = (TextView) findViewById(R.id.tv_result);

		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only completely empty text is rejected here; whitespace-only input passes and is
				// trimmed to an empty path segment when the URL is built.
				if (etInput.getText().toString() == null
						|| "".equals(etInput.getText().toString())) {
					Toast.makeText(PostalcodeActivity.this, "请输入邮政编码", Toast.LENGTH_SHORT).show();
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							String number = etInput.getText().toString();

							if (number != null && !"".equals(number)) {
								try {
									StringBuffer sb = new StringBuffer();

									// The trimmed input is URL-encoded as UTF-8 and placed as a
									// path segment. get() blocks until the page arrives, which is
									// why this runs off the main thread.
									Document doc = Jsoup
											.connect(
													"http://www.51240.com/"
															+ URLEncoder
																	.encode(
																			number
																					.trim(),
																			"utf-8")
															+ "__youbian/")
											.userAgent("Mozilla").get();

									Elements lists = doc
											.select("ul.list");
									// Only the first ul.list on the page is read; a page
									// without one lists no place.
									Iterator<Element> iterator = lists.isEmpty() ? new Elements()
											.iterator() : lists.first()
											.getElementsByTag("li").iterator();

									while (iterator.hasNext()) {
										Element p = iterator.next();

										// Each item becomes one paragraph with the separator
										// string replaced by a line break, so text X, separator, Y
										// becomes <p>X<br/>Y</p>.
										sb
												.append("<p>"
														+ p
																.text()
																.replaceAll(
																		"　　",
																		"<br/>")
														+ "</p>");
									}

									result = sb.toString();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							// Sent after success, failure or no match alike, so the view is
							// refreshed after every search.
							handler.sendEmptyMessage(PostalcodeActivity.RETURN_RESULT);
						}
					}).start();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so this finish with the slide-right animation
		// replaces the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			PostalcodeActivity.this.finish();
			PostalcodeActivity.this.overridePendingTransition(
					R.anim.view_move_right_show, R.anim.view_move_right_hide);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
