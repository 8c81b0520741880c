/*
 * Sends start, stop and LED command frames through the connection and follows each one with an
 * observer thread, then reports outcomes to registered Event listeners. A send method starts its
 * observer only when send reports success. startObserver first aborts the observers that the
 * command supersedes, so each field holds only the newest observer of its kind. As an
 * EventListener with mask 16 it receives D measurements, and onEvent feeds them to whichever
 * observers are live. Observers call back notifyListeners with a kind and a result, and some of
 * them resend a command or start the next observer.
 */
package com.talbeza.android.led;

import com.talbeza.android.scotto.base.ErrorReporter;
import java.util.ArrayList;

/**
 * デバイスごとのセンサーリスナーと対応する。
 * コマンド発行、応答確認にスレッドを使用する。
 */
public class LedController extends ListenerAdapter implements EventListener{
    /** 接続 */
    LedConnection connection = null;
    /** スタートコマンド応答確認スレッド */
	private StartCmdObserverThread startThread = null;
    /** ストップコマンド応答確認スレッド */
	private StopCmdObserverThread stopThread = null;
    /** コマンド応答確認スレッド(センサー値設定コマンド) */
	private ParamCmdObserverThread paramThread = null;
    /** データ受信のタイムアウト監視スレッド */
	private EndCmdObserverThread endThread = null;
    /** センサーヴァリューリスナー、現在計測中のセンサーリスナーを保持しておく。 */
    private ArrayList listeners;
    
    /**
     * コンストラクタ
     * @param connection
     */
    public LedController(LedConnection connection) {
    	super(connection);
    	this.connection = connection;
        listeners = new ArrayList();
    }

    /**
     * センサーごとの補正値計算
     * @param fd_setting
     * @param data_length
     * @return
     */
    public static double computeLevelValue(int fd_setting, int data_length) {
        // Bits 2 and 3 of fd_setting pick the factor, and the value 3 is clamped to index 2. For
        // example, 0x0C gives di 3, then 2, so the result is 0.07 times data_length, while 0x04
        // gives 0.0175 times it.
        final double sanPin[] = { 0.00875, 0.0175, 0.07 };
        int di = (fd_setting & 0xc) >> 2;
        if (di < 0 || di > 2) {
            di = 2;
        }
        return sanPin[di] * data_length;
    }
    
    /**
     * コマンドに対応する確認スレッドを停止する
     */
    private void stopObserver(byte stopType) {
        // 'S' also drops the end observer, and 'T' drops the stop, param and end observers. Abort
        // only sets a flag: the thread ends at its next check, within one interval, and still
        // notifies listeners with -2. Clearing the field keeps onEvent from feeding an aborted
        // observer.
        switch (stopType) {
        case 'd':
            if (endThread != null) {
            	endThread.abort();
            	endThread = null;
            }
            break;
        case 'S':
            if (startThread != null) {
            	startThread.abort();
            	startThread = null;
            }
            if (endThread != null) {
            	endThread.abort();
            	endThread = null;
            }
            break;
        case 'T':
            if (stopThread != null) {
            	stopThread.abort();
            	stopThread = null;
            }
            if (paramThread != null) {
            	paramThread.abort();
            	paramThread = null;
            }
            if (endThread != null) {
            	endThread.abort();
            	endThread = null;
            }
            break;
        case 'L':
            if (paramThread != null) {
            	paramThread.abort();
            	paramThread = null;
            }
            break;
        default:
        }
    }

    /**
     * コマンドに対応する確認スレッドを開始する
     */
    void startObserver(byte cmd, int param) {
        try {
            // 実行中のスレッドを停止
            stopObserver(cmd);
            // Check intervals are 500 ms for the start, stop and LED observers and 1000 ms for the
            // end observer. An unknown command byte only passes through stopObserver, which
            // ignores it too.
            switch (cmd) {
            case 'S':
            	 startThread = null;
            	 startThread = new StartCmdObserverThread(this,500);
            	 startThread.start();
                break;
            case 'T':
            	stopThread = null;
            	stopThread = new StopCmdObserverThread(this,500);
            	stopThread.start();
                break;
            case 'L':
            	paramThread = null;
            	paramThread = new ParamCmdObserverThread(this,500);
            	paramThread.start();
            	// setParam runs after start, but the thread cannot report a match before it,
            	// because param is still -1 until then.
            	paramThread.setParam(param);
                break;
            case 'd':
            	endThread = null;
            	endThread = new EndCmdObserverThread(this,1000);
            	endThread.start();
            	break;

            default:
            }
        } catch (IllegalThreadStateException e) {
            // Thread-state and null-pointer failures are logged and swallowed, so the caller gets
            // no signal.
            ErrorReporter.getInstance().registerLog("MyMoG1Controller",e.toString());
           DebugLog.logError(e.toString());
        } catch (NullPointerException e) {
            ErrorReporter.getInstance().registerLog("MyMoG1Controller",e.toString());
           DebugLog.logError(e.toString());
        }
    }

