/*
 * Lets the user pick accelerometer, gyroscope and magnetometer ranges and two on/off switches, and
 * keeps them as string preferences. onCreate only finds the views and fills the three spinners.
 * onStart reads the saved values into the widgets each time the screen becomes visible, and onStop
 * writes the widget state back before calling super. The three spinner positions share one integer
 * preference packed as bit fields, so the array order in onCreate fixes what each stored number
 * means.
 */
package com.talbeza.android.scotto.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.misc.CustomSpinner;

public class SensorSensitivityActivity extends CommonActivity {
    ToggleButton toggleTurnOnOff;
    CustomSpinner accelSpinner;
    CustomSpinner gyroSpinner;
    CustomSpinner magSpinner;
    ToggleButton analysisTwiceToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //set layout
        setContentView(R.layout.sensor_sensitivity);

        // set upper title
        TextView title = (TextView)findViewById(R.id.titlebar_title);
        title.setText(getString(R.string.sensor_sensitivity_activity_title));
        Button leftButton = (Button)findViewById(R.id.button_title_left);
        leftButton.setVisibility(View.GONE);
        LinearLayout ltabLayout = (LinearLayout)findViewById(R.id.lower_tab);
        Utility.focusLowerTab(ltabLayout, 2);
        // set param
        toggleTurnOnOff = (ToggleButton) findViewById(R.id.toggle_turn_onoff);
        accelSpinner = (CustomSpinner) findViewById(R.id.spinner_accel);
        gyroSpinner = (CustomSpinner) findViewById(R.id.spinner_gyro);
        magSpinner = (CustomSpinner) findViewById(R.id.spinner_mag);
        analysisTwiceToggle = (ToggleButton) findViewById(R.id.toggle_analysis_twice_onoff);
        
        // The position in this array is what is stored in bits 0-1 of CUSTOM_SENSITIVITY; its four
        // entries use that 2-bit field exactly.
        String[] accelDatas = {"2 G",  "4 G", "8 G", "16 G"};
        ArrayAdapter adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accelDatas);
        adapter1.setDropDownViewResource(R.layout.checked_list_item);
        accelSpinner.setAdapter(adapter1);
        accelSpinner.setTitle(R.string.sensor_sensitivity_accel);
        accelSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        
        // Positions 0-2 of this array are stored in bits 2-3 of the packed value.
        String[] gyroDatas = {"250 dps",  "500 dps", "2000 dps"};
        ArrayAdapter adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gyroDatas);
        adapter2.setDropDownViewResource(R.layout.checked_list_item);
        gyroSpinner.setAdapter(adapter2);
        gyroSpinner.setTitle(R.string.sensor_sensitivity_gyro);
        gyroSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        
        // Positions 0-7 of this array are stored in bits 4-7, a field that holds up to 16
        // positions.
        String[] magDatas = {"13 gause",  "19 gause", "25 gause", "40 gause", "47 gause", "56 gause", "81 gause", "NONE"};
        ArrayAdapter adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, magDatas);
        adapter3.setDropDownViewResource(R.layout.checked_list_item);
        magSpinner.setAdapter(adapter3);
        magSpinner.setTitle(R.string.sensor_sensitivity_mag);
        magSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        boolean isOn = Boolean.parseBoolean(Utility.loadPreference(this, "HAS_CUSTOM_SENSITIVITY", "false"));
        // The default "0" decodes to the first item of each spinner; a stored string that is not
        // an integer makes parseInt throw.
        int value = Integer.parseInt(Utility.loadPreference(this, "CUSTOM_SENSITIVITY", "0"));
        boolean isDoubleAnalysis = Boolean.parseBoolean(Utility.loadPreference(this, "IS_TWICE_ANALYSIS", "true"));
        
        toggleTurnOnOff.setChecked(isOn);
        // Decoding mirrors onStop: for a stored 57 (binary 111001), 57 & 3 = 1, (57 & 0xc) >> 2 =
        // 2 and (57 & 0xf0) >> 4 = 3.
        accelSpinner.setSelection((value & 3)>>0);
        gyroSpinner.setSelection((value & 0xc)>>2);
        magSpinner.setSelection((value & 0xf0)>>4);
        analysisTwiceToggle.setChecked(isDoubleAnalysis);
    }

    @Override
    protected void onStop() {
        // save new value
        boolean isOn = toggleTurnOnOff.isChecked();
        boolean isDoubleAnalysis = analysisTwiceToggle.isChecked();
        int value = 0;
        
        // Packing example: accel position 1, gyro 2 and mag 3 give 1 | (2 << 2 = 8) | (3 << 4 =
        // 48) = 57. The on/off toggle does not gate this value; it is saved in either state.
        value |= accelSpinner.getSelectedItemPosition()<<0;
        value |= gyroSpinner.getSelectedItemPosition()<<2;
        value |= magSpinner.getSelectedItemPosition()<<4;
        
        Utility.savePreference(this, "HAS_CUSTOM_SENSITIVITY", String.valueOf(isOn));
        Utility.savePreference(this, "CUSTOM_SENSITIVITY", String.valueOf(value));
        Utility.savePreference(this, "IS_TWICE_ANALYSIS", String.valueOf(isDoubleAnalysis));
        
        super.onStop();
    }

}
