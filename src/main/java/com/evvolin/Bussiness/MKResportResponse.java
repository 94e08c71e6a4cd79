/*
 * Models a report-list answer: its data holds a list of visit reports, each a set of string fields
 * with one getter and one setter per field.
 */
package com.evvolin.Bussiness;

import com.evvolin.Bussiness.Base.MKBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MKResportResponse extends MKBaseResponse {
    /**
     * Returned by getData, which narrows the supertype's return type to MKResportData so callers
     * need no cast.
     */
    private MKResportData data;

    @Override
    public MKResportData getData() {
        return data;
    }

    /**
     * One report. Field names keep the wire spelling, such as report_id and curdate. Gson, as
     * MKBaseObject.parseModel uses it, fills fields by name, so renaming a field would leave it
     * null when parsed that way. Every value stays a string, so dates and periods are neither
     * checked nor converted here.
     */
    public class MKResport implements Serializable {
        private String report_id;
        private String curdate;
        private String period;
        private String week;
        private String hospital;
        private String department;
        private String interviewee;
        private String position;
        private String purpose;
        private String result;

        public String getReport_id() {
            return report_id;
        }

        public void setReport_id(String report_id) {
            this.report_id = report_id;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getInterviewee() {
            return interviewee;
        }

        public void setInterviewee(String interviewee) {
            this.interviewee = interviewee;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    public class MKResportData implements Serializable {
        /**
         * Package-private with no setter; it is null, not empty, when nothing fills it.
         */
        List<MKResport> report_list;

        /**
         * Returns the list itself, so a caller's changes are seen by every holder of this data.
         */
        public List<MKResport> getReport_list() {
            return report_list;
        }
    }
}
