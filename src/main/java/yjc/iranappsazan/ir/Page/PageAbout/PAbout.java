/*
 * Shows the about screen. When app settings are not loaded yet, it relaunches the splash screen as
 * a fresh task, passes on any extras, and closes itself. Otherwise it wraps the about.txt text in
 * a right-to-left HTML page and renders it in a WebView.
 */
package yjc.iranappsazan.ir.Page.PageAbout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import yjc.iranappsazan.ir.Base.BaseActivity;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Splash.PSplash;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.util.AppUtils;

public class PAbout extends BaseActivity {

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onBackClick(View target) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (MyApp.settings.isLoaded == false) {
			// App data not ready yet: restart from the splash screen
			Intent intent = new Intent(this, PSplash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			if (getIntent() != null && getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			startActivity(intent);

			// Android requires super.onCreate to run on every onCreate path, so a layout is set
			// and it is called here too before finishing.
			setContentView(R.layout.layout_main);
			super.onCreate(savedInstanceState);
			finish();

		} else {
			setContentView(R.layout.layout_about);
			super.onCreate(savedInstanceState);

			String body = "<html dir=\"rtl\">" + AppUtils.readTextFile(this, "about.txt")
					+ "</html>";

			WebView view = (WebView) findViewById(R.id.webView1);
			view.getSettings().setJavaScriptEnabled(true);
			view.loadData(body, "text/html; charset=utf-8", null);
		}
	}
}
