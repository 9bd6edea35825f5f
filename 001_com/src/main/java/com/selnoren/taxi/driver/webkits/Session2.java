package com.selnoren.taxi.driver.webkits;

/**
 * 用于标识： webkit中javascript与native交互周期
 */
public interface Session2 {

}
