package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.adapter.CityAdapter;
import com.selnoren.taxi.driver.domain.KeepBean;
import com.selnoren.taxi.response.ResponseBean;

import java.util.List;

/**
 * Response to the city request (70200): the city found for the name and its districts.
 */
public class CityInfoResponse extends ResponseBean {

    private CityResult result;

    public CityResult getResult() {
        return result;
    }

    public void setResult(CityResult result) {
        this.result = result;
    }

    public static class CityResult implements KeepBean {

        private City city;

        public City getCity() {
            return city;
        }

        public void setCity(City city) {
            this.city = city;
        }
    }

    public static class City implements KeepBean {

        private String id;
        private String name;
        private List<CityAdapter.CityInfo> districts;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityAdapter.CityInfo> getDistricts() {
            return districts;
        }

        public void setDistricts(List<CityAdapter.CityInfo> districts) {
            this.districts = districts;
        }
    }
}
