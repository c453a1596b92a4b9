/*
 * Shows a grouped list of useful phone numbers and opens the dialer for the tapped one.
 * UsefulNumberReader.getList() supplies a sorted map whose keys become section captions and whose
 * values are rows of name/number maps. Each value gets its own SimpleAdapter, and SectionedAdapter
 * flattens these into one ListView with a header row before each section. Sections appear in the
 * map's key order. As on the postal code screen, about one create in eight loads an interstitial
 * ad, and back finishes with a slide-right transition.
 */
package org.vv.siteQuery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

import org.vv.business.UsefulNumberReader;

/**
 * 常用号码列表
 */
public class UsefulNumberActivity extends Activity {
	ListView lvNumber;
	SortedMap<String, List<Map<String, String>>> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useful_numbers);

		if (new Random().nextInt(8) == 1) {
			// Create the interstitial
			final InterstitialAd interstitial = new InterstitialAd(
					UsefulNumberActivity.this, "YOUR_AD_UNIT_ID");
			// Create ad request.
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
				UsefulNumberActivity.this.finish();
				UsefulNumberActivity.this.overridePendingTransition(
						R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		lvNumber = (ListView) findViewById(R.id.lv_number);

		map = UsefulNumberReader.getList();

		SectionedAdapter adapter = new SectionedAdapter() {
			// convertView is cast to TextView without a check. Header rows have their own view
			// type, so the list passes only recycled header views into this call.
			protected View getHeaderView(String caption, final int index,
					int imageId, View convertView, ViewGroup parent) {
				TextView result = (TextView) convertView;

				if (convertView == null) {
					result = (TextView) getLayoutInflater().inflate(
							R.layout.useful_number_list_head, null);
				}

				result.setText(caption);
				result.setBackgroundResource(imageId);

				return (result);
			}
		};

		Iterator<String> it = map.keySet().iterator();

		while (it.hasNext()) {
			String key = it.next();

			// Every section gets the same header background, and its SimpleAdapter binds the name
			// and number keys to tv_name and tv_number.
			adapter
					.addSection(
							key,
							R.drawable.ic_list_head_bg,
							new SimpleAdapter(
									UsefulNumberActivity.this,
									map.get(key),
									R.layout.useful_number_list_item,
									new String[] { "name", "number" },
									new int[] { R.id.tv_name, R.id.tv_number }));
		}

		lvNumber.setAdapter(adapter);
		lvNumber.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isEnabled disables header rows, so clicks reach only item rows. For those rows
				// getItem is the row map from the section's SimpleAdapter, not a Section.
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				String number = map.get("number");

				System.out.println(number);

				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + number));

				UsefulNumberActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * 带分组SimpleAdapter
	 */
	abstract class SectionedAdapter extends BaseAdapter {
		private int TYPE_SECTION_HEADER = 0;
		private List<Section> sections = new ArrayList<Section>();

		public SectionedAdapter() {
			super();
		}

		public void addSection(String caption, int imageId, Adapter adapter) {
			sections.add(new Section(caption, imageId, adapter));
		}

		/**
		 * Walks the sections, each taking its item count plus one positions, with the header
		 * first. With sections of 2 and 3 items, position 4 skips the first section's 3 positions
		 * and leaves 1, which is item 0 of the second section. Position 3 returns the second
		 * Section itself, and positions past the end give null.
		 */
		@Override
		public Object getItem(int position) {
			for (Section section : this.sections) {
				if (position == 0) {
					return (section);
				}

				int size = section.adapter.getCount() + 1;

				if (position < size) {
					return (section.adapter.getItem(position - 1));
				}

				position -= size;
			}

			return (null);
		}

		@Override
		public int getCount() {
			// With sections of 2 and 3 items the total is 3 + 4 = 7.
			int total = 0;

			for (Section section : this.sections) {
				total += section.adapter.getCount() + 1; // add one for header
			}

			return (total);
		}

		@Override
		public int getViewTypeCount() {
			// The list needs the total number of view types up front. With two SimpleAdapters of
			// one type each this is 3.
			int total = 1; // one for the header, plus those from sections

			for (Section section : this.sections) {
				total += section.adapter.getViewTypeCount();
			}

			return (total);
		}

		@Override
		public int getItemViewType(int position) {
			// Each section's item types are shifted past the header type and past all earlier
			// sections' types. In the two-section example, rows of the first section get type 1
			// and rows of the second get type 2. Positions beyond the end return -1.
			int typeOffset = TYPE_SECTION_HEADER + 1; // start counting from
			// here

			for (Section section : this.sections) {
				if (position == 0) {
					return (TYPE_SECTION_HEADER);
				}

				int size = section.adapter.getCount() + 1;

				if (position < size) {
					return (typeOffset + section.adapter
							.getItemViewType(position - 1));
				}

				position -= size;
				typeOffset += section.adapter.getViewTypeCount();
			}

			return (-1);
		}

		public boolean areAllItemsSelectable() {
			return (false);
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers report type 0 and so are not clickable.
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// sectionIndex counts the sections already passed, so getHeaderView learns which
			// section the header belongs to. Item rows go to the section's own adapter with the
			// position inside that section.
			int sectionIndex = 0;

			for (Section section : this.sections) {
				if (position == 0) {
					return (getHeaderView(section.caption, sectionIndex,
							section.backgroundImageId, convertView, parent));
				}

				int size = section.adapter.getCount() + 1;

				if (position < size) {
					return (section.adapter
							.getView(position - 1, convertView, parent));
				}

				position -= size;
				sectionIndex++;
			}

			return (null);
		}

		@Override
		public long getItemId(int position) {
			// The flattened position is used as the id, with headers counted.
			return (position);
		}

		abstract protected View getHeaderView(String caption, int index,
				int backgroundImageId, View convertView, ViewGroup parent);
	}

	/**
	 * Pairs a section's caption and header background with the adapter for its rows.
	 */
	class Section {
		Adapter adapter;
		String caption;
		int backgroundImageId;

		Section(String caption, int backgroundImageId, Adapter adapter) {
			this.caption = caption;
			this.backgroundImageId = backgroundImageId;
			this.adapter = adapter;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the slide-right animation is used instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			UsefulNumberActivity.this.finish();
			UsefulNumberActivity.this.overridePendingTransition(
					R.anim.view_move_right_show, R.anim.view_move_right_hide);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
