/*
 * Response whose result holds an ArrayList of SysInfoData entries; both the response and Result
 * are marked Serializable.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.SysInfoData;
import com.selnoren.taxi.response.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeCenterResponse extends ResponseBean implements Serializable {

    /**
     * Inner class, so serializing a Result also writes its enclosing NoticeCenterResponse, and
     * every SysInfoData in the list must itself be serializable for that to succeed.
     */
    public class Result implements Serializable {
        private ArrayList<SysInfoData> sysInfo;

        public ArrayList<SysInfoData> getSysInfo() {
            return sysInfo;
        }

        public void setSysInfo(ArrayList<SysInfoData> sysInfo) {
            this.sysInfo = sysInfo;
        }

    }

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
