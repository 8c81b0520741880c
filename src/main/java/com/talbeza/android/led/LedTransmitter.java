/*
 * Turns received bytes into measurements. processBytes splits the bytes into checksum-verified
 * frames with parseFrames, and decodeEvent turns each frame into a Measurement, queues it and
 * notifies listeners by event mask. processBytes then sends a reply frame for U, E, F and G. Bytes
 * that do not yet form a whole frame are kept in pendingBytes and placed ahead of the next call's
 * input. Readers drain the queue as one batch with startBatch, then walk it with hasNext and next.
 * enable and disable decide whether D measurements are queued.
 */
package com.talbeza.android.led;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.base.ErrorReporter;
import java.util.ArrayList;

public class LedTransmitter extends BaseTransmitter {
    /** MyMoG1のイベント種別**/
    public static final int EVENT_D = 0;
    public static final int EVENT_U = 1;
    public static final int EVENT_E = 2;
    public static final int EVENT_F = 3;
    public static final int EVENT_G = 4;
    /** BaseListenerからメジャーメントを取得するときに参照**/
    Measurement[] events = null;
    /**
     * Position in events of the element next will return; startBatch resets it to 0.
     */
    int eventIndex = 0;
    /** キュー **/
    private byte[] pendingBytes = null;
    /** メジャーメントキュー **/
    private ArrayList queue = null;
    /** すべて格納かを表すフラグ **/
    private boolean storeAll = true;
    /** イベント種別ごとの通知マスク **/
    private int[] observerMasks = {16, 1, 2, 4, 8};
    /** 接続 **/
    LedConnection connection;
    /** リスナーリスト **/
    private ArrayList observers;
    /**
     * コンストラクタ
     */
    public LedTransmitter(LedConnection mmo){
    	super(mmo);
    	this.connection = mmo;
    	queue = new ArrayList();
        observers = new ArrayList();
    }

    /**
     * ヘッダに続く2文字からイベント種別を判定する
     */
    private int eventType(char type, char subtype) {
        // 'd' and 'u' are decided by the first character alone, while 'e' needs the second: '0'
        // gives E, '1' gives F, and '2' to '5' give G. Any other pair yields -1, but only an
        // unknown first character is logged.
        Character typeChar= Character.valueOf(type);
        Character subTypeChar= Character.valueOf(subtype);

        int eType = -1;
        if (typeChar.equals('d')) {
            eType = EVENT_D;
        } else if (typeChar.equals('u')) {
            eType = EVENT_U;
        } else if (typeChar.equals('e')) {
            if (subTypeChar.equals('0')) {
                eType = EVENT_E;
            } else if (subTypeChar.equals('1')) {
                eType = EVENT_F;
            } else if (subTypeChar.equals('2') || subTypeChar.equals('3') || subTypeChar.equals('4') || subTypeChar.equals('5')) {
                eType = EVENT_G;
            }
        } else {
            DebugLog.logWarning("Unknown Evnet type");
        }
        return eType;
    }

