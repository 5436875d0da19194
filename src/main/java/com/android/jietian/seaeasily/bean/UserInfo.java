/*
 * Holds a logged-in member as the login answer gives it: the outer object has a token and a
 * secret, and Member has an id, phone, role and a token of its own. ThirdUser extends this class
 * and adds success, type and msg. Nothing here keeps the two token fields in step.
 */
package com.android.jietian.seaeasily.bean;

/**
 * A logged-in member: token, signing secret and the member record.
 */
public class UserInfo {
    private String token;
    private String secret;
    /**
     * Null until set, so getMember().getPhone() throws a NullPointerException when no member was
     * stored.
     */
    private Member member;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public static class Member {
        private int id;
        private String phone;
        private String role;
        /**
         * Separate from the outer token; setting one leaves the other unchanged.
         */
        private String token;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
