/*
 * Checks the version screen, its licence page and the staff roll that a sixth logo tap starts.
 * version opens the screen from the settings list. The roll test advances time and draws the
 * window until the hidden-function switch appears, then turns it on. Reopening the settings list
 * then shows the hidden-mode rows for tone and parameters.
 */
package com.talbeza.android.scotto.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.entrance.EulaSingleActivity;

/** Version and licences, the staff roll and the hidden-function switch. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    /**
     * Opens the version screen from the settings list's version row.
     */
    static Activity version() {
        Activity settings = SettingTest.settings();
        return SettingTest.open(settings, R.id.setting_listview, settings.getString(R.string.setting_version));
    }

    @Test
    public void versionScreenShowsTheVersionAndOpensTheLicence() throws Exception {
        Activity version = version();
        String name = version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionName;
        // The label is "Ver." followed by the package's own version name.
        assertEquals("Ver." + name, ((TextView) version.findViewById(R.id.version_textView)).getText().toString());

        Activity licence = SettingTest.open(version, R.id.info_list, version.getString(R.string.setting_eula));
        assertEquals(EulaSingleActivity.class, licence.getClass());
        assertEquals(version.getString(R.string.setting_eula), ((TextView) licence.findViewById(R.id.titlebar_title)).getText().toString());
        WebView page = licence.findViewById(R.id.eula_webview);
        // The licence page loads the bundled asset and not a remote page.
        assertEquals("file:///android_asset/eula.html", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void sixTapsRunTheStaffRollWhoseSwitchTurnsTheHiddenRowsOn() {
        Activity version = version();
        View roll = version.findViewById(R.id.staffRollView1);
        // Five taps are not enough: the roll stays invisible until the sixth.
        for (int i = 0; i < 5; i++) {
            Screens.tap(version, R.id.version_fullmiere_logo);
        }
        assertEquals(View.INVISIBLE, roll.getVisibility());
        Screens.tap(version, R.id.version_fullmiere_logo);
        assertEquals(View.VISIBLE, roll.getVisibility());
        assertEquals("Producer", ((TextView) version.findViewById(R.id.post1)).getText().toString());

        // the roll scrolls through its sections, then shows the switch
        ToggleButton toggle = version.findViewById(R.id.hideFuncToggleButton);
        View screen = version.getWindow().getDecorView();
        // The canvas draws onto an off-screen bitmap the size of the decor view, so the window can
        // be drawn without a display.
        Canvas display = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass runs one second of main-looper work and draws the window once. The loop stops
        // as soon as the switch is visible, or after 200 passes.
        for (int i = 0; i < 200 && toggle.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            screen.draw(display);
        }
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Being visible is not enough: the switch must also lie inside the window's visible area.
        assertTrue(toggle.getGlobalVisibleRect(new Rect())); // on screen, where a finger reaches it
        assertFalse(toggle.isChecked());
        // The switch starts off, and one click turns hidden-function mode on.
        toggle.performClick();

        Activity settings = Screens.tap(version, R.id.lower_tab_right);
        // The settings list, opened anew, now includes the tone and parameter rows that
        // SettingTest finds absent in normal mode.
        assertTrue(SettingTest.titles(settings).contains(settings.getString(R.string.tone_selection)));
        assertTrue(SettingTest.titles(settings).contains(settings.getString(R.string.parameter_activity_title)));
    }
}
