/*
 * Names the network_state table but supplies no create statements and does nothing on upgrade; the
 * array is empty, not null, so looping over it does nothing.
 */
package com.dorvinia.subfm.util.database;

/**
 * 只在 DataCenter 中登记的表：代码中没有读写，不建任何列
 */
public final class NetworkStateTable implements TableSchema {
    /** The table name. */
    public static final String tableName = "network_state";

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void onUpgrade(SafeDatabase db, int oldVersion) {
    }

    @Override
    public String[] getCreateStatements() {
        return new String[0];
    }
}
