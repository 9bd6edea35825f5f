package com.selnoren.taxi.domain;

/**
 * 乘客信息（司机端登录结果中的 passengerinfo）。
 */
public class PassengerUser extends User {
}
