/*
 * Wraps three authenticated GET calls under the v1 esign path and decodes each reply by its
 * request tag. The account call yields ResponseData of EsignAccount, the document-log call yields
 * ResponseData of a PageWrap of EsignDocumentLog, and the PDF call yields ResponseData of a String
 * map. Each decode reads the whole body text, and the wrapper is then passed to the superclass
 * handler.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.bean.account.EsignDocumentLog;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class EsignFetcher extends RestFetcherWithToken{

    public static final int ESIGN_ACCOUNT = 1;
    public static final int ESIGN_LOG = 2;
    public static final int ESIGN_PDF = 3;

    public EsignFetcher(Context context) {
        super(context);
    }

    public void account(){
        Uri uri = RestHelper.URI_PROXY_V1.buildUpon()
                .appendPath("esign").appendPath("account")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null,ESIGN_ACCOUNT);
    }

    /**
     * status, pageIndex, submitUserType and documentType are sent as given, while pageSize is
     * fixed at 20. Callers therefore choose only which page of twenty records to receive, never
     * its size.
     */
    public void getDocumentLogs(int status,int pageIndex,int submitUserType,int documentType){
        Uri uri = RestHelper.URI_PROXY_V1.buildUpon()
                .appendPath("esign").appendPath("documentLogs")
                .appendQueryParameter("status", String.valueOf(status))
                .appendQueryParameter("pageIndex",String.valueOf(pageIndex))
                .appendQueryParameter("pageSize",String.valueOf(20))
                .appendQueryParameter("submitUserType",String.valueOf(submitUserType))
                .appendQueryParameter("documentType",String.valueOf(documentType))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null,ESIGN_LOG);
    }

    /**
     * documentState is appended as a single path segment, so Uri.Builder percent-encodes any slash
     * or space in it rather than splitting it into extra segments.
     */
    public void getDocumentPdf(String documentState){
        Uri uri = RestHelper.URI_PROXY_V1.buildUpon()
                .appendPath("esign").appendPath("document-pdf").appendPath(documentState)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null,ESIGN_PDF);
    }


    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what){
        if(dataWrapper.restResponse.responseBody != null) {
            String str = dataWrapper.restResponse.responseBody.toString();
            if(what == ESIGN_ACCOUNT){
                dataWrapper.data = gson.fromJson(str,new TypeToken<ResponseData<EsignAccount>>(){}.getType());
            }else if(what == ESIGN_LOG){
                dataWrapper.data = gson.fromJson(str,new TypeToken<ResponseData<PageWrap<EsignDocumentLog>>>(){}.getType());
            }else if(what == ESIGN_PDF){
                dataWrapper.data = gson.fromJson(str,new TypeToken<ResponseData<HashMap<String,String>>>(){}.getType());
            }
        }
        return super.onDataPase(dataWrapper,what);
    }

}
