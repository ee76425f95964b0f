package com.dorvinia.subfm.net.connection;

public interface RequestCallback {
	void onResponse(int i, int i2, String str, byte[] bArr, ResultCallback ResultCallback);
}