    /**
     * イベント種別に応じて受信値を変換する
     */
    private int decodeValue(int kind, int num) {
        // G values are offset by 0x32 and U values by 0x30; every other kind is returned
        // unchanged. A G payload byte of 0x34 gives 2, and a result below zero becomes 3 with a
        // warning.
        int result = num;
        if (kind == EVENT_G) {
            result -= 0x32;
            if (result < 0) {
                result = 3;
                DebugLog.logWarning("Illegal Battery Level");
            }
        } else if (kind == EVENT_U) {
            result -= 0x30;
        }
        return result;
    }

/**
 * 引数配列に含まれるイベントを切り出す。
 * @param inData データ
 * @param size データ長
 * @return パケットリスト
 */
private synchronized ArrayList parseFrames(byte[] inData,int size) {
    // The expected frame is the header 0x02 at sh, event characters at sh+1 and sh+2, dl payload
    // bytes from sh+2, the footer 0x03 and then one checksum byte. The result is null when no
    // frame passed its checksum. For example, the E frame 02 'e' '0' 03 sum has dl 1: the footer
    // search starts at index 3 and finds it there, the checksum is index 4 and the payload is
    // index 2.
    ArrayList result = null;
    try {
    // キューが存在
    int offset = 0;
    int pendingLength = 0;
    if (pendingBytes != null) {
        pendingLength = pendingBytes.length;
    }
    // Kept bytes go first, so a frame split across two calls is rebuilt in order.
    byte[] stream = new byte[pendingLength + size];
    if (pendingLength > 0) {
        System.arraycopy(pendingBytes, 0, stream, offset, pendingLength);
        System.arraycopy(inData, 0, stream, pendingLength, size);
        pendingBytes = null;
    } else {
        System.arraycopy(inData, 0, stream, offset, size);
    }
    // 切り出し
    while (offset < stream.length) {
        // ヘッダーを探す
        int sh = ByteUtils.indexOf(stream,offset,(byte) 2);
        // Each early exit below keeps the whole current stream from index 0, not just from offset,
        // for the next call.
        if (sh == -1) {
            // パケットを組み立てるための情報が足りない。
            pendingBytes = stream;
            break;
        }
        // At least four bytes from sh are needed: with 02 'e' '0' and sh 0, 2 >= 2 holds and the
        // three bytes are kept.
        if (sh + 2 >= stream.length - 1) {
            // パケットを組み立てるための情報が足りない。
            pendingBytes = stream;
            break;
        }
        // ヘッダに続く2つのx文字がイベントを表す
        int t = eventType((char) stream[sh + 1],(char) stream[sh + 2]);
        // イベントに応じたデータ長を設定
        int dl = frameLength(t);
        // x D E L に続くデータがあるか
        if (dl >= stream.length - (sh + 1)) {
            // パケットを組み立てるための情報が足りない。
            pendingBytes = stream;
            break;
        }

        // フッターを探す
        if (sh + 1 + dl + 1 >= stream.length - 1) {
            // パケットを組み立てるための情報が足りない。
            pendingBytes = stream;
            break;
        }

        // The footer is the first 0x03 at or after the byte that follows the payload.
        int fr = ByteUtils.indexOf(stream,sh + 1 + dl + 1,(byte) 3);
        if (fr == -1) {
            // パケットを組み立てるための情報が足りない。
            pendingBytes = stream;
            break;
        }
        if(stream.length-1 == fr){//フッターの後にチェックサムがない場合
            // パケットを組み立てるための情報が足りない。
            pendingBytes = stream;
            break;
        }

        // データの切り出し
        byte[] data = ByteUtils.subArray(stream,sh,fr + 1 + 1);
        // チェックサムをチェック
        if (verifyChecksum(t, dl, data[fr - sh + 1],data)) {
            // パケットを構築
            LedPacket pkt = new LedPacket(this);
            pkt.type = t;
            // The copy starts at data index 2, so for D and U the first payload byte is the same
            // byte eventType read as the second character.
            pkt.data = new byte[dl];
            // dataからデータを切り出し
            System.arraycopy(data, 2, pkt.data, 0, dl);
            // パケットを構築リストに追加
            if (result == null) {
                result = new ArrayList();
            }
            result.add(pkt);
            // 追加するものがないか、次のループに移行する
            // パケット終端と最後のバイトはデータに含まない。
            int tail = fr + 1 + 1; // fr is an index into stream, not relative to offset
            // When the checksum byte was the last byte of the stream, the loop ends with no new
            // bytes kept.
            if (tail >= stream.length) {
                break;
            }
            byte[] rest = new byte[stream.length - tail];
            // ソースバッファを再設定
            System.arraycopy(stream, tail, rest, 0, rest.length);
            // 再スタート
            stream = rest;
            // Parsing restarts at index 0 of the shortened stream.
            offset -= offset;
        } else {
            // 不正なパケットを読み飛ばす
            offset = fr + 1;
        }
    }
    } catch (Throwable e) {
        // Any throwable is logged, and the frames collected so far are returned.
        ErrorReporter.getInstance().registerLog("MyMoG1Transmitter",e.toString());
        DebugLog.logError(e.toString());
    }
    return result;
}

