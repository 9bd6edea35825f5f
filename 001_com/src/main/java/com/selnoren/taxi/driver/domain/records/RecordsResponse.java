/*
 * Nests a list of OrderRecord objects inside a Result object placed on top of ResponseBean.
 */
package com.selnoren.taxi.driver.domain.records;

import com.selnoren.taxi.response.ResponseBean;

import java.util.ArrayList;

public class RecordsResponse extends ResponseBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        /**
         * The list starts empty, so getRecords returns a non-null list until setRecords replaces
         * it, possibly with null.
         */
        private ArrayList<OrderRecord> records = new ArrayList<OrderRecord>();

        public ArrayList<OrderRecord> getRecords() {
            return records;
        }

        public void setRecords(ArrayList<OrderRecord> records) {
            this.records = records;
        }
    }

}
