/*
 * Response whose result carries an int notice and a text ttsmsg.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class CommentResponse extends ResponseBean{
    /**
     * Creates the result up front, so getResult returns a Modeual with notice 0 and ttsmsg null
     * rather than null, unless setResult replaces it.
     */
    public CommentResponse(){
        result=new Modeual();
    }
    public final int okCode=1;
    public final int failCode=0;
    private Modeual result;
    /**
     * Inner class, so each Modeual needs an enclosing CommentResponse instance.
     */
    public class Modeual{
        public Modeual(){
            notice=0;
            ttsmsg=null;
        }
        private int notice;
        private String ttsmsg;

        public int getNotice() {
            return notice;
        }

        public String getTtsmsg() {
            return ttsmsg;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public void setTtsmsg(String ttsmsg) {
            this.ttsmsg = ttsmsg;
        }
    }

    public Modeual getResult() {
        return result;
    }

    public void setResult(Modeual result) {
        this.result = result;
    }

}
