/*
 * Turns raw bytes from the LedConnection into Measurement objects and answers the device.
 * processBytes joins new bytes with any leftover partial frame in parseEvents and passes each
 * checksum-verified Packet to handlePacket. handlePacket expands sample packets into four readings
 * through enqueueSamples, or decodes counter and battery fields, and the frame is then answered
 * through sendAck or sendStatus. Readings go to the shared queue and to listeners whose mask
 * matches. A reader calls startBatch to drain the queue, then walks the batch with hasNext and
 * next.
 */
package com.talbeza.android.led;

import java.util.ArrayList;

import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.sensor.core.SensorLogger;

public class MyMoG1Transmitter extends BaseTransmitter {

    /**
     * A frame is STX, a type character, the payload, ETX, and a checksum byte summing every byte
     * between STX and itself.
     */
    private static final byte STX = 2;
    private static final byte ETX = 3;

    /**
     * Packet types as returned by classifyEvent. They also index eventMasks, and -1 marks an
     * unrecognised frame.
     */
    private static final int MPKT_TYPE_X = 0;
    private static final int MPKT_TYPE_Y = 1;
    private static final int MPKT_TYPE_NUM = 2;
    private static final int MPKT_TYPE_BTN1 = 3;
    private static final int MPKT_TYPE_BTN2 = 4;
    private static final int MPKT_TYPE_BATTERY = 5;

    /**
     * Values stored in Measurement.kind by typeIndex. X and Y samples share the first one.
     */
    private static final int MMG1_TYPE_P_T = 0;
    private static final int MMG1_TYPE_NUM = 1;
    private static final int MMG1_TYPE_BTN1 = 2;
    private static final int MMG1_TYPE_BTN2 = 3;
    private static final int MMG1_TYPE_BATTERY = 4;

    LedConnection sender;
    /**
     * Batch filled by startBatch and walked by next. readIndex is the position of the next reading
     * to return.
     */
    Measurement[] readings = null;
    int readIndex = 0;
    /**
     * Bytes left over from the previous parseEvents call, or null when nothing is pending.
     */
    private byte[] buffer = null;
    /**
     * Readings waiting for startBatch. Each add, removal and size read locks on the list itself.
     */
    private ArrayList queue = null;
    /**
     * When false, readings from X and Y packets are not queued, but listeners are still notified.
     */
    private boolean enabled = true;

    // notification bit per packet type, indexed by MPKT_TYPE_*
    private int[] eventMasks = new int[]{
            16,
            16,
            1,
            2,
            4,
            8
    };
    /**
     * Registered EventListener objects, kept without duplicates. Adding and removing lock on the
     * list.
     */
    private ArrayList listeners;

    public MyMoG1Transmitter(LedConnection ledc) {
        super(ledc);
        sender = ledc;
        queue = new ArrayList();
        listeners = new ArrayList();
    }

    /**
     * Maps the type character and the code character after STX to an MPKT type. 'x', 'y' and 'u'
     * ignore the code, while 'e' needs a code from '0' to '5'. Any other input gives -1, and an
     * 'e' with another code gives -1 without a warning.
     */
    private int classifyEvent(char type, char code) {
        int ret = -1;
        Character t = new Character(type);
        Character c = new Character(code);
        if (t.equals('x')) {
            ret = MPKT_TYPE_X;
        } else if (t.equals('y')) {
            ret = MPKT_TYPE_Y;
        } else if (t.equals('u')) {
            ret = MPKT_TYPE_NUM;
        } else if (t.equals('e')) {
            if (c.equals('0')) {
                ret = MPKT_TYPE_BTN1;
            } else if (c.equals('1')) {
                ret = MPKT_TYPE_BTN2;
            } else if (c.equals('2') || c.equals('3') || c.equals('4') || c.equals('5')) {
                ret = MPKT_TYPE_BATTERY;
            }
        } else {
            DebugLog.logWarning("Unknown Evnet type");
        }
        return ret;
    }

