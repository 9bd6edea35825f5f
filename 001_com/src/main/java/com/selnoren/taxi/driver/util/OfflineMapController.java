/*
 * Wraps the AMap OfflineMapManager to download, pause, resume, remove and query per-city offline
 * maps. The constructor points map storage at external storage, creates the manager with this
 * class as its download listener, and starts a worker HandlerThread. Public commands post messages
 * that WorkerCallback runs on that thread; WorkerCallback then posts text and results to
 * uiHandler, which UiMessageHandler runs on the constructing thread. onDownload updates the shared
 * status, progress and downloading fields, which getCityDownloadStatus and getCityState read to
 * build display state. release stops the worker looper, after which posted commands are no longer
 * handled.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.City;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 离线地图下载,使用说明：
 * 1.最好以单例使用（至少是一个activity中单例）
 * 例： OfflineMapController controller = new OfflineMapController(this);
 *
 * 2.下载/暂停/停止/删除等操作放在工作线程中做
 *
 * 3.城市更新结果通过OfflineMapController.CityUpdateListener的onCityUpdated()回调到UI线程
 */
public class OfflineMapController implements OfflineMapManager.OfflineMapDownloadListener {
	/**
	 * Used for string resources and storage, and read by both message handlers.
	 */
	Context context;

    // 离线地图下载控制器
	OfflineMapManager  offlineMapManager = null;

	/**
	 * When null, WorkerCallback skips posting city-update results.
	 */
	CityUpdateListener cityListener = null;
	
	public interface CityUpdateListener {
		void onCityUpdated(OfflineMapCity city, boolean update);
	}
	
	public interface ResultCallback {
		void onResult(boolean isSuccess);
	}
	
	/*
	 *  UI handler 消息更新
	 */
	static final int UPDATE_MAP_STATUS = 10006; // 地图下载状态更新
	/**
	 * These codes are handled by uiHandler; DELETE_MAP and CITY_UPDATE_FLAG reuse the same numbers
	 * as worker-side codes, so a value's meaning depends on which handler receives it.
	 */
	static final int DELETE_OFFLINE_MAP = 10005; // 删除地图
	static final int CITY_UPDATE = 10008; // 离线地图更新


	/**
	 * Handler's no-argument constructor binds to the current thread's Looper, so the controller
	 * must be constructed on a looper thread, normally the UI thread.
	 */
	Handler uiHandler = new UiMessageHandler(this);
	
	/**
	 * Starts at -4. It is then set by onDownload (4, -3, 3, 5, 0) and by getCityDownloadStatus (4,
	 * -3, 0), and read back by getCityDownloadStatus to keep the -3 state.
	 */
	private int status = -4;
	private OfflineMapManager.OfflineMapDownloadListener downloadListener = null;
	
	public void setDownloadListener(OfflineMapManager.OfflineMapDownloadListener listener) { // 离线下载监听器
		this.downloadListener =  listener;
	}
	
	private void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * 这里监听下载状态
	 */
	@Override
	public void onDownload(int status, int completed, String downName) {
		// Maps manager codes to internal state. Codes 4 and 1 both clear downloading and record 4,
		// code -1 clears downloading and records 0, and codes 3 and 5 are recorded as is.
		switch (status) {
		case 4:
			setDownloading(false);
			setStatus(4);
			break;
		case 0:
			// The percentage is stored for every code-0 event, but the status changes to -3 only
			// for values 1 to 99, so 0 and 100 leave it unchanged.
			if(completed>0&&completed<100)
				setStatus(-3);
			this.progress = completed;
			break;
		case 3:
			setStatus(3);
			break;
			
		 case 5:
			setStatus(5);
			break;
		case 1:
			setDownloading(false);
			setStatus(4);
			break;
		case -1:
			setDownloading(false);
			setStatus(0);
			break;
		default:
			break;
		}
		// The outside listener gets the raw manager code, after the internal state has been
		// updated.
		if (downloadListener != null) {
			downloadListener.onDownload(status, completed, downName);
		}
	}
	/**
	 * Last percentage reported with code 0.
	 */
	private int progress;

	// 消息handler, 需要放在一个工作线程中维护
	private Handler workHandler = null;

	// 控制器是否在下载
	private boolean downloading = false;

	// 地图下载状态更新，城市更新
	public static final int START_DOWNLOAD = 10001; // 下载开始
	public static final int PAUSE_DOWNLOAD = 10002; // 暂停下载
	public static final int STOP_DOWNLOAD  = 10003; // 停止下载
	public static final int RESTART_DOWNLOAD  = 10004; // 恢复下载

	public static final int DELETE_MAP = DELETE_OFFLINE_MAP; // 删除地图
	public static final int CITY_UPDATE_FLAG = CITY_UPDATE; // 离线地图更新

	/**
	 * Passed to the worker Handler so that WorkerCallback handles every worker message.
	 */
	private Handler.Callback workerCallback = new WorkerCallback(this);

