/*
 * Starts agenda screens in ContainerActivity with their arguments: the agenda view as a normal
 * launch and the appointment time chooser as a launch for a result.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.SimpleFragmentX;

public class FragmentHelpAgenda {

    public static final int APPT_MODE_APPT = 1;
    public static final int APPT_MODE_FOLLOWUP = 2;

    private static final String BASE_PATH = "/agenda/";
    public static final String AGENDA_AGENDAVIEWFRAGMENT = BASE_PATH + "AgendaViewFragment";
    public static final String APPOINTMENT_TIMECHOICE_FRAGMENT = BASE_PATH + "AppointmentTimeChoiceFragment";

    /**
     * selectDay and pageMode are stored as plain ints under "select_day" and "page_mode".
     */
    public static final void startAgendaViewFragment(boolean pickMode, int selectDay, int pageMode, boolean withMemo) {
        Bundle args = new Bundle();
        args.putBoolean("pickMode", pickMode);
        args.putInt("select_day", selectDay);
        args.putInt("page_mode", pageMode);
        args.putBoolean("withMemo", withMemo);
        ContainerActivity.startActivity(AGENDA_AGENDAVIEWFRAGMENT, args);
    }

    /**
     * timeSegment is stored under "isPadding" and finish under "end"; the calling fragment and
     * requestCode are handed to ContainerActivity.startActivityForResult.
     */
    public static final void startAppointmentTimeChoiceFragmentForResult(SimpleFragmentX fragment, boolean timeSegment, String start, String finish, int requestCode) {
        Bundle args = new Bundle();
        args.putBoolean("isPadding", timeSegment);
        args.putString("start", start);
        args.putString("end", finish);
        ContainerActivity.startActivityForResult(fragment, APPOINTMENT_TIMECHOICE_FRAGMENT, args, requestCode);
    }

}
