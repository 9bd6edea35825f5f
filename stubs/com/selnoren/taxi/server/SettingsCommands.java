// Stand-in for the taxi server: profile, car, money, settings and "more" commands: cars 40003 (op 1 add,
// op 2 delete), bank list 40051, bank card binding 40052 and its review state 40053, Alipay binding 50327
// and its review state 50326, prepaid cards 40054, recommending a passenger or driver 11002, the online
// service's automatic replies by question type 40030, the side menu's figures 60025, the head icon 52001 (form
// upload) and the driver's QR code picture 70010.
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsCommands implements CommandArea {

    /** Car commands: the car number is already held by a driver. */
    public static final int CODE_CAR_EXISTS = 2014;
    /** Car commands: the driver holds no such car. */
    public static final int CODE_NO_SUCH_CAR = 2015;
    /** A request without the field the command needs. */
    public static final int CODE_BAD_REQUEST = 400;
    /** Recommend codes as RecommendHandler shows them. */
    public static final int CODE_BAD_MOBILE = 1001;
    public static final int CODE_ALREADY_RECOMMENDED = 1002;
    public static final int CODE_MOB_REGISTERED = 7071;
    public static final int CODE_RECOMMEND_SELF = 7072;
    /** Prepaid: no such card, wrong password, or the card is used. */
    public static final int CODE_BAD_CARD = 2020;
    /** Binding review states as the app reads them: 3 (and 0) in review, 1 passed, 2 refused. */
    public static final int STATE_PASSED = 1;
    public static final int STATE_REFUSED = 2;
    public static final int STATE_IN_REVIEW = 3;

    @Override
    public void register(TaxiServer server) {
        server.http(40003, call -> car(call));
        server.http(40051, call -> banks(call));
        server.http(40052, call -> bindBankCard(call));
        server.http(40053, call -> bankState(call));
        server.http(50327, call -> bindAlipay(call));
        server.http(50326, call -> alipayState(call));
        server.http(40054, call -> prepaid(call));
        server.http(11002, call -> recommend(call));
        server.http(40030, call -> autoReplies(call));
        server.http(60025, call -> settingNavInfo(call));
        server.http(52001, call -> uploadHeadIcon(call));
        server.http(70010, call -> barcode(call));
    }

    /** {did, carno, op}: op 1 adds the car (under review until checked), op 2 deletes it. */
    private Answer car(Call call) {
        Driver d = call.driver();
        String carno = call.str("carno");
        if (carno == null || carno.trim().isEmpty()) {
            return Answer.error(CODE_BAD_REQUEST, "carno missing");
        }
        long op = call.num("op", 0);
        if (op == 1) {
            for (Driver other : call.server.drivers().all()) {
                if (other.carnos.contains(carno)) {
                    return Answer.error(CODE_CAR_EXISTS, "car number exists");
                }
            }
            d.carStates.put(carno, 0);
            d.carnos.add(carno);
            return Answer.ok();
        } else if (op == 2) {
            if (!d.carnos.remove(carno)) {
                return Answer.error(CODE_NO_SUCH_CAR, "no such car");
            }
            d.carStates.remove(carno);
            if (carno.equals(d.lastcarno)) {
                d.lastcarno = "";
            }
            return Answer.ok();
        }
        return Answer.error(CODE_BAD_REQUEST, "op must be 1 or 2");
    }

    /** The banks a card may be bound with. */
    private Answer banks(Call call) {
        return Answer.ok(Json.obj("banklist", call.server.store(Banks.class).list));
    }

    /** {did, bname, card, owner, province, city, subbank}: the card is kept in review (state 3). */
    private Answer bindBankCard(Call call) {
        Driver d = call.driver();
        String card = call.str("card");
        for (String key : new String[] {"bname", "card", "owner", "province", "city", "subbank"}) {
            String value = call.str(key);
            if (value == null || value.trim().isEmpty()) {
                return Answer.error(CODE_BAD_REQUEST, key + " missing");
            }
        }
        if (!card.matches("\\d{15,19}")) {
            return Answer.error(CODE_BAD_REQUEST, "bad card number");
        }
        d.bankinfo = Json.obj("bname", call.str("bname"), "card", card, "owner", call.str("owner"),
                "province", call.str("province"), "city", call.str("city"), "subbank", call.str("subbank"),
                "state", STATE_IN_REVIEW);
        return Answer.ok();
    }

    private Answer bankState(Call call) {
        Driver d = call.driver();
        JsonObject bank = d.bankinfo;
        if (bank == null) {
            return Answer.error(CODE_BAD_REQUEST, "no bank card bound");
        }
        return Answer.ok(Json.obj("state", bank.get("state").getAsInt()));
    }

    /** {did, pchannel, paccount, pname}: the account is kept in review (state 3), one per pay channel. */
    private Answer bindAlipay(Call call) {
        Driver d = call.driver();
        String account = call.str("paccount");
        String name = call.str("pname");
        if (account == null || account.isEmpty() || name == null || name.isEmpty()) {
            return Answer.error(CODE_BAD_REQUEST, "account or name missing");
        }
        long channel = call.num("pchannel", 1);
        synchronized (d.pay) {
            for (int i = d.pay.size() - 1; i >= 0; i--) {
                if (d.pay.get(i).getAsJsonObject().get("pchannel").getAsLong() == channel) {
                    d.pay.remove(i);
                }
            }
            d.pay.add(Json.obj("pchannel", channel, "pname", name, "paccount", account, "state", STATE_IN_REVIEW));
        }
        return Answer.ok();
    }

    private Answer alipayState(Call call) {
        Driver d = call.driver();
        synchronized (d.pay) {
            for (JsonElement p : d.pay) {
                if (p.getAsJsonObject().get("pchannel").getAsLong() == 1) {
                    return Answer.ok(Json.obj("state", p.getAsJsonObject().get("state").getAsInt()));
                }
            }
        }
        return Answer.error(CODE_BAD_REQUEST, "no Alipay account bound");
    }

    /** {did, cardno, cardpwd}: an unused card with that password adds its amount to the balance once. */
    private Answer prepaid(Call call) {
        Driver d = call.driver();
        PrepaidCards cards = call.server.store(PrepaidCards.class);
        synchronized (cards) {
            PrepaidCard card = cards.byNumber.get(String.valueOf(call.str("cardno")));
            if (card == null || card.used || !card.pwd.equals(call.str("cardpwd"))) {
                return Answer.error(CODE_BAD_CARD, "invalid prepaid card");
            }
            card.used = true;
            d.balance += card.amount;
        }
        return Answer.ok(Json.obj("balance", d.balance));
    }

    /** {did, mob: "code#number", type: 1 driver, 0 passenger}: each number can be recommended once. */
    private Answer recommend(Call call) {
        Driver d = call.driver();
        String mob = call.str("mob");
        int hash = mob == null ? -1 : mob.indexOf('#');
        String number = hash < 0 ? "" : mob.substring(hash + 1);
        if (!number.matches("\\d{7,}")) {
            return Answer.error(CODE_BAD_MOBILE, "bad mobile number");
        }
        if (number.equals(d.mob)) {
            return Answer.error(CODE_RECOMMEND_SELF, "cannot recommend yourself");
        }
        if (call.num("type", 0) == 1 && call.server.drivers().byMob(number) != null) {
            return Answer.error(CODE_MOB_REGISTERED, "already a driver");
        }
        Recommendations recommendations = call.server.store(Recommendations.class);
        if (recommendations.byNumber.putIfAbsent(number, d.did) != null) {
            return Answer.error(CODE_ALREADY_RECOMMENDED, "number already recommended");
        }
        return Answer.ok();
    }

    /** {did, qtype}: the automatic replies the online service shows for that question type (1 to 6). */
    private Answer autoReplies(Call call) {
        call.driver();
        long qtype = call.num("qtype", 0);
        if (qtype < 1 || qtype > 6) {
            return Answer.error(CODE_BAD_REQUEST, "qtype must be 1 to 6");
        }
        JsonArray replies = new JsonArray();
        replies.add(Json.obj("type", 1, "txt", call.server.store(AutoReplies.class).byType.get((int) qtype)));
        return Answer.ok(Json.obj("autoreply", replies));
    }

    /**
     * The side menu's figures: the fare account (balance) and award (coins) texts, and when the
     * bulletin board and the coin mall last changed (the app shows a red point for a newer time).
     */
    private Answer settingNavInfo(Call call) {
        Driver d = call.driver();
        MenuTimes times = call.server.store(MenuTimes.class);
        return Answer.ok(Json.obj("accountf", String.valueOf(d.balance), "bounsf", String.valueOf(d.dcoin),
                "banner_array", new JsonArray(), "ggbuptime", times.bulletinUpdated, "cmalltime", times.coinMallUpdated));
    }

    /** 52001 (form upload): the driver's head icon; answers the url it is served from. */
    private Answer uploadHeadIcon(Call call) {
        if (call.file == null) {
            return Answer.error(CODE_BAD_REQUEST, "no file");
        }
        String url = "http://" + call.server.host() + ":" + call.server.httpPort() + call.file.path();
        call.server.store(HeadIcons.class).byDid.put(call.str("did"), url);
        return Answer.ok(Json.obj("url", url));
    }

    /** 70010: the url of the driver's QR code picture (a PNG drawn from the did, kept as a server file on each call). */
    private Answer barcode(Call call) throws java.io.IOException {
        Driver d = call.driver();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(QR_SIZE, QR_SIZE,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < d.did.length(); i++) {
            image.setRGB((d.did.charAt(i) * 7 + i) % QR_SIZE, i % QR_SIZE, 0xffffff);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        Upload file = call.server.addFile("qrcode_" + d.did + ".png", "image/png", png.toByteArray());
        return Answer.ok(Json.obj("url", "http://" + call.server.host() + ":" + call.server.httpPort() + file.path()));
    }

    /** Width and height of the QR code picture of 70010. */
    public static final int QR_SIZE = 33;

    /** The url of each driver's last uploaded head icon, by did. */
    public static class HeadIcons {
        public final Map<String, String> byDid = new ConcurrentHashMap<String, String>();
    }

    /** When the bulletin board and the coin mall last changed (ms); 0 until set. */
    public static class MenuTimes {
        public volatile long bulletinUpdated;
        public volatile long coinMallUpdated;
    }

    /** The text the online service answers first, by question type. */
    public static class AutoReplies {
        public final Map<Integer, String> byType = new ConcurrentHashMap<Integer, String>();

        public AutoReplies() {
            String[] names = {"general", "award", "software problem", "complaint", "advice", "news"};
            for (int i = 0; i < names.length; i++) {
                byType.put(i + 1, "Customer service received your " + names[i] + " question.");
            }
        }
    }

    /** Recommended numbers and the driver who recommended each. */
    public static class Recommendations {
        public final Map<String, String> byNumber = new ConcurrentHashMap<String, String>();
    }

    /** The banks of 40051 {bid, bname, depositplace, subbank}. */
    public static class Banks {
        public final JsonArray list = new JsonArray();

        public Banks() {
            list.add(Json.obj("bid", 1, "bname", "Bank of Testing", "depositplace", 1, "subbank", 1));
            list.add(Json.obj("bid", 2, "bname", "Second Bank", "depositplace", 1, "subbank", 1));
        }
    }

    /** A prepaid card sold to drivers. */
    public static class PrepaidCard {
        public final String pwd;
        public final int amount;
        public boolean used;

        public PrepaidCard(String pwd, int amount) {
            this.pwd = pwd;
            this.amount = amount;
        }
    }

    /** Prepaid cards by number; none until added (server.store(PrepaidCards.class).byNumber.put(...)). */
    public static class PrepaidCards {
        public final Map<String, PrepaidCard> byNumber = new ConcurrentHashMap<String, PrepaidCard>();
    }
}
