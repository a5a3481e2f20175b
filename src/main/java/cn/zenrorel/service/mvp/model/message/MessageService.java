/*
 * Declares the message-setting endpoints and their payload types: getSetting reads the settings
 * for a type and subType as a GetSetting, and putSetting writes a Setting back and receives a map
 * of string keys to booleans. The two payload classes use different names for the attendance
 * flags, so Setting's copying constructor maps them across.
 */
package cn.zenrorel.service.mvp.model.message;

import cn.zenrorel.service.bean.ResponseData;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageService {
    @PUT("core/v2/messages/setting")
    Observable<ResponseData<HashMap<String, Boolean>>> putSetting(@Body Setting set);

    @GET("core/v2/messages/setting")
    Observable<ResponseData<GetSetting>> getSetting(@Query("type") int type, @Query("subType") String subType);

    class Setting {
        public int type;
        public String subType;
        public boolean dayAttendanceDisturb;
        public boolean monthAttendanceDisturb;
        public boolean up;
        public boolean disturb;

        public Setting() {

        }

        /**
         * Copies the four flags from a fetched GetSetting, mapping dayAttendanceReportDisturb to
         * dayAttendanceDisturb and monthAttendanceReportDisturb to monthAttendanceDisturb; subType
         * is not set here and stays null, and a null set throws NullPointerException.
         */
        public Setting(int type, GetSetting set) {
            this.type = type;
            this.dayAttendanceDisturb = set.dayAttendanceReportDisturb;
            this.monthAttendanceDisturb = set.monthAttendanceReportDisturb;
            this.up = set.up;
            this.disturb = set.disturb;
        }
    }

    class GetSetting {
        public boolean dayAttendanceReportDisturb;
        public boolean monthAttendanceReportDisturb;
        public boolean up;
        public boolean disturb;
    }
}
