/*
 * Shows a driver's level page: a WebView loads the URL passed in the intent's "url" extra, and an
 * overlay announces a level upgrade when the driver's current level is higher than the one last
 * saved in preferences. Page loading runs through the webViewClient and webChromeClient fields,
 * which drive the progress bar, the title and the error page, and through timeoutHandler, which
 * shows a toast if a load is still unfinished 3000 ms after it started. Tapping the share layout
 * builds an upgrade message and hands it to UploadTask. The back key first offers itself to the
 * page's onBackPressed plugin, then navigates back or finishes.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.ChannelMessageWriter;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;
import com.selnoren.taxi.driver.service.ChatMessageSender;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.TelLinkHandler;
import com.selnoren.taxi.driver.webkits.WebBinder;
import com.selnoren.taxi.driver.webkits.plugins.WebBackMonitor;

import java.util.HashMap;
import java.util.Map;

public class LevelActivity extends StatusOkActivity implements View.OnClickListener,ChatMessageSender.MessageTransferListener,PluginHost {
	
	private LinearLayout levelImageLayout;//显示等级的布局
    /**
     * Index into levelNames when the share text is composed, so it must lie within the main_level
     * string array.
     */
    private int mainLevel;// 级别
    private int subLevel;
    private LinearLayout levelUpLayout;//升级布局
    private LinearLayout goodLayout;//分享布局
    private String[] levelNames;//等级案例
    private TextView subLevelText;//显示等级
    /**
     * Copy of the starting URL; isAtInitialUrl compares against it so the back key exits instead
     * of stepping back past the first page.
     */
    private String initialUrl = null;
	private String driverDid;
	private String driverCid;
    
    private String pageTitle ;
    private String pageUrl;
    
    TelLinkHandler webViewHelper = null;
    private LinearLayout  errorPageLayout;
    private LinearLayout webViewLayout;
    ProgressBar progressBar;
    WebView webView;
    private Button reloadButton;
    /**
     * Set by showErrorPage and cleared only by the reload button; while it is true, finished pages
     * keep the error layout and the default title instead of the page's own.
     */
    boolean errorShowing = false;
    /**
     * Not a duration: this is the Message.what code of the timeout message; the delay itself is
     * the 3000 ms passed each time the message is scheduled.
     */
    private final int loadTimeout = 1000;
    
    ChatMessageSender messageTransferService;
 	ChannelMessageWriter dbManager;
    
    Map<String, String> pluginArgs = new HashMap<String, String>();
    
    private WebBinder webBinder = null;
    WebBackMonitor backMonitor = null;
 	
 	 /**
 	  * Returns true when the driver's level has risen since it was last saved. The stored value is
 	  * compared with level * 100 + sublevel, so level 1 with sublevel 5 gives 105, and a stored
 	  * 104 triggers the upgrade view. With nothing stored (-1) the current level is saved and
 	  * false is returned, so the first visit shows no upgrade.
 	  */
 	 private boolean shouldShowUpgrade(int level, int sublevel) {
	        boolean shouldShow = false;
	        UserInfo info = App.getInstance2().getUserInfo();
	        if (info != null) {
	            int localLevel = AppPreferences.getInstance().getDriverLevel(info.getDid());
	            if (localLevel == -1) {
	                AppPreferences.getInstance().saveDriverLevel(info.getDid(), level, sublevel);
	            } else if (localLevel < (level * 100 + sublevel)) {
	                shouldShow = true;
	            }
	        }
	        return shouldShow;
	    }
 	 
 	/**
 	 * Binds the upgrade views before updateLevelView uses them, then caches the driver's cid, did
 	 * and levels. The chat writer and sender are created only for a non-empty cid, the same
 	 * condition the share branch of onClick checks before uploading.
 	 */
 	private void initViews() {
         levelImageLayout = (LinearLayout)findViewById(R.id.ll_level_image);
         goodLayout = (LinearLayout)findViewById(R.id.ll_good);
         levelUpLayout = (LinearLayout) findViewById(R.id.ll_level_up);
         subLevelText = (TextView) findViewById(R.id.tv_sub_level);
         goodLayout.setOnClickListener(this);

         updateLevelView();
         levelNames = getResources().getStringArray(R.array.main_level);
         
         DriverUser du = App.getInstance2().getUserInfo().getDriverInfo();
         driverCid = App.getInstance2().getUserInfo().getDriverInfo().getCid();
         driverDid = App.getInstance2().getUserInfo().getDid();
         mainLevel = du.getMainlevel();
         subLevel = du.getSublevel();
         if (!TextUtils.isEmpty(driverCid)) {
             dbManager = new ChannelMessageWriter(App.getInstance2(), driverCid, driverDid);
             messageTransferService = new ChatMessageSender(driverCid);
             messageTransferService.setListener(this);
         }
     }
	 
	 /**
	  * The upgrade layout is shown only when shouldShowUpgrade agrees. It is labelled "Lv" plus
	  * the sublevel and gets one of three backgrounds indexed by main level, so the main level
	  * must be 0, 1 or 2. Saving the new level afterwards means the overlay appears once per rise.
	  */
	 private void updateLevelView() {
	        UserInfo info = App.getInstance2().getUserInfo();
	        if ((info != null) && (info.getDriverInfo() != null)
	                && shouldShowUpgrade(info.getDriverInfo().getMainlevel(), info.getDriverInfo().getSublevel())) {
	                levelUpLayout.setVisibility(View.VISIBLE);
	                subLevelText.setText("Lv " + info.getDriverInfo().getSublevel());
	                int[] backgrounds = {R.drawable.upgrade_grade01, R.drawable.upgrade_grade02, R.drawable.upgrade_grade03};
	                int level = info.getDriverInfo().getMainlevel();
	                levelImageLayout.setBackgroundResource(backgrounds[level]);
	                goodLayout.setOnClickListener(this);
	                AppPreferences.getInstance().saveDriverLevel(info.getDid(), info.getDriverInfo().getMainlevel(), info
	                        .getDriverInfo().getSublevel());
	            } else {
	                // 等级false不弹出
	                levelUpLayout.setVisibility(View.GONE);
	            }

	    }
	 
	   /**
	    * True when the WebView's current URL equals initialUrl, ignoring case and anything from
	    * the first "?"; for example "Page?a=1" matches "page?b=2".
	    */
	   final boolean isAtInitialUrl() {
	        String currUrl = stripQuery(webView.getUrl());
	        String testUrl = stripQuery(initialUrl);
	        return currUrl.equalsIgnoreCase(testUrl);
	    }
	 /**
	  * Cuts the string at its first "?", so "level?id=7" becomes "level"; a URL without "?" is
	  * returned unchanged.
	  */
	 private String stripQuery(String url) {
	        // 查询符号是最后一个路径段内的url的一部分。
	        int firstQueryCharPos = url.indexOf("?");
	        if (-1 != firstQueryCharPos) {
	            url = url.substring(0, firstQueryCharPos);
	        }

	        return url;
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		
        pageTitle = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("url");
        this.initialUrl = pageUrl;
        
        setContentView(R.layout.driver_level);
        
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.simple_webview);
        WebSettings settings = webView.getSettings();

        webViewLayout = ((LinearLayout) findViewById(R.id.webview_layout));
        errorPageLayout = ((LinearLayout) findViewById(R.id.errorPage));
        reloadButton = (Button) findViewById(R.id.reLoad);
        webViewHelper = new TelLinkHandler(this);

        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
	    settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Both clients are set before loadUrl, so the first load already updates the progress bar,
        // the title and the timeout.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        initTitlebar();
        initViews();
        
        reloadButton.setOnClickListener(this);
        
        //javascirpt plugin interface
 		webBinder = new WebBinder();
 		// The bridge is exposed to page scripts as "webBinder" and prepared before the first
 		// loadUrl, so the initial page can reach the onBackPressed plugin registered here.
 		backMonitor = new WebBackMonitor();
 		webBinder.addPlugin("com.driver.page.onBackPressed", backMonitor);
 		webView.addJavascriptInterface(webBinder, "webBinder");
 		webBinder.prepare(this, webView, this);
        
        webView.loadUrl(pageUrl);
    }

    /**
     * Cancels any pending timeout toast, swaps the web layout for the error layout and resets the
     * title; errorShowing then stops later page callbacks from undoing this.
     */
    public void showErrorPage() {
        errorShowing = true;
        timeoutHandler.removeMessages(loadTimeout);
        webViewLayout.setVisibility(View.GONE);
        errorPageLayout.setVisibility(View.VISIBLE);
        titlebar.setTitle(R.string.webviewactivity_default_title);
    }

    public void showWebView() {
        webViewLayout.setVisibility(View.VISIBLE);
        errorPageLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeAndExit() {
        finish();
    }

    @Override
    public String getData() {
    	 return "";
    }

    @Override
    public TitleBar getTitlebar() {
        return titlebar;
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only tel: links go to TelLinkHandler, whose result decides whether the WebView skips
            // them; every other URL returns false, so the WebView loads it itself.
            if (url.startsWith("tel:")) {
                return webViewHelper.handleUrl(view, url);
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorPage();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The timer restarts on each page start, so redirects push the timeout back; only a
            // load still unfinished 3000 ms after its latest start produces the toast.
            timeoutHandler.removeMessages(loadTimeout);
            timeoutHandler.sendEmptyMessageDelayed(loadTimeout, 3000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A page that reports finished after an error leaves the error layout visible and the
            // default title in place.
            if (!errorShowing) {
                showWebView();
            }
            timeoutHandler.removeMessages(loadTimeout);
            if (errorShowing) {
                titlebar.setTitle(R.string.webviewactivity_default_title);
            }
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A progress of 100 hides the bar and any lower value shows it again, so the bar
            // reappears when a new load begins.
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        public void onReceivedTitle(WebView view, String webPageTitle) {
            // The page's title replaces the title bar text only while no error page is shown.
            if (!errorShowing) {
                titlebar.setTitle(webPageTitle);
            }
        }

    };

	@Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitle(pageTitle);
        titlebar.setOnLeftBtnClickListener(new BackClickListener(this));
    }

	@Override
	public void onClick(View v) {
		// Reload clears the error flag first so that the reloaded page's finish callback can show
		// the web view again; it then schedules the same 3000 ms timeout that a page start does.
		if (v == reloadButton) {
            errorShowing = false;
            webView.reload();
            timeoutHandler.removeMessages(loadTimeout);
            timeoutHandler.sendEmptyMessageDelayed(loadTimeout, 3000);
        } else if (v==goodLayout) {
				// 分享
				v.setEnabled(false);
				// The share view is disabled and EnableViewRunnable is posted for 3000 ms later,
				// so repeat taps in that window start no further uploads.
				v.postDelayed(new EnableViewRunnable(this, v), 3000);
				levelUpLayout.setVisibility(View.GONE);
				// The level text is the sublevel followed directly by the main level name, so
				// sublevel 3 with the name "Gold" gives "3Gold", which is inserted into
				// share_upgrade_info_format.
				String content = String.format(getString(R.string.share_upgrade_info_format), subLevel+levelNames[mainLevel]);
				if(!TextUtils.isEmpty(driverCid)){
					UploadTask task = new UploadTask(this,content);
					task.execute(content);
				}
				
		}
		
	}
	
	
	/**
	 * Bound to the main looper, so the toast runs on the UI thread; it only informs the user and
	 * does not stop the load.
	 */
	private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loadTimeout) {
                ToastUtil.showToast(App.getInstance2(), R.string.webviewactivity_load_timeout);
            }
        }

    };

	@Override
	protected void onDestroy() {
			super.onDestroy();
			// Releases the JavaScript bridge prepared in onCreate.
			webBinder.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	// If the page has enabled its onBackPressed plugin, notifyIfEnabled returns true
	        	// and the page handles back itself. Otherwise the WebView goes back in its history
	        	// unless it is at the initial URL, where the activity finishes. Either way the key
	        	// is consumed.
	        	if(backMonitor.notifyIfEnabled()){
	        		//回调
	        	} else {
	        		if (webView.canGoBack() && !isAtInitialUrl()) {
		                webView.goBack();
		            }else{
		            	finish();
		            }
	        	}
		        
		        break;
	        default:
	        	ret = super.onKeyDown(keyCode, event);
	            break;
        }
        return ret;
    }

	
	@Override
	public void onMessageTransferFinished(int what, Uri uri) {
//       更新本地数据库的发送状态
		 if (what == 0) {
		    	ContentValues values = new ContentValues();
		    	values.put("message_state", 1);
		        ChannelTalkMessages.updateMessageByUri(this, uri,values);
		    }
	}

	@Override
	public WebView webview() {
		return webView;
	}
	

}
