/*
 * Implements the ad calls on Android by posting message codes to the handler returned by the
 * Platform class for the main activity. An ad-free flag blocks every show request and makes the
 * ready check report false, while close and query calls still go through. Interval-gated
 * full-screen ads are limited to one per minute, measured from lastshow. Platform failures are
 * caught and printed so the calling game code carries on.
 */
package com.qs.utils.platform;

import android.graphics.Rect;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.Platform;
import com.ixdalin.slots.MainActivity;

public class AndAd implements AdRelate {
    MainActivity activity;
    boolean adFree = false;

    public AndAd(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFullScreenSmall(boolean hasInterval) {
        if (adFree)
            return;
        long now = System.currentTimeMillis();
        // With lastshow at 0 and now at 30000, an interval-gated call is dropped; at 60000 or
        // later it goes through and restarts the timer.
        if (lastshow + 60000 > now && hasInterval) {
            return;
        }
        lastshow = now;
        Gdx.app.error(Platform.isFullScreenSmallIsReady() + "", "ad");
        try {
            Message msg = Platform.getHandler(activity).obtainMessage(9, Boolean.valueOf(false));
            Platform.getHandler(activity).sendMessage(msg);

        } catch (Exception e) {
            System.out.println("Ad fail");
            e.printStackTrace();
        }

    }

    @Override
    public void showFullScreenSmallExit() {
        if (adFree)
            return;
        try {
            Message msg = Platform.getHandler(activity).obtainMessage(17, Boolean.valueOf(true));
            Platform.getHandler(activity).sendMessage(msg);
        } catch (Exception e) {
            System.out.println("Ad small fail");
            e.printStackTrace();
        }
    }

    @Override
    public void closeFullScreenSmall() {
        try {
            Platform.getHandler(activity).sendEmptyMessage(16);
            Platform.getHandler(activity).sendEmptyMessage(1);
        } catch (Exception e) {
            System.out.println("Ad close fail");
            e.printStackTrace();
        }
    }

    /**
     * One Rect is reused for every feature-view request instead of creating one per call.
     */
    Rect rect = new Rect();

    @Override
    public void showFeatureView(int top, int bottom, int left, int right,
                                boolean adjust) {
        if (adFree)
            return;
        rect.set(top, bottom, left, right);
        Message.obtain(Platform.getHandler(activity), 5,
                14, adjust ? 10 : 12, rect).sendToTarget();

        Platform.getHandler(activity).sendEmptyMessage(5);
    }

    public void showFeatureView() {
        if (adFree)
            return;
        try {
            // Sends the show message only while Platform.fvShouldShow is false, and
            // closeFeatureView sends its message only while it is true.
            if (!Platform.fvShouldShow)
                Platform.getHandler(activity).sendEmptyMessage(5);
        } catch (Exception e) {
            System.out.println("Feature view fail");
            e.printStackTrace();
        }
    }

    @Override
    public void closeFeatureView() {
        try {
            if (Platform.fvShouldShow)
                Platform.getHandler(activity).sendEmptyMessage(6);
        } catch (Exception e) {
            System.out.println("Feature view close fail");
            e.printStackTrace();
        }

    }

    @Override
    public void showMoreGame() {
        try {
            Platform.getHandler(activity).sendEmptyMessage(2);
        } catch (Exception e) {
            System.out.println("More Game Fail");
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFullScreenSmallShowing() {
        try {
            // Reports true if either full-screen ad kind is showing, and false if the query
            // throws.
            if (Platform.isFullScreenSmallShowing()
                    || Platform.isFullScreenShowing())
                return true;
            else
                return false;
        } catch (Exception e) {
            System.out.println("Ad show fail");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isFullScreenSmallReady() {
        if(adFree)
            return false;
        try {
            return Platform.isFullScreenSmallIsReady();
        } catch (Exception e) {
            System.out.println("Ad ready fail");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setAdFree() {
        adFree = true;
    }

    @Override
    public void showRate() {
        try {
            Platform.getHandler(activity).sendEmptyMessage(8);
        } catch (Exception e) {
            System.out.println("rate fail");
            e.printStackTrace();
        }

    }

    /**
     * Time of the last full-screen ad in milliseconds; it starts at 0, so the first gated call is
     * never held back.
     */
    private long lastshow;

    @Override
    public void updateAdTime() {
        // Restarts the one-minute gap as if an ad had just been shown.
        lastshow = System.currentTimeMillis();
    }
}
