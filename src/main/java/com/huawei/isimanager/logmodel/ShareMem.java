/*
 * Coordinates with another process through a memory-mapped file that holds two ints: a mode word
 * at offset 0 and a flag at offset 4. shmget must run first, because it resets both words and
 * creates the mapping. After that, writeFlag changes the flag only while it can claim the mode
 * word, whereas readFlag and listenFlag read the flag without claiming it.
 */
package com.huawei.isimanager.logmodel;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ShareMem {

	private RandomAccessFile RAFile = null;
	private FileChannel fc = null;
	private String filename = null;
	private MappedByteBuffer mapBuf = null;
	private int size = 0;

	public ShareMem(String fileName) {
		this.filename = fileName;
		this.RAFile = null;
		this.fc = null;
		this.mapBuf = null;
		this.size = 0;
	}

	public synchronized void shmget() throws Exception {
		// The file pointer starts at 0, so these writes set mode to 0 and flag to 1 and make the
		// file at least 8 bytes long before it is mapped.
		this.RAFile = new RandomAccessFile(filename, "rw");
		this.RAFile.writeInt(0);// GSMode
		this.RAFile.writeInt(1);// initFlag

		this.fc = RAFile.getChannel();
		// The whole current file is mapped, and size becomes the limit for every later buffer
		// access.
		this.size = (int) this.fc.size();
		this.mapBuf = this.fc
				.map(FileChannel.MapMode.READ_WRITE, 0, this.size); // file
																	// mapping

	}

	public synchronized void shmrm() {

		try {
			if (fc != null) {
				fc.close();
				fc = null;
			}

			if (RAFile != null) {
				RAFile.close();
				RAFile = null;
			}

		} catch (Exception e) {
			System.out.println("LogModel Exception:" + e);
		}
	}

	public synchronized boolean writeFlag(int flag) {

		// If another writer holds the mode word, this returns false without writing and does not
		// retry.
		if (StartWrite()) {
			this.mapBuf.position(4);
			this.mapBuf.limit(this.size);
			this.mapBuf.putInt(flag);
			StopWrite();
			return true;
		}
		return false;
	}

	public int readFlag() {

		this.mapBuf.position(4);
		this.mapBuf.limit(this.size);
		return this.mapBuf.getInt();
	}

	public boolean listenFlag(int flag) {

		long useTime = 0;

		while (true) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {

			}

			useTime = useTime + 500;
			// Polls every 500 ms, so it checks the flag 120 times (about 60 seconds) before
			// returning false; interrupts are ignored.
			if (useTime > 60000)
				return false;

	
			Thread.yield();
			this.mapBuf.position(4);
			this.mapBuf.limit(this.size);

			if (this.mapBuf.getInt() == flag)
				return true;
		}
	}

	private synchronized boolean StartWrite() {
		this.mapBuf.position(0);
		this.mapBuf.limit(this.size);
		int mode = this.mapBuf.getInt();

		this.mapBuf.position(0);
		this.mapBuf.limit(this.size);

		if (mode == 0) {
			mode = 1;
			// clear() puts the position back to 0, so the claim value overwrites the mode word.
			this.mapBuf.clear();
			this.mapBuf.putInt(mode);
			return true;
		}
		return false;
	}

	private synchronized boolean StopWrite() {
		int mode = 0;
		this.mapBuf.limit(this.size);
		this.mapBuf.position(0);
		this.mapBuf.putInt(mode);
		
		return true;
	}

	public static void main(String[] args) {
		ShareMem shareMem = new ShareMem("D:\\workdir\\smsdir\\temp\\test.txt");
		try {
			shareMem.shmget();
			shareMem.writeFlag(0);
			System.out.println("server:set flag=0");

			// Waits for the other side to set the flag to 1, then resets it to 0.
			if (shareMem.listenFlag(1)) {
				System.out.println("server:listened flag=1,process ok.");
				shareMem.writeFlag(0);
				System.out.println("server:set flag=0");
			}

		} catch (Exception e) {
			System.out.println("Exception:" + e);
		} finally {
			shareMem.shmrm();
		}

	}

}
