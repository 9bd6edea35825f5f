/*
 * Lists the driver's cars and lets the driver switch the active car or add a new one. onStart
 * reloads carList from the stored driver info, moves the car whose number matches CarNoHolder's
 * current number to the top and refreshes the adapter. Tapping a row switches cars at once when
 * the driver is not working and asks for confirmation when working; cars still under review are
 * refused. Rows that are neither the current car nor under review show a delete button. Adding is
 * offered only when the user status is 0. onCreate also starts a CheckTokenThread.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.manager.CarNoHolder;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.driver.utils.common.DriverWorkChecker;
import com.selnoren.taxi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表管理
 *
 *
 */
@Policy(id = "carmanage")
public class CarManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves as both adapter and item-click listener and reads the outer carList and
     * accountManager directly, so any replacement of carList must be followed by
     * notifyDataSetChanged.
     */
    class CarListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        class CarItemViewHolder {
            TextView carNoView;
            Button deleteButton;
            View checkingView;
            View selectedIcon;
            View topLineLong; // use this as the top line for first line item
            View bottomLineLong; // use this as the bottom line for  last item
            View bottomLineShort; // use this as the middle bottom line for normal items
            RelativeLayout contentLayout;
        }

        final CarManagerActivity activity = CarManagerActivity.this;
        private LayoutInflater inflater;
        private int itemPadding;

        public CarListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Top margin for the first row: 10 dp, converted to pixels once per adapter.
            itemPadding = DensityUtil.dpToPx(CarManagerActivity.this, 10.0F);
        }

        /**
         * Callers must pass a position below getCount; carList is indexed directly.
         */
        public DriverUser.Carnostate getCarAt(int position) {
            return carList.get(position);
        }

        @Override
        public int getCount() {
            return carList == null? 0 : carList.size();
        }

        @Override
        public Object getItem(int position) {
            return getCarAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final DriverUser.Carnostate car = getCarAt(position);

            // Rows are recycled: the holder is stored in the view's tag when first inflated and
            // reused after that, so every visibility below must be set on each call.
            CarItemViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.car_item, parent, false);
                viewHolder = new CarItemViewHolder();
                viewHolder.carNoView = (TextView) convertView.findViewById(R.id.car_no);
                viewHolder.deleteButton = (Button) convertView.findViewById(R.id.delete);
                viewHolder.checkingView = convertView.findViewById(R.id.checking);
                viewHolder.selectedIcon = convertView.findViewById(R.id.selecteIcon);
                viewHolder.topLineLong = convertView.findViewById(R.id.top_line_l);
                viewHolder.bottomLineLong = convertView.findViewById(R.id.bottom_line_l);
                viewHolder.bottomLineShort = convertView.findViewById(R.id.bottom_line_s);
                viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CarItemViewHolder)convertView.getTag();
            }

            if (position == 0) {
                viewHolder.topLineLong.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLineLong.setVisibility(View.GONE);
            }

            // With a single car, position 0 is also the last position, so that row gets both the
            // long top line and the long bottom line.
            if (position == getCount() - 1) { // bottom line for last item
                viewHolder.bottomLineLong.setVisibility(View.VISIBLE);
                viewHolder.bottomLineShort.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLineLong.setVisibility(View.GONE);
                viewHolder.bottomLineShort.setVisibility(View.VISIBLE);
            }

            // The margin is set on the existing params object; rows other than the first reset it,
            // because a recycled view may earlier have been the first row.
            RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams)viewHolder.contentLayout.getLayoutParams();
            if (position == 0) { // first item
                lparam.setMargins(0, itemPadding, 0, 0);
            } else { // all next items
                lparam.setMargins(0, 0, 0, 0);
            }

            viewHolder.carNoView.setText(car.getCarno());
            // All three markers are hidden first and then exactly one is shown: the selected icon
            // for the current car, the checking label when the state is not 1, otherwise the
            // delete button.
            viewHolder.checkingView.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.selectedIcon.setVisibility(View.GONE);

            if (car.getCarno().equals(accountManager.getCarNo())) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else if (car.getState() != 1) { // car under checking
                viewHolder.checkingView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            }

            // A new listener is bound on every call, so a recycled delete button acts on this
            // row's car.
            viewHolder.deleteButton.setOnClickListener(new DeleteCarClickListener(this, car));

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Clicking the current car does nothing; a state other than 1 means the car is still
            // under review.
            final DriverUser.Carnostate selected = (DriverUser.Carnostate)parent.getAdapter().getItem(position);
            if (!selected.getCarno().equals(accountManager.getCarNo())) {
                if (selected.getState() != 1) {
                    ToastUtil.showToast(CarManagerActivity.this, R.string.car_checking_can_not_use);
                } else {
                    // While the driver is working, the switch is left to CarSwitchClickListener
                    // behind a confirmation; otherwise it happens at once and the list redraws to
                    // move the selected icon.
                    if (DriverWorkChecker.isDriverWorking()) {
                        new AlertDialog.Builder(CarManagerActivity.this)
                            .setTitle(R.string.common_notify)
                            .setMessage(R.string.off_work_to_switch_car_alert)
                            .setNegativeButton(R.string.common_cancel, null)
                            .setPositiveButton(R.string.do_continue, new CarSwitchClickListener(this, selected))
                            .create()
                            .show();
                    } else {
                        accountManager.setCarNo(selected.getCarno());
                        ToastUtil.showToast(CarManagerActivity.this, R.string.switch_car_success);
                        notifyDataSetChanged();
                    }
                }
            }

        }
    }

    private ListView listView;
    CarListAdapter adapter;
    /**
     * Taken from ManagerRegistry under account_manager; holds the car number currently in use.
     */
    CarNoHolder accountManager;
    /**
     * Empty after onCreate and replaced in onStart by the list from the stored driver info.
     */
    List<DriverUser.Carnostate> carList;
    DriverService driverService;
    DriverUser.Carnostate currentCar;

    @Override
    public void onClick(View v) {
        // Only add_new is wired to this listener in onCreate; it opens the add dialog and sends
        // the analytics event "mgb".
        switch (v.getId()) {
            case R.id.add_new:
                showAddCarDialog();
                AnalyticsHelper.sendEvent("mgb", null);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_manager);
        accountManager = (CarNoHolder) ManagerRegistry.getInstance().get("account_manager");
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.add_new).setOnClickListener(this);
        initTitlebar();
        carList = new ArrayList<DriverUser.Carnostate>();
        adapter = new CarListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
        startAccountSync();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every start, so the list follows the stored user info each time the screen
        // comes back into view.
        carList = App.getInstance2().getUserInfo().getDriverInfo().getCarnostate();// update from userinfo
        sortSelectedCarFirst();
        adapter.notifyDataSetChanged();
    }

    // moves the currently selected car to the top of the list
    final void sortSelectedCarFirst() {
        // Only the first match moves, and the others keep their order. For example, [A, B, C] with
        // C selected becomes [A, B] after the removal and [C, A, B] after the insert. The break
        // stops the loop right after the indexes shift.
        for (int i = 0; i < carList.size(); ++i) {
            String carNo = carList.get(i).getCarno();
            if (carNo.equals(accountManager.getCarNo())) {
                DriverUser.Carnostate selectedCar = carList.get(i);
                carList.remove(i);
                carList.add(0, selectedCar);
                break;
            }
        }
    }

    final Handler handler = new CarDeleteHandler(this);

    private void showAddCarDialog() {
        // Status 0 opens the add-car notice, whose accept button goes to CarAddDialogListener; any
        // other status only shows an account error message.
        if (App.getInstance2().getUserInfo().getStatus() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.car_manager_add_car_title);
            builder.setMessage(R.string.car_manager_add_car_message);
            builder.setNegativeButton(R.string.car_manager_cancel, null);
            builder.setPositiveButton(R.string.car_manager_acceptted, new CarAddDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.car_manager_add_car_title)
              .setMessage(R.string.add_car_num_account_wrong)
              .setPositiveButton(R.string.common_confirm, null).show();
        }

    }

    private void startAccountSync() {
        new CheckTokenThread(this).start();
    }

}
