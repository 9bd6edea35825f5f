/*
 * Acts on the text packets that OrderSubscribe lets through, and chooses by command. kick clears
 * the user's channel id and sets the kick flag; finish shows a dialog only after a kick; location
 * and order_plugin pass colon-split fields to the controller's listener. Other packet types and
 * other commands are ignored.
 */
package com.selnoren.groupchat.controller;

import android.app.AlertDialog;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.model.DriverUser;
import com.synetec.ipc.SimpleTextDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.MessageHandler;

public final class GroupMessageHandler implements MessageHandler {

	private SessionController controller;
	private boolean runOnBackground;

	public GroupMessageHandler(SessionController controller, boolean runOnBackground) {
		this.controller = controller;
		this.runOnBackground = runOnBackground;
	}

	@Override
	public final void handler(int topic, RemoteObject task) {
		if (task.target() instanceof SimpleTextDataPacket) {
			SimpleTextDataPacket packet = (SimpleTextDataPacket) task.target();
			if ("kick".equals(packet.getCmd())) {
				DriverUser user = App.getApp().getUser();
				user.setChannelId("");
				PluginSettings.getInstance().setKick(true);
				return;
			} else if ("finish".equals(packet.getCmd())) {
				// The finish dialog needs an earlier kick; the dialog's button handler clears the
				// flag again.
				if (PluginSettings.getInstance().isKick()) {
					AlertDialog dialog = (new android.app.AlertDialog.Builder(controller.stage.getHostActivity()))
									.setTitle(controller.stage.getStageResources().getString(R.string.order_ends))
									.setMessage(controller.stage.getStageResources().getString(R.string.order_ends_info))
									.setPositiveButton(controller.stage.getStageResources().getString(R.string.order_info_sure), new FinishDialogListener(controller)).create();
					dialog.getWindow().setType(2003);
					dialog.show();
				}
				return;
			} else if ("location".equals(packet.getCmd())) {
				if (controller.listener != null) {
					// The content must split into exactly three parts, as a:b:c does; any other
					// count is dropped without calling the listener.
					String[] location = packet.getContent().split(":");
					if (location.length != 3)
						return;
					controller.listener.onLocationUpdate(location);
				}
				return;
			} else {
				if ("order_plugin".equals(packet.getCmd())) {
					if (controller.listener != null) {
						String[] orders = packet.getContent().split(":");
						// Order content is accepted with three or six colon-separated parts; for
						// example, a:b:c:d:e:f gives six.
						if (orders.length != 3 && orders.length != 6)
							return;
						controller.listener.onOrderPlugin(orders);
					}
					return;
				}
			}
		}
	}

	@Override
	public final boolean shouldRunOnBackground() {
		// SessionController passes false here.
		return runOnBackground;
	}

	@Override
	public final boolean undispatchAble() {
		return false;
	}

}
