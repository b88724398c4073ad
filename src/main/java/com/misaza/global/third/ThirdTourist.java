/*
 * Logs in as a tourist by sending the stored suid to the tourist login endpoint. The reply reaches
 * the listener through TouristLoginCallback.
 */
package com.misaza.global.third;

import android.app.Activity;

import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.StorageHelper;

import java.util.Map;

/**
 * Tourist登录组件
 */
public class ThirdTourist extends BaseThird {

    public ThirdTourist(Activity activity) {
        super(activity);
    }

    @Override
    void configure(Map<String, Object> args) {

    }

    @Override
    public void login(ThirdAuthListener listener) {
        // The key is per game, so a game id of 7 gives "g7". The encrypted preference is read
        // first, and the file copy is the fallback when it is blank.
        String gameuuidKey = "g" + AccountManager.getInstance().getGameId();
        String suid = StorageHelper.getEncryptedPref(activity, gameuuidKey);

        if(LinkTextUtil.isBlank(suid)){
            suid = StorageHelper.readFileCopy(activity, gameuuidKey);
        }

        RequestParams touristLoginParams = new RequestParams();
        // suid may still be blank if neither store holds it; it is sent as it is.
        touristLoginParams.put("suid", suid);

        // 请求登录数据
        HttpHelper.requestWithCallback(getActivity(), Endpoints.Api.TOURIST_LOGIN.getUrl(),
                touristLoginParams, new TouristLoginCallback(this, LoginResponse.class, listener));
    }

    public Platform getPlatform() {
        return Platform.TOURIST;
    }
}
