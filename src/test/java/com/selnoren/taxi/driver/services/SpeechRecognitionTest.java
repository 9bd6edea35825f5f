package com.selnoren.taxi.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnoren.taxi.driver.manager.VoiceRecognizer;
import com.selnoren.taxi.driver.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

/** Job: the voice recognizer through the speech engine (the iFlytek stand-in hears nothing). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SpeechRecognitionTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** A session that ends without recognized words reports error 3 and no text. */
    @Test
    public void aSessionWithNothingRecognizedEndsWithError3() {
        final List<String> heard = new ArrayList<String>();
        final List<Integer> errors = new ArrayList<Integer>();
        VoiceRecognizer recognizer = new VoiceRecognizer(RuntimeEnvironment.getApplication(),
                new VoiceRecognizer.RecognizerCallback() {
                    @Override
                    public void onResult(String result) {
                        heard.add(result);
                    }

                    @Override
                    public void onError(int code) {
                        errors.add(code);
                    }

                    @Override
                    public void onVolumeChanged(int currentVolume) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        recognizer.start();
        shadowOf(Looper.getMainLooper()).idle();
        recognizer.stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(heard.isEmpty());
        assertEquals(List.of(3), errors);
    }
}