    /**
     * For battery, code characters '2' to '5' become 0 to 3, so '4' gives 2, and anything below
     * '2' gives 3 with a warning. For counters an ASCII digit becomes its number. Other types pass
     * through unchanged.
     */
    private int normalizeValue(int type, int value) {
        int ret = 0;
        if (type == MPKT_TYPE_BATTERY) {
            ret = value - (0x32);
            if (ret < 0) {
                ret = 3;
                DebugLog.logWarning("Illegal Battery Level");
            }
        } else if (type == MPKT_TYPE_NUM) {
            ret = value - (0x30);
        } else {
            ret = value;
        }
        return ret;
    }

    // Incomplete input is kept in the buffer and joined with the next call's data.
    private synchronized ArrayList parseEvents(byte[] data, int offset) {
        int start, end, idx, dataSize, origin;
        ArrayList list = null;
        byte[] buffer_tmp = null;


        byte[] packet = null;

        origin = 0;
        try {
            idx = 0;
            origin = (this.buffer != null) ? this.buffer.length : 0;
            // The working buffer is the saved leftover followed by the first offset bytes of data.
            // The leftover is released once copied.
            buffer_tmp = new byte[origin + offset];
            if (origin > 0) {
                System.arraycopy(this.buffer, 0, buffer_tmp, 0, origin);
                System.arraycopy(data, 0, buffer_tmp, origin, offset);
                this.buffer = null;
            } else {
                System.arraycopy(data, 0, buffer_tmp, 0, offset);
            }
            // Each pass locates one frame from idx. Every early return below stores the whole
            // working buffer, bytes before STX included, so the next call retries the same frame
            // with more data.
            while (idx < buffer_tmp.length) {
                start = ByteUtils.indexOf(buffer_tmp, idx, STX);
                if (start == -1) {
                    this.buffer = buffer_tmp;
                    return list;

                }
                // Needs the type and code bytes after STX plus at least one more byte. With a
                // length of 10, STX at index 7 or later waits.
                if (start + 2 >= buffer_tmp.length - 1) {
                    this.buffer = buffer_tmp;
                    return list;

                }

                // The code byte is also the first payload byte, because the payload is copied from
                // two bytes after STX.
                int eventtype = classifyEvent((char) buffer_tmp[start + 1], (char) buffer_tmp[start + 2]);

                dataSize = payloadLength(eventtype);
                if (dataSize >= buffer_tmp.length - (start + 1)) {
                    this.buffer = buffer_tmp;
                    return list;
                }
                // The buffer must reach the expected ETX position just past the payload, plus the
                // checksum byte after it. For a 1-byte button frame with STX at 0, that means at
                // least 5 bytes.
                if (start + 1 + dataSize + 1 >= buffer_tmp.length - 1) {
                    this.buffer = buffer_tmp;
                    return list;
                }
                // ETX is searched from the byte right after the payload, so a payload byte equal
                // to ETX is not taken as the end.
                end = ByteUtils.indexOf(buffer_tmp, start + 1 + dataSize + 1, ETX);
                if (end == -1) {
                    this.buffer = buffer_tmp;
                    return list;
                }
                // ETX in the last position means the checksum byte has not arrived yet.
                if (buffer_tmp.length - 1 == end) {
                    this.buffer = buffer_tmp;
                    return list;
                }

                // The packet runs from STX through the checksum byte after ETX, which is read at
                // offset end - start + 1.
                packet = ByteUtils.subArray(buffer_tmp, start, end + 2);
                if (this.verifyChecksum(eventtype, dataSize, packet[end - start + 1], packet)) {
                    Packet pac = new Packet(this);
                    pac.type = eventtype;
                    pac.payload = new byte[dataSize];
                    System.arraycopy(packet, 2, pac.payload, 0, dataSize);
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(pac);
                    // If the checksum was the last byte, the input is fully consumed and nothing
                    // is saved for the next call.
                    if (end + 2 >= buffer_tmp.length) {
                        return list;
                    } else {
                        byte[] swap = new byte[buffer_tmp.length - (end + 2)];
                        System.arraycopy(buffer_tmp, end + 2, swap, 0, swap.length);
                        idx = 0;
                        buffer_tmp = swap;
                    }
                } else {
                    // A failed checksum skips past this ETX. If that reaches the end, the loop
                    // exits and the remaining bytes are not saved.
                    idx = end + 1; // end is an index into buffer_tmp, not relative to idx
                }
            }
        } catch (Throwable tt) {
            ErrorReporter.getInstance().registerLog("MyMoG1Transmitter", (tt).toString());
            DebugLog.logError((tt).toString());
        }


        return list;
    }