	// 启动工作线程
	public OfflineMapController(Context context) {
		this.context = context;
		// The storage directory must be set before the manager is created. It is null when
		// external storage is not mounted.
		MapsInitializer.sdcardDir = this.getMapStoragePath(context);
		MapView mapView = new MapView(context);
        offlineMapManager = new OfflineMapManager(context, this);
        mapView.onDestroy();
		
		// The thread runs until release quits its looper.
		HandlerThread workerThread = new HandlerThread("offlineMapThread");
		workerThread.start(); 
		workHandler = new Handler(workerThread.getLooper(), workerCallback);
	}
	
	/**
	 * 获取地图存储路径, 没有sd卡时返回null
	 */
	private String getMapStoragePath(Context context) {
		String storagePath = null;
		boolean sdCardExist = Environment.getExternalStorageState()   
			    .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在   
		if(sdCardExist) { 
			File sdDir = Environment.getExternalStorageDirectory();
			File companyDir = new File(sdDir, "Company");
	        if (!companyDir.exists()) {
	        	companyDir.mkdir();
	        }
	        File nameDir = new File(companyDir, "Name");
	        if (!nameDir.exists()) {
	        	nameDir.mkdir();
	        }
	        storagePath = nameDir.toString() + "/";
		}
		return storagePath;
	}
	
	/**
	 * 暂停下载
	 */
	public void pauseDownload() {
		Message msg = workHandler.obtainMessage(PAUSE_DOWNLOAD);
		msg.sendToTarget();
	}
		
	/**
	 * 开始下载
	 */
	public void startDownload(String cityName) {
		// Blank or whitespace-only names are dropped without any message.
		if (!"".equals(TextTrimUtil.trimToEmpty(cityName))) {
		    Message msg = workHandler.obtainMessage(START_DOWNLOAD);
            msg.obj = cityName;
            msg.sendToTarget();
		}
	}
	
	/**
	 * 恢复下载
	 */
	public void restartDownload(String cityName) {
		// No blank check here. A null name makes toString throw on the worker, where the exception
		// is only printed.
		Message msg = workHandler.obtainMessage(RESTART_DOWNLOAD);
        msg.obj = cityName;
		msg.sendToTarget();
	}

	public void clearDownloadListener() {
		this.downloadListener = null;
	}
	
