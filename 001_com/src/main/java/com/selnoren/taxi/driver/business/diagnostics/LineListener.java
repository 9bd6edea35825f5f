package com.selnoren.taxi.driver.business.diagnostics;

/**
 * 接收 shell 命令输出的每一行
 */
public interface LineListener {
    void onProcess(String line);
}
