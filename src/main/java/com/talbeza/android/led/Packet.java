/*
 * One checksum-verified frame from parseEvents: its MPKT type, its payload bytes and the
 * transmitter that created it.
 */
package com.talbeza.android.led;

class Packet
{
    final MyMoG1Transmitter owner;

    public int type;
    public byte[] payload;

    Packet(MyMoG1Transmitter paramMyMoG1Transmitter)
    {
        this.owner = paramMyMoG1Transmitter;
    }
}