    /**
     * Replies only to counter and button packets. X, Y and -1 send nothing.
     */
    private void sendAck(int event) {
        byte[] sendData = null;
        sendData = new byte[5];
        sendData[0] = STX;
        switch (event) {
            // The counter reply is STX, 0x55, ETX and a checksum of 0x58, leaving the fifth byte
            // zero.
            case MPKT_TYPE_NUM:
                sendData[1] = 0x55;
                sendData[2] = ETX;
                sendData[3] = (byte) ((sendData[1] + sendData[2]) % 256);
                break;
            case MPKT_TYPE_BTN1:
                // Button replies are STX, 0x45, the code character, ETX and their sum mod 256. For
                // button 1 that sum is 0x78.
                sendData[1] = 0x45;
                sendData[2] = 0x30;
                sendData[3] = ETX;
                sendData[4] = (byte) ((sendData[1] + sendData[2] + sendData[3]) % 256);
                break;
            case MPKT_TYPE_BTN2:
                sendData[1] = 0x45;
                sendData[2] = 0x31;
                sendData[3] = ETX;
                sendData[4] = (byte) ((sendData[1] + sendData[2] + sendData[3]) % 256);
                break;
            default:
                return;
        }
        sender.send(sendData);

    }

    /**
     * Echoes the received battery code byte back in a five-byte frame. Other types send nothing.
     */
    private void sendStatus(int event, byte value) {
        byte[] sendData = null;
        sendData = new byte[5];
        sendData[0] = STX;
        switch (event) {
            case MPKT_TYPE_BATTERY:
                sendData[1] = 0x45;
                sendData[2] = value;
                sendData[3] = ETX;
                // A negative sum still gives the right low eight bits, because the remainder
                // differs from the sum by a multiple of 256.
                sendData[4] = (byte) ((sendData[1] + sendData[2] + sendData[3]) % 256);
                sender.send(sendData);
                break;
            default:
                break;
        }
    }

