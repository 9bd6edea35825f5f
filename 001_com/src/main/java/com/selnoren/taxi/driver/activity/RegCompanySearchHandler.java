/*
 * Filters the activity's company list by the text in its search box and shows the matches. On
 * message 1 it keeps each company whose name contains the input (case-sensitive; empty input keeps
 * all) and assigns each a view type and background. It then builds the adapter on first use or
 * hands it the new list, toggles the empty view and refreshes. Other message codes are ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.CompanyListAdapter;
import com.selnoren.taxi.driver.response.RegConfigResponse;

import java.util.ArrayList;
import java.util.List;

class RegCompanySearchHandler extends Handler {

    private final RegCompanyActivity activity;


    RegCompanySearchHandler(RegCompanyActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The text is read when the message is handled, so a delayed message uses the
                // latest input.
                String input = activity.searchInput.getText().toString();
                List<RegConfigResponse.Company> result = new ArrayList<RegConfigResponse.Company>();
                // Holds the latest matching non-type-0 row not yet followed by a type 0 row, so
                // the last row of each group gets the full bottom border.
                RegConfigResponse.Company last = null;
                if(activity.companies != null){
                    for(RegConfigResponse.Company company: activity.companies){
                        if(company.getName().indexOf(input) >= 0){
                            // Type 0 rows start a group and close the previous one. For matches
                            // A(0), b(1), c(1), D(0), b keeps the short border, c gets
                            // border_bottom and D gets gray.
                            if(company.getType() == 0){
                                company.viewtype = 0;
                                company.background = R.drawable.border_gray;
                                if(last != null){
                                    last.background = R.drawable.border_bottom;
                                    last = null;
                                }
                            }
                            else{
                                company.viewtype = 1;
                                company.background = R.drawable.border_short_bottom;
                                last = company;
                            }
                            result.add(company);
                        }
                    }
                    // The pending member row is the last visible row, so it gets the closing
                    // border.
                    if(last != null){
                        last.background = R.drawable.border_bottom;
                    }
                }
                // The first pass builds and attaches the adapter, even for an empty result or null
                // companies; later passes only swap its list.
                if(activity.companyAdapter == null){
                    activity.companyAdapter = new CompanyListAdapter(result, activity, activity.companyList);
                    activity.companyList.setAdapter(activity.companyAdapter);
                }
                else{
                    activity.companyAdapter.setCompanies(result);
                }
                activity.setEmptyViewShown(result.size() <= 0);
                activity.companyAdapter.notifyDataSetChanged();
                break;
        }
    }
}
