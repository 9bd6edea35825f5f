/*
 * Gathers channel helpers: static member lookups in the app's cached channel info, string
 * shortening for display, a refresh that posts a ChannelSearchTask, and an instance that turns one
 * error code into an alert dialog or a toast. The static refreshing flag is shared with
 * ChannelSearchTask, which sets it before searching, and with ChannelCreateHandler, which clears
 * it once the reply is handled. This keeps only one search in flight through this path.
 */
package com.selnoren.groupchat.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.DriverService;
import com.selnoren.groupchat.rpc.response.GroupChatMember;

public class ChannelHelper {

	private Context context;
	private int errorCode;

	private String title;
	private String message;
	private String buttonText;
	private Resources resources;
	private int fallbackCode;

	/**
	 * errorCode selects the dialog text in showError. fallbackCode goes to AppUtils.showToast only
	 * for codes showError does not list, and 0 turns that toast off. context must be an Activity,
	 * since showError casts it.
	 */
	public ChannelHelper(Context context, Resources resources, int errorCode, int fallbackCode) {
		this.context = context;
		this.resources = resources;

		this.errorCode = errorCode;
		this.fallbackCode = fallbackCode;
	}

	/**
	 * Scans the cached member list in order and returns the first avatar whose did matches; it
	 * returns null when channel info is not loaded or no member matches.
	 */
	public static String getMemberAvatar(String did) {
		String avatar = null;
		if (App.getApp().getChannelInfo() != null) {
			for (GroupChatMember member : App.getApp().getChannelInfo().getMemberlist()) {
				if (member.getDid().equals(did)) {
					avatar = member.getAvatar();
					break;
				}
			}
		}
		return avatar;
	}

	/**
	 * Package-private and unsynchronised; in refreshChannel's path, both writers run on the main
	 * looper.
	 */
	static boolean refreshing = false;

	public static void refreshChannel(Context context, DriverService driverService, boolean showToast,
			String returnGroupChatId) {
		// The handler is bound to the main looper and the task is posted to it rather than run
		// directly, so both the search start and the reply handling run on the main thread.
		ChannelCreateHandler handler = new ChannelCreateHandler(Looper.getMainLooper(), context);

		// A null did goes to the task's member check, and autoSearch true makes the task show a
		// toast before it searches.
		ChannelSearchTask task = new ChannelSearchTask(null, true, context, driverService, handler);
		handler.post(task);
	}

	/**
	 * Finds the logged-in user's own member entry by did; returns null when channel info or the
	 * user is missing, or the user is not in the list.
	 */
	public static GroupChatMember getCurrentMember() {
		GroupChatMember current = null;

		if (App.getApp().getChannelInfo() != null && App.getApp().getUser() != null) {
			for (GroupChatMember member : App.getApp().getChannelInfo().getMemberlist()) {
				if (App.getApp().getUser().getDid().equals(member.getDid())) {
					current = member;
					break;
				}
			}
		}

		return current;
	}

	/**
	 * Keeps at most the first six characters: "abcdefgh" gives "abcdef" and "abc" stays as it is;
	 * did must not be null.
	 */
	public static String abbreviateDid(String did) {
		return did.length() > 6 ? did.substring(0, 6) : did;
	}

	public static String truncateName(String name) {
		String truncated = "";

		// Null or empty names give ""; a name longer than four characters is cut to four, so
		// "Alexander" gives "Alex".
		if (TextUtils.isEmpty(name)) ;
		else if (name.length() > 4) {
			truncated = name.substring(0, 4);
		} else {
			truncated = name;
		}

		return truncated;
	}

	public final void showError() {
		// Each listed code sets title, message and button text; 7107, 7112 and 7118 are not listed
		// and go to default.
		switch (errorCode) {
		case 7101:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_join_params_empty);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7102:
			title = resources.getString(R.string.text_warn);
			this.message = resources.getString(R.string.channel_join_error_code);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7103:
			title = resources.getString(R.string.text_notify);
			this.message = resources.getString(R.string.channel_join_success);
			buttonText = resources.getString(R.string.button_resure);
			break;
		case 7104:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_quit_params_empty);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7105:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_create_param_error);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7106:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_create_owner_exist);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7108:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_member_add_array_empty);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7109:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_member_add_success);
			buttonText = resources.getString(R.string.button_resure);
			break;
		case 7110:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_member_delete_success);
			buttonText = resources.getString(R.string.button_resure);
			break;
		case 7111:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_member_delete_array_exeed);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7113:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_member_delete_array_empty);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7114:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.group_chat_kick_in_five);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7115:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_name_update_param_error);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7116:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_destroy_param_error);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7117:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_destroy_param_no_auth);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7119:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_no_auth_owner_del_member);
			buttonText = resources.getString(R.string.button_ok);
			break;
		case 7120:
			title = resources.getString(R.string.string_prompt);
			this.message = resources.getString(R.string.channel_deleter_not_member);
			buttonText = resources.getString(R.string.button_ok);
			break;
		default:
			// With a non-zero fallbackCode, an unlisted code shows only a toast. With 0 it still
			// reaches the dialog, whose fields hold whatever an earlier call set, or null
			// otherwise.
			if (fallbackCode != 0) {
				AppUtils.showToast(context, fallbackCode);
				return;
			}
			break;
		}

		// 提示错误
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
		builder.setTitle(title);
		builder.setCancelable(true);
		// A null listener still closes the dialog on click.
		builder.setPositiveButton(buttonText, null);

		builder.setOnCancelListener(null);

		// Not showing on a finishing activity avoids attaching a window to an activity that is
		// going away.
		if (!((Activity) context).isFinishing()) {
			builder.show();
		}
	}
}
