// Stand-in for the taxi server: registration and account security commands: SMS codes 10005 and their
// check 10006 (register, reset password, security check), registration config 70202, cities 70200/70201,
// profile 20006, certificate photos 51001 (form upload) and 70203, registration info 70017/70019, verifying proxies 70018,
// change password 20007, change phone 70001/70204/70205/70002.
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationCommands implements CommandArea {

    /** SMS code kinds, as the app sends them in "type". */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_RESET = 2;
    public static final int TYPE_SECURITY = 3;
    /** The number a driver holds now, checked by step 1 of the older phone change (70002 type 1). */
    public static final int TYPE_OLD_PHONE = 4;
    public static final int TYPE_MODIFY_PHONE = 5;

    /** Codes as the app's handlers show them. */
    public static final int CODE_INVALID_NUMBER = 1001;
    public static final int CODE_NUMBER_REGISTERED = 1002;
    public static final int CODE_CODE_EXPIRED = 1003;
    public static final int CODE_WRONG_CODE = 1004;
    public static final int CODE_NO_SUCH_USER = 1005;
    public static final int CODE_WRONG_PASSWORD = 1006;
    public static final int CODE_NO_CONFIG = 7080;
    public static final int CODE_BANK_MISMATCH = 7601;
    public static final int CODE_ALIPAY_MISMATCH = 7602;
    public static final int CODE_ALREADY_MODIFIED = 7603;
    public static final int CODE_BAD_MODIFY_TOKEN = 7251;
    /** The login must pass the SMS security check first. */
    public static final int CODE_SECURITY_CHECK = 7076;
    /** Registration states as TokenValidActivity routes them: 3 fill in the profile, 6 upload the photos. */
    public static final int STATUS_PROFILE = 3;
    public static final int STATUS_PHOTOS = 6;

    @Override
    public void register(final TaxiServer server) {
        server.http(10005, call -> sendCode(call));
        server.http(10006, call -> checkCode(call));
        server.http(70202, call -> regConfig(call));
        server.http(70200, call -> city(call));
        server.http(70201, call -> allCities(call));
        server.http(20006, call -> profile(call));
        server.http(51001, call -> uploadPhoto(call));
        server.http(70203, call -> submitPhotos(call));
        server.http(70017, call -> registInfo(call));
        server.http(70019, call -> resubmitRegistInfo(call));
        server.http(70018, call -> proxies(call));
        server.http(20007, call -> changePassword(call));
        server.http(70001, call -> canModifyPhone(call));
        server.http(70204, call -> checkPasswordForPhone(call));
        server.http(70205, call -> checkAccountForPhone(call));
        server.http(70002, call -> changePhone(call));
    }

    // ---------------------------------------------------------------- SMS codes

    /** "86#13800138000" → country code and number; a number without "#" is taken as 86. */
    static String[] splitMob(String mob) {
        if (mob == null) {
            return new String[] {"86", ""};
        }
        int hash = mob.indexOf('#');
        return hash < 0 ? new String[] {"86", mob} : new String[] {mob.substring(0, hash), mob.substring(hash + 1)};
    }

    /** 10005: sends (here: answers in msg, which the app fills into the code field) a new 4-digit code. */
    private Answer sendCode(Call call) {
        String[] mob = splitMob(call.str("mob"));
        if (mob[1].isEmpty()) {
            return Answer.error(CODE_INVALID_NUMBER, "no phone number");
        }
        int type = (int) call.num("type", TYPE_REGISTER);
        Driver d = byCurrentMob(call.server, mob[1]);
        if (type == TYPE_REGISTER && d != null) {
            // already registered: result 1 sends the app to the login screen
            return new Answer(0, "", Json.of(1));
        }
        if (type == TYPE_MODIFY_PHONE && d != null) {
            return Answer.error(CODE_NUMBER_REGISTERED, "number already registered");
        }
        if ((type == TYPE_RESET || type == TYPE_SECURITY || type == TYPE_OLD_PHONE) && d == null) {
            return Answer.error(CODE_NO_SUCH_USER, "no such user");
        }
        String code = String.format("%04d", new Random().nextInt(10000));
        call.server.store(Codes.class).byKey.put(type + ":" + mob[1], code);
        return new Answer(0, code, Json.of(0));
    }

    /** Login of a number in SecurityChecks: sends a kind-3 code and answers 7076 with the country code. */
    static Answer securityCheck(Call call, Driver d) {
        String code = String.format("%04d", new Random().nextInt(10000));
        call.server.store(Codes.class).byKey.put(TYPE_SECURITY + ":" + d.mob, code);
        return Answer.error(CODE_SECURITY_CHECK, "", Json.obj("countrycode", d.countrycode));
    }

    /** Takes the code sent for this number and kind; a wrong or missing code refuses the call. */
    private static void useCode(Call call, int type, String number) {
        Map<String, String> codes = call.server.store(Codes.class).byKey;
        String expected = codes.get(type + ":" + number);
        if (expected == null || !expected.equals(call.str("verify"))) {
            throw new Refused(CODE_WRONG_CODE, "wrong code");
        }
        codes.remove(type + ":" + number);
    }

    /** 10006: checks the code, then registers (1), resets the password (2) or passes the security check (3); logs in. */
    private Answer checkCode(Call call) {
        String[] mob = splitMob(call.str("mob"));
        int type = (int) call.num("type", TYPE_REGISTER);
        useCode(call, type, mob[1]);
        Drivers drivers = call.server.drivers();
        Driver d = byCurrentMob(call.server, mob[1]);
        String pwd = call.str("pwd");
        if (type == TYPE_REGISTER) {
            if (d != null) {
                return Answer.error(CODE_NUMBER_REGISTERED, "number already registered");
            }
            d = drivers.add(mob[1], pwd);
            d.countrycode = mob[0];
            d.status = STATUS_PROFILE;
            String ctid = call.str("ctid");
            d.city = ctid == null ? "" : ctid;
            d.carnos.clear();
            d.lastcarno = "";
            d.name = d.company = d.dno = "";
        } else {
            if (d == null) {
                return Answer.error(CODE_NO_SUCH_USER, "no such user");
            }
            if (type == TYPE_RESET) {
                d.pwd = pwd;
            }
            if (type == TYPE_SECURITY) {
                call.server.store(SecurityChecks.class).mobs.remove(d.mob);
            }
        }
        drivers.newSession(d);
        return Answer.ok(d.userInfo());
    }

    // ---------------------------------------------------------------- registration steps

    /** 70202: what the city asks for at registration: plate prefixes, companies, certificate photos. */
    private Answer regConfig(Call call) {
        String cityid = call.str("cityid");
        if (cityid == null || cityid.isEmpty()) {
            // the city the driver registered in (the call may carry no session, only the did)
            Driver d = call.driverOrNull();
            if (d == null) {
                d = call.server.drivers().byDid(call.str("did"));
            }
            cityid = d != null && !d.city.isEmpty() ? d.city : null;
        }
        JsonObject city = cityid == null ? null : call.server.store(Cities.class).byId.get(cityid);
        if (city == null) {
            // no city known yet: the app asks the driver to pick one
            return Answer.error(CODE_NO_CONFIG, "select a city");
        }
        return Answer.ok(Json.obj(
                "cityid", cityid,
                "prefixs", city.get("prefixs"),
                "companies", city.get("companies"),
                "photoreqs", Cities.photoreqs()));
    }

    /** 70200: the city of this name (or the driver's / the first city) with its districts. */
    private Answer city(Call call) {
        Cities cities = call.server.store(Cities.class);
        String name = call.str("name");
        for (JsonObject city : cities.byId.values()) {
            if (name == null || name.isEmpty() || name.equals(Json.str(city, "name")) || name.equals(Json.str(city, "id"))) {
                return Answer.ok(Json.obj("city", Json.obj(
                        "id", Json.str(city, "id"), "name", Json.str(city, "name"), "districts", city.get("districts"))));
            }
        }
        return Answer.error(CODE_NO_CONFIG, "no such city");
    }

    /** 70201: every city, by province. */
    private Answer allCities(Call call) {
        Map<String, JsonArray> byProvince = new java.util.LinkedHashMap<String, JsonArray>();
        for (JsonObject city : call.server.store(Cities.class).byId.values()) {
            String province = Json.str(city, "province");
            JsonArray list = byProvince.get(province);
            if (list == null) {
                list = new JsonArray();
                byProvince.put(province, list);
            }
            list.add(Json.obj("id", Json.str(city, "id"), "name", Json.str(city, "name")));
        }
        JsonArray provinces = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byProvince.entrySet()) {
            provinces.add(Json.obj("name", e.getKey(), "citys", e.getValue()));
        }
        return Answer.ok(Json.obj("provinces", provinces));
    }

    /** 20006: step 2, the driver's name, plate and licences; the account then waits for its photos (status 6). */
    private Answer profile(Call call) {
        Driver d = call.driver();
        String name = call.str("name");
        String carno = call.str("carno");
        if (name == null || name.isEmpty() || carno == null || carno.isEmpty()) {
            return Answer.error(LoginCommands.CODE_BAD_REQUEST, "name or plate missing");
        }
        d.name = name;
        if (!d.carnos.contains(carno)) {
            d.carnos.add(carno);
        }
        d.lastcarno = carno;
        String ctid = call.str("ctid");
        if (ctid != null) {
            d.city = ctid;
        }
        Profile p = call.server.store(Profiles.class).of(d);
        d.company = call.str("company");
        p.companyid = call.num("companyid", 0);
        d.dno = call.str("dno");
        p.dvlicence = call.str("dvlicence");
        if (d.status == STATUS_PROFILE) {
            d.status = STATUS_PHOTOS;
        }
        return Answer.ok();
    }

    /** 51001 (form upload): a certificate photo; its file id is the picture id. */
    private Answer uploadPhoto(Call call) {
        if (call.file == null) {
            return Answer.error(LoginCommands.CODE_BAD_REQUEST, "no file");
        }
        return new Answer(0, "", Json.of(call.file.fileId));
    }

    /** 70203: step 3, the picture id of each photo type; with all of them the account is complete. */
    private Answer submitPhotos(Call call) {
        Driver d = call.driverOrNull();
        if (d == null) {
            d = call.server.drivers().byDid(call.str("did"));
        }
        if (d == null) {
            return Answer.error(CODE_NO_SUCH_USER, "no such user");
        }
        JsonElement pics = call.request.get("pics");
        Map<Long, String> byType = new ConcurrentHashMap<Long, String>();
        if (pics != null && pics.isJsonArray()) {
            for (JsonElement e : pics.getAsJsonArray()) {
                JsonObject pic = e.getAsJsonObject();
                String fileId = Json.str(pic, "picid");
                if (fileId != null && call.server.file(fileId) == null) {
                    return Answer.error(LoginCommands.CODE_BAD_REQUEST, "no such picture " + fileId);
                }
                byType.put(Json.num(pic, "type", 0), fileId);
            }
        }
        for (JsonObject req : Cities.photoreqs()) {
            if (!byType.containsKey(Json.num(req, "type", 0))) {
                return Answer.error(LoginCommands.CODE_BAD_REQUEST, "photo missing: " + Json.str(req, "text"));
            }
        }
        call.server.store(Profiles.class).of(d).pics.putAll(byType);
        d.status = Driver.STATUS_NORMAL;
        return Answer.ok();
    }

    /** 70017: what the driver registered with (photos), and what the review asks to fix, for viewing or re-editing. */
    private Answer registInfo(Call call) {
        Driver d = call.driver();
        Profile p = call.server.store(Profiles.class).of(d);
        JsonArray pics = new JsonArray();
        JsonArray retranpics = new JsonArray();
        for (JsonObject req : Cities.photoreqs()) {
            String fileId = p.pics.get(Json.num(req, "type", 0));
            pics.add(Json.obj("icon", String.valueOf(Json.num(req, "icon", 0)), "text", Json.str(req, "text"),
                    "imgurl", fileId == null ? "" : "http://" + call.server.host() + ":" + call.server.httpPort()
                            + call.server.file(fileId).path()));
            if (p.retranpics.contains(Json.num(req, "type", 0))) {
                retranpics.add(Json.obj("type", req.get("type"), "icon", req.get("icon"), "text", req.get("text")));
            }
        }
        return Answer.ok(Json.obj("pics", pics, "retranpics", retranpics, "retraninfo", new ArrayList<Integer>(p.retraninfo),
                "retrannum", p.retrannum));
    }

    /** 70019: the re-edited registration info; what it brings is no longer to fix. */
    private Answer resubmitRegistInfo(Call call) {
        Driver d = call.driver();
        Profile p = call.server.store(Profiles.class).of(d);
        String[] fields = {null, "name", "company", "dno", "dvlicence"}; // by retraninfo code
        for (int code = 1; code < fields.length; code++) {
            String value = call.str(fields[code]);
            if (value != null && !value.isEmpty()) {
                p.retraninfo.remove(Integer.valueOf(code));
            }
        }
        String name = call.str("name");
        if (name != null && !name.isEmpty()) {
            d.name = name;
        }
        d.company = call.str("company");
        p.companyid = call.num("companyid", p.companyid);
        d.dno = call.str("dno");
        p.dvlicence = call.str("dvlicence");
        JsonElement pics = call.request.get("pics");
        if (pics != null && pics.isJsonArray()) {
            for (JsonElement e : pics.getAsJsonArray()) {
                String fileId = Json.str(e.getAsJsonObject(), "picid");
                if (fileId == null || call.server.file(fileId) == null) {
                    return Answer.error(LoginCommands.CODE_BAD_REQUEST, "no such picture " + fileId);
                }
                long type = Json.num(e.getAsJsonObject(), "type", 0);
                p.pics.put(type, fileId);
                p.retranpics.remove(type);
            }
        }
        p.retrannum++;
        return Answer.ok();
    }

    // ---------------------------------------------------------------- account security

    /** 20007: a new password ("npwd"); "pwd" when sent is the old password or the session token. */
    private Answer changePassword(Call call) {
        Driver d = call.driver();
        String old = call.str("pwd");
        if (old != null && !old.isEmpty() && !old.equals(d.pwd) && !old.equals(d.token)) {
            return Answer.error(CODE_WRONG_PASSWORD, "wrong password");
        }
        String npwd = call.str("npwd");
        if (npwd == null || npwd.isEmpty()) {
            return Answer.error(LoginCommands.CODE_BAD_REQUEST, "new password missing");
        }
        d.pwd = npwd;
        return Answer.ok();
    }

    /**
     * 70001: may the driver change the phone number: qualify 1 with str "0" opens the steps at once, 2 refuses.
     * The app posts it to /taxi/a/js.do with its session token in "did" and no idx/token in the query.
     */
    private Answer canModifyPhone(Call call) {
        Driver d = call.driverOrNull();
        if (d == null) {
            d = call.server.drivers().byToken(call.str("did"));
        }
        if (d == null) {
            throw new Refused(TaxiServer.CODE_BAD_TOKEN, "token invalid");
        }
        boolean changed = call.server.store(PhoneChanges.class).changed.contains(d.did);
        return Answer.ok(changed ? Json.obj("qualify", 2, "str", "") : Json.obj("qualify", 1, "str", "0"));
    }

    /** 70204: step 1 of a phone change, the password. */
    private Answer checkPasswordForPhone(Call call) {
        Driver d = call.driver();
        if (call.server.store(PhoneChanges.class).changed.contains(d.did)) {
            return Answer.error(CODE_ALREADY_MODIFIED, "phone already changed");
        }
        if (!d.pwd.equals(call.str("pwd"))) {
            return Answer.error(CODE_WRONG_PASSWORD, "wrong password");
        }
        return Answer.ok();
    }

    /** 70205: step 3, the bound Alipay account (type 1) or bank card (type 2); gives the ticket for 70002. */
    private Answer checkAccountForPhone(Call call) {
        Driver d = call.driver();
        int type = (int) call.num("type", 0);
        BoundAccount bound = call.server.store(BoundAccounts.class).byDid.get(d.did);
        String expected = bound == null ? null : type == 1 ? bound.alipay : bound.card;
        if (expected == null || !expected.equals(call.str("value"))) {
            return Answer.error(type == 1 ? CODE_ALIPAY_MISMATCH : CODE_BANK_MISMATCH, "account does not match");
        }
        String ticket = Long.toHexString(new Random().nextLong());
        call.server.store(PhoneChanges.class).tickets.put(ticket, d.did);
        return Answer.ok(Json.obj("token", ticket));
    }

    /**
     * 70002: type 2, the new number, with its SMS code (kind 5), the ticket and the password; type 1 (the
     * older screen's first step), the number held now with its SMS code (kind 4), which gives the ticket.
     */
    private Answer changePhone(Call call) {
        Driver d = call.driver();
        PhoneChanges changes = call.server.store(PhoneChanges.class);
        if (call.num("type", 2) == 1) {
            String[] old = splitMob(call.str("mob"));
            if (d != byCurrentMob(call.server, old[1])) {
                return Answer.error(CODE_BAD_MODIFY_TOKEN, "not the driver's number");
            }
            useCode(call, TYPE_OLD_PHONE, old[1]);
            String ticket = Long.toHexString(new Random().nextLong());
            changes.tickets.put(ticket, d.did);
            return Answer.ok(Json.obj("token", ticket));
        }
        if (!d.did.equals(changes.tickets.get(String.valueOf(call.str("token"))))) {
            return Answer.error(CODE_BAD_MODIFY_TOKEN, "no valid ticket");
        }
        if (!d.pwd.equals(call.str("pwd"))) {
            return Answer.error(CODE_WRONG_PASSWORD, "wrong password");
        }
        String[] mob = splitMob(call.str("mob"));
        useCode(call, TYPE_MODIFY_PHONE, mob[1]);
        if (call.server.drivers().byMob(mob[1]) != null || byCurrentMob(call.server, mob[1]) != null) {
            return Answer.error(CODE_NUMBER_REGISTERED, "number already registered");
        }
        changes.tickets.remove(call.str("token"));
        changes.changed.add(d.did);
        // Driver.mob is fixed and Drivers keys by it: the new number is kept here, and byCurrentMob finds
        // the driver by it from now on (the old number no longer logs in).
        changes.newMobs.put(d.did, mob[1]);
        d.countrycode = mob[0];
        return Answer.ok();
    }

    /** 70018: the proxies that verify new drivers in the driver's city, and the line to call. */
    private Answer proxies(Call call) {
        call.driver();
        Proxies proxies = call.server.store(Proxies.class);
        JsonArray list = new JsonArray();
        for (JsonObject proxy : proxies.list) {
            String city = call.str("city");
            if (city == null || city.isEmpty() || city.equals(Json.str(proxy, "city"))) {
                list.add(proxy);
            }
        }
        return Answer.ok(Json.obj("linktel", proxies.linktel, "proxylist", list));
    }

    /** The driver who holds this number now: a number changed by 70002 replaces the one the driver had. */
    public static Driver byCurrentMob(TaxiServer server, String mob) {
        PhoneChanges changes = server.store(PhoneChanges.class);
        for (Map.Entry<String, String> changed : changes.newMobs.entrySet()) {
            if (changed.getValue().equals(mob)) {
                return server.drivers().byDid(changed.getKey());
            }
        }
        Driver d = server.drivers().byMob(mob);
        return d != null && changes.newMobs.containsKey(d.did) ? null : d;
    }

    // ---------------------------------------------------------------- state

    /** SMS codes sent, by "type:number". */
    public static class Codes {
        public final Map<String, String> byKey = new ConcurrentHashMap<String, String>();
    }

    /** Phone numbers whose next login must pass the SMS security check (login answers 7076). */
    public static class SecurityChecks {
        public final Set<String> mobs = ConcurrentHashMap.newKeySet();
    }

    /** Registration details beyond the Driver's own fields. */
    public static class Profile {
        public volatile long companyid;
        public volatile String dvlicence;
        public volatile int retrannum;
        /** What the review asks to fix: info codes (1 name, 2 company, 3 dno, 4 dvlicence) and photo types. */
        public final Set<Integer> retraninfo = ConcurrentHashMap.newKeySet();
        public final Set<Long> retranpics = ConcurrentHashMap.newKeySet();
        /** Picture (file) id by photo type. */
        public final Map<Long, String> pics = new ConcurrentHashMap<Long, String>();
    }

    public static class Profiles {
        private final Map<String, Profile> byDid = new ConcurrentHashMap<String, Profile>();

        public Profile of(Driver d) {
            return byDid.computeIfAbsent(d.did, k -> new Profile());
        }
    }

    /** The Alipay account and bank card a driver has bound (checked by a phone change). */
    public static class BoundAccount {
        public volatile String alipay;
        public volatile String card;
    }

    public static class BoundAccounts {
        public final Map<String, BoundAccount> byDid = new ConcurrentHashMap<String, BoundAccount>();

        public BoundAccount of(Driver d) {
            return byDid.computeIfAbsent(d.did, k -> new BoundAccount());
        }
    }

    /** Phone changes: 70205 tickets (ticket → did) and drivers who changed their number already. */
    public static class PhoneChanges {
        public final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
        public final Set<String> changed = ConcurrentHashMap.newKeySet();
        /** The new number of each driver who changed it (did → number). */
        public final Map<String, String> newMobs = new ConcurrentHashMap<String, String>();
    }

    /** The proxies who verify new drivers ({name, tel, city}) and the service line. */
    public static class Proxies {
        public volatile String linktel = "4000000000";
        public final List<JsonObject> list = java.util.Collections.synchronizedList(new ArrayList<JsonObject>());
    }

    /** The cities registration offers, by id. */
    public static class Cities {
        public final Map<String, JsonObject> byId = new java.util.LinkedHashMap<String, JsonObject>();

        public Cities() {
            add("110100", "Beijing", "Beijing", new String[] {"京"}, new String[] {"Dongcheng", "Xicheng", "Chaoyang"});
            add("310100", "Shanghai", "Shanghai", new String[] {"沪"}, new String[] {"Huangpu", "Xuhui"});
            add("440100", "Guangzhou", "Guangdong", new String[] {"粤"}, new String[] {"Tianhe", "Yuexiu"});
            add("810100", "Hong Kong", "Hong Kong", new String[] {""}, new String[] {"Kowloon"});
        }

        private void add(String id, String name, String province, String[] prefixs, String[] districts) {
            JsonArray ds = new JsonArray();
            for (int i = 0; i < districts.length; i++) {
                ds.add(Json.obj("id", id.substring(0, 4) + String.format("%02d", i + 1), "name", districts[i]));
            }
            JsonArray companies = new JsonArray();
            companies.add(Json.obj("id", id + "1", "name", name + " Taxi Group", "type", 0));
            companies.add(Json.obj("id", id + "2", "name", name + " City Cabs", "type", 0));
            JsonArray ps = new JsonArray();
            for (String p : prefixs) {
                ps.add(p);
            }
            byId.put(id, Json.obj("id", id, "name", name, "province", province, "prefixs", ps,
                    "companies", companies, "districts", ds));
        }

        /** The certificate photos every city asks for. */
        static List<JsonObject> photoreqs() {
            List<JsonObject> list = new ArrayList<JsonObject>();
            list.add(Json.obj("type", 1, "icon", 2, "text", "Driving licence", "state", 0));
            list.add(Json.obj("type", 2, "icon", 1, "text", "Service certificate", "state", 0));
            return list;
        }
    }
}
