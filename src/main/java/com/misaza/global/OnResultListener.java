/*
 * Result callback for the SDK calls: the Intent carries a status under K_STATUS holding one of the
 * V_STATE values, plus extras such as the message, token or uid under the other K_ keys.
 */
package com.misaza.global;

import android.content.Intent;

public interface OnResultListener {
    String K_MSG = "msg";
    String K_RESULT_BIND_STATE = "bindState";
    String K_RESULT_ORDER = "order";
    String K_RESULT_TOKEN = "token";
    String K_RESULT_UID = "uid";
    String K_RESULT_USER_TYPE = "userType";
    String K_STATUS = "state";
    int V_STATE_CANCEL = -1;
    int V_STATE_FAILED = -2;
    int V_STATE_PENDING = 1;
    int V_STATE_SUCCESS = 0;
    int V_STATE_UNREGISTER = 2;

    void onResult(Intent result);
}
