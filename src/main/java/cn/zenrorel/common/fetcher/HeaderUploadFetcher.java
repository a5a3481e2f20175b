/*
 * Uploads a user's avatar file as a multipart request on a background AsyncTask, outside the
 * Volley request path the other fetchers use. go builds the avatar URL from the user id, passes it
 * through RestClient's URL rewriting, and sends the file with the session's access token as the
 * Authorization header. The background step condenses the upload outcome into a Response. Back on
 * the main thread the result body is parsed into a HeaderUrlBean and published, with _task and
 * _requesting tying each call to its result.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class HeaderUploadFetcher extends Fetcher<DataWrapper>{
	final Context _context;
	boolean _requesting;
	AsyncTask _task;
	public HeaderUploadFetcher(Context context){
		_context=context.getApplicationContext();
	}
	
	public void go(final String id,final File file){
		_requesting=true;
		// The token is read on the calling thread before the task starts, so the upload uses the
		// token current at call time.
		final String token=Session.getInstance(_context).getAccessToken();
		Uri u=RestHelper.URI_USER_PROFILE_AVATAR.buildUpon()
				.appendPath(id)
				.appendPath("avatar")
				.build();
		final Uri uri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(u.toString()));
		
		_task=new AsyncTask<Void,Void,Response>(){
			@Override
			protected Response doInBackground(Void... params) {
				Response response=null;
				try {
					Timber.d("upload file "+file+" to "+uri);
					HashMap<String, String> headers=new HashMap<String, String>();
					headers.put("Authorization", token);
					HashMap<String, String> form=new HashMap<String, String>();
					SingleFileUploader.Response resp = SingleFileUploader.upload(uri, form, headers, file,"user");
					Timber.d("upload file response: ("+resp.statusCode+") "+resp.body);
					// Only status 200 counts as success; any other status stores the body as an
					// error object, and a body that is not valid JSON makes the JSONObject
					// constructor throw into the catch.
					if(resp.statusCode==200){
						response=new Response(resp.statusCode, null, new JSONObject(resp.body));
					}else{
						response=new Response(resp.statusCode, new JSONObject(resp.body), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Status 0 with no bodies marks a failed upload; onPostExecute then publishes
					// a wrapper without data.
					response=new Response(0,null,null);
				}
				return response;
			}
			
			@Override
				protected void onPostExecute(Response resp) {
					// Only the most recently started task publishes: if go was called again, _task
					// points to the newer task, this result is dropped, and _requesting stays true
					// for the newer one.
					if(_task==this){
						DataWrapper dataWrapper = obtainDataWrapper();
						if (resp.body != null) {
							String json = resp.body.toString();
							HeaderUrlBean headerUrlBean = gson.fromJson(json, HeaderUrlBean.class);
							dataWrapper.data = headerUrlBean;
						}
						publish(dataWrapper);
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
