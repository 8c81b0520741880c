/*
 * Test screen for the swing sound tones. Three spinners, for address detection, finished
 * measurement and error sounds, are preset from saved indexes and each gets its own listener
 * class. toggleTone plays the tone for an index, or stops the one already playing for that index.
 * It keeps one ToneGenerator slot per entry of tone_types, filled while a tone plays and cleared
 * when it stops.
 */
package com.talbeza.android.scotto.setting;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.SwingSoundConfig;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.misc.CustomSpinner;

public class ToneTestActiviety extends CommonActivity {
	//----- 変数群
	private ToneGenerator[] mToneGenerator;
	private CustomSpinner spinnerA, spinnerB, spinnerC;
 	/**
 	 * toggleTone acts only while this is above zero; it starts at -3.
 	 */
 	int toneMode = -3;
 	
 	/*----- 音階のトグルを切り替え(音を鳴らす) -----*/
 	final void toggleTone(final int index, String key) {
 		// Each index works as a toggle: a live generator is stopped and its slot cleared, while an
 		// empty slot gets a new generator on the system stream at volume 100 that starts the tone.
 		// index must be below mToneGenerator's length.
 		if (toneMode > 0) {
 			int tone = Utility.toToneType(index);
 			ToneGenerator toneGenerator = mToneGenerator[index];
 			if(toneGenerator !=null) {
 				// 音を停止する
 				toneGenerator.stopTone();
 				this.mToneGenerator[index] = null;
 			} else {
 				// 音を鳴らす
 				toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
 				mToneGenerator[index]= toneGenerator;
 				toneGenerator.startTone(tone);
 				// The index is saved under key only when a tone starts, not when it stops.
 				Utility.savePreference(this, key, String.valueOf(index));
 			}
 		}
 	}
    
    /*----- 画面生成 -----*/
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.tonelist, null);
       	requestWindowFeature(Window.FEATURE_NO_TITLE);
       	this.setContentView(view);
        String[] names = getResources().getStringArray(R.array.tone_types);
      
		TextView title = (TextView)findViewById(R.id.titlebar_title);
		title.setText(getString(R.string.tone_selection));
		Button lButton = (Button)findViewById(R.id.button_title_left);
		lButton.setVisibility(View.GONE);
		
		// 下部タブ
		LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
		Utility.focusLowerTab(lowerTab, 2);

        // One slot per entry of tone_types, so any index valid for that array is valid here.
        mToneGenerator = new ToneGenerator[names.length];
		spinnerA = (CustomSpinner) view.findViewById(R.id.spinnerAddressSound);
        spinnerB = (CustomSpinner) view.findViewById(R.id.spinnerFinishMeasure);
        spinnerC = (CustomSpinner) view.findViewById(R.id.spinnerErrorSound);
        
		// 保存済みの音階を取得し再設定
		int idx = -1;
		//----- スピナーA
		idx = Integer.valueOf(Utility.loadPreference(this, SwingSoundConfig.soundAddressDetected, String.valueOf(SwingSoundConfig.soundIdAddress)));
		// A missing preference falls back to SwingSoundConfig's default id, and a negative index
		// leaves the spinner at its own default position; spinners B and C follow the same
		// pattern.
		spinnerA.setTitle(R.string.address_detect_sound);
		spinnerA.setNegativeButton(R.string.common_button_label_cancel, null);
		if(idx >=0) {
			spinnerA.setSelection(idx);
		}
		//----- スピナーB
		idx = Integer.valueOf(Utility.loadPreference(this, SwingSoundConfig.soundFinishSwing, String.valueOf(SwingSoundConfig.soundIdFinish)));
		spinnerB.setTitle(R.string.finish_measure_sound);
		spinnerB.setNegativeButton(R.string.common_button_label_cancel, null);
		if(idx >=0) {
			spinnerB.setSelection(idx);
		} 
		//----- スピナーC
		idx = Integer.valueOf(Utility.loadPreference(this, SwingSoundConfig.soundSwingError, String.valueOf(SwingSoundConfig.soundIdError)));
		spinnerC.setTitle(R.string.error_sound);
		spinnerC.setNegativeButton(R.string.common_button_label_cancel, null);
		if(idx >=0) {
			spinnerC.setSelection(idx);
		} 

		spinnerA.setOnItemSelectedListener(new ToneTestSpinnerAListener(this));
		spinnerB.setOnItemSelectedListener(new ToneTestSpinnerBListener(this));
		spinnerC.setOnItemSelectedListener(new ToneTestSpinnerCListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
