/*
 * Receives the list of stored routes from the server. Each entry has a numeric id, a member
 * number, name and remark, and its points as one string rather than as a list, so the caller must
 * parse that string to get the points.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * The stored routes as the server sends them; each path is a JSON array held in a string.
 */
public class PathListTemp {
    private List<Path> list;

    public List<Path> getList() {
        return list;
    }

    public void setList(List<Path> list) {
        this.list = list;
    }

    /**
     * A static nested class, so an instance can be created without a PathListTemp.
     */
    public static class Path {
        private long id;
        private int member;
        private String name;
        private String remark;
        /**
         * This is text, not a list of points; reading the points needs a separate parse step.
         */
        private String path;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getMember() {
            return member;
        }

        public void setMember(int member) {
            this.member = member;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
