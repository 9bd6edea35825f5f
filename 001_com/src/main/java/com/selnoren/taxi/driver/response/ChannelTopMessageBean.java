/*
 * Response whose result holds a ctime value and a list of NotifyInfo entries, each with a msg and
 * two long values, stime and etime. Both nested types are static and implement KeepBean, so they
 * can be created without an enclosing response.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.KeepBean;
import com.selnoren.taxi.response.ResponseBean;

import java.util.ArrayList;

public class ChannelTopMessageBean extends ResponseBean {

    private Result result;

    public static class NotifyInfo implements KeepBean {

        /**
         * etime and stime default to 0 and msg to null when absent; nothing here orders or
         * compares the two times.
         */
        private long etime;
        private String msg;
        private long stime;

        public long getEtime() {
            return etime;
        }

        public String getMsg() {
            return msg;
        }

        public long getStime() {
            return stime;
        }

        public void setEtime(long etime) {
            this.etime = etime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setStime(long stime) {
            this.stime = stime;
        }
    }

    public static class Result implements KeepBean {

        private long ctime;
        /**
         * Declared as ArrayList rather than List, so a call to setInfos must pass an ArrayList.
         */
        private ArrayList<NotifyInfo> infos;

        public long getCtime() {
            return ctime;
        }

        public ArrayList<NotifyInfo> getInfos() {
            return infos;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setInfos(ArrayList<NotifyInfo> infos) {
            this.infos = infos;
        }
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
