// Stand-in for the taxi server: a driver account the stand-in holds (seeded or registered).
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Driver {

    /** Account states as TokenValidActivity routes them: 0 normal, 3/6 registration steps, 4 frozen. */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FROZEN = 4;
    /** Work states as the app keeps them (DriverUser.work, cmd 8 "work"): 1 on work, 2 off work. */
    public static final int WORK_ON = 1;
    public static final int WORK_OFF = 2;

    public final int idx;
    public final String did;
    public final String mob;
    public volatile String pwd;
    public volatile String name;
    /** The service company and ID card number of the profile (20006). */
    public volatile String company = "Taxi Company";
    public volatile String dno = "330106198506120015";
    public volatile String countrycode = "86";
    public volatile String city = "";
    public volatile String cid = "";
    public volatile int status = STATUS_NORMAL;
    public volatile int work = WORK_OFF;
    public volatile int balance;
    public volatile int dcoin;
    public final List<String> carnos = Collections.synchronizedList(new ArrayList<String>());
    public volatile String lastcarno;
    /** Issued by each login; null until the first. */
    public volatile String token;
    /** The TCP link this driver is logged in on, else null. */
    public volatile TcpLink link;
    /** Last location of a cmd 8 frame (BD09), NaN until one with a fix arrives. */
    public volatile double lat = Double.NaN;
    public volatile double lng = Double.NaN;
    /** Review state of each car (1 checked, 0 under review), by car number; cars not named here count as checked. */
    public final java.util.Map<String, Integer> carStates = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
    /** Bound bank card {province,city,card,bname,subbank,owner,state}, else null. */
    public volatile JsonObject bankinfo;
    /** Bound payment accounts {pchannel,pname,paccount,state}. */
    public final JsonArray pay = new JsonArray();
    /** Every TCP frame this driver sent, in order. */
    public final List<JsonObject> frames = Collections.synchronizedList(new ArrayList<JsonObject>());

    public Driver(int idx, String mob, String pwd) {
        this.idx = idx;
        this.did = "D" + idx;
        this.mob = mob;
        this.pwd = pwd;
        this.name = "Driver " + idx;
        this.lastcarno = "A" + (12344 + idx);
        this.carnos.add(lastcarno);
    }

    public boolean hasLocation() {
        return !Double.isNaN(lat) && !Double.isNaN(lng);
    }

    /** The login/token-check result, as UserInfo and DriverUser map it. */
    public JsonObject userInfo() {
        JsonArray carnostate = new JsonArray();
        for (String carno : new ArrayList<String>(carnos)) {
            Integer state = carStates.get(carno);
            carnostate.add(Json.obj("carno", carno, "state", state == null ? 1 : state));
        }
        JsonObject driverinfo = Json.obj(
                "mob", mob, "name", name,
                "work", work, "balance", balance, "dcoin", dcoin,
                "city", city, "completecity", city, "cid", cid, "dpchannel", 0,
                "carno", new ArrayList<String>(carnos), "lastcarno", lastcarno,
                "countrycode", countrycode, "bankinfo", bankinfo,
                "pay", pay.deepCopy(), "carnostate", carnostate,
                "avatar", "", "mainlevel", 0, "sublevel", 0, "level", 0, "exp", 0, "nextexp", 0,
                "rank", "", "reccode", "", "dvlicense", "", "company", company, "dno", dno);
        return Json.obj(
                "did", did, "idx", idx, "token", token, "status", status,
                "countrycode", countrycode, "info", "", "statusdesc", "",
                "pid", null, "timeStamp", System.currentTimeMillis(),
                "driverinfo", driverinfo, "passengerinfo", null);
    }
}
