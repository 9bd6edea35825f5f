/*
 * RPC contract turned into calls by RpcProxyFactory and RpcInvocationHandler. Each method's
 * RpcCommand gives the command number and auth flag packed into an RpcDataPacket. A single
 * ParamFillable argument fills the packet's parameters, and the declared return type is the class
 * the JSON reply is parsed into. Calls block on the session and throw IllegalThreadStateException
 * on the main thread, so they must run on a worker thread.
 */
package com.selnoren.taxi.driver.rpc;

import com.selnoren.taxi.driver.response.DriverImportantNoticesResponse;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.response.SettingNavInfoResponse;
import com.selnoren.taxi.driver.response.barcode.BarcodeResponse;
import com.selnoren.taxi.driver.response.task.ApplyTask;
import com.selnoren.taxi.driver.response.task.UrgentTask;
import com.selnoren.taxi.driver.rpc.factory.api.RpcCommand;
import com.selnoren.taxi.driver.rpc.request.AddCarRequest;
import com.selnoren.taxi.driver.rpc.request.BarCodeResourceRequest;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.driver.rpc.request.DriverWorkRequest;
import com.selnoren.taxi.driver.rpc.request.ImportantNoticeRequest;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;
import com.selnoren.taxi.driver.rpc.request.SettingNavInfoRequest;
import com.selnoren.taxi.driver.rpc.request.TaskApplyRequest;
import com.selnoren.taxi.driver.rpc.request.TaskQueryRequest;
import com.selnoren.taxi.response.CheckVersionResponse;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.response.UserInfoResponse;

public interface DriverService {

    /**
     * checkVersion and checkToken take the same CheckRequest but send different command numbers
     * and parse into different response types.
     */
    @RpcCommand(cmd = 10008, auth = true)
    CheckVersionResponse checkVersion(CheckRequest request);

    @RpcCommand(cmd = 70008, auth = true)
    UrgentTask queryTask(TaskQueryRequest request);

    @RpcCommand(cmd = 70007, auth = true)
    ApplyTask applyTask(TaskApplyRequest request);

    @RpcCommand(cmd = 20005, auth = true)
    UserInfoResponse checkToken(CheckRequest request);

    @RpcCommand(cmd = 40003, auth = true)
    ResponseBean addCar(AddCarRequest request);

    /**
     * onWork and offWork differ only in command number, 40001 versus 40002, and share the request
     * type.
     */
    @RpcCommand(cmd = 40001, auth = true)
    ResponseBean onWork(DriverWorkRequest request);

    @RpcCommand(cmd = 40002, auth = true)
    ResponseBean offWork(DriverWorkRequest request);

    @RpcCommand(cmd = 10101, auth = true)
    DriverImportantNoticesResponse getImportantNotices(ImportantNoticeRequest request);

    @RpcCommand(cmd = 70010, auth = true)
    BarcodeResponse loadBarCode(BarCodeResourceRequest request);

    @RpcCommand(cmd = 60006, auth = true)
    GroupChatCreateChannelResponse searchChannel(SearchChannelRequest request);

    @RpcCommand(cmd = 60025, auth = true)
    SettingNavInfoResponse getSettingNavInfo(SettingNavInfoRequest request);
}
