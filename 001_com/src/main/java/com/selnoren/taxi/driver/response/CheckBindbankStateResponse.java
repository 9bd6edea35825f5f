/*
 * Response whose result wraps a single int state, shaped like the other bind-state response; State
 * is an inner class tied to its enclosing response.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class CheckBindbankStateResponse extends ResponseBean {

    public class State {

        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    private State result;

    public State getResult() {
        return result;
    }

    public void setResult(State result) {
        this.result = result;
    }

}
