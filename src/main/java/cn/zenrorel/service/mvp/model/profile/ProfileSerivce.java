/*
 * Fetches a JSON file of the latest changes and maps it onto Update's version, date and array of
 * change strings.
 */
package cn.zenrorel.service.mvp.model.profile;

import retrofit2.http.GET;

import rx.Observable;

public interface ProfileSerivce {
  @GET("eky/last_changes.json")
  Observable<Update> getUpdates();

  class Update {
    public String version;
    public String date;
    public String[] changes;
  }
}
