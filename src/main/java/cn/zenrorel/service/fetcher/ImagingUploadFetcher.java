/*
 * Uploads one image file to the imagings endpoint on a background AsyncTask, with appointment,
 * office and category ids as query parameters. The ids come from the full constructor or from
 * setUploadInfo. When the two-argument constructor is used, setUploadInfo must be called before
 * go, or all three ids are sent as 0. go captures the access token and rewrites the URI through
 * RestClient, and the task sends the file with an Authorization header. onPostExecute publishes
 * the Response only for the latest task.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class ImagingUploadFetcher extends Fetcher<ImagingUploadFetcher.Response> {

	/**
	 * Uses the same outcome shape as the avatar upload. Status 200 fills body, other statuses fill
	 * error, and any exception gives status 0 with both null.
	 */
	public static class Response{
		public final int httpStatusCode;
		public final JSONObject error;
		public final JSONObject body;
		public Response(int httpStatusCode, JSONObject error, JSONObject body) {
			this.httpStatusCode = httpStatusCode;
			this.error = error;
			this.body = body;
		}
	}
	
	final Context _context;
	
	public ImagingUploadFetcher(Context context,File file){
		_context = context.getApplicationContext();
		this.file = file;
	}
	
	public ImagingUploadFetcher(Context context,long officeId, long apptId, int categoryId, File file){
		_context = context.getApplicationContext();
		this.categoryId = categoryId;
		this.apptId = apptId;
		this.file = file;
		this.officeId = officeId;
	}
	
	public int categoryId;
	public long apptId;
	public long officeId;
	public File file;
	
	/**
	 * uploadState starts at STATE_BEIGIN and is public, and nothing in this class changes it.
	 */
	public static final int STATE_BEIGIN = 0;
	public static final int STATE_OK = 1;
	public static final int STATE_FAIL = 2;
	
	public int uploadState = STATE_BEIGIN;
	
	public void setUploadInfo(long officeId, long apptId, int categoryId){
		this.categoryId = categoryId;
		this.apptId = apptId;
		this.officeId = officeId;
	}


	/**
	 * _requesting stays true from go until the latest task's onPostExecute. A replaced task
	 * returns early and so never clears the flag.
	 */
	boolean _requesting;
	AsyncTask _task;

	public void go() {
		_requesting = true;

		final String token = Session.getInstance(_context).getAccessToken();
		Uri uri = RestHelper.URI_PROXY_IMAGINGS.buildUpon()
			.appendQueryParameter("apptId",String.valueOf(apptId))
			.appendQueryParameter("officeId", String.valueOf(officeId))
			.appendQueryParameter("categoryId",String.valueOf(categoryId))
			.build();
		// The rewritten URL is built on the calling thread and captured as final, so setUploadInfo
		// calls made later do not change an upload already started.
		final Uri uriWithAuth = Uri.parse(RestClient.getInstance(_context).rewriteUrl(uri.toString()));
		_task = new AsyncTask<Void,Void,Response>(){
			@Override
			protected Response doInBackground(Void... params) {
				try{
					Timber.d("upload file " + file + " to " + uriWithAuth);
					HashMap<String,String> headers = new HashMap<>();
					headers.put("Authorization", token);
					HashMap<String,String> fields = new HashMap<>();
					SingleFileUploader.Response resp = SingleFileUploader.upload(uriWithAuth, fields, headers, file, "image");
					Timber.d("upload file response: (" + resp.statusCode + ") " + resp.body);
					if(resp.statusCode == 200) {
						return new Response(resp.statusCode, null, new JSONObject(resp.body));
					}else{
						return new Response(resp.statusCode, new JSONObject(resp.body), null);
					}
				}catch(Exception ex){
					ex.printStackTrace();
					return new Response(0, null, null);
				}
			}
			@Override
			protected void onPostExecute(final Response resp){
				// ignore results of a task that has been replaced
				if(_task != this){
					return;
				}
				final DataWrapper data = obtainDataWrapper();
				if(resp.body!=null){
					String jsonStr = resp.body.toString();
					Imaging imaging = gson.fromJson(jsonStr,Imaging.class);
					data.data = imaging;
				}
				publish(resp);
				_requesting = false;
			}
		}.execute();
	}

	
	public boolean isRequesting(){
		return _requesting;
	}
}
