/*
 * Transaction filter for OrderManager's session. It admits only channel-5 TcpDataPacket2 responses
 * whose tag contains this App instance's hash code and whose destination is "lotseed" or "sound",
 * ignoring case.
 */
package com.selnoren.taxi.driver.manager;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.ipc.TcpDataPacket2;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;

class OrderPushFilter implements TransactionFilter {
    final OrderManager owner;

    OrderPushFilter(OrderManager ordermanager) {
        this.owner = ordermanager;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean accept(TransactionResult result) {
        // 过滤非tcp数据
        if (result.getResponse().channel() != 5 || !(result.getResponse() instanceof TcpDataPacket2)) {
            return false;
        }

        // 过滤不属于本应用的数据
        TcpDataPacket2 packet = (TcpDataPacket2) result.getResponse();
        // A substring test on the decimal hash code: with a hash of 12345, any tag containing
        // "12345" passes.
        if (!packet.getTag().contains(
                String.valueOf(App.getInstance2().hashCode()))) {
            return false;
        }
        // 只接受 lotseed 与 sound 类型
        return "lotseed".equalsIgnoreCase(packet
                .getDestination())
                || "sound".equalsIgnoreCase(packet.getDestination());

    }
}