    /**
     * Expands one X or Y payload into four readings. The payload holds two sequence bytes, four
     * 12-byte samples and a flag byte at offset 50; X payloads add three 16-bit values at offsets
     * 51 to 56. This layout matches the 57-byte and 51-byte payload lengths.
     */
    private synchronized void enqueueSamples(Packet packet) {
        Measurement measurement = null;
        int eventType = eventMasks[packet.type];

        try {
            byte[] data = null;
            data = packet.payload;
            int index = 0;
            int sequence = 0;


            int exbyte;
            int exaux1, exaux2, exaux3;


            // The first sample number is the low 15 bits of the big-endian pair times four. Bytes
            // 0x80 0x05 give 5 * 4 = 20, and the four samples are numbered 20 to 23.
            sequence = ((data[index] << 8 | data[index + 1] & 0xff) & (0x7fff)) * 4;
            exbyte = data[50] & 0xff;
            if (packet.type == MPKT_TYPE_X) {
                // Big-endian signed pairs: the high byte keeps its sign and the low byte is masked
                // to 0-255.
                exaux1 = data[51] << 8 | data[52] & 0xff;
                exaux2 = data[53] << 8 | data[54] & 0xff;
                exaux3 = data[55] << 8 | data[56] & 0xff;
            } else {
                exaux1 = exaux2 = exaux3 = 0;
            }


            // each packet carries four samples of six 16-bit values
            for (int i = 0; i < 4; i++) {
                measurement = new Measurement();
                measurement.sequence = (short) sequence;
                // Sample i starts at offset 2 + 12 * i and holds six big-endian signed values, in
                // order B to G.
                measurement.rawB = (short) (data[2 + 12 * i + 0] << 8 | data[2 + 12 * i + 1] & 0xff);
                measurement.rawC = (short) (data[2 + 12 * i + 2] << 8 | data[2 + 12 * i + 3] & 0xff);
                measurement.rawD = (short) (data[2 + 12 * i + 4] << 8 | data[2 + 12 * i + 5] & 0xff);
                measurement.rawE = (short) (data[2 + 12 * i + 6] << 8 | data[2 + 12 * i + 7] & 0xff);
                measurement.rawF = (short) (data[2 + 12 * i + 8] << 8 | data[2 + 12 * i + 9] & 0xff);
                measurement.rawG = (short) (data[2 + 12 * i + 10] << 8 | data[2 + 12 * i + 11] & 0xff);
                measurement.aux1 = (short) exaux1;
                measurement.aux2 = (short) exaux2;
                measurement.aux3 = (short) exaux3;
                measurement.flagByte = (short) exbyte;
                // Bits 2-3 of the flag byte go to result and bits 0-1 go to ledStatus.
                int normalize = ((measurement.flagByte & 0x0c) >> 2);
                measurement.result = normalizeValue(packet.type, normalize);
                measurement.ledStatus = measurement.flagByte & 0x03;
                measurement.kind = typeIndex(packet.type);
                measurement.extra = null;

                SensorLogger.getInstance("MyMoG1Transmitter").debug(
                        measurement.sequence +
                                ", " + measurement.rawB +
                                ", " + measurement.rawC +
                                ", " + measurement.rawD +
                                ", " + measurement.rawE +
                                ", " + measurement.rawF +
                                ", " + measurement.rawG +
                                ", " + measurement.aux1 +
                                ", " + measurement.aux2 +
                                ", " + measurement.aux3 +
                                ", " + measurement.flagByte
                );


                synchronized (queue) {
                    if (enabled) {
                        queue.add(measurement);
                    }
                }
                sequence++;
                sequence = (short) sequence;
                // Listeners are told even when the reading was not queued.
                this.notifyListeners(measurement, eventType);
            }
        } catch (Throwable tt) {
            DebugLog.logError("que data failed " + tt.toString());
        }


    }

    /**
     * count is read once before the loop, and each listener is fetched under the list lock.
     */
    private void notifyListeners(Measurement measurement, int eventType) {
        // イベントタイプでフィルタかけて通知
        int count = listeners.size();

        for (int idx = 0; idx < count; ++idx) {
            EventListener listener;
            synchronized (listeners) {
                listener = (EventListener) listeners.get(idx);
            }
            int requiredNotifications = listener.getMask();
            // A listener is called only when all of its mask bits are in the event bit. Mask 16
            // receives X and Y readings and mask 0 receives everything. A mask with two bits
            // receives nothing, because each event value is a single bit.
            if ((requiredNotifications & eventType) == requiredNotifications) {
                listener.onEvent(measurement, eventType);
            }
        }
    }

    /**
     * Seeds the sum with the type's character code, using 'e' for every type other than 'x', 'y'
     * and 'u', including -1. It then adds ETX and each payload byte as 0-255, and compares the low
     * byte with chk. A battery frame with code 0x33 needs 0x65 + 3 + 0x33 = 0x9B.
     */
    private boolean verifyChecksum(int type, int size, byte chk, byte[] data) {
        int verify = 0;
        if (type == MPKT_TYPE_X) {
            verify = 0x78;
        } else if (type == MPKT_TYPE_Y) {
            verify = 0x79;
        } else if (type == MPKT_TYPE_NUM) {
            verify = 0x75;
        } else {
            verify = 0x65;
        }
        verify += ETX;
        for (int i = 2; i < (size + 2); i++) {
            verify += data[i] & 0xFF;
        }

        verify = (verify % 256);

        if (chk == Integer.valueOf(verify).byteValue()) {
            return true;
        } else {
            DebugLog.logDebug("Error invalid Data! data sum:" + chk + " checked:" + verify);
            return false;
        }
    }