    /**
     * リスナーに通知
     * @param kind
     * @param value
     */
    final void notifyListeners(int kind, int value) {
        // Kinds sent by the observers are 0 start, 1 stop, 2 to 4 for LED values 0 to 2 (-1 for
        // any other value) and 5 end. Results are 0 confirmed, -1 timed out and -2 aborted or
        // interrupted.
        int len = 0;
        synchronized (listeners) {
        	len = listeners.size();
        }
        Event[] arr = new Event[len];
        synchronized (listeners) {
            for (int cnt = 0; cnt < len; cnt++) { // アクティブセンサーの変化通知
                arr[cnt] = (Event)listeners.get(cnt);
            }
        }
        // The copy was taken under the lock and the callbacks run outside it, so onEvent may add
        // or remove listeners.
        for (int idx = 0; idx < len; idx++) {
            arr[idx].onEvent(kind, value);
        }
    }

    /**
     * Conncetionを通じコマンド送信
     */
    @Override
    public synchronized void sendStop() {
        DebugLog.logEntry();
        try {
            // The stop frame has no argument byte, so the checksum 0x57 is just 0x54 + 0x03.
            byte[] st = new byte[] {0x02,0x54,0x03,0x57};
            // 送信
            if (connection.send(st)) {
                // The stop observer starts only when send reports success. If events keep
                // arriving, it calls sendStop again on timeout.
                startObserver((byte) 'T', 0);
            }
        } catch (NullPointerException e) {
            ErrorReporter.getInstance().registerLog("MyMoG1Controller",e.toString());
           DebugLog.logError(e.toString());
        }
        DebugLog.logExit();
    }

    /**
     * Conncetionを通じコマンド送信
     */
    @Override
    public synchronized void sendStart(int param) {
        DebugLog.logEntry();
        // Only the low 7 bits of param are sent. For param 0x81, cmd is 0x01 and the checksum is
        // 0x53 + 0x03 + 0x01 = 0x57. The largest sum, 0x53 + 0x03 + 0x7F, stays under 0x100, so
        // the modulo never changes it.
        byte cmd = (byte)(param & 0xFF);
        cmd = (byte) (cmd & 0x7F);
        try {
            byte[] st = new byte[5];
            int sum = 0;
            sum += (byte)'S'; //ヘッダもチェックに含まれる
            sum += 0x03; // フッタもチェックに含まれる
            sum += cmd;

            sum = sum % 0x100;

            st[0] = 0x02;
            st[1] = (byte)'S';
            st[2] = cmd;
            st[3] = 0x03;
            st[4] = (byte) sum;

            // 送信
            if (connection.send(st)) {
                startObserver((byte) 'S', 0);
            }
        } catch (NullPointerException e) {
            ErrorReporter.getInstance().registerLog("MyMoG1Controller",e.toString());
           DebugLog.logError(e.toString());
        }
        DebugLog.logExit();
    }

    /**
     * Conncetionを通じコマンド送信
     */
    @Override
    public synchronized void sendLed(int param) {
        DebugLog.logEntry();
        // Only 0, 1 and 2 are accepted; any other value is logged, and nothing is sent or
        // observed.
        if (param < 0 || param > 2) {
        	 DebugLog.logError("Parameter Error:" + param);
            return;
        }
        try {
            byte[] st = new byte[5];
            // The value goes out as its decimal digit character, so param 1 becomes 0x31 and the
            // checksum is 0x4C + 0x03 + 0x31 = 0x80.
            byte[] val = Integer.valueOf(param).toString().getBytes();
            // sum取得
            int sum = 0;
            sum += (byte)'L'; //ヘッダもチェックに含まれる
            sum += 0x03; // フッタもチェックに含まれる
            sum += val[0];

            sum = sum % 0x100;

            st[0] = 0x02;
            st[1] = (byte)'L';
            st[2] = val[0];
            st[3] = 0x03;
            st[4] = (byte) sum;

            // 送信バッファ格納
            if (connection.send(st)) {
                // On each 3 s timeout the param observer calls sendLed again, so the frame is
                // resent until the device status matches.
                startObserver((byte) 'L', param);
            }
        } catch (NullPointerException e) {
            ErrorReporter.getInstance().registerLog("MyMoG1Controller",e.toString());
           DebugLog.logError(e.toString());
        }
        DebugLog.logExit();
    }

    /**
     * Conncetionを通じコマンド送信
     */
    @Override
    public synchronized void openStreams() {
        DebugLog.logEntry();
        try {
            connection.openStreams();
        } catch (NullPointerException e) {
            ErrorReporter.getInstance().registerLog("MyMoG1Controller",e.toString());
            DebugLog.logError(e.toString());
        }
        DebugLog.logExit();
    }

    /**
     * リスナーを登録
     */
    @Override
    public void addListener(Event listener) {
        synchronized (listeners) {
            // contains and add run under the same lock, so a listener is never registered twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * リスナーを解除
     */
    @Override
    public void removeListener(Event listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Under LedTransmitter.notifyObservers, (mask & event) == mask lets mask 16 through only for
     * events whose mask has bit 16, which among its masks is EVENT_D's alone.
     */
    @Override
    public int getMask() {
        return 16; //監視対象のイベントマスクを返す。
    }

    /**
     * 受信イベントの通知
     */
    @Override
    public void onEvent(Measurement data, int event) {
        // Every EVENT_D counts as a reply for the start and stop observers. It also hands its flag
        // bits (ledStatus) to the param observer and moves the end observer's deadline 30 s ahead.
        if (event == 16) {
            if (startThread != null) {
                startThread.addRequest();
            }
            if (stopThread != null) {
                stopThread.addRequest();
            }
            if (paramThread != null) {
                paramThread.setStatus(data.ledStatus);
            }
            if (endThread != null) {
                endThread.extendDeadline();
            }
        }
    }

}
