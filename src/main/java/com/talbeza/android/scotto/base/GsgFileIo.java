/*
 * Reads and writes the binary GSG format through DataInputStream and DataOutputStream, so every
 * multi-byte value is big-endian, and also offers CSV parsing and raw stream and file copies. A
 * file holds a "GSG" signature and four ints, then a GsgHeader and DataMigrationTask settings,
 * then a run of 20-byte GsgEntry items and a run of 145-byte GsgRecord items. load and save are
 * the entry points. Each writer mirrors a reader field for field, so changing one side means
 * changing its partner. The load, save and data methods are static synchronized on the class, and
 * filling or walking a list is also locked on that list object.
 */
package com.talbeza.android.scotto.base;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

public class GsgFileIo {
	/**
	 * Returns one ArrayList of strings per line, split on every comma; String.split drops trailing
	 * empty cells, so "a,b,," yields [a, b]. An IOException is printed, the rows read so far are
	 * returned, and the reader is closed in every case.
	 */
	public static List readCsv(InputStream ins , boolean isShiftJIS){
		BufferedReader br=null;
		List elements=new ArrayList();
		try{
			// Decodes as Shift_JIS when isShiftJIS is set, else with the platform default charset.
			br=new BufferedReader(isShiftJIS ? new InputStreamReader(ins,"Shift_JIS") : new InputStreamReader(ins));
			String line=null;
			while ((line = br.readLine()) != null) {
				String[] chips=line.split(",");
				ArrayList buffer = new ArrayList(chips.length);
				for(String s : chips) {
					// After the line is split on real commas, a slash in a Shift_JIS cell becomes
					// a comma, so a cell written as 1/2 comes back as 1,2.
					if(isShiftJIS) s=s.replace('/',',');
					buffer.add(s);
				}
				elements.add(buffer);
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				if(br!=null) br.close();
			}catch(IOException ee){
				ee.printStackTrace();
			}
		}
		return elements;
	}
    /**
     * Checks the signature and the length before touching the caller's objects, then fills the
     * header, settings, entries and records in file order. Each list is cleared first, so a read
     * that fails partway leaves it holding only the items read before the failure.
     */
    static synchronized private void readData(DataInputStream ins,long fileSize,GsgHeader header, DataMigrationTask setting, List entries, List records)
            throws IOException,DataFormatException {
        int [] fileinfoBuffer=readGsgHeader(ins);
        // fileSize must be the file's full byte length; load passes File.length().
        if(!isValidHeader(fileinfoBuffer,fileSize)) throw new DataFormatException("GSG File header is invalid.");
        int entriesSize = fileinfoBuffer[0];
        int recordsSize = fileinfoBuffer[1];
        readHeader(ins,header);
        readSettings(ins,setting);
        // Locking the list object keeps other code that locks the same list from seeing it half
        // filled.
        synchronized (entries) {
            entries.clear();
            for (int i = 0; i < entriesSize; i++) entries.add(readEntry(ins));
        }
        synchronized (records) {
            records.clear();
            for (int i = 0; i < recordsSize; i++) records.add(readRecord(ins));
        }
    }
    /**
     * types needs room for at least two bytes; these 18 bytes follow the 60-byte header.
     */
    static private void readSettings(DataInputStream ins, DataMigrationTask data) throws IOException{
        data.types[0] = ins.readByte();
        data.types[1] = ins.readByte();
        data.loft = ins.readFloat();
        data.lie = ins.readFloat();
        data.face = ins.readFloat();
        data.shaftLength = ins.readFloat();
    }
    /**
     * Thirteen ints and one long, 60 bytes, in exactly the order writeHeader uses.
     */
    static private void readHeader(DataInputStream ins, GsgHeader header) throws IOException{
        header.pitch = ins.readInt();
        header.roll = ins.readInt();
        header.yaw = ins.readInt();
        header.accuracy = ins.readInt();
        header.timestamp = ins.readLong();
        header.mode = ins.readInt();
        header.range = ins.readInt();
        header.minValue = ins.readInt();
        header.maxValue = ins.readInt();
        header.offset = ins.readInt();
        header.scale = ins.readInt();
        header.type = ins.readInt();
        header.count = ins.readInt();
        header.index = ins.readInt();
    }
    /**
     * Writes the 19-byte preamble that readGsgHeader expects: the signature, the entry count, the
     * record count, a total and a fourth int.
     */
    static private void writeFileHeader(DataOutputStream out, int entriesSize, int recordsSize) throws IOException{
        out.write(new byte[] {'G', 'S', 'G'});
        out.writeInt(entriesSize);
        out.writeInt(recordsSize);
        // With 2 entries and 1 record this stores 2*20+85+137 = 262; on load, isValidHeader does
        // not read this third int.
        int totalSize = entriesSize * 20 + 85 + recordsSize * 137;
        out.writeInt(totalSize);
        // isValidHeader adds the fourth int to the expected length, so zero means no bytes beyond
        // the records.
        out.writeInt(0);
    }
    static private void writeSettings(DataOutputStream out, DataMigrationTask data) throws IOException{
        // Writes the whole array, so the layout matches readSettings only when types holds exactly
        // two bytes.
        out.write(data.types);
        out.writeFloat(data.loft);
        out.writeFloat(data.lie);
        out.writeFloat(data.face);
        out.writeFloat(data.shaftLength);
    }
    /**
     * writeData always passes true, giving the 20-byte entry that readEntry and isValidHeader
     * expect; with false only seven shorts, 14 bytes, are written.
     */
    static public void writeEntry(DataOutputStream out, GsgEntry ent, boolean allowAllField) throws IOException{
        out.writeShort(ent.sequence);
        out.writeShort(ent.rawB);
        out.writeShort(ent.rawC);
        out.writeShort(ent.rawD);
        out.writeShort(ent.rawE);
        out.writeShort(ent.rawF);
        out.writeShort(ent.rawG);
        if(allowAllField){
	        out.writeShort(ent.aux1);
	        out.writeShort(ent.aux2);
	        out.writeShort(ent.aux3);
	    }
    }
    // Fields seven to nine come before fields four to six in the file layout.
    static private void writeRecord(DataOutputStream out, GsgRecord rec) throws IOException{
        out.writeDouble(rec.firstValue);
        out.writeDouble(rec.secondValue);
        out.writeDouble(rec.thirdValue);
        out.writeDouble(rec.seventhValue);
        out.writeDouble(rec.eighthValue);
        out.writeDouble(rec.ninthValue);
        out.writeDouble(rec.fourthValue);
        out.writeDouble(rec.fifthValue);
        out.writeDouble(rec.sixthValue);
        out.writeDouble(rec.tenthValue);
        out.writeDouble(rec.eleventhValue);
        out.writeDouble(rec.twelfthValue);
        out.writeDouble(rec.thirteenthValue);
        out.writeDouble(rec.fourteenthValue);
        out.writeDouble(rec.fifteenthValue);
        out.writeDouble(rec.sixteenthValue);
        out.writeDouble(rec.seventeenthValue);
        out.writeLong(rec.eighteenthValue);
        out.writeByte(rec.nineteenthValue);
    }
    static private void writeHeader(DataOutputStream out, GsgHeader header) throws IOException{
        out.writeInt(header.pitch);
        out.writeInt(header.roll);
        out.writeInt(header.yaw);
        out.writeInt(header.accuracy);
        out.writeLong(header.timestamp);
        out.writeInt(header.mode);
        out.writeInt(header.range);
        out.writeInt(header.minValue);
        out.writeInt(header.maxValue);
        out.writeInt(header.offset);
        out.writeInt(header.scale);
        out.writeInt(header.type);
        out.writeInt(header.count);
        out.writeInt(header.index);
    }
    /**
     * Counts are taken before the lists are locked. If a list shrinks before its loop runs, get
     * throws IndexOutOfBoundsException. An element that is not a GsgEntry or GsgRecord throws
     * ClassCastException partway through the file.
     */
    static synchronized private void writeData(DataOutputStream out, GsgHeader header, DataMigrationTask setting, List entries, List records) throws IOException{
        int entriesSize = entries.size();
        int recordsSize = records.size();
        writeFileHeader(out,entriesSize,recordsSize);
        writeHeader(out, header);
        writeSettings(out,setting);
        synchronized (entries) {
            for (int i = 0; i < entriesSize; i++) writeEntry(out, (GsgEntry)entries.get(i),true);
        }
        synchronized (records) {
            for (int i = 0; i < recordsSize; i++) writeRecord(out, (GsgRecord) records.get(i));
        }
    }
    /**
     * Fills the caller's header, settings and lists from targetFile. It throws DataFormatException
     * when the signature is wrong or the length does not match the counts, and the streams are
     * closed even when reading fails.
     */
    static synchronized public void load(File targetFile, GsgHeader header, DataMigrationTask setting, List entries, List records) throws IOException,DataFormatException {
        FileInputStream fin = new FileInputStream(targetFile);
        BufferedInputStream bin = new BufferedInputStream(fin);
        DataInputStream ins = new DataInputStream(bin);
        try {
            readData(ins,targetFile.length(),header, setting, entries, records);
        }
        finally {

            ins.close();
            bin.close();
            fin.close();

        }
    }
    /**
     * Copies ins into dest through a 4092-byte direct buffer (1023*4). Errors are only printed, so
     * a failure can leave dest partly written. Both channels are closed, and closing the source
     * channel also closes ins.
     */
    public static void copyStreamToFile(File dest,InputStream ins){
        ReadableByteChannel src = null;
        FileChannel target = null;
        int BUFF_SIZE = 1023 * 4;
        ByteBuffer buff = ByteBuffer.allocateDirect(BUFF_SIZE);
        try {
            src = Channels.newChannel(ins);
            target = new FileOutputStream(dest).getChannel();
            buff.clear();
            // read returns -1 at end of stream, which ends the loop; flip limits the write to the
            // bytes just read, and clear readies the buffer for the next read.
            while(src.read(buff) > 0) {
                buff.flip();
                target.write(buff);
                buff.clear();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (target != null) {
                try {
                    target.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * FileOutputStream creates or truncates fileName, so an existing file of that name is replaced
     * even if writing later fails.
     */
    static synchronized public void save(String fileName, GsgHeader header,DataMigrationTask setting, List entries, List records) throws IOException {
        FileOutputStream fo = new FileOutputStream(fileName);
        BufferedOutputStream bo = new BufferedOutputStream(fo);
        DataOutputStream out = new DataOutputStream(bo);
        try {
            writeData(out, header, setting, entries, records);
        }
        finally {

            out.close();
            bo.close();
            fo.close();

        }
    }
    /**
     * The expected length is 97 fixed bytes (3 signature, 16 preamble, 60 header, 18 settings),
     * plus 20 per entry, 145 per record and the fourth preamble int. For 2 entries, 1 record and a
     * zero fourth int, 40+97+145 = 282 must equal the file length. The length must also exceed 97,
     * so a file with no entries and no records fails.
     */
    static private boolean isValidHeader(int[] header, long actualSize){
        int size = header[0] * 20 + 97 + header[1] * 145 + header[3];
        return actualSize > 97L && size == actualSize;
    }
    /**
     * Reads the whole file into a heap buffer sized from the channel and copies it into a new
     * array. Returns null when opening or reading fails or when either close fails; each error is
     * only printed.
     */
    static public byte[] readFileBytes(File file){
		FileInputStream fi =null;
    	FileChannel channel = null;
    	byte[] barray = null;
    	try {
    		fi = new FileInputStream(file);
    		channel = fi.getChannel();
    		ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
    		channel.read(buffer);
    		// clear resets the position to zero, so get copies from the file's first byte.
    		buffer.clear();
    		barray = new byte[buffer.capacity()];
    	    buffer.get(barray);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(channel!=null){
				try{
					channel.close();
				}catch (IOException e) {
					e.printStackTrace();
					barray = null;
				}
			}
			if(fi!=null){
				try{
					fi.close();
				}catch (IOException e) {
					e.printStackTrace();
					barray = null;
				}
			}
		}
    	return barray;
    }
    /**
     * Reads the three signature bytes and, only when they spell GSG, the four preamble ints: entry
     * count, record count, stored total and the extra length that isValidHeader adds.
     */
    static private int[] readGsgHeader(DataInputStream ins) throws IOException,DataFormatException{
        int[] als = new int[4];
        char a[]= {(char) ins.readByte(), (char) ins.readByte(), (char) ins.readByte()};
        if (!(a[0] == 'G' && a[1] == 'S' && a [2] == 'G')) {
            throw new DataFormatException("GSG signaure not found");
        } else {
            for (int i = 0; i < 4; i++) als[i] = ins.readInt();
        }
        return als;
    }
    /**
     * Always reads ten shorts, 20 bytes, which matches writeEntry only when allowAllField is true.
     */
    static private GsgEntry readEntry(DataInputStream ins) throws IOException{
        GsgEntry ent = new GsgEntry();
        ent.sequence = ins.readShort();
        ent.rawB =  ins.readShort();
        ent.rawC =  ins.readShort();
        ent.rawD =  ins.readShort();
        ent.rawE =  ins.readShort();
        ent.rawF =  ins.readShort();
        ent.rawG =  ins.readShort();
        ent.aux1 =  ins.readShort();
        ent.aux2 =  ins.readShort();
        ent.aux3 =  ins.readShort();
        return ent;
    }
    // Fields seven to nine come before fields four to six in the file layout.
    static private GsgRecord readRecord(DataInputStream ins) throws IOException{
        GsgRecord rec = new GsgRecord();
        rec.firstValue = ins.readDouble();
        rec.secondValue = ins.readDouble();
        rec.thirdValue = ins.readDouble();
        rec.seventhValue = ins.readDouble();
        rec.eighthValue = ins.readDouble();
        rec.ninthValue = ins.readDouble();
        rec.fourthValue = ins.readDouble();
        rec.fifthValue = ins.readDouble();
        rec.sixthValue = ins.readDouble();
        rec.tenthValue = ins.readDouble();
        rec.eleventhValue = ins.readDouble();
        rec.twelfthValue = ins.readDouble();
        rec.thirteenthValue = ins.readDouble();
        rec.fourteenthValue = ins.readDouble();
        rec.fifteenthValue = ins.readDouble();
        rec.sixteenthValue = ins.readDouble();
        rec.seventeenthValue = ins.readDouble();
        rec.eighteenthValue = ins.readLong();
        rec.nineteenthValue = ins.readByte();
        return rec;
    }
}
