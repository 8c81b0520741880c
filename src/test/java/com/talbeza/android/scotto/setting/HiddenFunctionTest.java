/*
 * Exercises two settings screens that appear only in hidden-function mode: the tone test and the
 * swing render parameters with their ARGB colour picker. hidden switches the mode on before
 * building the settings list, because the list decides which rows to show when it opens. Each test
 * changes a value, reopens the screen from the settings tab and checks that the value was kept.
 * The parameter checks also read ParameterActivity.getColorValue, as the swing renderer does.
 */
package com.talbeza.android.scotto.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;

/** The tone test and the render parameters with the colour picker (hidden-function mode). */
@RunWith(RobolectricTestRunner.class)
public class HiddenFunctionTest {

    /** Opens a settings row with the hidden-function mode on (the staff roll's switch). */
    static Activity hidden(int titleId) {
        // This must come before SettingTest.settings(), which builds the row list.
        Utility.setFunctionModeHidden(RuntimeEnvironment.getApplication(), true);
        Activity settings = SettingTest.settings();
        return SettingTest.open(settings, R.id.setting_listview, settings.getString(titleId));
    }

    @Test
    public void toneTestPlaysTheChosenToneAndKeepsIt() {
        Activity tones = hidden(R.string.tone_selection);
        Spinner address = tones.findViewById(R.id.spinnerAddressSound);
        // Picking entry 4 plays that tone once.
        DeveloperTest.choose(tones, R.id.spinnerAddressSound, 4);
        assertEquals(4, address.getSelectedItemPosition());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        // The played tone is the one Utility.toToneType maps entry 4 to.
        assertEquals(Utility.toToneType(4), ShadowToneGenerator.getPlayedTones().get(0).type());
        // it still plays: the same tone chosen for the finish stops it instead of starting it again
        DeveloperTest.choose(tones, R.id.spinnerFinishMeasure, 4);
        // Still exactly one tone, so the second choice started nothing new.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        Activity again = SettingTest.open(Screens.tap(tones, R.id.lower_tab_right), R.id.setting_listview,
                tones.getString(R.string.tone_selection));
        assertEquals(4, ((Spinner) again.findViewById(R.id.spinnerAddressSound)).getSelectedItemPosition());
        // Restoring the saved choice on a reopened screen plays no tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void parameterAndColourAreChangedAndKept() {
        Activity parameters = hidden(R.string.parameter_activity_title);
        ViewGroup rows = parameters.findViewById(R.id.item_region);
        // Row 0 is the thickness field, with its editor as the second child.
        EditText thickness = (EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        thickness.setText("3.5");
        // Done on the keyboard is what commits the typed value.
        thickness.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // back swing start colour, #FF90CAF9: A and B stop at 255, R at 0
        ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
        // Pressing the swatch's button opens the colour picker as the latest dialog.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // A starts at 0xFF (255), so one "+" press leaves it at the cap.
        picker.findViewById(R.id.buttonAP).performClick();
        for (int i = 0; i < 10; i++) {
            // B starts at 0xF9 (249), so ten "+" presses at one step each stop at 255 and not 259.
            picker.findViewById(R.id.buttonBP).performClick();
        }
        for (int i = 0; i < 150; i++) {
            // R starts at 0x90 (144), so 150 "-" presses stop at 0 and not at -6.
            picker.findViewById(R.id.buttonRM).performClick();
        }
        assertEquals("255", ((TextView) picker.findViewById(R.id.editTextA)).getText().toString());
        assertEquals("0", ((TextView) picker.findViewById(R.id.editTextR)).getText().toString());
        assertEquals("255", ((TextView) picker.findViewById(R.id.editTextB)).getText().toString());
        // OK stores A 255, R 0, G 0xCA and B 255, which is 0xFF00CAFF.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(parameters);

        Activity again = SettingTest.open(Screens.tap(parameters, R.id.lower_tab_right), R.id.setting_listview,
                parameters.getString(R.string.parameter_activity_title));
        rows = again.findViewById(R.id.item_region);
        // The reopened screen shows the thickness as typed.
        assertEquals("3.5", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        ColorDrawable sample = (ColorDrawable) ((ViewGroup) rows.getChildAt(1)).getChildAt(0).getBackground();
        // The swatch is the row's first child, painted with the stored colour.
        assertEquals(0xFF00CAFF, sample.getColor());
        // what the swing renderer reads
        assertEquals(0xFF00CAFF, ParameterActivity.getColorValue(1));

        // a faint alpha (5) is kept whole: the picker opens again with the same four parts
        ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) picker.findViewById(R.id.editTextA)).setText("5");
        // Only A changes, to 5, and OK stores it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(again);
        ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("5", ((TextView) picker.findViewById(R.id.editTextA)).getText().toString());
        // G is 202, which is 0xCA, unchanged from the first edit.
        assertEquals("202", ((TextView) picker.findViewById(R.id.editTextG)).getText().toString());
        assertEquals("255", ((TextView) picker.findViewById(R.id.editTextB)).getText().toString());
        // a cleared field and Done, "+" or OK leave the picked colour as it is
        for (int field : new int[]{R.id.editTextA, R.id.editTextR, R.id.editTextG, R.id.editTextB}) {
            ((TextView) picker.findViewById(field)).setText("");
            ((TextView) picker.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // This "+" press on R comes after all four fields are cleared.
        picker.findViewById(R.id.buttonRP).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(again);
        // The stored colour is still A 5, R 0, G 202, B 255.
        assertEquals(0x0500CAFF, ParameterActivity.getColorValue(1));
    }
}
