package com.dorvinia.subfm.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * One program upload (a row of the uploads table). The upload progress of a
 * running upload is kept next to the local file in "<name>.prop".
 */
public class Upload {
	public long id;
	public long programId;
	public long radioId;
	public long jockeyId;
	public long lastModifyTime;
	/** deadline of the server-side upload session, ms */
	public long timeout;
	public int duration;
	public int createTime;
	public int sampleRate;
	public int bitRate;
	public int totalSize;
	public int uploadedSize;
	public int uploadStatus;
	public boolean stereo;
	public String name;
	/** the local file */
	public String filePath;
	public String format;
	/** the remote path */
	public String uploadPath;
	/** when this upload was first started, ms */
	public long startTime;
	/** the server's id of the upload session; 0 = not started */
	public long uploadId;

	static final String PROP_UPLOAD_ID = "uploadId";
	static final String PROP_TIMEOUT = "timeout";
	static final String PROP_UPLOADED_SIZE = "uploadedSize";
	static final String PROP_TOTAL_SIZE = "totalSize";
	static final String PROP_START_TIME = "startTime";
	static final String PROP_UPLOAD_PATH = "uploadPath";

	public Upload() {
	}

	/**
	 * Reads the saved progress from a .prop file. Returns false (and changes
	 * nothing) when the file cannot be read or does not describe this upload.
	 */
	public boolean readProp(File propFile) {
		if (propFile == null || !propFile.exists())
			return false;
		Properties p = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(propFile);
			p.load(in);
			String uid = p.getProperty(PROP_UPLOAD_ID);
			String to = p.getProperty(PROP_TIMEOUT);
			String done = p.getProperty(PROP_UPLOADED_SIZE);
			// Without all three core keys the file cannot describe a running session.
			if (uid == null || to == null || done == null)
				return false;
			// Everything is parsed into locals before any field is set, so a NumberFormatException
			// part way through leaves this upload unchanged.
			long newUploadId = Long.parseLong(uid.trim());
			long newTimeout = Long.parseLong(to.trim());
			int newUploaded = Integer.parseInt(done.trim());
			String total = p.getProperty(PROP_TOTAL_SIZE);
			// A saved total that differs from this upload's size means the file belongs to another
			// upload; an unknown size (0) or a missing saved total skips the check.
			if (total != null && this.totalSize > 0 && Integer.parseInt(total.trim()) != this.totalSize)
				return false;
			// A negative count, or one past the end, is refused: with a total of 1000, 1000 is
			// accepted and 1001 is not.
			if (newUploaded < 0 || (this.totalSize > 0 && newUploaded > this.totalSize))
				return false;
			String start = p.getProperty(PROP_START_TIME);
			// A file without a start time keeps the current one.
			long newStart = start != null ? Long.parseLong(start.trim()) : this.startTime;
			this.uploadId = newUploadId;
			this.timeout = newTimeout;
			this.uploadedSize = newUploaded;
			this.startTime = newStart;
			String path = p.getProperty(PROP_UPLOAD_PATH);
			// An empty saved path does not replace the current one.
			if (path != null && path.length() > 0)
				this.uploadPath = path;
			return true;
		} catch (IOException e) {
			return false;
		} catch (NumberFormatException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Writes the progress of this upload to a .prop file (replacing it). */
	public void writeProp(File propFile) {
		if (propFile == null)
			return;
		Properties p = new Properties();
		p.setProperty(PROP_UPLOAD_ID, String.valueOf(this.uploadId));
		p.setProperty(PROP_TIMEOUT, String.valueOf(this.timeout));
		p.setProperty(PROP_UPLOADED_SIZE, String.valueOf(this.uploadedSize));
		p.setProperty(PROP_TOTAL_SIZE, String.valueOf(this.totalSize));
		p.setProperty(PROP_START_TIME, String.valueOf(this.startTime));
		// Properties cannot hold a null value, so a null path is left out; readProp then keeps
		// whatever path the upload already has.
		if (this.uploadPath != null)
			p.setProperty(PROP_UPLOAD_PATH, this.uploadPath);
		OutputStream out = null;
		try {
			File parent = propFile.getParentFile();
			// The result of mkdirs is not checked; a directory that could not be made shows up as
			// the IOException below.
			if (parent != null && !parent.exists())
				parent.mkdirs();
			out = new FileOutputStream(propFile);
			p.store(out, "upload " + this.programId);
		} catch (IOException e) {
			// A failed write is thrown unchecked, while readProp returns false instead.
			throw new IllegalStateException("cannot write " + propFile, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public String toString() {
		return "Upload[id=" + id + ", programId=" + programId + ", name=" + name + ", uploadId=" + uploadId
				+ ", " + uploadedSize + "/" + totalSize + "]";
	}
}
