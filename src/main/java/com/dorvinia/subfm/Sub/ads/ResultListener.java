package com.dorvinia.subfm.Sub.ads;

/**
 * 积分扣减结果：0 成功，1 失败
 */
public interface ResultListener {
	/**
	 * code is 0 only when the server replied with err_code 0.
	 */
	void onResult(int code);
}