    /**
     * コマンドを送信する。
     * @param in
     */
    private void sendCommand(int in) {
        // For E and F the reply is the header, 'E', the argument 0x30 or 0x31, the footer and the
        // checksum. The checksum adds the command, argument and footer but not the header, so for
        // E it is 0x45 + 0x30 + 0x03 = 0x78. Kinds without a case send nothing, which is why D
        // frames get no reply.
        byte[] dat = new byte[5];
        switch (in) {
        case EVENT_U:
            // ヘッダ(送信時のみ)
            dat[0] = 0x02;
            // コマンド
            dat[1] = 'U';
            // 引数
            dat[2] = 0x03;
            // sum取得
            int sum = 0;
            sum += (byte)'U'; //ヘッダもチェックに含まれる
            sum += 0x03; // フッタもチェックに含まれる
            // チェックサム
            dat[3] = (byte) (sum % 0x100);
            break;
        case EVENT_E:
            // ヘッダ(送信時のみ)
            dat[0] = 0x02;
            // コマンド
            dat[1] = 'E';
            // 引数
            dat[2] = 0x30;
            dat[3] = 0x03;
            sum = 0;
            sum += (byte)'E'; //ヘッダもチェックに含まれる
            sum += 0x30; // パラメータ０もチェックに含まれる
            sum += 0x03; // フッタもチェックに含まれる
            // チェックサム
            dat[4] = (byte) (sum % 0x100);
            break;
        case EVENT_F:
            // ヘッダ(送信時のみ)
            dat[0] = 0x02;
            // コマンド
            dat[1] = 'E';
            // 引数
            dat[2] = 0x31;
            dat[3] = 0x03;
            // sum取得
            sum = 0;
            sum += (byte)'E'; //ヘッダもチェックに含まれる
            sum += 0x31; // パラメータ１もチェックに含まれる
            sum += 0x03; // フッタもチェックに含まれる
            // チェックサム
            dat[4] = (byte) (sum % 0x100);
            break;
        default:
            return;
        }
        connection.send(dat);
    }

    private void sendSetting(int in, byte setting) {
        // Echoes a G frame's payload byte as the argument of an 'E' command, so the second
        // character that arrived is sent back; other kinds send nothing.
        byte[] dat = new byte[5];
        switch (in) {
        case EVENT_G:
            // ヘッダ(送信時のみ)
            dat[0] = 0x02;
            // コマンド
            dat[1] = 'E';
            // 引数
            dat[2] = setting;
            dat[3] = 0x03;
            // sum取得
            int sum = 0;
            sum += (byte)'E'; //ヘッダもチェックに含まれる
            sum += setting; // パラメータもチェックに含まれる
            sum += 0x03; // フッタもチェックに含まれる
            // チェックサム
            dat[4] = (byte) (sum % 0x100);
            break;
        default:
            return;
        }
        connection.send(dat);
    }

