package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * "New" marks of the assistant's reward-policy and questions pages: a page counts as new until the
 * driver has opened it.
 */
public class AssistStateManager {

    private static AssistStateManager instance;

    private final SharedPreferences preferences;

    private AssistStateManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("assist_state", Context.MODE_PRIVATE);
    }

    public static synchronized AssistStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AssistStateManager(context);
        }
        return instance;
    }

    public boolean hasNewReward() {
        return preferences.getBoolean("new_reward", true);
    }

    public boolean hasNewProblem() {
        return preferences.getBoolean("new_problem", true);
    }

    public void clearNewReward() {
        preferences.edit().putBoolean("new_reward", false).commit();
    }

    public void clearNewProblem() {
        preferences.edit().putBoolean("new_problem", false).commit();
    }
}
