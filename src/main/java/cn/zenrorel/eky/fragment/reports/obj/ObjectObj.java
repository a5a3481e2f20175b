/*
 * Serializable description of a report subject: its kind, display name and id. Only the
 * four-argument constructor also sets a job, and the no-argument constructor leaves every field
 * null.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import cn.zenrorel.eky.fragment.reports.JobHelper;

import java.io.Serializable;

public class ObjectObj implements Serializable{
        public ObjectType type;
        public String name;
        public String id;
        public JobHelper.Job job;

        public ObjectObj(ObjectType type, String name, String id) {
            this.type = type;
            this.name = name;
            this.id = id;
        }

    public ObjectObj(ObjectType type, String name, String id, JobHelper.Job job) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.job = job;
    }

    public ObjectObj() {
    }
}
