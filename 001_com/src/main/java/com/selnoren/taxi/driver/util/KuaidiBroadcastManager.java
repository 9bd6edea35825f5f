/*
 * Singleton that manages one downloadable broadcast audio clip. It stores the clip's file name and
 * last play time in the "default" shared preferences and plays the file from audioDir with a
 * reused MediaPlayer. A broadcast response either clears the clip, starts a background download,
 * or replays the stored clip once more than 16 hours have passed since the last play. While the
 * clip plays, a working driver's order audio in PlayCenterMultiOrder is paused. It is resumed by
 * the release, abort or missing-file paths. status tracks the current phase, and PlaybackListener
 * receives the outcomes.
 */
package com.selnoren.taxi.driver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.response.KuaidiBroadCastResponse;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.JsonUtils;

import java.io.File;

public class KuaidiBroadcastManager {

    private static KuaidiBroadcastManager instance = null;

    /**
     * Set to DOWN_LOADING during a download and to PLAYING once playback starts. Every release,
     * stop, abort and completion path sets it back to NORMAL.
     */
    private Status status = Status.NORMAL;

    static final String audioDir = DeviceUtils.VOICE_DIR;

    // Application context
    private Context context = App.getInstance2()
            .getApplicationContext();

    Handler handler;

    PlaybackListener listener;

