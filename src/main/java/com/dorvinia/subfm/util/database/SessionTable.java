/*
 * Schema for the session table, with no upgrade steps. The composite primary key on uid and id
 * keeps one row per id for each uid.
 */
package com.dorvinia.subfm.util.database;

 public final class SessionTable implements TableSchema {
    
    @Override
    public String getTableName() {
        return "session";
    }
    
    @Override
    public void onUpgrade(SafeDatabase db, int oldVersion) {
        
    }
    
    @Override
    public String[] getCreateStatements() {
        return new String[] {
                "CREATE TABLE IF NOT EXISTS session ( uid INTEGER , id INTEGER, type INT, value TEXT" 
                + " ,PRIMARY KEY( uid , id ))",
        };
    }


}
