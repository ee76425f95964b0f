/*
 * Result holder filled by CurrentPointsCallback; points counts only when success is set.
 */
package com.dorvinia.subfm.Sub.ads;

/**
 * 当前积分的查询结果
 */
public final class PointsInfo {
	/** 服务器返回成功 */
	public boolean success;
	public int points;
}
