/*
 * Shows the loaded news articles one per page in a swipeable pager, starting at the index saved in
 * the app's news data, with a right-side menu drawer and a collapsible toolbar. Toolbar handlers
 * act on the article at currentIndex: they share its URL, bookmark it into the "Setting"
 * preferences, or change the text zoom of that page's WebView. Choosing a menu entry stores it in
 * the shared settings and finishes with a result code. When news data is not loaded yet, it hands
 * off to the splash screen instead.
 */
package yjc.iranappsazan.ir.Page.PageNews;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Vector;

import yjc.iranappsazan.ir.Base.BaseActivity;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.MenuAdapter;
import yjc.iranappsazan.ir.Page.Splash.PSplash;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.MenuEntry;
import yjc.iranappsazan.ir.model.NewsItem;
import yjc.iranappsazan.ir.model.ResponseCode;

public class PNews extends BaseActivity {

	private ViewPager viewPager;
	private ArticlePagerAdapter pagerAdapter;
	private MenuAdapter menuAdapter;

	private DrawerLayout drawerLayout;
	private View toolbar;
	SharedPreferences settings;
	private ImageView toolbarArrow;

	/**
	 * Index into items of the article being shown; every per-article handler reads its item here.
	 */
	int currentIndex;
	/**
	 * Untyped copy of the app's news list, filled once in onCreate, so entries are cast to
	 * NewsItem on each read.
	 */
	public Vector items = new Vector();

	/**
	 * Reuses menuClick's toggle, so this only acts when isDrawerOpen(Gravity.END) reports true.
	 */
	public void closeDrawerIfOpen() {
		if (drawerLayout.isDrawerOpen(Gravity.END)) {
			menuClick(null);
		}
	}

	/**
	 * Hands the chosen target to the caller through the shared settings. The result code is the
	 * ordinal of respponseNewMenu.
	 */
	public void returnWithMenu(MenuEntry target) {
		closeDrawerIfOpen();

		MyApp.settings.currentMenu = target;
		Intent intent = new Intent();
		setResult(ResponseCode.respponseNewMenu.ordinal(), intent);
		finish();
	}