    /**
     * イベントデータを解析してリストに格納します。
     * @param packet
     */
    private synchronized void decodeEvent(LedPacket packet) {
        // observerMasks maps each kind to one listener mask bit: D 16, U 1, E 2, F 4 and G 8.
        byte[] data = packet.data;
        // 通知対象のイベントを取得
        int event = observerMasks[packet.type];
        try{
        Measurement ole = new Measurement();
        if (packet.type == EVENT_D) {
            // The payload is read as big-endian 16-bit pairs. The sequence keeps only the low 15
            // bits, so bytes 0xFF 0xFE give 0x7FFE.
            ole.sequence = (short) (((data[0] << 8) | (data[1] & 0xff)) & 0x7FFF);
            ole.rawB = (short) ((data[2] << 8) | (data[3] & 0xff));
            ole.rawC = (short) ((data[4] << 8) | (data[5] & 0xff));
            ole.rawD = (short) ((data[6] << 8) | (data[7] & 0xff));
            ole.rawE = (short) ((data[8] << 8) | (data[9] & 0xff));
            ole.rawF = (short) ((data[10] << 8) | (data[11] & 0xff));
            ole.rawG = (short) ((data[12] << 8) | (data[13] & 0xff));
            ole.aux1 = (short) ((data[14] << 8) | (data[15] & 0xff));
            ole.aux2 = (short) ((data[16] << 8) | (data[17] & 0xff));
            ole.aux3 = (short) ((data[18] << 8) | (data[19] & 0xff));
            ole.flagByte = (short) (data[20] & 0xff);
            // データ部の計算
            final int level = (ole.flagByte & 0xC) >> 2; // 感度
            // For example, flagByte 0x0D gives level 3 and ledStatus 1.
            ole.result = decodeValue(packet.type, level);
            ole.ledStatus = ole.flagByte & 3;
        } else if (packet.type == EVENT_U) {
            // Frames from parseFrames always carry 13 bytes here, so they take the BCD branch; the
            // short branch reads the total from 8 decimal characters.
            if(data.length < 13){
                ole.part0 = 0;
                ole.part1 = 0;
                ole.part2 = 0;
                ole.timeValue = 0;
                ole.total = Integer.valueOf(new String(data,0,8)).intValue();
            }else{
                // BCDの各バイトを10進数に変換
                int sp = data[0] & 0x0f;
                // Each byte holds two decimal digits with the tens in the high nibble, so 0x47
                // becomes 47.
                ole.part0 = (((data[0] & 0xf0) / 16) * 10) + sp;
                sp = data[1] & 0x0f;
                ole.part1 = (((data[1] & 0xf0) / 16) * 10) + sp;
                sp = data[2] & 0x0f;
                ole.part2 = (((data[2] & 0xf0) / 16) * 10) + sp;
                //時間
                int i = 3;
                int e = 7;
                long longValue = 0;
                for(;i < 7;i++){
                    sp = data[i] & 0x0f;
                    longValue = (long) (longValue + ((((data[i] & 0xf0) / 16) * Math.pow(10,e)) + (sp * Math.pow(10,(e - 1)))));
                    e -= 2;
                }
                ole.timeValue = (int)longValue;
                //回数
                e = 9;
                longValue = 0;
                for(;i < 12;i++){
                    sp = data[i] & 0x0f;
                    longValue = (long) (longValue + ((((data[i] & 0xf0) / 16) * Math.pow(10,e)) + (sp * Math.pow(10,(e - 1)))));
                    e -= 2;
                }
                ole.total = longValue;
                // 最後のデータ
                ole.result = decodeValue(packet.type, data[i]);
            }
        }else if(packet.type == EVENT_G){
            // G keeps only its decoded level, while E and F measurements carry only their kind.
            ole.result = decodeValue(packet.type, data[0]);
        }
        ole.kind = packet.type;
        ole.extra = null;
        SensorLogger.getInstance("MyMoG1Transmitter").debug(ole.sequence + ", " + ole.rawB + ", " + ole.rawC
                                          + ", " + ole.rawD + ", " + ole.rawE + ", " + ole.rawF + ", " + ole.rawG
                                          + ", " + ole.aux1 + ", " + ole.aux2 + ", " + ole.aux3+ ", " + ole.flagByte);
        // リストへ格納
        synchronized (queue) {
            // disable keeps only D measurements out of the queue; observers still get every
            // event.
            if (storeAll) {
                queue.add(ole);
            } else if (packet.type != EVENT_D) {
                queue.add(ole);
            }
        }
        // イベントを発行
        notifyObservers(ole, event);
        } catch (Throwable e) {
            ErrorReporter.getInstance().registerLog("MyMoG1Transmitter",e.toString());
            DebugLog.logError("que data failed " + e.toString());
        }
    }

    /**
     * 受信したデータのイベントを通知
     * @param data センサーデータ
     * @param event イベントマスク
     */
    private void notifyObservers(Measurement data, int event) {
        // A listener is called only when every bit of its mask is set in event. Mask 16 gets only
        // D, mask 3 gets nothing because each event mask has one bit, and mask 0 gets everything.
        int len = observers.size();
        for (int idx = 0; idx < len; idx++) {
            EventListener li;
            synchronized (observers) {
                li = (EventListener) observers.get(idx);
            }
            int mask = li.getMask();
            // リスナーのマスクが対象のイベントかで判断
            if ((mask & event) == mask) {
                li.onEvent(data, event);
            }
        }
    }

    /**
     * センサーデータのチェックサムを計算する
     * @param kind
     * @param dataLength
     * @param sumDat
     * @param data
     * @return
     */
    private boolean verifyChecksum(int kind, int dataLength, byte sumDat, byte[] data) {
        // The sum starts from a per-kind constant plus the footer 0x03, adds dataLength payload
        // bytes from index 2 as unsigned values and keeps the low 8 bits. It is then compared with
        // sumDat as a byte.
        int sum = 0;
        if (kind == EVENT_D) {
            sum = 0x64;
        } else if (kind == EVENT_U) {
            sum = 0x75;
        } else {
            sum = 0x65;
        }
        sum = sum + 0x3; //ETX
        for (int idx = 2; idx < dataLength + 2; idx++) {
            sum += data[idx] & 0xFF;
        }
        int modSum = sum % 0x100;
        boolean result = false;
        if (sumDat == Integer.valueOf(modSum).byteValue()) {
            result = true;
        } else {
            DebugLog.logDebug("Error invalid Data! data sum:" + sumDat + " checked:"
                              + modSum);
        }
        return result;
    }

