package com.talbeza.android.led;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * Callbacks come from SensorDetector's broadcast receiver or from its timer thread, so
 * implementations cannot assume a single calling thread.
 */
public interface BluetoothDiscoveryListener
{
	/** デバイス検索を開始した際、またはペアリング済みデバイスから対象デバイスが見つかった際に呼び出されます。 */
	void onDiscoveryStarted();
	/** デバイスが見つかった際に呼び出されます。
	*@param device 見つかったデバイス */
	void onDeviceFound(BluetoothDevice device);
	/** デバイス検索が完了した際に呼び出されます。
	*@param find 対象デバイスが見つかった場合true
	*@param device 対象デバイス（見つからない場合はnull）
	*@param bondedDevices ペアリング済みデバイス
	*@param foundDevices 検索で見つかった未ペアリングのデバイス */
	void onDiscoveryFinished(boolean find, BluetoothDevice device, Set bondedDevices, Set foundDevices);
	/** エラーが発生した際に呼び出されます。
	*@param msg エラー内容 */
	void onError(String msg);
	/** Called when a search is aborted. */
	default void onDiscoveryStopped() {}
}
