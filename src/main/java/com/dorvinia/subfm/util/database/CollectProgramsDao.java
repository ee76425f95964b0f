/*
 * Keeps the SafeDatabase given to its constructor in a public field.
 */
package com.dorvinia.subfm.util.database;

/**
 * 只在 DataCenter 中声明的存储：代码中没有调用
 */
public final class CollectProgramsDao
{
	public SafeDatabase database;

	public CollectProgramsDao(SafeDatabase database)
	{
		this.database = database;
	}
}
