/*
 * Declares no methods; UploadDao keeps a public field of this type.
 */
package com.dorvinia.subfm.util.database;

public interface UploadCallback {
}
