package com.selnoren.taxi.driver.utils.logs;

/**
 * 日志字段。LogEntry 按 ordinal 写入，所以新字段只能加在最后。
 */
public enum LogType {
    timeStamp,
    resTimeStamp,
    resCode,
    cmd,
    lat,
    lng,
    userid,
    workstatus,
    processId,
    orderid,
    order_fetch_id,
    order_fetch_status,
    order_remove_result,
    order_rsp_driverid,
    order_rsp_oid,
    tcp_contented,
    tcp_contect_error,
    tcp_recontect,
    tcp_recontect_res,
    tcp_recontect_error,
    tts_play_code,
    xunfeitts_init
}
