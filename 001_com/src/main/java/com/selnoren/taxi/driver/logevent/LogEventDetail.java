/*
 * Adds a result string and an optional data string to the base log event, written under the keys
 * rs and dt.
 */
package com.selnoren.taxi.driver.logevent;

import com.selnoren.taxi.driver.logdriver.events.EventConfigs;

import java.util.HashMap;

public class LogEventDetail extends LogEventBase{
    private String data;
    private String result;

    public LogEventDetail(){}

    public LogEventDetail(EventConfigs eventConfigs, String result, long time){
        super(eventConfigs, time);
        this.result = result;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void fillParams(HashMap<String, Object> params) {
        super.fillParams(params);
        params.put("rs", result);
        params.put("dt", data);
    }

    @Override
    public String toQueryString() {
        return super.toQueryString();
    }

}
