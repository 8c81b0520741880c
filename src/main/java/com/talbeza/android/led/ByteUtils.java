/*
 * Two static helpers over byte arrays: a forward linear search for one byte, returning its index
 * or -1, and a copy of a half-open range into a new array.
 */
package com.talbeza.android.led;

public class ByteUtils {

	public static int indexOf(byte[] data, int startPos, byte searchByte){
	    int len = data.length;
	    // startPos must lie in [0, data.length), so an empty array always throws here.
	    if(len <= startPos || startPos < 0)
	        throw new IllegalArgumentException();//引数によっては例外を出す

	    for(int i = startPos; i < len; i++){
	        if(((byte)(data[i] & 0xFF)) == searchByte)
	            return i;
	    }
	    return -1;
	}

    public static byte[] subArray(byte[] data, int start, int end){
        if(data == null)
    		throw new NullPointerException();
        if(start < 0 || data.length < start)
        	throw new ArrayIndexOutOfBoundsException();
        else if (start >= end)
        	throw new IllegalArgumentException();
        // end is exclusive: start 2 and end 5 copy three bytes, data[2] through data[4].
        int length = end - start;
        byte[] out = new byte[length];
        System.arraycopy(data, start, out, 0, length);
        return out;
    }
}
