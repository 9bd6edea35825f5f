/*
 * List item handler that returns the tapped company to the caller: it reads the company at the
 * clicked position from the activity's adapter, puts its id and name into an Intent as "id" and
 * "name", sets RESULT_OK and finishes.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnoren.taxi.driver.response.RegConfigResponse;

class RegCompanyItemClickListener implements AdapterView.OnItemClickListener {
    private final RegCompanyActivity activity;

    RegCompanyItemClickListener(RegCompanyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent data = new Intent();
        RegConfigResponse.Company company = (RegConfigResponse.Company)activity.companyAdapter.getItem(position);
        data.putExtra("id", company.getId());
        data.putExtra("name", company.getName());
        activity.setResult(android.app.Activity.RESULT_OK, data);

        // setResult comes before finish so the caller receives this data.
        activity.finish();
    }
}
