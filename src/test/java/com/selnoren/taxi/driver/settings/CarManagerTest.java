package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.CarAddActivity;
import com.selnoren.taxi.driver.activity.CarManagerActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.SettingEditorItem;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: the car list (CarManagerActivity) with add (CarAddActivity, 40003 op 1) and delete (40003 op 2). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    private CarManagerActivity openCars(Driver d) {
        login(d.mob, d.pwd);
        CarManagerActivity cars = start(CarManagerActivity.class);
        await("the car list", () -> ((ListView) cars.findViewById(R.id.listview)).getCount() == d.carnos.size());
        return cars;
    }

    private CarAddActivity openAdd(CarManagerActivity cars) {
        cars.findViewById(R.id.add_new).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return start(nextStarted(cars, CarAddActivity.class));
    }

    @Test
    public void addsACarAndRefusesAnEmptyPlate() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        CarAddActivity add = openAdd(openCars(d));
        add.findViewById(R.id.add).performClick();
        assertEquals(add.getString(R.string.caraddactivity_input_car_number), lastToast());
        ((SettingEditorItem) add.findViewById(R.id.car_no)).setValue(" \u4eacb 54321");
        add.findViewById(R.id.add).performClick();
        await("the added car", () -> d.carnos.contains("\u4eacB54321"));
        await("the screen to close", add::isFinishing);
    }

    @Test
    public void deletesACarNotInUse() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        d.carnos.add("C77777");
        CarManagerActivity cars = openCars(d);
        ListView list = (ListView) cars.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the deleted car", () -> !d.carnos.contains("C77777"));
        assertTrue(d.carnos.contains(d.lastcarno));
        assertFalse(server.get().requests(40003).isEmpty());
    }
}
