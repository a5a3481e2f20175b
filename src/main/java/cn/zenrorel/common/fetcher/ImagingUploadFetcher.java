/*
 * Uploads one image file to the proxy imaging endpoint for an appointment and category, running
 * the multipart upload on an AsyncTask outside the Volley request path. The target ids come either
 * from the full constructor or from setUploadInfo, and they must be set before go, which reads
 * apptId and categoryId when it builds the query string. The background step turns the upload
 * outcome into a Response, which is published to listeners on the main thread. uploadState and its
 * STATE_ constants are public for callers to track; nothing in this class changes it after its
 * initial STATE_BEIGIN.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class ImagingUploadFetcher extends Fetcher<ImagingUploadFetcher.Response>{
	final Context _context;
	boolean _requesting;
	AsyncTask _task;

	public File file;
	public int uploadState = STATE_BEIGIN;
	public long apptId;
	public int categoryId;
	public long officeId;

	public static final int STATE_BEIGIN = 0;
	public static final int STATE_OK = 1;
	public static final int STATE_FAIL = 2;

	
	public ImagingUploadFetcher(Context context,long officeId,long apptId,int categoryId,File file){
		_context=context.getApplicationContext();
		this.categoryId = categoryId;
		this.apptId = apptId;
		this.file = file;
		this.officeId = officeId;
	}

	/**
	 * This constructor leaves apptId and categoryId at 0 until setUploadInfo is called; go sends
	 * whatever values they hold.
	 */
	public ImagingUploadFetcher(Context context,File file){
		_context=context.getApplicationContext();
		this.file = file;
	}

	public void setUploadInfo(long officeId,long apptId,int categoryId){
		this.categoryId = categoryId;
		this.apptId = apptId;
		this.officeId = officeId;
	}


	public void go() {
		_requesting=true;
		final String token= Session.getInstance(_context).getAccessToken();
		Uri u=RestHelper.URI_PROXY_IMAGINGS.buildUpon()
				.appendQueryParameter("apptId", String.valueOf(apptId))
				.appendQueryParameter("categoryId", String.valueOf(categoryId))
				.build();
		// The URL is passed through RestClient's rewriteUrl and reparsed, so the upload goes to
		// the address that rewriting produces rather than to the raw RestHelper URI.
		final Uri uri=Uri.parse(RestClient.getInstance(_context).rewriteUrl(u.toString()));
		_task=new AsyncTask<Void,Void,Response>(){
			@Override
			protected Response doInBackground(Void... params) {
				Response response=null;
				try {
					Timber.d("upload file "+file+" to "+uri);
					HashMap<String, String> headers=new HashMap<String, String>();
					headers.put("Authorization", token);
					HashMap<String, String> form=new HashMap<String, String>();
					SingleFileUploader.Response resp = SingleFileUploader.upload(uri, form, headers, file,"image");
					Timber.d("upload file response: ("+resp.statusCode+") "+resp.body);
					// Status 200 stores the reply as body and any other status stores it as error;
					// a reply that is not JSON throws into the catch, which reports status 0 with
					// both objects null.
					if(resp.statusCode==200){
						response=new Response(resp.statusCode, null, new JSONObject(resp.body));
					}else{
						response=new Response(resp.statusCode, new JSONObject(resp.body), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					response=new Response(0,null,null);
				}
				return response;
			}
			
			@Override
			protected void onPostExecute(Response resp) {
				// A result from a task replaced by a later go call is ignored, and _requesting
				// stays true until the newest task finishes.
				if(_task==this){
					DataWrapper dataWrapper = obtainDataWrapper();
					if (resp.body != null) {
						String json = resp.body.toString();
						Imaging imaging = gson.fromJson(json, Imaging.class);
						dataWrapper.data = imaging;
					}
					// Listeners receive the raw Response, so they read httpStatusCode, body and
					// error themselves.
					publish(resp);
					_requesting=false;
				}
			}
		}.execute();
	}
	
	public boolean isRequesting() {
		return _requesting;
	}
	
	public static class Response {
		public final int httpStatusCode;
		public final JSONObject error;
		public final JSONObject body;
		
		public Response(int statusCode,JSONObject error,JSONObject body){
			httpStatusCode=statusCode;
			this.error=error;
			this.body=body;
		}
	}
	
}
