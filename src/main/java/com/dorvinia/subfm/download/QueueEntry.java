package com.dorvinia.subfm.download;

import com.dorvinia.subfm.model.Download;

/**
 * A queued download and the file it goes to; two entries are equal when they are for the same program.
 */
final class QueueEntry {
	final Download download;
	final String path;

	QueueEntry(Download download, String path) {
		this.download = download;
		this.path = path;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof QueueEntry)) {
			return false;
		}
		QueueEntry other = (QueueEntry) o;
		// Two entries without a download are equal, one with and one without never are, and the
		// path is ignored.
		if (download == null || other.download == null) {
			return download == other.download;
		}
		return download.programId == other.download.programId;
	}

	@Override
	public final int hashCode() {
		if (download == null) {
			return 0;
		}
		// The same fold as Long.hashCode, so the hash agrees with equals on programId.
		return (int) (download.programId ^ (download.programId >>> 32));
	}

	@Override
	public final String toString() {
		return "QueueEntry [programId=" + (download == null ? "null" : String.valueOf(download.programId)) + ", path=" + path + "]";
	}
}