    /**
     * Payload byte counts per type. An unrecognised type gets 0, so parseEvents looks for ETX
     * right after the type character.
     */
    private int payloadLength(int type) {
        int result = 0;
        switch (type) {
            case MPKT_TYPE_X:
                result = 57;
                break;
            case MPKT_TYPE_Y:
                result = 51;
                break;
            case MPKT_TYPE_BTN1:
            case MPKT_TYPE_BTN2:
            case MPKT_TYPE_BATTERY:
                result = 1;
                break;
            case MPKT_TYPE_NUM:
                result = 13;
                break;
            default:
                DebugLog.logWarning("Unknown Evnet type");
                break;
        }
        return result;
    }

    /**
     * Queues one parsed packet. X and Y go to enqueueSamples, and counters and battery levels are
     * decoded into a single Measurement. A button produces a Measurement that differs from the
     * defaults only in kind.
     */
    private synchronized void handlePacket(Packet packet) {
        Measurement measurement = null;
        byte[] data = null;

        // The type must be checked before indexing eventMasks, because -1 would throw.
        if (packet.type == -1) {
            DebugLog.logError("invalid data is received.");
            return;
        }


        data = packet.payload;

        int eventType = eventMasks[packet.type];

        try {
            measurement = new Measurement();
            if ((packet.type == MPKT_TYPE_X) || (packet.type == MPKT_TYPE_Y)) {
                this.enqueueSamples(packet);
            } else {
                if (packet.type == MPKT_TYPE_NUM) {
                    // A counter payload shorter than 13 bytes is read as eight ASCII decimal
                    // characters into total. Text that is not a number throws and is reported by
                    // the catch.
                    if (data.length < 13) {
                        measurement.part0 = 0;
                        measurement.part1 = 0;
                        measurement.part2 = 0;
                        measurement.timeValue = 0;
                        measurement.total = Integer.valueOf(new String(data, 0, 8)).intValue();
                    } else {
                        // BCD encoded digits
                        measurement.part0 = ((data[0] & 0x0F) + ((data[0] & 0xF0) / 16 * 10));
                        measurement.part1 = ((data[1] & 0x0F) + ((data[1] & 0xF0) / 16 * 10));
                        measurement.part2 = ((data[2] & 0x0F) + ((data[2] & 0xF0) / 16 * 10));

                        // Bytes 3 to 6 hold eight digits, high nibble first, for timeValue. 0x12
                        // 0x34 0x56 0x78 gives 12345678.
                        int index = 3;
                        long powfactor = 7;
                        long temp = 0;
                        while (index < 7) {
                            temp = (long) (temp + (((data[index] & 0xF0) / 16) * Math.pow(10, powfactor) + (data[index] & 0x0F) * Math.pow(10, powfactor - 1)));
                            powfactor -= 2;
                            index++;
                        }
                        measurement.timeValue = (int) temp;

                        // index continues at 7, so bytes 7 to 11 supply ten digits for total,
                        // which is why total is a long.
                        powfactor = 9;
                        temp = 0;
                        while (index < 12) {
                            temp = (long) (temp + (((data[index] & 0xF0) / 16) * Math.pow(10, powfactor) + (data[index] & 0x0F) * Math.pow(10, powfactor - 1)));
                            powfactor -= 2;
                            index++;
                        }
                        measurement.total = temp;

                        // The last byte is an ASCII digit, turned into its value.
                        measurement.result = normalizeValue(packet.type, data[12]);
                    }
                } else if (packet.type == MPKT_TYPE_BATTERY) {
                    // The battery payload byte is the code character, so '2' to '5' become levels
                    // 0 to 3.
                    measurement.result = normalizeValue(packet.type, data[0]);
                }

                measurement.kind = typeIndex(packet.type);
                measurement.extra = null;

                SensorLogger.getInstance("MyMoG1Transmitter").debug(
                        measurement.sequence +
                                ", " + measurement.rawB +
                                ", " + measurement.rawC +
                                ", " + measurement.rawD +
                                ", " + measurement.rawE +
                                ", " + measurement.rawF +
                                ", " + measurement.rawG +
                                ", " + measurement.aux1 +
                                ", " + measurement.aux2 +
                                ", " + measurement.aux3 +
                                ", " + measurement.flagByte
                );

                // Unlike samples, these readings are queued even when disabled.
                synchronized (queue) {
                    queue.add(measurement);
                }

                this.notifyListeners(measurement, eventType);
            }

        } catch (Throwable tt) {
            ErrorReporter.getInstance().registerLog("MyMoG1Transmitter", (tt).toString());
            DebugLog.logError("que data failed " + tt.toString());
        }
    }

