/*
 * Reads login switches, customer-service contacts and WeChat app credentials from a reply. The
 * switches come from the nested control object, while helpInfo and thirdLoginConfig are read from
 * the top level of the reply. parseJson fills all of these only when control exists; otherwise
 * only code and msg from CommonResponse are set.
 */
package com.misaza.global.login;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 控制配置响应模型，解析 control 节点中的功能开关，
 * 包含快速登录、三方登录（FB/Google/WeChat/Twitter）和客服联系方式。
 */
public class ControlConfigResponse extends CommonResponse {
    private HashMap<String, String> attributes = new HashMap<>();
    /** 快速登录 */
    private int qkLogin;
    /** Facebook 三方登录 */
    private int fbLogin;
    /** WeChat 三方登录 */
    private int wechatLogin;
    private String wechatAppId;
    private String wechatAppSecret;
    /** Google 三方登录 */
    private int googleLogin;
    /** Twitter 三方登录 */
    private int twitterLogin;

    private String tel;
    private String email;
    private String facebook;

    public int getWeChatLogin() {
        return wechatLogin;
    }


    @Override
    public void parseJson(JSONObject jso) {
        super.parseJson(jso);
        JSONObject control = jso.optJSONObject("control");
        // Without control, every switch stays 0 and every string stays null, even if helpInfo or
        // thirdLoginConfig is present.
        if (control != null) {
            qkLogin = control.optInt("qk_login", 0);
            fbLogin = control.optInt("fb_login", 0);
            wechatLogin = control.optInt("wechat_login", 0);
            googleLogin = control.optInt("google_login", 0);

            // Contacts default to empty strings for missing keys, but stay null when helpInfo
            // itself is absent.
            JSONObject helpInfo = jso.optJSONObject("helpInfo");
            if (helpInfo != null) {
                tel = helpInfo.optString("tel", "");
                email = helpInfo.optString("email", "");
                facebook = helpInfo.optString("facebook", "");
            }

            JSONObject thirdLoginConfig = jso.optJSONObject("thirdLoginConfig");
            if (thirdLoginConfig != null) {
                JSONObject wechat = thirdLoginConfig.optJSONObject("wechat");
                if (wechat != null) {
                    // Without a default, optString returns an empty string for a missing key.
                    wechatAppId = wechat.optString("appId");
                    wechatAppSecret = wechat.optString("appSecret");
                }
            }

            // A missing twitter_login gives 0, like the other switches.
            twitterLogin = control.optInt("twitter_login", 0);
        }
    }

    public int getQkLogin() {
        return qkLogin;
    }

    public int getFbLogin() {
        return fbLogin;
    }

    public int getGoogleLogin() {
        return googleLogin;
    }

    /** 客服电话 */
    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }


    public String getWeChatAppId() {
        return wechatAppId;
    }

    public String getWeChatAppSecret() {
        return wechatAppSecret;
    }


    public int getTwitterLogin() {
        return twitterLogin;
    }
}
