/*
 * Response whose result holds a LinkedList of Bank entries.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.Bank;
import com.selnoren.taxi.response.ResponseBean;

import java.util.LinkedList;

public class BankListResponse extends ResponseBean {

    /**
     * Inner, non-static class, so each BankList instance is tied to an enclosing BankListResponse;
     * getBanklist returns null until a list is set.
     */
    public class BankList {

        private LinkedList<Bank> banklist;

        public LinkedList<Bank> getBanklist() {
            return banklist;
        }

        public void setBanklist(LinkedList<Bank> banklist) {
            this.banklist = banklist;
        }

    }

    private BankList result;

    public BankList getResult() {
        return result;
    }

    public void setResult(BankList result) {
        this.result = result;
    }

}
