/*
 * Redraws the whole dialog for the activity's current step, and scheduleUiUpdate posts it on the
 * activity's handler. Title, message and button visibility come from resource arrays indexed by
 * the step's ordinal. All images and the list are then reset, and the switch turns back on only
 * what that step shows. In MYMO_SELECT it also filters the shared devices list and builds the list
 * adapter from it, which DeviceItemClickListener relies on to map positions.
 */
package com.talbeza.android.scotto.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class UiUpdateRunnable implements Runnable {

	final PairingTutorialActivity activity;

	UiUpdateRunnable(PairingTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d(PairingTutorialActivity.TAG, "updateUiComponent: start");

		Resources res = this.activity.getResources();

		synchronized (this.activity.state) {
			// 全ステップ共通の表示設定
			// ダイアログタイトル
			this.activity.setTitleText(res.getStringArray(R.array.array_pairing_titles)[this.activity.state.ordinal()]);

			// メインメッセージ
			String message = res.getStringArray(R.array.array_pairing_messages)[this.activity.state.ordinal()];
			this.activity.setMessageText(message);
			// An empty string in the messages array hides the message view instead of showing a
			// blank line.
			this.activity.setMessageVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);

			// サブメッセージは使わない
			this.activity.setSubMessageVisibility(View.GONE);

			// ボタンのコンフィグを共通処理で実行する(1bit＝ボタン1-3の意味だ)
			int buttonFlags = res.getIntArray(R.array.array_pairing_visible_buttons)[this.activity.state.ordinal()];
			// Example: a flag value of 5 (binary 101) shows the positive and neutral buttons and
			// hides the negative one.
			this.activity.setPositiveButtonVisibility((buttonFlags & 1) > 0 ? View.VISIBLE : View.GONE);
			this.activity.setNegativeButtonVisibility((buttonFlags & 2) > 0 ? View.VISIBLE : View.GONE);
			this.activity.setNeutralButtonVisibility((buttonFlags & 4) > 0 ? View.VISIBLE : View.GONE);

			// Resets the colour that the PAIRING step greys out, so other steps show a normal
			// cancel button.
			this.activity.setNegativeButtonTextColor(Color.BLACK);

			// リストビューは別途表示
			this.activity.setListVisibility(View.GONE);

			// アニメーション表示
			this.activity.setLeftImage((Drawable) null);
			// Every image slot and the running animation are cleared before the switch, so a step
			// shows only what its own case sets up.
			this.activity.setLeftImageVisibility(View.GONE);
			this.activity.setCenterImage((Drawable) null, (Runnable) null);
			this.activity.setCenterImageVisibility(View.GONE);
			this.activity.setRightImage((Drawable) null);
			this.activity.setRightImageVisibility(View.GONE);

			this.activity.stopAnimation();

			// モード毎に具体的な処理
			switch (this.activity.state) {
			case START:
				// 静止画
				this.activity.setCenterImageResource(R.drawable.tutorial_pairing_001_start);
				this.activity.setCenterImageVisibility(View.VISIBLE);
				break;

			case MYMO_BOOT:
				AnimationDrawable anime2 = (AnimationDrawable)
						res.getDrawable(R.drawable.tutorial_pairing_start_anime);
				this.activity.setCenterImage(anime2, new StartAnimationRunnable(this, anime2));
				this.activity.setCenterImageVisibility(View.VISIBLE);
				break;

			case MYMO_SEARCH:
				// アニメーション
				AnimationDrawable anime3 = (AnimationDrawable)
						res.getDrawable(R.drawable.tutorial_waves_anime);
				this.activity.setLeftImageResource(R.drawable.tutorial_pairing_003_device);
				this.activity.setLeftImageVisibility(View.VISIBLE);
				this.activity.setCenterImage(anime3, new WavesAnimationRunnable(this, anime3));
				this.activity.setCenterImageVisibility(View.VISIBLE);
				this.activity.setRightImageResource(R.drawable.tutorial_pairing_003_mymo);
				this.activity.setRightImageVisibility(View.VISIBLE);
				break;

			case MYMO_SELECT:
				this.activity.setNegativeButtonClickable(true);
				// Filtering rewrites the shared devices list in place, so later relaunches carry
				// only devices whose names match.
				this.activity.filterNamedDevices(this.activity.devices);
				boolean foundDevice = (this.activity.devices.size() > 0);

				// 捜索できたデバイス一覧を表示する
				if (foundDevice) {
					// When devices were found, the message text is cleared and the list becomes
					// the step's content. Otherwise the message from the array stays.
					this.activity.setMessageText("");
					this.activity.deviceListView.setVisibility(View.VISIBLE);

					// リスト更新
					ArrayList dataSource = new ArrayList();
					// Rows are added in devices order, one map per device, so row i maps back to
					// devices.get(i) in DeviceItemClickListener.
					for (BluetoothDevice device : (List<BluetoothDevice>) this.activity.devices) {
						HashMap item = new HashMap();
						item.put("name", device.getName());
						item.put("address", device.getAddress());
						dataSource.add(item);
					}

					this.activity.deviceAdapter = new SimpleAdapter(this.activity, dataSource,
							R.layout.checked_list_item, new String[] {"name", "address"},
							new int[] {R.id.device_text, android.R.id.text2});

					this.activity.deviceListView.setAdapter(this.activity.deviceAdapter);

					// selectDeviceByAddress returning false means no row has that address. The
					// selection is then dropped, so the next connect shows the not-selected toast.
					if (this.activity.selectedDevice != null) {
						// 選択済みなら選択状態を反映
						// 捜索結果にないデバイスが選択されたなら無効化
						if (!Utility.selectDeviceByAddress(this.activity.deviceListView, this.activity.selectedDevice.getAddress())) {
							this.activity.selectedDevice = null;
						}
					}
				}

				// The positive button is hidden whatever the flags array says. In this step,
				// tapping a row is what selects and connects a device.
				this.activity.setPositiveButtonVisibility(View.GONE);
				break;

			case PAIRING:
				// ペアリング処理中のアニメ
				if (PairingTutorialActivity.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					this.activity.setNegativeButtonClickable(true);
				} else {
					this.activity.setNegativeButtonClickable(false);
					this.activity.setNegativeButtonTextColor(Color.LTGRAY);
				}

				AnimationDrawable anime4 = (AnimationDrawable)
						res.getDrawable(R.drawable.tutorial_dots_anime);
				this.activity.setLeftImageResource(R.drawable.tutorial_pairing_003_device);
				this.activity.setLeftImageVisibility(View.VISIBLE);
				this.activity.setCenterImage(anime4, new DotsAnimationRunnable(this, anime4));
				this.activity.setCenterImageVisibility(View.VISIBLE);
				this.activity.setRightImageResource(R.drawable.tutorial_pairing_003_mymo);
				this.activity.setRightImageVisibility(View.VISIBLE);
				break;

			case PAIRED:
				// 静止画
				this.activity.setCenterImageResource(R.drawable.tutorial_pairing_004_goal);
				this.activity.setCenterImageVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}

}
