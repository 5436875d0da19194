// Stand-in for the app's backend server: the in-memory state it keeps between requests (accounts,
// tokens, issued codes, favourites, SOS records, fleets, reported positions), over its data set.
package com.android.jietian.seaeasily.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class StandInState {

    static final class Account {
        final long id;
        final String phone;
        String password;
        String roleId = "";
        String role = "";
        String nickname = "";
        String token;
        String secret;
        /** Push device token bound through app/saveDeviceToken, or null. */
        String deviceToken;
        /** Last position the app reported through app/positioning, or null. */
        JSONObject position;
        final List<JSONObject> points = new ArrayList<>();
        final List<JSONObject> routes = new ArrayList<>();
        final List<JSONObject> ships = new ArrayList<>();
        final List<JSONObject> fleetGroups = new ArrayList<>();
        final List<JSONObject> fleetShips = new ArrayList<>();

        Account(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    final JSONObject data;
    final AtomicLong ids = new AtomicLong(1000);
    final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> tokens = new ConcurrentHashMap<>();
    final Map<String, Account> openIds = new ConcurrentHashMap<>();
    final Map<String, String> graphCodes = new ConcurrentHashMap<>();
    final Map<String, String> signCodes = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** SOS records in order of submission; each holds its messages, rescuers and reports. */
    final List<JSONObject> sos = new ArrayList<>();
    final List<JSONObject> poiFeedback = new ArrayList<>();

    StandInState(JSONObject data) {
        this.data = data;
    }

    Account byToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    Account account(String phone) {
        return accounts.computeIfAbsent(phone, p -> new Account(ids.incrementAndGet(), p));
    }

    /** Issues a fresh token and secret to the account (the old token stops working). */
    synchronized Account signIn(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = randomString(32, "0123456789abcdef");
        a.secret = randomString(16, "0123456789abcdef");
        tokens.put(a.token, a);
        return a;
    }

    synchronized void signOut(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
            a.token = null;
        }
    }

    String randomString(int n, String alphabet) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    synchronized JSONObject sosByCode(String code) {
        for (JSONObject o : sos) {
            if (o.getString("sosCode").equals(code)) {
                return o;
            }
        }
        return null;
    }
}
