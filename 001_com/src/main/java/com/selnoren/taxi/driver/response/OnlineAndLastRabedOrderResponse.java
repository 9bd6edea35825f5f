/*
 * Response whose result combines a double online value with the fields carno, to, name, price and
 * carpool.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class OnlineAndLastRabedOrderResponse extends ResponseBean {

    public class OnlineAndLastRabedOrder {

        private double online;
        /**
         * These fields are public and also have getters and setters, so they can be changed
         * directly; only online is private.
         */
        public String carno;
        public String to;
        public String name;
        /**
         * price is an int, so it holds whole values only, and it reads 0 when absent.
         */
        public int price;
        /**
         * 是否拼车 0不拼车，1拼车
         */
        public int carpool;

        public String getCarno() {
            return carno;
        }

        public int getCarpool() {
            return carpool;
        }

        public String getName() {
            return name;
        }

        public double getOnline() {
            return online;
        }

        public int getPrice() {
            return price;
        }

        public String getTo() {
            return to;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public void setCarpool(int carpool) {
            this.carpool = carpool;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnline(double online) {
            this.online = online;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setTo(String to) {
            this.to = to;
        }
    }

    /**
     * The result field is public as well, so callers may read it directly or through getResult; it
     * is null until set.
     */
    public OnlineAndLastRabedOrder result;

    public OnlineAndLastRabedOrder getResult() {
        return result;
    }

    public void setResult(OnlineAndLastRabedOrder result) {
        this.result = result;
    }

}
