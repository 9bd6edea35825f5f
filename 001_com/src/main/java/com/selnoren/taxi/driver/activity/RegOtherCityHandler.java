/*
 * Drives the city picker list, with two paths that share one row layout. Message 70201 carries a
 * JSON reply. On code 0 with a result, it stores the provinces in activity.cities, flattens them
 * into province rows followed by their cities and attaches a new CityAdapter. Message 1 carries
 * search text in msg.obj and rebuilds the list with only the cities whose name contains it, each
 * after its province, reusing the existing adapter. Message 1 therefore depends on a prior
 * successful 70201, since it reads activity.cities and activity.adapter.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.CityAdapter;
import com.selnoren.taxi.driver.response.AllCityListResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class RegOtherCityHandler extends Handler {
    private final RegOtherCityActivity activity;

    RegOtherCityHandler(RegOtherCityActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be non-null here.
                String input = msg.obj.toString();
                List<CityAdapter.CityInfo> result = new ArrayList<CityAdapter.CityInfo>();
                for(CityAdapter.CityInfo provice: activity.cities){
                    // Types and backgrounds are set on the shared objects in activity.cities, so
                    // each pass overwrites the previous values.
                    provice.setType(1);
                    provice.background = R.drawable.border_gray;
                    if(provice.getCitys() != null){
                        // A province is added once, before its first matching city; provinces with
                        // no matches are left out.
                        boolean proviceAdded = false;
                        int size = provice.getCitys().size();
                        for(int i = 0; i < size ; i++){
                            CityAdapter.CityInfo city = provice.getCitys().get(i);
                            if(city.getName().indexOf(input) >= 0){
                                if(!proviceAdded){
                                    result.add(provice);
                                    proviceAdded = true;
                                }
                                city.setType(3);
                                // The border depends on position in the full city list, not among
                                // the matches: if only the first of three cities matches, it keeps
                                // border_short_bottom.
                                if(i == size - 1){
                                    city.background = R.drawable.border_bottom;
                                }
                                else{
                                    city.background = R.drawable.border_short_bottom;
                                }
                                result.add(city);
                            }
                        }
                    }
                }
                activity.setEmptyViewShown(result.size() > 0 ? false : true);
                activity.adapter.setCities(result);
                activity.adapter.notifyDataSetChanged();
                break;
            case 70201:
                // A nonzero code or a missing result shows the reg_error toast and leaves the
                // current list and adapter unchanged.
                AllCityListResponse response = JsonUtils.fromJson((String) msg.obj, AllCityListResponse.class);
                if (response.getCode() == 0 && response.getResult() != null) {
                    activity.cities = response.getResult().getProvinces();
                    List<CityAdapter.CityInfo> list = new ArrayList<CityAdapter.CityInfo>();
                    // Provinces become type 1 with a gray border, and cities become type 3. The
                    // last city of each province gets border_bottom, so three cities show short,
                    // short, bottom.
                    for(CityAdapter.CityInfo provice: activity.cities){
                        provice.setType(1);
                        provice.background = R.drawable.border_gray;
                        list.add(provice);
                        if(provice.getCitys() != null){
                            int size = provice.getCitys().size();
                            for(int i = 0; i < size ; i++){
                                CityAdapter.CityInfo city = provice.getCitys().get(i);
                                city.setType(3);
                                if(i == size - 1){
                                    city.background = R.drawable.border_bottom;
                                }
                                else{
                                    city.background = R.drawable.border_short_bottom;
                                }
                                list.add(city);
                            }
                        }
                    }
                    // The full list is shown, so the empty view is hidden even when there are no
                    // provinces.
                    activity.setEmptyViewShown(false);
                    activity.adapter = new CityAdapter(list,activity,activity.cityList);
                    activity.cityList.setAdapter(activity.adapter);


                }
                else{
                    ToastUtil.showToast(activity, R.string.reg_error);
                }
                break;
        }
    }
}