    /**
     * X and Y samples share one kind. Any other value, including -1, gives -1.
     */
    private int typeIndex(int type) {
        int result = -1;
        switch (type) {
            case MPKT_TYPE_X:
            case MPKT_TYPE_Y:
                result = MMG1_TYPE_P_T;
                break;
            case MPKT_TYPE_NUM:
                result = MMG1_TYPE_NUM;
                break;
            case MPKT_TYPE_BTN1:
                result = MMG1_TYPE_BTN1;
                break;
            case MPKT_TYPE_BTN2:
                result = MMG1_TYPE_BTN2;
                break;
            case MPKT_TYPE_BATTERY:
                result = MMG1_TYPE_BATTERY;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Moves every queued reading, oldest first, into a new array and empties the queue. Returns
     * null when the queue is empty or has been cleared.
     */
    private synchronized Measurement[] drainQueue() {

        int count = 0;
        Measurement[] packetBuf = null;

        if (queue == null) {
            DebugLog.logDebug("data nothing");
            return null;
        }
        synchronized (queue) {
            count = queue.size();
            if (count == 0) {
                return null;
            }
            packetBuf = new Measurement[count];
            for (int idx = 0; idx < count; ++idx) {
                packetBuf[idx] = (Measurement) queue.remove(0);
            }

        }

        return packetBuf;
    }

    @Override
    public void addListener(EventListener l) {
        synchronized (listeners) {
            if (listeners.contains(l)) {
                return;
            }
            listeners.add(l);
        }
    }

    /**
     * Starts a new batch and drops any unread readings of the previous one. A false result means
     * nothing was queued, and hasNext then stays false.
     */
    @Override
    public boolean startBatch() {
        boolean result = false;
        readings = this.drainQueue();
        readIndex = 0;
        result = readings != null ? true : false;
        return result;
    }

    /**
     * Returns false for null or empty input or when no packet was completed. Otherwise every
     * parsed packet is handled and then answered.
     */
    @Override
    public boolean processBytes(byte[] data) {
        Packet packet;
        if (data == null || data.length == 0) {
            return false;
        }
        ArrayList packets = parseEvents(data, data.length);
        if (packets == null) {
            return false;
        }
        int count = packets.size();
        DebugLog.logDebug("event num:" + count);
        for (int i = 0; i < count; i++) {
            packet = (Packet) packets.remove(0);
            int type = packet.type;
            this.handlePacket(packet);
            // Battery frames get a status echo of their code byte. Every other type goes to
            // sendAck, which ignores types it has no reply for.
            if (type != MPKT_TYPE_BATTERY) {
                sendAck(type);
            } else {
                sendStatus(type, packet.payload[0]);
            }
        }
        return true;
    }

    /**
     * Returns 0 after clear, because the queue is then null.
     */
    @Override
    public int pendingCount() {
        int result = 0;
        if (queue == null) {
            return result;
        } else {
            synchronized (queue) {
                return queue.size();
            }
        }
    }

    @Override
    public void removeListener(EventListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                return;
            }
            listeners.remove(l);
        }
    }

    @Override
    public boolean hasNext() {
        boolean result = false;
        result = readings != null && readings.length > readIndex;
        return result;
    }

    @Override
    public Measurement next() {
        Measurement result = null;
        if (readings != null) {
            // There is no bounds check, so call hasNext first. Returns null when the last
            // startBatch found nothing.
            result = readings[readIndex++];
        }
        return result;
    }

    /**
     * Empties the queue and drops it without recreating it. Later queueing then throws a
     * NullPointerException that the catch blocks log, and startBatch returns false.
     */
    @Override
    public void clear() {
        int count = 0;
        if (queue != null) {
            synchronized (queue) {
                count = queue.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        queue.remove(0);
                    }
                }
            }
            queue = null;
        }
    }

    /**
     * Turns queueing of X and Y readings back on. Other readings are queued regardless.
     */
    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public void disable() {
        enabled = false;
    }
}
