/*
 * Keeps process-wide plugin state in one instance: the context, a prepared WorkStation, the
 * current driver user and channel info, plus a mapping from level to drawable. onCreate starts
 * everything: it records the package name, gives the context to PluginSettings, notifies
 * WorkClient, publishes the instance to getApp, prepares the WorkStation and opens the
 * ProxyFactory. onDestroy shuts these down again. The two setters also write the channel info as
 * JSON and the user's cid into the shared PluginBundleHolder bundle.
 */
package com.selnoren.groupchat.app;

import android.content.Context;
import android.widget.ImageView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.AppConstants;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.model.PluginBundleHolder;
import com.selnoren.groupchat.rpc.request.proxy.ProxyFactory;
import com.selnoren.groupchat.rpc.response.ChannelInfo;
import com.synetec.configer.Account;
import com.synetec.configer.PluginMeta;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.rainbow.workstation.WorkStation;

public class App {
	/**
	 * Stays null until onCreate has run, so getApp returns null before then.
	 */
	private static App mApp = null;
	private Context mContext = null;
	private WorkStation workStation = null;
	private DriverUser mDriverUser = null;
	private ChannelInfo mChannelInfo = null;
	private int[] levelImages = null;
	
	public static App getApp() {
		return mApp;
	}
	
	private int[] getLevelImages() {
		if (levelImages == null) {
			// Built lazily on first use; index 0 holds level_3, so the lowest levels get that
			// image.
			levelImages = new int[] { R.drawable.level_3, R.drawable.level_2, R.drawable.level_1 };
		}
		return levelImages;
	}
	
	private void prepareWorkStation(Context context) {
		workStation = new WorkStation(context);
		workStation.prepare();
	}
	
	public void bindMainlevel(int level, ImageView container) {
		container.setImageResource(getLevelImg(level));
	}
	
	public Account getAccount() {
		return ((ConfigerManager) WorkClient.getInstance().getManager("config_manager")).getAccount();
	}
	
	public ChannelInfo getChannelInfo() {
		return mChannelInfo;
	}
	
	public Context getContext() {
		return mContext;
	}

	/**
	 * Clamps out-of-range levels: level -2 or 0 gives ary[0], 1 gives ary[1], and 7 gives ary[2],
	 * the last entry.
	 */
	public int getLevelImg(int level) {
		int[] ary = getLevelImages();
		if (level <= 0) {
			return ary[0];
		} else if (level >= ary.length) {
			return ary[ary.length - 1];
		}
		return ary[level];
	}
	
	public DriverUser getUser() {
		return mDriverUser;
	}
	
	public WorkStation getWorkStation() {
		return workStation;
	}
	
	public void onCreate(Context context, String pgName) {
		mContext = context;
		PluginMeta meta = new PluginMeta();
		meta.setPgName(pgName);
		AppConstants.PACKAGE_NAME = pgName;
		PluginSettings.getInstance().setContext(context);
		WorkClient.getInstance().onLoaded(context, meta);
		// Assigned after WorkClient.onLoaded, so code run inside that call still sees getApp
		// return null.
		mApp = this;
		prepareWorkStation(context);
		ProxyFactory.getInstance().open();
	}
	
	public void onDestroy() {
		WorkClient.getInstance().onTerminate();
		// Logout and release happen only when onCreate created a WorkStation.
		if (workStation != null) {
			WorkClient.getInstance().onLogout();
			workStation.release();
		}
		ProxyFactory.getInstance().close();
	}
	
	public void setChannelInfo(ChannelInfo channelInfo) {
		mChannelInfo = channelInfo;
		PluginBundleHolder.getInstance();
		// toJson is called before the null check, so a null channel is still passed in and stored
		// under channelInfo.
		PluginBundleHolder.getBundle().putString("channelInfo", JsonUtils.toJson(mChannelInfo));
		if (mChannelInfo != null) {
			mChannelInfo.initMemberMap();
		}
	}
	
	public void setDriverUser(DriverUser user) {
		mDriverUser = user;
		PluginBundleHolder.getInstance();
		// Dereferences the user, so a null user throws here after mDriverUser has already been
		// replaced.
		PluginBundleHolder.getBundle().putString("cid", mDriverUser.getCid());
	}
}
