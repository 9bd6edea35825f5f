/*
 * Drives the on-screen pickup flow for one offered order through two states in a fixed order.
 * First comes a wait state with a countdown, then a result state shown once a pickup result has
 * been stored. The controller hands its PickupResponseListener to the session under an
 * HttpCodeFilter for 8015 and also uses it for queryPickup() replies, and it registers a
 * MultiOrderListener with PlayCenterMultiOrder. finish() unsubscribes and removes both, hides the
 * container, posts an unlock and sends the rab log. The processing flag is shared with those
 * listeners so that one outcome claims the order, and active turns false at most once.
 */
package com.selnoren.taxi.driver.business.orders;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.RabOrderHandler;
import com.selnoren.taxi.driver.business.ordertext.OrderStateSource;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.filter.HttpCodeFilter;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.orders.OrderPickUpResultBean;
import com.selnoren.taxi.driver.rpc.request.DriverOrderPickupQuery;
import com.selnoren.taxi.driver.rpc.request.DriverRabLogRequest;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrderPickupController {

    private Session2 netClient = null;
    private AMapLocation location = null;
    private TransactionFilter requestPacket = null;
    RabOrderHandler driverActions = null;

    private View container = null;

    OrderInfo order = null;
    /**
     * Index into states. advanceState() increments it, and any value at or past states.size() ends
     * the flow.
     */
    private int stateIndex = 0;
    /**
     * Null until showCurrentState() first runs. finish() calls cancel() on it, so the flow must
     * have been shown before finish() runs.
     */
    OrderPickupState currentState = null;
    private List<OrderPickupState> states = new ArrayList<OrderPickupState>();
    /**
     * Set only by PickupResponseListener on result state 0. PickupResultState.show() reads it, and
     * advanceState() will not show another state while it is null.
     */
    OrderPickUpResultBean pickupResult = null;
    boolean active = true;

    /**
     * Set by whichever of PickupResponseListener or MultiOrderListener first takes charge of the
     * order's outcome. While it is set, sendRabLog() sends nothing.
     */
    AtomicBoolean processing = new AtomicBoolean(false);

    Handler mainHandler = new Handler(Looper.getMainLooper());

    private TransactionListener responseListener = new PickupResponseListener(this);

    /**
     * Posted to mainHandler by MultiOrderListener, and handed to driverActions.runPickUp, so that
     * finish() can run later.
     */
    Runnable timeoutTask = new PickupFinishTask(this);

    private OrderStateSource multiOrderListener = new MultiOrderListener(this);

    /**
     * The order of the states list fixes the flow: index 0 is PickupWaitState lasting pickDelay
     * seconds, and index 1 is PickupResultState. The container must contain the waitState and
     * resultState views, since both are looked up by id. pickDelay is also recorded on the order's
     * rab logger.
     */
    public OrderPickupController(AMapLocation location, RabOrderHandler driverActions, Session2 netClient, OrderInfo orderInfo, ViewGroup container, int pickDelay){
        this.location = location;
        this.netClient = netClient;
        this.driverActions = driverActions;
        this.order = orderInfo;
        this.container = container;
        orderInfo.getRabLogger().setWt(pickDelay);
        states.add(new PickupWaitState(this, netClient, orderInfo, (ViewGroup)this.container.findViewById(R.id.waitState), pickDelay));
        states.add(new PickupResultState(this, netClient, orderInfo, (ViewGroup)this.container.findViewById(R.id.resultState)));

        requestPacket = new HttpCodeFilter(8015);
        netClient.subscribe(requestPacket, responseListener);

        PlayCenterMultiOrder.getInstance().addInterceptor(multiOrderListener);
    }

    /**
     * Guarded by active, so repeat calls from timeoutTask, advanceState() or the response listener
     * do nothing after the first.
     */
    final void finish(){
        if (active) {
            active = false;
            currentState.cancel();
            netClient.unsubscribe(requestPacket);
            container.setVisibility(View.GONE);
            PlayCenterMultiOrder.getInstance().removeInterceptor(multiOrderListener);
            PlayCenterMultiOrder.getInstance().postUnlock();
            driverActions.clearMainActivity();
            sendRabLog();
        }
    }

    private void sendRabLog(){
        if (!processing.get()) {
            DriverRabLogRequest rabLogRequest = new DriverRabLogRequest(order.getRabLogger(), 1);
            netClient.post(rabLogRequest);
        }
    }

    public boolean isDriverReady(){
        return driverActions.isActive();
    }

    /**
     * Hides the previous state, if any, before showing states[stateIndex]. The index must be in
     * range; advanceState() checks this before calling.
     */
    public void showCurrentState(){
        if (currentState != null){
           currentState.hide();
        }
        currentState = states.get(stateIndex);
        currentState.show();
    }

    public void showContainer(){
        this.container.setVisibility(View.VISIBLE);
        this.order.setAction(1);
        showCurrentState();
    }

    public OrderPickUpResultBean getPickupResult(){
        return pickupResult;
    }

    public void queryPickup(){
        // Stamps the send time on the order's rab logger before the query. The reply reaches
        // responseListener, the same listener used for the 8015 subscription.
        order.getRabLogger().setSqt(System.currentTimeMillis());
        DriverOrderPickupQuery requestPacket = new DriverOrderPickupQuery(this.location, order);
        netClient.sendWithOptions(requestPacket, responseListener);
    }

    /**
     * From index 0 it shows the result state only if a pickup result is held; otherwise it
     * finishes. Leaving the result state (index 1 to 2) always finishes. Example: with no result,
     * 0 to 1 fails the check and finish() runs.
     */
    public void advanceState(){
        stateIndex ++;
        if (pickupResult != null && stateIndex < states.size()){
            showCurrentState();
        }else {
            finish();
        }
    }

    public boolean isRunning(){
        return active;
    }
}
