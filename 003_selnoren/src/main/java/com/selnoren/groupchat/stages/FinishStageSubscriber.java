/*
 * Filter that accepts a remote object only when all of these hold: its target is on channel 5, it
 * is a TcpDataPacket, its header contains this app's account app code, and it carries the
 * finishStage command, matched ignoring case. topic always returns 0, and the stage argument is
 * not kept.
 */
package com.selnoren.groupchat.stages;

import com.selnoren.groupchat.app.App;
import com.synetec.ipc.TcpDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.Subscribe;

final class FinishStageSubscriber implements Subscribe {

    FinishStageSubscriber(BasicStage stage)
    {
    }

    @Override
    public int topic() {
        return 0;
    }

    @Override
    public boolean with(RemoteObject remoteObject) {
         if (remoteObject.target().channel() != 5 ) return false;
        if (!(remoteObject.target() instanceof TcpDataPacket)) return false;
        TcpDataPacket tcpDataPacket = (TcpDataPacket) remoteObject.target();
        if (!tcpDataPacket.getHeader().contains(String.valueOf(App.getApp().getAccount().getAppCode())))
            return false;
        if (!"finishStage".equalsIgnoreCase(tcpDataPacket.getCmd()))
            return false;
        return true;
    }

}
