package com.selnoren.taxi.driver.service.imps;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.config.ServerPool;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.WorkStateManager;
import com.selnoren.taxi.driver.service.DriverStatusNotifier;
import com.selnoren.taxi.driver.service.upload.ServiceProvider;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.utils.logs.LocationLog;
import com.selnoren.taxi.driver.utils.logs.LogFileWriter;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.driver.utils.logs.TcpConnectErrorLog;
import com.selnoren.taxi.driver.utils.logs.TcpConnectLog;
import com.selnoren.taxi.driver.utils.logs.TcpReconnectLog;
import com.selnoren.taxi.service.DownloadListener;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;

import org.json.JSONException;

public class TcpCirChannel extends ChannelBase implements DownloadListener.ProgressSource, Runnable {

    private static final Object closeLock = new Object();

    // 标记该channel组件是否已经被终止, 默认为false
	private volatile boolean stopped;
	
	private volatile boolean awaitingReply;

	// 标记该channel组件是否在执行重连动作
	private volatile boolean reconnecting;
	private Socket socket;
	private volatile boolean ackPending;
	private volatile long lastReceiveTime;
	private BufferedInputStream socketReader;
	private Thread workerThread;
    private final String idKey = "i";
    private final String speedKey= "spd";
    private final String directionKey = "dir";
    private final String workKey = "work";
    private final String timeKey = "lt";
    private final String providerKey = "tp";

    private enum RunningState {
		UN_START, RUNNING, BREAK_RUNNING
	};

	private volatile RunningState runningState = RunningState.UN_START;
	
	private Object reconnectLock = new Object();
	private StringBuilder receiveBuffer = new StringBuilder();
	private TcpConnectLog stateLog = new TcpConnectLog();
	private ServerPool serverAddress = null;
	private AMapLocation lastLocation = new AMapLocation("gps");

	private WorkStateManager workStateManager;
    private LocationManager2 locationManager;
    private LogFileWriter catLogger = null;


    private LocationReporter locationReporter;

    private class LocationReporter {
		
		private boolean enabled;
		private int retryCount;
		private long lastTime;
		
