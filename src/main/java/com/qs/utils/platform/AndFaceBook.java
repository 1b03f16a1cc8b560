/*
 * Forwards Facebook login and friend invites to the activity's helper, and does nothing when the
 * activity has no helper.
 */
package com.qs.utils.platform;

import com.ixdalin.slots.MainActivity;

public class AndFaceBook implements FacebookRelate {
    MainActivity activity;

    public AndFaceBook(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        if (activity.facebookHelper == null)
            return;
        System.out.println("facebook login");
        activity.facebookHelper.login();
    }

    @Override
    public void invite() {
        if (activity.facebookHelper == null)
            return;
        activity.facebookHelper.inviteFriends(false);
    }
}
