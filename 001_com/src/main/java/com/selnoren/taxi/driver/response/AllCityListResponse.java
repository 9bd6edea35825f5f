/*
 * Wraps a response whose result holds one list of CityAdapter.CityInfo entries, reached through
 * getResult().getProvinces(); either level may be null when unset.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.adapter.CityAdapter;
import com.selnoren.taxi.driver.domain.KeepBean;
import com.selnoren.taxi.response.ResponseBean;

import java.util.List;

public class AllCityListResponse extends ResponseBean {

    private Provinces result;

    public Provinces getResult() {
        return result;
    }

    public void setResult(Provinces result) {
        this.result = result;
    }

    /**
     * Static nested and marked KeepBean, so it can be built without an enclosing response
     * instance.
     */
    public static class Provinces implements KeepBean {

        private List<CityAdapter.CityInfo> provinces;

        public List<CityAdapter.CityInfo> getProvinces() {
            return provinces;
        }

        public void setProvinces(List<CityAdapter.CityInfo> provinces) {
            this.provinces = provinces;
        }

    }
}