    /**
     * isPlayIntervalExpired compares against this value. commit() writes synchronously.
     */
    private void saveLastPlayTime(long lastPlayTime) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putLong("lastPlayTimeKey", lastPlayTime).commit();
        }
    }

    /**
     * The response JSON is a string in msg.obj. Only code 0 is acted on. A failed parse or any
     * other code changes nothing except resetting status.
     */
    void handleBroadcastResponse(Message msg) {
        status = Status.NORMAL;
        KuaidiBroadCastResponse dto = JsonUtils.fromJson((String) msg.obj,
                KuaidiBroadCastResponse.class);
        if (dto != null && dto.getCode() == 0) {
            String audioURL = dto.getResult().getBroadcasturl();
            if (!TextUtils.isEmpty(audioURL)) {
                String localAudioPath = localPathFromUrl(audioURL);
                if (!TextUtils.isEmpty(localAudioPath)) {
                    // If the same clip is already on disk, it is replayed only after the gap, and
                    // otherwise nothing happens. A new name, or a stored name whose file is gone,
                    // starts a download.
                    if (isCurrentAudio(localAudioPath)) {
                        if (isPlayIntervalExpired()) {
                            playAudio(true);
                        }
                    } else {
                        startDownload(audioURL);
                    }
                }
            } else {
                // The old file is deleted through the stored name before that name is blanked.
                // Reversing the two steps would leave the file behind.
                deleteSavedAudio();
                saveAudioName("");
            }

            // These timestamps are recorded for every code 0 response, whether or not the audio
            // changed.
            PreferenceStore.getInstance(App.getInstance2()).markRewardTime(
                    dto.getResult().getPolicyuptime());
            PreferenceStore.getInstance(App.getInstance2())
                    .markProblemTime(dto.getResult().getQuestionuptime());
        }
    }

    private void startDownload(String audioURL) {
        status = Status.DOWN_LOADING;
        downloadAudio(audioURL);
    }

    /**
     * The name must match and the file must exist. A stored name whose file was removed counts as
     * absent and leads to a new download.
     */
    private boolean isCurrentAudio(String localAudioPath) {
        return localAudioPath.equals(getSavedAudioName())
                && new File(audioDir + "/" + localAudioPath).exists();
    }

    private void saveAudioName(String fileName) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putString("kuaidiaudio", fileName).commit();
        }
    }

    private KuaidiBroadcastManager() {
    }

    public static synchronized KuaidiBroadcastManager getInstance() {
        if (instance == null) {
            instance = new KuaidiBroadcastManager();
        }
        return instance;
    }

    @SuppressLint("SimpleDateFormat")
    private String buildAudioFileName(String sourceFile) {
        return "kuaidibobao_" + sourceFile;
    }

    /**
     * Runs after a download. The old file is removed through the old name first (unless it is the
     * file just downloaded), then the new name is stored and played, and the play time is recorded.
     */
    final void onDownloadComplete(String fileName) {
        if (!fileName.equals(getSavedAudioName())) {
            deleteSavedAudio();
        }
        saveAudioName(fileName);
        // Status is reset before playAudio, which moves it to PLAYING only on success.
        status = Status.NORMAL;
        playAudio(true);
    }

    private void releaseOrderAudio() {
        status = Status.NORMAL;
        if (isDriverWorking()) {
            PlayCenterMultiOrder.getInstance().resumePlayback();
        }
    }

    final void saveAndPlay(String fileName) {
        saveAudioName(fileName);
        status = Status.NORMAL;
        playAudio(true);
    }

    /**
     * Runs after a successful start: it marks PLAYING and, for a working driver, pauses order
     * audio.
     */
    private void startOrderAudio() {
        status = Status.PLAYING;
        if (isDriverWorking()) {
            PlayCenterMultiOrder.getInstance().pauseWithCallback(null);
        }
    }

    private void downloadAudio(String audioURL) {
        AudioDownloadThread thread = new AudioDownloadThread(this, audioURL);
        thread.start();
    }

    /**
     * Uses the last "/" segment of the URL, so "x/y/tone.mp3" gives "kuaidibobao_tone.mp3".
     * Because split drops trailing empty strings, "x/y/" gives "kuaidibobao_y". Empty input
     * returns an empty string.
     */
    final String localPathFromUrl(String audioURL) {
        String localAudioPath = "";
        if (!TextUtils.isEmpty(audioURL)) {
            String[] slicedPath = audioURL.split("/");
            if (slicedPath != null && slicedPath.length > 0) {
                localAudioPath = buildAudioFileName(slicedPath[slicedPath.length - 1]);
            }
        }
        return localAudioPath;
    }

    final void releasePlayback() {
        status = Status.NORMAL;
        if (isDriverWorking()) {
            PlayCenterMultiOrder.getInstance().resumePlayback();
        }
    }

    private void abortPlayback() {
        status = Status.NORMAL;
        if (isDriverWorking()) {
            PlayCenterMultiOrder.getInstance().resumePlayback();
        }
    }

    /**
     * True only when the user and its driver info are both present and the work value is 1. Any
     * null along the way gives false.
     */
    private boolean isDriverWorking() {
        boolean isDriverWork = false;
        UserInfo mUserInfo = App.getInstance2().getUserInfo();
        if (mUserInfo != null) {
            DriverUser mDriverUser = mUserInfo.getDriverInfo();
            if (mDriverUser != null) {
                isDriverWork = (mDriverUser.getWork() == 1);
            }
        }
        return isDriverWork;
    }

    private String getSavedAudioName() {
        SharedPreferences prefs = getPreferences();
        String name = "";
        if (prefs != null) {
            name = prefs.getString("kuaidiaudio", "");
        }

        return name;
    }

    private void deleteSavedAudio() {
        String audio = audioDir + "/" + getSavedAudioName();
        File audioF = new File(audio);
        if (audioF.exists()) {
            audioF.delete();
        }
    }

    /**
     * Returns null when no context is set. Callers then fall back to an empty name, skip saving,
     * or treat the play gap as not expired.
     */
    private SharedPreferences getPreferences() {
        SharedPreferences prefs = null;
        if (context != null) {
            prefs = context.getSharedPreferences("default",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }

    final void resetStatus() {
        status = Status.NORMAL;
    }

    /**
     * Expired means more than 57,600,000 ms (16 hours) since the last play. No recorded play (0)
     * counts as expired, while missing preferences count as not expired. Example: a play 10 hours
     * ago gives 36,000,000 ms, which is within the limit, so there is no replay.
     */
    private boolean isPlayIntervalExpired() {
        boolean expired = true;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            long lastPlayTime = prefs.getLong("lastPlayTimeKey", 0);
            if (lastPlayTime != 0) {
                long interval = System.currentTimeMillis() - lastPlayTime;
                if (interval <= 16 * 60 * 60 * 1000) {
                    expired = false;
                }
            }
        } else {
            expired = false;
        }

        return expired;
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // The handler is created only when this runs on the thread named "main", and only once.
        // Calls from other threads leave it null.
        if ("main".equals(Thread.currentThread().getName())) {
            if (handler == null) {
                handler = new BroadcastHandler(this);
            }
        }
    }

    private MediaPlayer player;

    /**
     * saveTime decides whether this play restarts the 16-hour gap. A missing name or file resumes
     * order audio and reports onMissingAudio. Any exception during setup or start resumes order
     * audio and reports onPlayError.
     */
    public void playAudio(boolean saveTime) {
        String audioName = getSavedAudioName();

        if (TextUtils.isEmpty(audioName)) {
            releaseOrderAudio();
            if (listener != null) {
                listener.onMissingAudio();
            }
        } else {
            String playPath = audioDir + "/" + audioName;
            File n = new File(playPath);
            if (n.exists()) {
                // The single MediaPlayer is reused, and reset() returns it to the idle state that
                // setDataSource requires.
                if (player == null) {
                    player = new MediaPlayer();
                } else {
                    player.reset();
                }

                try {
                    player.setDataSource(playPath);
                    player.setOnCompletionListener(new PlaybackCompletionListener(this));
                    // prepare() is synchronous, so the file is loaded on the calling thread before
                    // start().
                    player.prepare();
                    player.start();

                    if (saveTime) {
                        saveLastPlayTime(System.currentTimeMillis());
                    }
                    startOrderAudio();

                    if (listener != null) {
                        listener.onPlayStart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    abortPlayback();
                    if (listener != null) {
                        listener.onPlayError();
                    }
                }
            } else {
                releaseOrderAudio();
                if (listener != null) {
                    listener.onMissingAudio();
                }
            }
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * True when the latest broadcast audio has been downloaded and can be played.
     */
    public boolean isAvailable() {
        String audioName = getSavedAudioName();
        return !TextUtils.isEmpty(audioName) && new File(audioDir + "/" + audioName).exists();
    }

    /**
     * The player is stopped only if it is playing, but status is always reset and onPlayStop is
     * always sent.
     */
    public void stopAudio() {
        status = Status.NORMAL;
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (listener != null) {
            listener.onPlayStop();
        }
    }

    public enum Status {
        NORMAL, GETTING_URL, DOWN_LOADING, PLAYING
    }

    public interface PlaybackListener {
        void onPlayStart();

        void onMissingAudio();

        void onPlayStop();

        void onPlayError();
    }
}
