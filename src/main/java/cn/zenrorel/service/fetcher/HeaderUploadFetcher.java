/*
 * Uploads a user's avatar file on a background AsyncTask instead of the shared REST request path.
 * go builds the avatar URI from the user id, rewrites it through RestClient and captures the
 * current access token. The background step sends the file with an Authorization header, and
 * onPostExecute parses a successful body into HeaderUrlBean and publishes it in a DataWrapper.
 * _requesting and _task are shared between the caller's thread and the task callbacks.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class HeaderUploadFetcher extends Fetcher<DataWrapper> {

	/**
	 * Holds the outcome of one upload. On status 200, body holds the parsed reply and error is
	 * null. On other statuses, error holds it and body is null. On any exception, both are null
	 * and the status is 0.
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
	
	public HeaderUploadFetcher(Context context){
		// The application context is kept so the fetcher does not hold an Activity alive while the
		// task runs.
		_context = context.getApplicationContext();
	}

	boolean _requesting;
	AsyncTask _task;

	public void go(String userId, final File file) {
		_requesting = true;

		final String token = Session.getInstance(_context).getAccessToken();
		Uri uri = RestHelper.URI_USER_PROFILE_AVATAR.buildUpon()
			.appendPath(userId)
			.appendPath("avatar")
			.build();
		final Uri uriWithAuth = Uri.parse(RestClient.getInstance(_context).rewriteUrl(uri.toString()));
		_task = new AsyncTask<Void,Void,Response>(){
			@Override
			protected Response doInBackground(Void... params) {
				try{
					Timber.d("upload file " + file + " to " + uriWithAuth);
					HashMap<String,String> headers = new HashMap<>();
					headers.put("Authorization", token);
					HashMap<String,String> fields = new HashMap<>();
					SingleFileUploader.Response resp = SingleFileUploader.upload(uriWithAuth, fields, headers, file, "user");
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
					HeaderUrlBean res = gson.fromJson(jsonStr,HeaderUrlBean.class);
					data.data = res;
				}
				publish(data);
				_requesting = false;
			}
		}.execute();
	}

	
	public boolean isRequesting(){
		return _requesting;
	}
}
