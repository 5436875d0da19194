/*
 * Parses a list answer in which each DetailBean is one shore base near the asked position, with
 * its contact details kept apart in an Others object. DetailBean and Others are static nested
 * classes, so each can be created without an outer result. Every field has only a getter and a
 * setter; nothing is checked or converted.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The shore bases of one kind near a position.
 */
public class ShoreBasedDetailResult extends HttpResult<List<ShoreBasedDetailResult.DetailBean>> {
    /**
     * One shore base: distance in metres as text, path "lon,lat".
     */
    public static class DetailBean {
        private String name;
        /**
         * Refers to the static Others class below by its simple name, since both sit in the same
         * outer class.
         */
        private Others others;
        /**
         * Kept as a String, so sorting by distance needs a numeric parse first; as text, "1200"
         * sorts before "300".
         */
        private String distance;
        /**
         * Longitude comes first, so splitting "121.5,31.2" on the comma gives index 0 as longitude
         * and index 1 as latitude.
         */
        private String path;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Others getOthers() {
            return others;
        }

        public void setOthers(Others others) {
            this.others = others;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public static class Others {
        private String phone;
        private String address;
        /**
         * An int that stays 0 when never set.
         */
        private int star;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
