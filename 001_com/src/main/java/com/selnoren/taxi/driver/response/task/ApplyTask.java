/*
 * Represents the reply to a task grab request: a nested result with two id strings and
 * applyAction, which copies the outcome onto a task bean. The result is created eagerly, so
 * getResult returns an empty Result rather than null unless setResult replaces it.
 */
package com.selnoren.taxi.driver.response.task;

import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.response.ResponseBean;

/**
 * 抢单请求回复Bean
 */
public class ApplyTask extends ResponseBean {
    /**
     * result中的内容
     * 
     */
    public class Result {
        private String tid = null;
        private String tsid = null;

        public String getTid() {
            return tid;
        }

        public String getTsid() {
            return tsid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTsid(String tsid) {
            this.tsid = tsid;
        }

    }

    /** 返回result */
    private Result result = new Result();

    /**
     * 根据返回值更新UrgentBean实体情况
     * 
     * @param task 要更新的任务
     */
    public void applyAction(UrgentBean task) {
        // Only code 0 counts as success (action 3). Every other code, negative ones included,
        // stores the code on the task and sets action 2; for example, code 5 gives errorCode 5 and
        // action 2. On success the task's error code is left as it was.
        switch (getCode()) {
            case 0:
                task.setAction(3); // 抢单成功
                break;
            default:
                task.setErrorCode(getCode());
                task.setAction(2); // 抢单失败
                break;
        }
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
