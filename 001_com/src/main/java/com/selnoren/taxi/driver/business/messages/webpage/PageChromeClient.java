/*
 * Chrome callbacks for a WebMessagePage's web view. They copy console output to the debug log,
 * replace JavaScript alert and confirm with native dialogs, and drive the page's progress bar,
 * title bar and delayed reveal. The class writes directly into the page's package fields (loading,
 * titles, hasError) and posts to its handler. Its callbacks therefore need the views that
 * attachHost inflates before it starts the load.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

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
import com.selnoren.taxi.util.Logger;

class PageChromeClient extends WebChromeClient {
	final WebMessagePage page;
	PageChromeClient(WebMessagePage page) {
		this.page = page;
	}
	@Override
	public void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		if (Logger.debugEnabled)
			Log.d("WebBinder", message);
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (Logger.debugEnabled)
			Log.d("WebBinder", consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Returning true tells WebView that the app answers the alert. The JsResult is resolved by
		// the confirm button or by cancelling the dialog, so the waiting script resumes either
		// way.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				page.context);
		builder.setTitle(R.string.common_notify);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.common_confirm,
				page.new ConfirmListener(result));
		builder.setCancelable(true);
		final JsResult alertResult = result;
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				alertResult.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				page.context);
		builder.setTitle(R.string.common_notify);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.common_confirm,
				page.new ConfirmListener(result));
		// Unlike the alert, confirm adds a cancel button, so the script gets a cancel result from
		// that button or from a dismissed dialog.
		builder.setNegativeButton(R.string.common_cancel,
				page.new CancelListener(result));
		builder.setCancelable(true);
		final JsResult confirmResult = result;
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				confirmResult.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
		return true;
	}

	/*
	 * @see
	 * android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView,
	 * int)
	 */
	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// Below 100 the bar tracks progress and loading stays true; 100 marks the load as
		// complete.
		if (progress < 100) {
			page.progressBar.setVisibility(View.VISIBLE);
			page.progressBar.setProgress(progress);
			page.loading = true;
		} else {
			page.progressBar.setVisibility(View.GONE);
			page.loading = false;
			String url = view.getUrl();
			if (Logger.debugEnabled)
				Log.d("WebBinder", "loaded\t" + url);
			// A blank title or the literal "undefined" is not cached. A real title is stored per
			// URL, so a URL whose title is now missing reuses its earlier one, and a URL never
			// seen before gets an empty title.
			boolean titleDetected = TextUtils.isEmpty(view.getTitle())
					|| "undefined".equalsIgnoreCase(view.getTitle().trim());
			if (!titleDetected) {
				page.titles.put(url, view.getTitle());
			}
			if (page.titles.containsKey(url)) {
				page.titleBar.setTitle(page.titles.get(url));
			} else {
				page.titleBar.setTitle("");
			}

			// On error the default title wins. A page that is still hidden and waiting has its
			// show message rescheduled 200 ms out, and any earlier one is dropped so repeated
			// completions queue only one. Otherwise the root view is just made visible.
			if (page.hasError) {
				page.titleBar.setTitle(R.string.webviewactivity_default_title);
			} else if (!page.visible && page.loadPending) {
				page.handler.removeMessages(WebMessagePage.showMessageId);
				page.handler.sendEmptyMessageDelayed(WebMessagePage.showMessageId, 200); 
			} else {
				page.rootView.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * @see
	 * android.webkit.WebChromeClient#onReceivedTitle(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (page.hasError) {
			page.titleBar.setTitle(R.string.webviewactivity_default_title);
		} else {
			// The flag is true when the title is blank or the view's title reads "undefined". In
			// that case the trigger's own title is shown and nothing is cached.
			boolean titleValid = TextUtils.isEmpty(title.trim())
					|| "undefined".equalsIgnoreCase(view.getTitle().trim());
			if (!titleValid) {
				page.titles.put(view.getUrl(), title);
			}
			if (titleValid) {
				page.titleBar.setTitle(page.visibleTrigger.getTitle());
			} else {
				page.titleBar.setTitle(title);
			}
		}
	}
}
