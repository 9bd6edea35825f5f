/*
 * Chrome client for the web screen that sends page console output to the debug log, shows
 * JavaScript alert and confirm prompts as native dialogs, and keeps the progress bar and title bar
 * in step with loading. Both onProgressChanged and onReceivedTitle cache titles per URL in
 * titleMaps, so a later load of a URL whose page has no usable title can still show the title
 * recorded earlier. While pageLoadError is set, both show the default title instead.
 */
package com.selnoren.taxi.driver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.FileNameUtil;
import com.selnoren.taxi.util.Logger;

class WebViewChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	WebViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		// Console text is logged only when Logger.debugEnabled is set; the superclass still
		// receives every message.
		if (Logger.debugEnabled) {
			Log.d("WebBinder", message);
		}
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (Logger.debugEnabled) {
			Log.d("WebBinder", consoleMessage.message());
		}
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// The dialog is built on the activity, so it is shown as an activity window.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.common_notify);
		builder.setMessage(message);
		// Confirming or cancelling must settle the JsResult, because the page's script waits for
		// it; the cancel listener covers dismissal by back press.
		builder.setPositiveButton(R.string.common_confirm, activity.new ConfirmClickListener(result));
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				result.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
		// Returning true tells the WebView the alert is handled here, so it shows no dialog of its
		// own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.common_notify);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.common_confirm, activity.new ConfirmClickListener(result));

		// The negative button settles the result through CancelClickListener; window type and
		// cancel handling match the alert dialog.
		builder.setNegativeButton(R.string.common_cancel, activity.new CancelClickListener(result));

		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				result.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Below 100 the bar shows the progress; at 100 it hides and the title is resolved from
		// titleMaps.
		if (newProgress < 100) {
			activity.progressbar.setVisibility(View.VISIBLE);
			activity.progressbar.setProgress(newProgress);
		} else {
			activity.progressbar.setVisibility(View.GONE);
			String url = view.getUrl();

			// isEmpty checks the untrimmed title, so a title of only spaces is cached, while "
			// Undefined " is not cached and keeps any earlier entry for that URL.
			boolean titleisnull = TextUtils.isEmpty(view.getTitle()) || "undefined".equalsIgnoreCase(view.getTitle().trim());
			if (!titleisnull) {
				activity.titleMaps.put(url, view.getTitle());
			}

			// With no cached entry for the URL the title is cleared; titleLimitAble decides
			// whether the cached text is shortened with ellipsizeText.
			if (activity.titleMaps.containsKey(url)) {
				if (activity.titleLimitAble) {
					activity.titlebar.setTitle(FileNameUtil.ellipsizeText(activity.titleMaps.get(url)));
				} else {
					activity.titlebar.setTitle(activity.titleMaps.get(url));
				}
			} else {
				activity.titlebar.setTitle("");
			}

			// When the error flag is set, the default title replaces whatever was set above;
			// otherwise switchWebViewFromError runs after each completed load.
			if (activity.pageLoadError) {
				activity.titlebar.setTitle(R.string.webviewactivity_default_title);
			} else {

				activity.switchWebViewFromError();
			}
		}

		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

		super.onReceivedTitle(view, title);
		// The error check comes first here, so nothing is cached while pageLoadError is set.
		if (activity.pageLoadError) {
			activity.titlebar.setTitle(R.string.webviewactivity_default_title);
		} else {
			// 标题为空或是undefined的情况不记录
			boolean titleisnull = TextUtils.isEmpty(title.trim()) || "undefined".equalsIgnoreCase(title.trim());
			// Here the title is trimmed before the empty check, so a title of only spaces counts
			// as empty; title itself must not be null.
			if (!titleisnull) {
				activity.titleMaps.put(view.getUrl(), title);
			}

			// An empty or undefined title falls back to titleStr rather than to a cached entry.
			if (titleisnull) {
				if (activity.titleLimitAble) {
					activity.titlebar.setTitle(FileNameUtil.ellipsizeText(activity.titleStr));
				} else {
					activity.titlebar.setTitle(activity.titleStr);
				}
			} else {
				if (activity.titleLimitAble) {
					activity.titlebar.setTitle(FileNameUtil.ellipsizeText(title));
				} else {
					activity.titlebar.setTitle(title);
				}
			}

		}
	}
}
