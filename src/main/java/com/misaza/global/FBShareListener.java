/*
 * Callback for SDKManager's Facebook share calls, told only whether the share succeeded.
 */
package com.misaza.global;

public interface FBShareListener {

    void onShareCallBack(boolean success);

}
