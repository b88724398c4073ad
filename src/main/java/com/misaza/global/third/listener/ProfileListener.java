package com.misaza.global.third.listener;

import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.UserProfile;

public interface ProfileListener {
    void onProfileLoaded(Platform Platform, UserProfile profile);

    void onProfileError(Platform Platform, String error);
}
