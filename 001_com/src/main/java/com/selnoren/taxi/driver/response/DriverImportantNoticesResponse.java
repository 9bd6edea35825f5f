/*
 * Response whose result holds a list of DriverImportantNotice entries.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.response.ResponseBean;

import java.util.List;

public class DriverImportantNoticesResponse extends ResponseBean {

    public class SysInfo {
        private List<DriverImportantNotice> notices;

        /**
         * The accessor pair is named getSysInfo and setSysInfo, yet it reads and writes the
         * notices field, so the property name and the field name differ.
         */
        public List<DriverImportantNotice> getSysInfo() {
            return notices;
        }

        public void setSysInfo(List<DriverImportantNotice> notices) {
            this.notices = notices;
        }

    }

    private SysInfo result;

    public SysInfo getResult() {
        return result;
    }

    public void setResult(SysInfo result) {
        this.result = result;
    }

}
