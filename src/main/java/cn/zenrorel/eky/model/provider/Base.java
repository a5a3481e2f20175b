package cn.zenrorel.eky.model.provider;

import android.net.Uri;

public class Base {

    public static final String AUTHORITY = "cn.zenrorel.eky";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

}