		/**
		 * Sends a location report carrying only the given coordinates and the work state.
		 */
		private void sendLocation(double lat, double lng) {
			UserInfo user = App.getInstance2().getSession().getUserInfo();
			if (null != user) {
				Envelope s = new Envelope(8);
				// FIXME Envelope should manager this logic for all data s send to server side
				s.putExtra(idKey, App.getInstance2().getSession().getIdx());
				s.putExtra("la", lat);				
				s.putExtra("ln", lng);
                attachWorkState(s, user);
				String message = DeviceUtils.encodeRequestWithExtras(s) + "\u0007";
				try {
					send(message);
				} catch (IOException e) {
					reconnect();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

        private void sendFullLocation(double lat, double lng, float spd, float bearing, long time, String provider) {
            UserInfo user = App.getInstance2().getSession().getUserInfo();
            if (null != user) {
                Envelope s = new Envelope(8);

                s.putExtra(idKey, App.getInstance2().getSession().getIdx());

                // FIXME Envelope should manager this logic for all data s send to server side
                s.putExtra("la", lat);
                s.putExtra("ln", lng);
                s.putExtra(directionKey, bearing);
                s.putExtra(speedKey, spd);
                s.putExtra(timeKey, time);
                s.putExtra(providerKey, providerType(provider));
                attachWorkState(s, user);

                String message = DeviceUtils.encodeRequestWithExtras(s) + "\u0007";
                Logger.debug("TcpCirChannel"+"lat:"+lat+"lng:"+lng+"bearing:"+bearing+" speed:"+spd);
                try {
                    send(message);
                } catch (IOException e) {
                    reconnect();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
		
		private void increaseRetry() {
			retryCount++;
		}
		
		private void resetRetry() {
			retryCount = 0;
		}
		
		private void markTime() {
			lastTime = System.currentTimeMillis();
		}
		
		private void sendInvalidLocation() {
			double lat = 1E08;
			double lng = 1E08;
			sendLocation(-lat, -lng);
		}
		
		private void sendTimedLocation() {
			long duration = System.currentTimeMillis() - lastTime;
			duration /= 1000;
			double lat = 1E08 + 100000.0 * retryCount + duration;
			double lng = 1E08 + 100000.0 * retryCount + duration;
			sendLocation(-lat, -lng);
		}

        private void sendOffWorkIfRunning() {
            if(!stopped && !reconnecting) {
                sendOffWork();
            }
        }

        private void sendOffWork() {
            UserInfo user = App.getInstance2().getSession().getUserInfo();
            if (null != user) {
                Envelope s = new Envelope(8);
                s.putExtra(idKey, App.getInstance2().getSession().getIdx());

                attachWorkState(s, user);
                attachLocation(s);
                // TODO save location when app running in background
                String message = DeviceUtils.encodeRequestWithExtras(s) + "\u0007";
                try {
                    send(message);
                    Logger.debug("work is:" + "send offwork data at here..." );
                } catch (IOException e) {
                    reconnect();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

		public void onLocation(AMapLocation location) {
			if (stopped || reconnecting || null == location) {
				return;
			}
            double lng = location.getLongitude();
            double lat = location.getLatitude();

            // only locations in range are converted and reported
            if (GeoUtil.isInRange(lng, lat)) {
                GeoUtil.LatLng2 deltaData = GeoUtil.convert(GeoUtil.GeoType.GCJ02, GeoUtil.GeoType.BD09, lng, lat);
                lat = DeviceUtils.round(deltaData.getLat(), 6, 4);
                lng = DeviceUtils.round(deltaData.getLng(), 6, 4);

                sendFullLocation(lat, lng, location.getSpeed(), location.getBearing(), location.getTime(), location.getProvider());
            }
		}
		
		public void setEnabled(boolean enable) {
			this.enabled = enable;	
		}
		
		public boolean isEnabled() {
			return this.enabled;
		}

        public void sendOffWorkSafe() {
            if(!stopped && !reconnecting) {
                sendOffWork();
            }
        }
    }

	protected TcpCirChannel(ImpsService service) {
		super(service);
		serverAddress = ServerConfig2.currentServers();
		locationReporter = new LocationReporter();
        workStateManager = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
        locationManager = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
        catLogger = LogManager.getInstance().getLogger("catter");
	}

	private void handlePrimitive(Primitive primitive) {
		if (primitive.getCmd() == 4) {
			if (primitive.getCode() == 0) {
                int state = App.getInstance2().getUserInfo().getDriverInfo().getWork();
                DriverStatusNotifier.getInstance().onStateChanged(state);

                // TODO 登录成功后如果上一次有发送无效位置的状况，则发送最新的位置
                if (locationReporter.retryCount != 0) {
                	locationReporter.sendTimedLocation();
                	locationReporter.resetRetry();
                }
                
                //one file service's upload state
                DownloadListener downloadService = ServiceProvider.getInstance().getService();
                if(null != downloadService){
                	// TODO 登录成功后初始化文件上传进度
                	downloadService.setTotal(0);	
                } 
			} else if (primitive.getCode() == 1) {
				stop();
			}
		} else if (primitive.getCmd() == 8) {
			if(primitive.getCode() == 1){
				sendLogin();
			}			
		} else {
			this.dispatcher.dispatch(primitive);
		}
	}

    private void attachLocation(Envelope s ) {
        AMapLocation location = App.getInstance2().getLocation();
        if (locationManager.locationReceived && location != null && GeoUtil.isInRange(location.getLongitude(), location.getLatitude())) {
            GeoUtil.LatLng2 deltaData = GeoUtil.convert(GeoUtil.GeoType.GCJ02, GeoUtil.GeoType.BD09, location.getLongitude(), location.getLatitude());
            double resultLat = deltaData.getLat();
            double resultLng = deltaData.getLng();

            if (GeoUtil.isInRange(deltaData.getLng(), deltaData.getLat())) {
                int count = 4;
                int exp = 6;
                if ("gps".equals(location.getProvider())) {
                    exp = 7; // 推送GPS数据所取小数位
                }

                resultLat = DeviceUtils.round(deltaData.getLat(), exp, count);
                resultLng = DeviceUtils.round(deltaData.getLng(), exp, count);
            }

            s.putExtra("la", resultLat);
            s.putExtra("ln", resultLng);
            s.putExtra(directionKey, location.getBearing());
            s.putExtra(speedKey, location.getSpeed());
            s.putExtra(timeKey, location.getTime());
            s.putExtra(providerKey, providerType(location.getProvider()));

            Logger.debug("TcpCirChannel"+"bearing:" + location.getBearing() + " speed:" + location.getSpeed() + " params " + JsonUtils.toJson(s));

            lastLocation.setLatitude(location.getLatitude());
            lastLocation.setLongitude(location.getLongitude());
        } else{
            s.putExtra("la", -888888);
            s.putExtra("ln", -888888);
        }
        LocationLog locationLog = new LocationLog(s);
        catLogger.write(locationLog);
    }

    private void attachWorkState(Envelope s, UserInfo user) {
        boolean isWorking = user.getDriverInfo().getWork() == 1;
        s.putExtra(workKey, isWorking ? 1 : 2);
    }

	private void handleMessage(String message) throws JSONException {
		Primitive primitive = new Primitive(message);
		receiveBuffer.delete(0, receiveBuffer.length());
		handlePrimitive(primitive);
	}

    private int providerType(String provider) {
        if ("gps".equals(provider)) {
            return 2;
        } else {
            return 1;
        }
    }

	private void awaitReconnect() {
		reconnect();
		while (!stopped) {
			synchronized (reconnectLock) {
				if (reconnecting) {
					try {
						reconnectLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
		}
	}

	private void connect() throws IOException {
        synchronized (closeLock) {
            if (!stopped) {
                try {
                    if (null != socket)
                        socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serverAddress.nextPrimaryServer();
                socket = new Socket(serverAddress.getPrimaryHost(), serverAddress.getPrimaryPort());
                socket.setSoTimeout(2 * 60 * 1000);

                try {
                    if (null != socketReader)
                        socketReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                socketReader = new BufferedInputStream(socket.getInputStream());
            }
        }
        sendLogin();

        if (locationReporter.isEnabled()) {
			locationReporter.sendInvalidLocation();
			locationReporter.setEnabled(false);
		}
	}

	private void sendLogin() {
		if (!stopped) {
			Envelope s = new Envelope(4);
			s.putExtra("did", App.getInstance2().getSession().getUserId());
			s.putExtra("idx", App.getInstance2().getSession().getIdx());
			s.putExtra("tkn", App.getInstance2().getSession().getToken());
			String message = DeviceUtils.encodeRequest(s) + "\u0007";
			try {
				send(message);
			} catch (IOException e) {
				e.printStackTrace();
				reconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void start() {
		locationReporter.setEnabled(true);
		this.stopped = false;
		this.awaitingReply = false;
		// the heartbeat must be ready before the worker can receive the login answer that starts it
		DownloadListener downloader = ServiceProvider.getInstance().getService();
    	if(null != downloader){
    		downloader.setProgressSource(this);
    	}
		workerThread = new Thread(this, "TcpCirChannel");
		workerThread.setDaemon(true);
		workerThread.start();
		stateLog = new TcpConnectLog();
	}

	@Override
	public void send(String s) throws IOException {
		if(null == s){
			return ;
		}
		
		// the login message carries the session token
		if (!s.contains("tkn")) {
			Logger.debug("TcpCirChannel", s);
		}

		if(null != socket && null != socket.getOutputStream()){
			socket.getOutputStream().write(s.getBytes("UTF-8"));	
			ackPending = true;
			awaitingReply = true;
			lastReceiveTime = System.currentTimeMillis();
		}
	}

	@Override
	public void reconnect() {
		this.awaitingReply = false;

		locationReporter.markTime();

		synchronized (reconnectLock) {
			if (reconnecting) {
				return;
			}
			reconnecting = true;
		}

		TcpReconnectLog reconnectLog = new TcpReconnectLog();

		int count = 0;
		long timeSpan = 3000;
		do {
			if (stopped) {
				reconnectLog.succeed();
				synchronized (reconnectLock) {
					reconnecting = false;
					reconnectLock.notifyAll();
				}
				break;
			}
			locationReporter.increaseRetry();

			count++;
			Logger.debug("reconnect()");

			if (Logger.debugEnabled) {
				App.getInstance2().showToast("正在重新连接服务器");
			}
			if (count > 10) {
                DriverStatusNotifier.getInstance().onStateChanged(-200);
			}
			try {
				Thread.sleep(timeSpan);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				connect();
			} catch (IOException e) {
				e.printStackTrace();
				// 3s --> 9s --> 27s, then start over
				timeSpan *= 3;
				if (timeSpan > 3000 * 9) {
					timeSpan = 3000;
				}
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				reconnectLog.fail(e);
				reconnectLog = new TcpReconnectLog();
				continue;
			}

			reconnectLog.succeed();
			synchronized (reconnectLock) {
				reconnecting = false;
				reconnectLock.notifyAll();
			}
			break;
		} while (true);
	}

	@Override
	public void restartIfBroken() {
		if (this.runningState.equals(RunningState.BREAK_RUNNING)) {
			this.start();
		}
	}

	@Override
	public boolean isStopped() {
		return stopped;
	}

	@Override
	public synchronized void stop() {
        synchronized (closeLock) {
            stopped = true;
            if (reconnecting) {
                synchronized (reconnectLock) {
                    reconnecting = false;
                    reconnectLock.notifyAll();
                }
            }
            try {
                if (null != socket) {
                    socket.close();
                }
            } catch (IOException e) {
                Logger.error(e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadListener downloader = ServiceProvider.getInstance().getService();
            if (null != downloader) {
                downloader.onFinish();
            }
            DriverStatusNotifier.getInstance().hideNotification();
        }
		this.runningState = RunningState.UN_START;
		stateLog.finish();
	}

	@Override
	public void onWorkStarted() {
        locationReporter.sendOffWorkIfRunning();
	}

	@Override
	public void onWorkStopped() {
        locationReporter.sendOffWorkSafe();
	}

	@Override
	public void resendWorkState() {
		DownloadListener downloader = ServiceProvider.getInstance().getService();
		if (null != downloader) {
			downloader.onStart();
			downloader.setProgressSource(this);
			downloader.setTotal(0);
		}
	}

	@Override
	public void pushLocation() {
		AMapLocation location = App.getInstance2().getLocation();
		if (null != location && null != locationReporter) {
			locationReporter.onLocation(location);	
		}
	}
	
	@Override
	public long getTotal() {
		// 实时定时上报坐标和工作状态
		long total = 0;//默认状态
		if(!stopped && !reconnecting){
			UserInfo user = App.getInstance2().getSession().getUserInfo();
			if (null != user) {
				Envelope s = new Envelope(8);
				// FIXME Envelope should manager this logic for all data s send to server side
				s.putExtra(idKey, App.getInstance2().getSession().getIdx());
				attachWorkState(s, user);
                attachLocation(s);
				// TODO save location when app running in background
				String message = DeviceUtils.encodeRequestWithExtras(s) + "\u0007";
				try {
					send(message);
				}  catch (IOException e) {
                    new TcpConnectErrorLog(e).finish();
					reconnect();
				} catch(Exception e) {
					e.printStackTrace();
                    new TcpConnectErrorLog(e).finish();
				}
			}

			if(workStateManager.getState() != 2){
				total = workStateManager.getDuration();
			} else {
				//FIXME 暂定增加默认坐标上传时间
				total = 45000L;
			}
		}  

		return total;
	}

	@Override
	public void run() {
		while (!this.stopped) {
			runningState = RunningState.RUNNING;
			try {
				if (!awaitingReply) {
					try {
						connect();
					} catch (IOException e) {
						e.printStackTrace();
						reconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (stopped) {
						break;
					}
				}
				// no reply for 20 seconds: reconnect
				if (ackPending && System.currentTimeMillis() - lastReceiveTime > 20 * 1000) {
					awaitReconnect();
				}

				String message = null;
				byte[] buffer = new byte[10 * 1024];

				if (null == socketReader) {
					awaitingReply = false;
					Logger.info("TCP mReader = null 重连 。。。");
					continue;
				}

				int count = 0;
				if((count = socketReader.read(buffer)) > 0){
					message = new String(buffer,0,count);
				}

				Logger.info("++接收++ " + message);
				lastReceiveTime = System.currentTimeMillis();
				if (message == null) {
					awaitReconnect();
					continue;
				}
				ackPending = false;
				char delimiter = '\u0007';

				String[] messages = message.split(String.valueOf(delimiter));
				for (int i = 0; i < messages.length; i++) {
					try {
						handleMessage(messages[i]);
					} catch (JSONException e) {
						receiveBuffer.append(messages[i]);
						// incomplete message: retry with the buffered parts joined
						try {
							handleMessage(receiveBuffer.toString());
						} catch (JSONException e1) {
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
                new TcpConnectErrorLog(e).finish();
				awaitReconnect();
			} catch (Exception e) {
				e.printStackTrace();
                new TcpConnectErrorLog(e).finish();
			}
		}
		if (runningState == RunningState.RUNNING) {
			runningState = RunningState.BREAK_RUNNING;
		}
		if (null != socketReader) {
			try {
				socketReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
