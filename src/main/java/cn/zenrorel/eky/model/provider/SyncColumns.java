/*
 * Bookkeeping column names for syncing rows with a server, mixed into the appointment and
 * operation contracts.
 */
package cn.zenrorel.eky.model.provider;

public interface SyncColumns {

    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String DELETED = "deleted";
    public static final String REMOTE_ID = "remoteId";
    public static final String DIRTY = "dirty";

}
