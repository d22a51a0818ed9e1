/*
 * Each toggle is saved with commit, which writes the private setting file synchronously before the
 * listener returns. The stored value therefore always matches the switch's last state.
 */
package yjc.iranappsazan.ir.Page.PageSetting;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Stores the switch's state as "newsImage" in the "setting" preferences.
 */
public class ImageSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final PSetting activity;

	public ImageSwitchListener(PSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putBoolean("newsImage", isChecked).commit();
	}
}
