package com.selnoren.taxi.driver.service.imps;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.records.OrderRecordSync;
import com.selnoren.taxi.driver.db.ChatSmsContract;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.driver.domain.SystemPayMoney;
import com.selnoren.taxi.driver.domain.records.PassengerEvalBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单消息提醒推送的处理者：乘客支付车费、取消订单、评价司机，转成订单界面接收的广播。
 * 这些推送的命令号不在代码中，这里的命令号是替身服务端（stubs OrderCommands）所用的
 */
public class MessageNotifyHandler implements PrimitiveListener {

    /** 乘客支付车费：result 为 SystemPayMoney */
    public static final int CMD_PAY_MONEY = 8002;
    /** 乘客取消订单：result 为 {oid} */
    public static final int CMD_ORDER_CANCEL = 8003;
    /** 乘客评价：result 为 {oid, pevalicontag, pevalres} */
    public static final int CMD_PASSENGER_EVAL = 8004;

    private ImpsService impsService;

    public MessageNotifyHandler(ImpsService service) {
        impsService = service;
        impsService.getMessageRouter().registerHandler(CMD_PAY_MONEY, this);
        impsService.getMessageRouter().registerHandler(CMD_ORDER_CANCEL, this);
        impsService.getMessageRouter().registerHandler(CMD_PASSENGER_EVAL, this);
    }

    @Override
    public void onPrimitive(Primitive primitive) {
        Context context = App.getInstance2();
        try {
            JSONObject result = new JSONObject(primitive.getResult());
            String oid = result.getString("oid");
            Intent intent;
            if (primitive.getCmd() == CMD_PAY_MONEY) {
                // 与订单同步相同，支付信息存为 type 10 的通知，界面按 uri 读取
                SystemPayMoney payMoney = JsonUtils.fromJson(primitive.getResult(), SystemPayMoney.class);
                OrderRecordSync.saveNotice(context, 10, oid, JsonUtils.toJson(payMoney));
                intent = new Intent("PUSH_SYSTEM_PAYMONEY_MSG");
                intent.putExtra("uri", noticeUri(context, oid));
            } else if (primitive.getCmd() == CMD_ORDER_CANCEL) {
                intent = new Intent("broadcast_ordercancel");
            } else {
                RecordsDao.updateEvaluation(context, new PassengerEvalBean(oid,
                        result.optInt("pevalicontag"), result.optString("pevalres")));
                intent = new Intent("broadcast_message_passangereval");
            }
            intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
            intent.putExtra("oid", oid);
            // 取消订单为有序广播，行程界面收到后终止它
            if (primitive.getCmd() == CMD_ORDER_CANCEL) {
                context.sendOrderedBroadcast(intent, null);
            } else {
                context.sendBroadcast(intent);
            }
        } catch (JSONException e) {
            Logger.debug("MessageNotifyHandler", "push dropped: " + primitive);
        }
    }

    private String noticeUri(Context context, String oid) {
        Cursor cursor = ChatSmsDao.queryByOrderAndType(oid, 10, context);
        String uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(ChatSmsContract._ID));
                uri = ContentUris.withAppendedId(ChatSmsContract.uri, id).toString();
            }
            cursor.close();
        }
        return uri;
    }
}