    private int frameLength(int eventType) {
        // Payload lengths are D 21, U 13, and E, F and G 1 each; an unknown kind gets 0 with a
        // warning.
        int dataLength = 0;
        switch (eventType) {
        case EVENT_D:
            dataLength = 21;
            break;
        case EVENT_U:
            dataLength = 13;
            break;
        case EVENT_E:
        case EVENT_F:
        case EVENT_G:
            dataLength = 1;
            break;
        default:
            DebugLog.logWarning("Unknown Evnet type");
        }
        return dataLength;
    }

    /**
     * キューのイベントをすべて取り出す
     *
     * @return
     */
    private synchronized Measurement[] takeAllEvents() {
        // Moves every queued measurement, oldest first, into a new array and empties the queue. It
        // returns null when the queue is empty or has been dropped by clear.
        Measurement[] events = null;
        if (queue == null) {
            DebugLog.logDebug("data nothing");
            return null;
        } else {
            synchronized (queue) {
                int len = queue.size();
                if (len != 0) {
                    events = new Measurement[len];
                    for (int idx = 0; idx < len; idx++) {
                        Measurement event = (Measurement) queue.remove(0);
                        events[idx] = event;
                    }
                }
            }
        }
        return events;
    }

/**
 * リスナーを登録
 * @param listener
 */
@Override
public void addListener(EventListener listener) {
    synchronized (observers) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }
}


@Override
public boolean startBatch() {
    // A new batch replaces the previous one, so any of its unread elements are no longer
    // reachable; the result is false when nothing was queued.
    events = takeAllEvents();
    eventIndex = 0;
    return (events == null) ? false : true;
}

/**
 * 受け取ったデータを解析してキューに格納し、応答を送信する
 */
@Override
public boolean processBytes(byte[] dat) {
    if(dat == null || dat.length == 0){
        return false;
    }
    ArrayList pkts = parseFrames(dat,dat.length);
    // The result is false when no frame passed, even if bytes were kept for the next call.
    if(pkts == null){
        return false;
    }
    // イベントを解析してqueに格納する
    int len = pkts.size();
    DebugLog.logDebug("event num:" + len);
    for (int index = 0; index < len; index++) {
        LedPacket pkt = (LedPacket) pkts.remove(0);
        int event = pkt.type;
        decodeEvent(pkt);
        // Each packet is answered right after it is decoded and its observers have been called.
        if (event != EVENT_G) {
            sendCommand(event);
        } else {
            sendSetting(event, pkt.data[0]);
        }
    }
    return true;
}

@Override
public int pendingCount() {
    // Counts queued measurements, not the unparsed bytes held in pendingBytes.
    if(queue == null){
        return 0;
    }
    synchronized (queue) {
        return queue.size();
    }
}

/**
 * リスナーを解除
 * @param listener
 */
@Override
public void removeListener(EventListener listener) {
    synchronized (observers) {
        if (observers.contains(listener)) {
            observers.remove(listener);
        }
    }
}


@Override
public boolean hasNext() {
    return (events != null && events.length > eventIndex) ? true : false;
}

/**
 * 取得してきたイベントを順番に返す
 */
@Override
public Measurement next() {
    // Returns null only when no batch exists; it does not check the end of the array, which
    // hasNext does.
    Measurement event = null;
    if(events != null){
        event = events[eventIndex];
        eventIndex++;
    }
    return event;
}

@Override
public void clear() {
    if(queue == null){
        return;
    }
    synchronized (queue) {
        int len = queue.size();
        if (len > 0) {
            for (int idx = 0; idx < len; idx++) {
                queue.remove(0);
            }
        }
    }
    // After clear, queue stays null. pendingCount reports 0, startBatch returns false, and later decodes
    // fail inside the try, so nothing is queued or notified.
    queue = null;
}

@Override
public void enable() {
    storeAll = true;
}

@Override
public void disable() {
    storeAll = false;
}
}
