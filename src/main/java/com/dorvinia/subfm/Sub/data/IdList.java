/*
 * Holds a static list of ids; getFirstId returns its first entry, or 0 when it is empty.
 */
package com.dorvinia.subfm.Sub.data;

import java.util.ArrayList;
import java.util.List;

public final class IdList {
	public static long getFirstId() {
		// The first element is cast to Long, so the list must hold Long values.
		return ids != null && ids.size() > 0 ? (Long) ids.get(0) : 0L;
	}
	
	private static List ids = new ArrayList();
}
