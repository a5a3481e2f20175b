/*
 * Maps content URIs to UriInfo records that tell a provider which table to read, which table to
 * write, whether the URI is a directory or an item, and which extra URIs to notify. addUriInfo
 * registers both forms of a base URI with UriMatcher under fresh codes, and match turns a URI back
 * into its record.
 */
package cn.zenrorel.eky.model;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;

public class UriInfoMatcher {
    public static class UriInfo {
        public final String type;
        public final String readTableName;
        public final String writeTableName;
        public final boolean isDir;

        public HashMap<String, String> projectionMap;

        public Uri[] additionalNotifyUri;

        public UriInfo(String type, String readTableName, String writeTableName, boolean isDir, HashMap<String, String> projectionMap, Uri[] additionalNotifyUri) {
            this.type = type;
            this.readTableName = readTableName;
            this.writeTableName = writeTableName;
            this.isDir = isDir;
            this.projectionMap = projectionMap;
            this.additionalNotifyUri = additionalNotifyUri;
        }
    }

    private final UriMatcher _uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private final HashMap<Integer, UriInfo> _uriInfoMap = new HashMap<Integer, UriInfo>();

    /*
        约定：content://authority/dir是目录的URL，content://authority/dir/#是条目的URL。
     */
    public void addUriInfo(Uri baseUri, String contentTypeDir, String contentTypeItem, String readTableName, String writeTableName, HashMap<String, String> projectionMap, Uri... additionalNotifyUri) {
        String authority = baseUri.getAuthority();
        String dir = baseUri.getPath();

        // Codes come from nextTypeCode, so the first call gets dir 1 and item 2 and the next call
        // gets 3 and 4.
        int dirCode = ++nextTypeCode;
        _uriMatcher.addURI(authority, dir, dirCode);

        int itemCode = ++nextTypeCode;
        // "#" matches a numeric segment, so .../fav/12 resolves to the item record.
        _uriMatcher.addURI(authority, dir + "/#", itemCode);

        _uriInfoMap.put(dirCode, new UriInfo(contentTypeDir, readTableName, writeTableName, true, projectionMap, additionalNotifyUri));
        _uriInfoMap.put(itemCode, new UriInfo(contentTypeItem, readTableName, writeTableName, false, projectionMap, additionalNotifyUri));
    }

    /**
     * Unknown URIs give NO_MATCH (-1), and since no record is stored under that key the result is
     * null.
     */
    public UriInfo match(Uri uri) {
        int code = _uriMatcher.match(uri);
        return _uriInfoMap.get(code);
    }

    private int nextTypeCode = 0;
}
