/*
 * Holds a test plan: name, description, coordinates, level, creation time and three PlanStep lists
 * for pending, running and done steps. Only the name and the step lists have getters; the other
 * fields can only be set. Coordinates live both in the latitude and longitude fields and in the
 * public location GeoPoint. Each setter changes only its own field, so the two are not kept in
 * step.
 */
package com.android.jietian.seaeasily.test.model;

import java.util.List;

public class TestPlan {

    private String name;
    private String description;
    private double latitude;
    private double longitude;
    private int level;

    /**
     * The three lists are stored as given, with no check that a step sits in only one of them;
     * moving a step between stages is up to the caller.
     */
    private List<PlanStep> pendingSteps;
    private List<PlanStep> runningSteps;
    private List<PlanStep> doneSteps;
    private long createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Being public, the location can be read or replaced directly as well as through setLocation.
     */
    public GeoPoint location;
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLevel(int level) {
        this.level = level;
    }



    public List<PlanStep> getPendingSteps() {
        return pendingSteps;
    }

    public void setPendingSteps(List<PlanStep> pendingSteps) {
        this.pendingSteps = pendingSteps;
    }

    public List<PlanStep> getRunningSteps() {
        return runningSteps;
    }

    public void setRunningSteps(List<PlanStep> runningSteps) {
        this.runningSteps = runningSteps;
    }

    public List<PlanStep> getDoneSteps() {
        return doneSteps;
    }

    public void setDoneSteps(List<PlanStep> doneSteps) {
        this.doneSteps = doneSteps;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * As a non-static inner class, each step is tied to a TestPlan instance and must be created
     * through one, as in plan.new PlanStep().
     */
    public class PlanStep {
        private String name;
        private String description;
        private int index;
        private String extra;
        private String result;
        /**
         * done and failed are separate flags, and nothing here stops both from being true.
         */
        private boolean done; //执行完毕
        private boolean failed;//是否失败

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public void setFailed(boolean failed) {
            this.failed = failed;
        }
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }
}
