package com.selnoren.taxi.driver.business.diagnostics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 一个 shell 进程：sendCommand 写入命令，输出按行交给监听者（在读取线程上），shutdown 结束进程
 */
public class ShellSession {

    private final LineListener listener;
    private Process process = null;

    public ShellSession(LineListener listener) {
        this.listener = listener;
    }

    public synchronized void sendCommand(String command) {
        try {
            if (process == null) {
                process = new ProcessBuilder("sh").redirectErrorStream(true).start();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                Thread readThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                listener.onProcess(line);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, "ShellSession");
                readThread.setDaemon(true);
                readThread.start();
            }
            OutputStream out = process.getOutputStream();
            out.write((command + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void shutdown() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
