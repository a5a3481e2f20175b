/*
 * An event carrying an int flag and an Android Uri as public fields.
 */
package cn.zenrorel.eky.event;

import android.net.Uri;

public class NotificationEvent {
    public int flag;
    public Uri uri;
}
