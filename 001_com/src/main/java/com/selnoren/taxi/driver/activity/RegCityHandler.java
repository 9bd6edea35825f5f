/*
 * Builds the city and district choice list for registration from handler messages. Message 70200
 * carries the city lookup JSON and yields either the located city with its districts or, on
 * failure, a toast and a 1000 message; message 1000 shows a fallback list holding only a
 * location-failure row. Each build replaces the activity's adapter and sets the activity as the
 * adapter's other-click listener.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.CityAdapter;
import com.selnoren.taxi.driver.adapter.CityAdapter.CityInfo;
import com.selnoren.taxi.driver.response.CityInfoResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class RegCityHandler extends Handler {

    final RegCityActivity activity;

    RegCityHandler(RegCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70200: {
                activity.hideDialog();
                CityInfoResponse response = JsonUtils.fromJson((String) msg.obj, CityInfoResponse.class);
                // Success needs code 0 and a result; anything else goes to the fallback.
                if (response.getCode() == 0 && response.getResult() != null) {
                    List<CityInfo> adress = new ArrayList<CityInfo>();

                    // Rows are a type 1 header, the located city as type 2 with its id, a second
                    // type 1 header, then type 0 districts, so row 0 is always a header, which
                    // CityItemClickListener skips.
                    CityInfo info = new CityInfo();
                    info.setName(activity.getString(R.string.label_city));
                    info.setType(1);
                    info.background = R.drawable.border_gray;
                    adress.add(info);

                    info = new CityInfo();
                    info.setId(response.getResult().getCity().getId());
                    info.setName(response.getResult().getCity().getName());
                    info.setType(2);
                    info.background = R.drawable.border_bottom;
                    adress.add(info);

                    info = new CityInfo();
                    info.setName(activity.getString(R.string.title_select_area));
                    info.setType(1);
                    info.background = R.drawable.border_gray;
                    adress.add(info);

                    if (response.getResult().getCity().getDistricts() != null) {
                        int count = response.getResult().getCity().getDistricts().size();
                        // With 3 districts the list has 6 rows: rows 3 and 4 get the short bottom
                        // border and row 5 the full bottom border; null districts leave just the
                        // three rows above.
                        for (int i = 0; i < count; i++) {
                            // District objects from the response are added as they are, after
                            // their type and background are set.
                            info = response.getResult().getCity().getDistricts().get(i);
                            info.setType(0);
                            if (i == count - 1) {
                                info.background = R.drawable.border_bottom;
                            } else {
                                info.background = R.drawable.border_short_bottom;
                            }
                            adress.add(info);
                        }
                    }
                    activity.adapter = new CityAdapter(adress, activity, activity.listView);
                    activity.adapter.setOtherClickListener(activity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    ToastUtil.showToast(activity, R.string.reg_error);
                    // On failure, message 1000 on cityHandler shows the fallback list.
                    activity.cityHandler.obtainMessage(1000).sendToTarget();
                }
            }
            break;
            case 1000: {
                List<CityInfo> adress = new ArrayList<CityInfo>();
                // The fallback header has no name, only a type and a background.
                CityInfo info = new CityInfo();
                info.setType(1);
                info.background = R.drawable.border_gray;
                adress.add(info);

                info = new CityInfo();
                info.setName(activity.getString(R.string.msg_position_fail));
                info.setType(2);
                info.background = R.drawable.border_bottom;
                adress.add(info);

                // The adapter is wired the same way as on the success path, so clicks behave alike
                // on either list.
                activity.adapter = new CityAdapter(adress, activity, activity.listView);
                activity.adapter.setOtherClickListener(activity);
                activity.listView.setAdapter(activity.adapter);
            }
            break;
            default:
                break;
        }
    }
}
