package com.dorvinia.subfm.status;

import com.dorvinia.subfm.net.connection.IpAddress;

/**
 * Counters and error details for one upload run or failed connect step, dispatched as event
 * payloads.
 */
public final class UploadStats {
	public int startTime;
	public long totalTime;
	public long uploadedBytes;
	public int stage;
	public int errorCode;
	public IpAddress address;
	public int retryCount;
	public int sendCount;
	public int recvCount;
	public long uploadId;
}