	/**
	 * An article counts as bookmarked when its "id-<id>" entry holds a value above 0. The default
	 * of -1 means absent, so an id of 0 or below always shows as not bookmarked.
	 */
	public void updateBookmarkIcon() {
		int id = ((NewsItem) items.get(currentIndex)).id;

		int storedId = settings.getInt("id-" + String.valueOf(id), -1);
		if (storedId > 0) {
			findViewById(R.id.bookmark).setVisibility(View.GONE);
			findViewById(R.id.bookmark_selected).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bookmark).setVisibility(View.VISIBLE);
			findViewById(R.id.bookmark_selected).setVisibility(View.GONE);
		}
	}

	/**
	 * Only pages the pager currently has attached as children are searched, matching the list
	 * adapter whose position equals currentIndex. Any exception, such as a child without the list
	 * view, ends the search with null, which the font handlers check.
	 */
	public ArticleListAdapter findCurrentPageAdapter() {
		try {
			for (int i = 0; i < viewPager.getChildCount(); i++) {
				View v = viewPager.getChildAt(i);
				ListView listView = (ListView) v.findViewById(R.id.listView);

				ArticleListAdapter adapter = (ArticleListAdapter) listView
						.getAdapter();
				if (adapter.position == currentIndex) {
					return adapter;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void menuClick(View target) {
		if (drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawers();
		} else {
			drawerLayout.openDrawer(Gravity.END);
		}
	}

	public void onShareClick(View target) {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, ((NewsItem) items.get(currentIndex)).url);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Select..."));
	}

	public void onBookmarkClickOn(View target) {
		String id = String.valueOf(((NewsItem) items.get(currentIndex)).id);

		SharedPreferences.Editor editor = settings.edit();
		// Each field goes under "<field>-<id>", e.g. id 42 writes "id-42", "title-42" and so on.
		// commit writes synchronously, so the icon refresh below sees the new entry.
		editor.putInt("id-" + id, ((NewsItem) items.get(currentIndex)).id);
		editor.putString("title-" + id, ((NewsItem) items.get(currentIndex)).title);
		editor.putString("body-" + id, ((NewsItem) items.get(currentIndex)).body);
		editor.putString("pdate-" + id, ((NewsItem) items.get(currentIndex)).pubDate);
		editor.putString("image-" + id, ((NewsItem) items.get(currentIndex)).image);
		editor.putString("video-" + id, ((NewsItem) items.get(currentIndex)).video);
		editor.putString("url-" + id, ((NewsItem) items.get(currentIndex)).url);
		editor.putString("subtitle-" + id, ((NewsItem) items.get(currentIndex)).subtitle);
		editor.commit();

		updateBookmarkIcon();
	}

	public void onBookmarkClickOff(View target) {
		String id = String.valueOf(((NewsItem) items.get(currentIndex)).id);

		SharedPreferences.Editor editor = settings.edit();
		// Removes the same eight keys that onBookmarkClickOn writes.
		editor.remove("id-" + id);
		editor.remove("title-" + id);
		editor.remove("body-" + id);
		editor.remove("pdate-" + id);
		editor.remove("image-" + id);
		editor.remove("video-" + id);
		editor.remove("url-" + id);
		editor.remove("subtitle-" + id);
		editor.commit();

		updateBookmarkIcon();
	}

	public void onFontIncClick(View target) {
		ArticleListAdapter adapter = findCurrentPageAdapter();
		if (adapter != null) {
			int count = adapter.webView.getSettings().getTextZoom();
			// Zoom rises in steps of 5 and stops changing once it reaches 150, e.g. 145 becomes
			// 150 and 150 stays 150.
			if (count < 150)
				count = count + 5;
			adapter.webView.getSettings().setTextZoom(count);
		}
	}

	public void onFontDecClick(View target) {
		ArticleListAdapter adapter = findCurrentPageAdapter();
		if (adapter != null) {
			int count = adapter.webView.getSettings().getTextZoom();
			// Zoom falls in steps of 5 and stops changing once it reaches 70, e.g. 75 becomes 70
			// and 70 stays 70.
			if (count > 70)
				count = count - 5;
			adapter.webView.getSettings().setTextZoom(count);
		}
	}

	public void onCommentClick(View target) {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_comment);
		// The button's tag carries the dialog, so its click listener can reach the dialog from the
		// clicked view.
		dialog.findViewById(R.id.button1).setTag(dialog);
		dialog.findViewById(R.id.button1).setOnClickListener(
				new CommentClickListener(this));
		dialog.show();
	}

	public void onToolbarClick(View target) {
		if (toolbar.getVisibility() == View.GONE) {
			toolbar.setVisibility(View.VISIBLE);
			toolbarArrow.setBackgroundResource(R.drawable.up);
		} else {
			toolbar.setVisibility(View.GONE);
			toolbarArrow.setBackgroundResource(R.drawable.down);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onBackClick(View target) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Same splash hand-off as the other screens, but gated on the news data rather than the
		// settings.
		if (MyApp.newsData.isLoaded == false) {
			// News data not ready yet: restart from the splash screen
			Intent intent = new Intent(this, PSplash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			if (getIntent() != null && getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			startActivity(intent);

			setContentView(R.layout.layout_main);
			super.onCreate(savedInstanceState);
			finish();

		} else {
			setContentView(R.layout.layout_pnews);
			super.onCreate(savedInstanceState);

			settings = getSharedPreferences("Setting", MODE_PRIVATE);

			drawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
			toolbar = findViewById(R.id.toolbar);
			toolbarArrow = (ImageView) findViewById(R.id.toolbarButton);

			toolbar.setVisibility(View.GONE);
			toolbarArrow.setBackgroundResource(R.drawable.down);

			items.addAll(MyApp.newsData.newsList);

			currentIndex = MyApp.newsData.currentIndex;

			menuAdapter = new MenuAdapter(null, this);
			ListView listView = (ListView) findViewById(R.id.listViewMenu);
			listView.setAdapter(menuAdapter);

			pagerAdapter = new ArticlePagerAdapter(this);
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new PageChangeListener(this));
			// The start page is selected only after the adapter is attached, so the pager opens
			// directly at the saved article.
			viewPager.setCurrentItem(currentIndex);

			// Runs after items and currentIndex are set, since it looks up the current article.
			updateBookmarkIcon();

			if (getIntent() != null && getIntent().getExtras() != null
					&& getIntent().getExtras().containsKey("isFavorite")) {
				// The guide overlay shows only the first time the screen is opened from favorites.
				// guide_f is written as the overlay appears, so later visits hide it.
				if (settings.contains("guide_f") == false) {
					findViewById(R.id.imageViewGuide).setVisibility(
							View.VISIBLE);

					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("guide_f", true);
					editor.commit();

					findViewById(R.id.imageViewGuide).setOnClickListener(
							new GuideClickListener(this));
				} else {
					findViewById(R.id.imageViewGuide).setVisibility(View.GONE);
				}
			}
		}
	}
}
