// Stand-in for the taxi server: the drivers the stand-in holds, found by phone, idx, did or session.
package com.selnoren.taxi.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Drivers {

    private final Map<String, Driver> byMob = new ConcurrentHashMap<String, Driver>();
    private final Map<Integer, Driver> byIdx = new ConcurrentHashMap<Integer, Driver>();
    private int lastIdx = 0;

    /** A new account; a phone number already held is refused. */
    public synchronized Driver add(String mob, String pwd) {
        if (byMob.containsKey(mob)) {
            throw new IllegalArgumentException("phone already registered: " + mob);
        }
        Driver d = new Driver(++lastIdx, mob, pwd);
        byMob.put(mob, d);
        byIdx.put(d.idx, d);
        return d;
    }

    public Driver byMob(String mob) {
        return mob == null ? null : byMob.get(mob);
    }

    public Driver byIdx(long idx) {
        return byIdx.get((int) idx);
    }

    public Driver byDid(String did) {
        for (Driver d : byIdx.values()) {
            if (d.did.equals(did)) {
                return d;
            }
        }
        return null;
    }

    /** The driver whose current token this is (idx and token as the app sends them), else null. */
    public Driver bySession(String idx, String token) {
        if (idx == null || token == null) {
            return null;
        }
        Driver d;
        try {
            d = byIdx((long) Double.parseDouble(idx));
        } catch (NumberFormatException e) {
            return null;
        }
        return d != null && token.equals(d.token) ? d : null;
    }

    /** The driver whose current token this is, else null. */
    public Driver byToken(String token) {
        for (Driver d : byIdx.values()) {
            if (token != null && token.equals(d.token)) {
                return d;
            }
        }
        return null;
    }

    /** Issues a new token; the one before stops being valid. */
    public String newSession(Driver d) {
        d.token = UUID.randomUUID().toString().replace("-", "");
        return d.token;
    }

    public List<Driver> all() {
        return new ArrayList<Driver>(byIdx.values());
    }
}
