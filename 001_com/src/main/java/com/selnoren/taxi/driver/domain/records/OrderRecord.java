/*
 * Extends OrderInfo with per-record fields: pname, an eval score and its description, the peval
 * group, paytype, money, ordercoin, pccount, otype and cstime. Each is a plain field with a getter
 * and setter. The initial values written here match Java's defaults, so a record built without
 * setters reads zero or null.
 */
package com.selnoren.taxi.driver.domain.records;

import com.selnoren.taxi.driver.domain.OrderInfo;

public class OrderRecord extends OrderInfo {

    private String pname;
    private int eval = 0;
    private String evalDesc = null;
    /**
     * pevalcode is a String here, while PsgEvalResult holds it as an int, so copying between the
     * two needs a conversion.
     */
    private String pevalcode = null;
    private String pevalDesc = null;
    private int paytype = 0;
    /**
     * money is a double, so amounts carry binary floating-point rounding; for example 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double money = 0;
    private int ordercoin = 0;
    private int pccount = 0;
    private int otype = 0;//订单类型

    private long cstime = 0;

    private int pevalicontag = 0;
    private String pevalres = null;


    public long getCstime() {
        return cstime;
    }

    public int getEval() {
        return eval;
    }

    /**
     * The description accessors use a lowercase d, getEvaldesc and getPevaldesc, while the fields
     * are evalDesc and pevalDesc.
     */
    public String getEvaldesc() {
        return evalDesc;
    }

    public double getMoney() {
        return money;
    }

    public int getOrdercoin() {
        return ordercoin;
    }

    public int getOtype() {
        return otype;
    }

    public int getPaytype() {
        return paytype;
    }

    public int getPccount() {
        return pccount;
    }

    public String getPevalcode() {
        return pevalcode;
    }

    public String getPevaldesc() {
        return pevalDesc;
    }

    public int getPevalicontag() {
        return pevalicontag;
    }

    public String getPevalres() {
        return pevalres;
    }

    public String getPname() {
        return pname;
    }

    public void setCstime(long cstime) {
        this.cstime = cstime;
    }

    public void setEval(int eval) {
        this.eval = eval;
    }

    public void setEvaldesc(String evalDesc) {
        this.evalDesc = evalDesc;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrdercoin(int ordercoin) {
        this.ordercoin = ordercoin;
    }

    public void setOtype(int otype) {
        this.otype = otype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setPccount(int pccount) {
        this.pccount = pccount;
    }

    public void setPevalcode(String pevalcode) {
        this.pevalcode = pevalcode;
    }

    public void setPevaldesc(String pevalDesc) {
        this.pevalDesc = pevalDesc;
    }

    public void setPevalicontag(int pevalicontag) {
        this.pevalicontag = pevalicontag;
    }

    public void setPevalres(String pevalres) {
        this.pevalres = pevalres;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
