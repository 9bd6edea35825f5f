/*
 * Carries urgent tasks in a static nested result holding a list. Both the result and its list are
 * created up front, so a fresh instance reads as an empty list rather than null.
 */
package com.selnoren.taxi.driver.response.task;

import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.response.ResponseBean;

import java.util.ArrayList;

/**
 * 紧急任务返回
 */
public class UrgentTask extends ResponseBean {

    /**
     * Static, so a Result can be created without an enclosing response instance.
     */
    public static class Result {
        private ArrayList<UrgentBean> tasklist = new ArrayList<UrgentBean>();

        public ArrayList<UrgentBean> getTasklist() {
            return tasklist;
        }

        public void setTasklist(ArrayList<UrgentBean> tasklist) {
            this.tasklist = tasklist;
        }

    }

    private Result result = new Result();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
