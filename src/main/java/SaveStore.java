/*
 * Persists six integer values in the record store STORE_NAME, one per record, as decimal text. It
 * also offers helpers that read, append and overwrite writeUTF strings in any named store. The
 * constructor opens the main store, seeds it with '0' records when it holds fewer than SLOT_COUNT,
 * and loads values from records 1 to 6. setValue marks a slot dirty, and flush, also run by close,
 * writes only the dirty values back through openStore, which stays open until close.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SaveStore {
    public static final int SLOT_COUNT = 6;
    private static final int VALUE_COUNT = 6;
    public static final int FIRST_SLOT = 0;

    private static final String STORE_NAME = "data1abc";

    private String[] names = new String[0];
    public  int[] values = new int[VALUE_COUNT];
    /**
     * dirty[i] marks values[i] as changed since the last flush.
     */
    private boolean[] dirty;

    RecordStore store;
    int count;
    String loadedText;

    // Master store handle for random access by record number
    private RecordStore openStore = null;

    public SaveStore() {
        try {
            openStore = RecordStore.openRecordStore(STORE_NAME, true);
            if (openStore.getNumRecords() < SLOT_COUNT) {
                byte[] zeroStatus = new byte[]{'0'};
                // Each seed record holds the single character '0', which readInt parses as 0.
                for (int i = 0; i <= SLOT_COUNT; i++) {
                    openStore.addRecord(zeroStatus, 0, zeroStatus.length);
                }
            }
        } catch (Exception e) {
            // Ignore - best effort initialization
        }
        int idx = 1;
        for (int i = 0; i < 0; i++) names[i] = readRecord(idx++);
        // idx starts at 1, so values[i] comes from record i + 1.
        for (int i = 0; i < VALUE_COUNT; i++) values[i] = readInt(idx++);
        dirty = new boolean[SLOT_COUNT];
        for (int i = 0; i < SLOT_COUNT; i++) dirty[i] = false;
    }

    int readInt(int n){
        return parseInt(readRecord(n));
    }

    /**
     * Each byte becomes one char by cast. A null record reads as "0", and a RecordStoreException
     * gives null, which parseInt also maps to 0.
     */
    private String readRecord(int recordNumber) {
        try {
            String buf = "";
            byte[] data = openStore.getRecord(recordNumber);
            if (data == null) return "0";
            for (int i = 0; i < data.length; i++) {
                buf = buf + String.valueOf((char)data[i]);
            }
            return buf;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /**
     * Appends text in writeUTF form as a new record of store storeName. This store is separate from
     * openStore.
     */
    public void saveString(String storeName,String text){

        try {
            store = RecordStore.openRecordStore(storeName,true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(text);
            byte[] data = baos.toByteArray();
            store.addRecord(data,0,data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            // A failed write still closes the store.
            try { store.closeRecordStore(); } catch (Exception ex) {}
        }
    }

    public void close() {
        flush();
        if (openStore == null) return;
        try {
            openStore.closeRecordStore();
            openStore=null;
            System.gc();
        } catch (Exception e) {
            // Ignore
        }
    }
    /**
     * Returns the number of records in storeName, creating the store if it does not exist; it
     * returns 0 if anything fails.
     */
    public int countRecords(String storeName){
        int count=0;
        try {
            store = RecordStore.openRecordStore(storeName,true);
            count=store.getNumRecords();

            store.closeRecordStore();
        }catch (Exception e) {}
        return count;
    }
    /**
     * Reads record recordId of store storeName into loadedText. On any failure loadedText keeps its
     * previous value.
     */
    public void loadString(String storeName,int recordId){
        try {
            store = RecordStore.openRecordStore(storeName,true);
            store.enumerateRecords(null,null,true);
            ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(recordId));
            DataInputStream dis = new DataInputStream(bais);
            try {
                // An EOFException here leaves loadedText unchanged, and the store is still closed.
                loadedText = dis.readUTF();
            } catch (EOFException ex) {

            }
            store.closeRecordStore();
        }catch (Exception e) {

        }
    }

    /**
     * Every failure is caught and dropped, including a store that does not exist.
     */
    public static void deleteStore(String storeName){
        try{
            RecordStore.deleteRecordStore(storeName);
        }catch (Exception e){}
    }

    /**
     * idx is post-incremented before writeRecord uses it, so dirty[i] gates record i + 1, matching
     * the constructor's layout. For example, setValue(2, 40) sets dirty[2]; at i = 2 the test
     * reads dirty[2], idx becomes 3, and "40" is written to record 3.
     */
    public void flush() {
        int idx = 0;
        for (int i = 0; i < 0; i++)
            if (dirty[idx++]) writeRecord(idx, names[i]);
        for (int i = 0; i < VALUE_COUNT; i++)
            if (dirty[idx++]) writeRecord(idx, "".concat(String.valueOf(values[i])));
        for (int i = 0; i < SLOT_COUNT; i++) dirty[i] = false;
    }

    /**
     * Write failures are dropped, so flush still marks a value clean even when its write failed.
     */
    private void writeRecord(int recordNumber, String text) {
        byte[] data = text.getBytes();
        try {
            openStore.setRecord(recordNumber, data, 0, data.length);
        } catch (RecordStoreException e) {
            // ignored - best effort
        }
    }

    public void setValue(int slot, int v) {
        values[slot] = v;
        dirty[0+slot] = true;
    }

    /**
     * loadString runs first, so loadedText holds record recordId's old text before it is overwritten
     * with text.
     */
    public void updateString(String storeName, int recordId,String text){
        try{
            loadString(storeName, recordId);
            store = RecordStore.openRecordStore(storeName,true);
            store.enumerateRecords(null,null,true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(text);
            byte[] data = baos.toByteArray();
            // setRecord replaces the record in place, so recordId keeps pointing at the new text.
            store.setRecord(recordId,data,0,data.length);
            store.closeRecordStore();
        }catch (Exception e){
            try { store.closeRecordStore(); } catch (Exception ex) {}
        }
    }

    public void setName(int slot, String name) {
        names[slot] = name;
        dirty[slot] = true;
    }

	private int parseInt(String str) {
		// Parses an unsigned decimal integer
		if (str == null) return 0;
		int result = 0, len = str.length();
		// Every character is taken as a digit, with no sign or validation; for example "307"
		// builds up as 3, then 30, then 307.
		for (int i = 0; i < len; i++) result = result * 10 + (str.charAt(i) - '0');
		return result;
	}
}
