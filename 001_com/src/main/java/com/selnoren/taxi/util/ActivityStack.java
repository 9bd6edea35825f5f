/*
 * Keeps one process-wide list of live activities, newest first: push adds to the front, so peek
 * returns the latest, and remove, finishAbove and finishAll take entries out, the last two also
 * calling finish() on them. getInstance must run before push, remove or finishAbove, because those
 * lock on the singleton instance, while finishAll locks on the list itself.
 */
package com.selnoren.taxi.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 功能：Activity 堆栈
 */
public class ActivityStack implements Iterable<Activity> {

    private static ActivityStack instance = null;
    /**
     * Index 0 holds the most recently pushed activity, and indices grow toward older entries.
     */
    private LinkedList<Activity> activities;

    private ActivityStack() {
        activities = new LinkedList<Activity>();
    }

    /**
     * 功能：得到堆栈单实例
     */
    public static synchronized ActivityStack getInstance() {
        if (null == instance) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 功能：压入栈操作
     */
    public void push(Activity activity) {
        synchronized (instance) {
            activities.addFirst(activity);
        }
    }

    /**
     * 功能：推出所有 除了登陆activity
     */
    public void finishAll() {
        synchronized (activities) {
            Logger.info("移除ActivityStack执行");
            Iterator<Activity> activityIterator = activities.iterator();
            while (activityIterator.hasNext()) {
                Activity activity = activityIterator.next();
                // Entries whose runtime class simple name is LoginDriverActivity stay in the list
                // and are not finished; the iterator's own remove lets the loop drop entries while
                // it walks the list.
                if (!"LoginDriverActivity".equals(activity.getClass().getSimpleName())) {
                    activityIterator.remove();
                    activity.finish();
                    Logger.info("正常登出activity的ID："+activity.hashCode());
                }
            }
        }
    }

    /**
     * 功能：弹出对象
     */
    public boolean remove(Activity activity) {
        synchronized (instance) {
            // Only the first entry equal to the argument is dropped, and the result says whether
            // one was found, so an absent activity returns false and changes nothing.
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(activity)) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    public Activity peek() {
        if (activities.size() > 0) {
            return activities.getFirst();
        } else {
            // An empty list raises NullPointerException instead of returning null.
            throw new NullPointerException("堆栈为空");
        }
    }

    /**
     * 功能：弹出对象后面的所有对象全部弹出
     */
    public void finishAbove(Activity activity) {
        synchronized (instance) {
            int index = -1;
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(activity)) {
                    index = activities.indexOf(activity);
                    break;
                }
            }
            // Entries after the match, which were pushed before it, are finished and the match
            // itself stays. Walking from the tail keeps lower indices stable during removal: [C,
            // B, A] with B gives index 1 and finishes only A.
            if (index >= 0) {
                for (int i = activities.size() - 1; i > index; i--) {
                    activities.get(i).finish();
                    activities.remove(i);
                }
            }
        }
    }

    public int size() {
        return activities.size();
    }

    @Override
    public Iterator<Activity> iterator() {
        return activities.iterator();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("");
        for (Activity activity : activities) {
            builder.append(activity.getClass().getSimpleName()).append(" , ");
        }
        return builder.toString();
    }
}
