/*
 * Maps the job title stored on the session user's provider to a Job value.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;

import cn.zenrorel.service.util.Session;

public class JobHelper {
    public static enum Job {
        Doctor,
        Nurse,
        Doctor_Assistant,
        Counselor,
        Other
    }

    /**
     * Compares the title by exact, case-sensitive equals against fixed strings; two different
     * titles both give Doctor, and any title that does not match gives Other.
     */
    public static Job getJob(Context context) {
        Session session = Session.getInstance(context);
        String job = session.getSassUser().getProvider().getJob();
        if (job.equals("医生") || job.equals("牙医")) {
            return Job.Doctor;
        } else if (job.equals("护士")) {
            return Job.Nurse;
        } else if (job.equals("咨询师")) {
            return Job.Counselor;
        } else if (job.equals("牙医助理")) {
            return Job.Doctor_Assistant;
        }
        return Job.Other;
    }
}
