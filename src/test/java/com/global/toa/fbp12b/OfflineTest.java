/*
 * Tests what works without connect(): saving, loading and deleting local presets, the delay unit,
 * and bar edits that change only the shared Channel. saveLocalPreset types a name into the save
 * dialog, saves, and returns the dialog still open. pickFirstLocalPreset opens the load dialog and
 * selects row 0. Each local preset is one file in the activity's external cache directory, so the
 * tests count files there.
 */
package com.global.toa.fbp12b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.utils.InputUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;


/**
 * What works with no device: local presets, the delay unit, and edits that change the local model.
 */
public class OfflineTest extends AppHarness {

	private Dialog saveLocalPreset(String name) {
		click(view(R.id.bt_save));
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.edit_save_local)).setText(name);
		click(save.findViewById(R.id.btn_save_selectlocal));
		return save;
	}

	private Dialog pickFirstLocalPreset() {
		click(view(R.id.bt_load));
		Dialog load = ShadowDialog.getLatestDialog();
		((ListView) load.findViewById(R.id.load_listview)).performItemClick(null, 0, 0);
		idle();
		return load;
	}

	@Test
	public void saveALocalPreset() {
		Dialog save = saveLocalPreset("Hall");
		ListView saved = save.findViewById(R.id.local_save_lv);
		assertEquals(1, saved.getChildCount());
		assertEquals("Hall", text(saved.getChildAt(0).findViewById(R.id.tv_load_item_name_value)));
		// The time column is shown as year-month-day and hours.minutes.seconds, with dots in the
		// time.
		assertTrue(text(saved.getChildAt(0).findViewById(R.id.tv_load_item_time_value))
				.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}\\.\\d{2}\\.\\d{2}"));
		// Each save with a new name adds one file, and every file holds a list of exactly one
		// Channel.
		assertEquals(1, activity.getExternalCacheDir().list().length);
		((EditText) save.findViewById(R.id.edit_save_local)).setText("Stage");
		click(save.findViewById(R.id.btn_save_selectlocal));
		assertEquals(2, activity.getExternalCacheDir().list().length);
		for (String file : activity.getExternalCacheDir().list()) {
			assertEquals(1, new InputUtil<Channel>().readListFromSdCard(file, activity).size());
		}
	}

	@Test
	public void loadALocalPreset() throws Exception {
		saveLocalPreset("Hall").dismiss();
		// Muting after the save makes the load observable, because the saved preset is unmuted.
		click(view(R.id.btn_mute));
		assertTrue(Channel.getInstance().Mute);
		Dialog load = pickFirstLocalPreset();
		click(load.findViewById(R.id.btn_select_load));
		// root_loading stays visible while the load runs. Once it is GONE, mute has been cleared
		// and the dialog has closed.
		assertEquals(View.VISIBLE, view(R.id.root_loading).getVisibility());
		waitFor("the loaded preset", () -> view(R.id.root_loading).getVisibility() == View.GONE);
		assertFalse(Channel.getInstance().Mute);
		assertFalse(load.isShowing());
	}

	@Test
	public void loadingAnUnreadablePresetGivesTheListBack() throws Exception {
		// The three bytes cannot be read as a preset, but the file is named in the name@time form,
		// so it still appears in the load list.
		Files.write(new File(activity.getExternalCacheDir(), "Hall@2026-12-18 00.00.00").toPath(), new byte[]{1, 2, 3});
		Dialog load = pickFirstLocalPreset();
		click(load.findViewById(R.id.btn_select_load));
		// A failed load hides the loading view and shows the rl_load list again, and the dialog
		// stays open.
		waitFor("the list back", () -> view(R.id.root_loading).getVisibility() == View.GONE
				&& load.findViewById(R.id.rl_load).getVisibility() == View.VISIBLE);
		assertTrue(load.isShowing());
	}

	@Test
	public void deleteALocalPreset() {
		saveLocalPreset("Hall").dismiss();
		Dialog load = pickFirstLocalPreset();
		click(load.findViewById(R.id.btn_load_delete));
		// Delete empties both the list adapter and the cache directory.
		assertEquals(0, ((ListView) load.findViewById(R.id.load_listview)).getAdapter().getCount());
		assertEquals(0, activity.getExternalCacheDir().list().length);
	}

	@Test
	public void delayUnit() {
		click(view(R.id.middle_btn_delay_unit));
		ListView units = view(R.id.delay_listview);
		assertTrue(units.isShown());
		// Unit position 1 switches Delay_unit to 1, and the delay is then shown as "0.00m".
		units.performItemClick(null, 1, 1);
		idle();
		assertEquals(1, Channel.getInstance().Delay_unit);
		assertEquals("m", text(view(R.id.middle_btn_delay_unit)));
		assertEquals("0.00m", text(view(R.id.middle_btn_delay_num)));
	}

	@Test
	public void barsChangeTheModelAndTheCurve() throws Exception {
		double before = Channel.getInstance().addPoints[700];
		click(inside(R.id.rl_eq5, R.id.eq_btn_gain_value));
		dragToTop(inside(R.id.rl_eq5_hide_item, R.id.hide_item_gain));
		assertEquals("18.0dB", text(inside(R.id.rl_eq5, R.id.eq_btn_gain_value)));
		// assertNotEquals with a delta of 1 needs the curve point at about 987 Hz to move by more
		// than 1 dB after band 5's gain is raised to 18 dB.
		assertNotEquals(before, Channel.getInstance().addPoints[700], 1);
		dragToTop(view(R.id.Top_GainBar));
		idle();
		assertEquals("10.0dB", text(view(R.id.tv_top_gain_value_show)));
		click(view(R.id.middle_btn_hlp_h_type_filter));
		((ListView) view(R.id.middle_listview_h_filter)).performItemClick(null, 3, 3);
		idle();
		click(view(R.id.middle_btn_hlp_h_freq));
		dragToTop(view(R.id.hide_item_h));
		idle();
		assertEquals(20480.0, Channel.getInstance().EQdatas[8].freq, 0);
		assertTrue(Channel.getInstance().addPoints[300] < -20);
	}
}
