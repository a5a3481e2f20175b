/*
 * Loads notes and banners as List<Note> without a token. go uses the single-request path, whose
 * parse also copies each note's title into mainTitle and its url into noteUrl. getBanner uses what
 * 1 and is parsed on the main thread without that copy. The two use different tags, so neither
 * cancels the other.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StudyFetchFocusPicFetcher extends RestFetcher {

    public StudyFetchFocusPicFetcher(Context context){
        super(context);
    }

    public void go(){
        Uri.Builder builder = RestHelper.URI_PROXY_NOTE.buildUpon();
        Uri uri = builder.build();
        requestData(Request.Method.GET, uri, null, null);
    }

    public void getBanner() {
        Uri.Builder builder = RestHelper.URI_PROXY_BANNER.buildUpon();
        Uri uri = builder.build();
        // What 1 makes the tag end in "#1", separate from the plain tag go uses.
        requestData(Request.Method.GET, uri, null, null, 1);
    }

    @Override
    protected Object onDataPase(RestResponse rr) {
        DataWrapper dw = obtainDataWrapper();
        if (rr.responseBody != null) {
            String wrappedJSON = RestHelper.getCellJSON(rr.responseBody, "$");
            Type t = new TypeToken<List<Note>>() {}.getType();
            List<Note> data = gson.fromJson(wrappedJSON, t);
            // A null parse result skips the copy loop and is published as null data.
            if(data!=null){
                for (Note note:data) {
                    note.setMainTitle(note.getTitle());
                    note.setNoteUrl(note.getUrl());
                }
            }
            dw.data = data;
        }
        return dw;
    }

    @Override
    protected Object onDataPase(DataWrapper dw, int what) {
        String wrappedJSON = RestHelper.getCellJSON(dw.restResponse.responseBody, "$");
        // An empty "$" cell leaves dw.data as obtained.
        if (TextUtils.isEmpty(wrappedJSON))
            return super.onDataPase(dw, what);

        Type t = new TypeToken<List<Note>>() {
        }.getType();
        List<Note> data = gson.fromJson(wrappedJSON, t);

        dw.data = data;
        return super.onDataPase(dw, what);
    }

}
