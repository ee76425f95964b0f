package com.dorvinia.subfm.net.connection;

import java.util.List;
import java.util.Map;

public interface ConnectionListener {
	void onIpsResolved(Map map, List list);

	void onNetworkState(boolean z);

	void onPush(int i, int i2, byte[] bArr);

	void onResponse(int i, int i2, String str, byte[] bArr, ResultCallback ResultCallback);
}