	public void release() {
		// Quitting drops any pending commands, and later sends to workHandler are not processed.
		workHandler.getLooper().quit();
	}
	
	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}
	
	public boolean isDownloading() {
		return this.downloading;
	}
	
	/**
	 * 删除城市
	 * 直接删除某个城市地图, 不回调结果;
	 * 需要结果回调请使用{@link #removeCityWithCallback(String, ResultCallback)}
	 */
	public void removeCity(String name) {
		// No ResultCallback is attached, so the worker removes the city without posting a result.
		if (!"".equals(TextTrimUtil.trimToEmpty(name))) {
		    Message msg = workHandler.obtainMessage(DELETE_MAP);
            Bundle bundle = new Bundle();
            bundle.putString("city", name);
            msg.setData(bundle);
			msg.sendToTarget();			
		}
	}
	
	/**
	 * 带结果回调的删除城市
	 */
	public void removeCityWithCallback(String cityName, ResultCallback func) {
		// For a blank name, the callback runs immediately on the caller's thread. Otherwise it
		// runs later on the UI thread, and downloading stays true until the worker finishes the
		// removal.
		if ("".equals(TextTrimUtil.trimToEmpty(cityName))) {
			func.onResult(false);
			setDownloading(false);
		} else {
			setDownloading(true);
			Message msg = workHandler.obtainMessage(DELETE_MAP);
			msg.obj = func;
            Bundle bundle = new Bundle();
            bundle.putString("city", cityName);
            msg.setData(bundle);
			msg.sendToTarget();	
		}
	}
	
	/**查找相匹配的离线地图对象
	 */
    public OfflineMapCity findCityByName(String name) {
        // Matches when the given name contains the city's name, for example "Beijing City" matches
        // "Beijing". The first match in the manager's list order wins.
        if (!TextUtils.isEmpty(name)) {
        	List<OfflineMapCity> offlineMapCityList = offlineMapManager.getOfflineMapCityList();
            if (offlineMapCityList != null) {
                Iterator<OfflineMapCity> iit = offlineMapCityList.iterator();
                OfflineMapCity item = null;
                while (iit.hasNext()) {
                	item = iit.next();
                    if (name.contains(item.getCity())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Display state built by getCityState; as an inner class it needs a controller instance to
     * create.
     */
    public class CityDownloadState {
        
        private String cityName;
        private String statusText;
        private String progressText;
        
        public String getCityName() {
            return cityName;
        }
        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
        public String getStatusText() {
            return statusText;
        }
        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }
        public String getProgressText() {
            return progressText;
        }
        public void setProgressText(String progressText) {
            this.progressText = progressText;
        }
        public boolean isEnabled() {
            return enabled;
        }
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        public int getStatus() {
            return status;
        }
        public boolean isCompleted() {
            return completed;
        }
        private boolean enabled; 
        private boolean completed;
        private int status;
        public void setCompleted(boolean completed) {
            this.completed = completed;
        }
        public void setStatus(int status) {
            this.status = status;
        }        
    }
    
    /**
     * 获取城市离线地图的下载状态码, 并记录为当前状态
     * */
    public int getCityDownloadStatus(String cityName) {
    	if (TextUtils.isEmpty(cityName)) {
    		return -2;
    	}
        if (!TextUtils.isEmpty(cityName)
                && offlineMapManager != null) {
        	// 已下载完成的城市
        	List<OfflineMapCity> completeList = offlineMapManager.getDownloadOfflineMapCityList();
        	if (completeList != null) {
        		Iterator<OfflineMapCity> it = completeList.iterator();
        		while (it.hasNext()) {
        			City city = it.next();
        			if (!TextUtils.isEmpty(city.getCity()) && cityName.contains(city.getCity())) {
        				status = 4;
        				return status;
        			}
        		}
        	}
        	// 下载队列中的城市
            ArrayList<OfflineMapCity> downlist = offlineMapManager.getDownloadingCityList();
            if (downlist != null) {
            	Iterator<OfflineMapCity> it = downlist.iterator();
            	while (it.hasNext()) {
            		OfflineMapCity city = it.next();
            		if (!TextUtils.isEmpty(city.getCity()) && cityName.contains(city.getCity())) {
            			// Keeping -3 lets a partly downloaded city be shown differently from a
            			// merely queued one.
            			if (status == -3) {
            				status = -3;
            				return status;
            			}
            			status = 0;
            			return status;
            		}
            	}
            }
            // An unmatched name returns -2 without changing the stored status.
            return -2;
        }
        return status;
    }
    
    /**
     * 根据城市的下载状态生成显示信息, 找不到城市时返回null
     */
    public CityDownloadState getCityState(String cityName) {
    	if (TextUtils.isEmpty(cityName)) {
    		return null;
    	}
    	
        OfflineMapCity offlineMapCity = findCityByName(cityName);
        CityDownloadState down = null;
        if (offlineMapCity != null) {
        	down = new CityDownloadState();
        	down.setCityName(offlineMapCity.getCity());
        	down.setStatusText(String.format(this.context.
                    getString(R.string.offline_map_city_name), offlineMapCity.getCity()));
        	
        	// Matching here also uses name containment, so the status and the found city may come
        	// from different entries if several names match.
        	int status = getCityDownloadStatus(cityName);
            switch (status) {
                // Covers -2 and any code not listed below. The city is offered for download with
                // its size, and completed is reused to mean the notify reminder is due.
                default:
                	setDownloading(false);
                	long[] ntr = AppPreferences.getInstance().getOfflineMapNotifyRange();
                	int retryCount = 0;
                	long lastFailTime = 0;
                	// Stored ranges are read as [timestamp, retry count]; any other shape counts
                	// as never failed, with zero retries.
                	if (ntr != null && ntr.length == 2) {
                		retryCount = (int) ntr[1];
                		lastFailTime = ntr[0];
                	}
                	
                	down.setStatus(-2);
                	down.setProgressText(String.format(this.context.getString(R.string.download_please), DeviceUtils.formatFileSize(offlineMapCity.getSize()) ));
                	down.setEnabled(false);
                	down.setCompleted(isRetryDue(lastFailTime, retryCount));
                    break;
                    
                case 4:
                	down.setStatus(4);
                	down.setProgressText(this.context.getString(R.string.downloaded));
                	down.setEnabled(true);
                	down.setCompleted(false);
                    break;
                    
                // Manager codes 3, 0 and 5 are all shown as the paused state 0, with completed
                // meaning a continue reminder is due.
                case 3:
                case 0:
                case 5:
                	down.setStatus(0);
                	down.setProgressText(this.context.getString(R.string.suspended_progress));
                	long[] nr = AppPreferences.getInstance().getOfflineMapContinueRange();
                	int retries = 0;
                	long timestamp = 0;
                	if (nr != null && nr.length == 2) {
                		retries = (int) nr[1];
                		timestamp = nr[0];
                	}
                	down.setCompleted(isRetryDue(timestamp, retries));
                	down.setEnabled(true);
                    break;
                    
                // A partly downloaded city never has a reminder due.
                case -3:
                	down.setStatus(-3);
                	down.setProgressText(this.context.getString(R.string.suspended_progress));
                	down.setCompleted(false);
                	down.setEnabled(true);
                	break;
            }
        }
        
    	return down;
    }
    
    /**
     * Returns false after 3 or more retries. Otherwise it returns true once the poll interval has
     * passed since timestamp; a timestamp of 0 is therefore due immediately whenever the interval
     * is less than the current epoch time.
     */
    private boolean isRetryDue(long timestamp, int retryCount) {
    	if (retryCount >= 3) {
    		return false;
    	}
		long now = System.currentTimeMillis();
		
		return now - timestamp >= DeviceUtils.getPollInterval();
	}
}
