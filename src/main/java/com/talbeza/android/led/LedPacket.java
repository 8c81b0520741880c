/*
 * Holds one parsed frame: its event kind and its payload bytes.
 */
package com.talbeza.android.led;

/**
 * データ格納用
 **/
class LedPacket {
    final LedTransmitter owner;
    /** このクラスが保持するイベントタイプ **/
    public int type;
    /** このクラスが保持するデータ **/
    public byte[] data;
    LedPacket(LedTransmitter pc) {
        this.owner = pc;
    }
}
