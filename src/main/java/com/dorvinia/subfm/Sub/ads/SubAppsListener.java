package com.dorvinia.subfm.Sub.ads;

/**
 * 版本检查结果：1 版本信息已保存，2 没有更新，3 失败
 */
interface SubAppsListener {
	/**
	 * Code 2 means the server replied with a nonzero or missing err_code.
	 */
	void onResult(int code);
}
