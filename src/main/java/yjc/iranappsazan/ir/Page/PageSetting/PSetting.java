/*
 * Settings screen with three switches for the notificationRec, notificationSound and newsImage
 * options. Each switch is restored from the "setting" preferences with a default of on and wired
 * to its own change listener. The three labels use the Ykan font loaded from assets. When app
 * settings are not loaded yet, it hands off to the splash screen, passing extras along, and
 * finishes.
 */
package yjc.iranappsazan.ir.Page.PageSetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import yjc.iranappsazan.ir.Base.BaseActivity;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Splash.PSplash;
import yjc.iranappsazan.ir.R;

public class PSetting extends BaseActivity {
	Switch recSwitch;
	Switch soundSwitch;
	Switch imageSwitch;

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

			// Android requires super.onCreate to run on every onCreate path, so the layout is set
			// and it is called before finishing.
			setContentView(R.layout.layout_setting);
			super.onCreate(savedInstanceState);
			finish();

		} else {
			setContentView(R.layout.layout_setting);
			super.onCreate(savedInstanceState);

			((TextView) findViewById(R.id.textViewRec))
					.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/Ykan.ttf"));
			((TextView) findViewById(R.id.textViewImage))
					.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/Ykan.ttf"));
			((TextView) findViewById(R.id.textViewSound))
					.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/Ykan.ttf"));

			recSwitch = (Switch) findViewById(R.id.switchRec);
			soundSwitch = (Switch) findViewById(R.id.switchSound);
			imageSwitch = (Switch) findViewById(R.id.switchImage);

			// Missing keys read as true, so on a first launch all three switches show as on.
			SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
			Boolean notificationRec = settings
					.getBoolean("notificationRec", true);
			Boolean notificationSound = settings.getBoolean(
					"notificationSound", true);
			Boolean newsImage = settings.getBoolean("newsImage", true);

			// Switch states are restored before any listener is attached, so restoring them does
			// not trigger a listener.
			recSwitch.setChecked(notificationRec);
			soundSwitch.setChecked(notificationSound);
			imageSwitch.setChecked(newsImage);

			recSwitch.setOnCheckedChangeListener(new RecSwitchListener(this));
			soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(
					this));
			imageSwitch
					.setOnCheckedChangeListener(new ImageSwitchListener(this));
		}
	}
}
