/*
 * Declares the schema of the collect_programs table through the TableSchema contract. Creation
 * takes two statements: the table itself, then a unique index on _id. Both use IF NOT EXISTS, so
 * running them against an existing database leaves it as it is. Upgrading only writes a log line
 * and changes nothing in the table.
 */
package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.base.log.Logger;

public final class CollectProgramsTable implements TableSchema
{

	@Override
	public String getTableName()
	{
		return "collect_programs";
	}

	@Override
	public void onUpgrade(SafeDatabase db, int oldVersion)
	{
		// Only the log message uses this local target version; no migration step runs for any
		// oldVersion.
		int version = 2;
		Logger.debug("Table %s update version from %s to %s", getTableName(), oldVersion, version);
	}

	@Override
	public String[] getCreateStatements()
	{
		// Order matters here, because the index statement refers to the table and must run after
		// the table exists.
		String migrationSqls[] = new String[2];
		migrationSqls[0] = "CREATE TABLE IF NOT EXISTS collect_programs ( _id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER , program_id INTEGER, radio_id INT, radio_name TEXT, program_name TEXT, duration INT, create_time INT, lb_file TEXT, lb_formate TEXT, lb_samplerate INT, lb_bitrate INT, lb_stereo INT, lb_size INT, lb_download TEXT, hb_file TEXT, hb_formate TEXT, hb_samplerate INT, hb_bitrate INT, hb_stereo INT, hb_size INT, hb_download TEXT, jockey_id INT, jockey_name TEXT, share_url TEXT, collect_time INT8 , marketd_played INT, image_url TEXT)";
		migrationSqls[1] = "CREATE UNIQUE INDEX IF NOT EXISTS  collect_id_unique_index ON collect_programs ( _id )";
		return migrationSqls;
	}

}
