/*
 * Records a successful device registration by storing the int 1 under the "register" key. A failed
 * request is ignored and writes nothing, so the flag stays unset.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.CommonResponse;
import com.misaza.global.util.StorageHelper;

class RegisterCallback implements TypedResponseCallback<CommonResponse> {
        final IndexDialog dialog;
        RegisterCallback(IndexDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public CommonResponse newModel() {
            return new CommonResponse();
        }

        @Override
        public void onFailure(int code, String message) {
        }
        @Override
        public void onSuccess(CommonResponse response, boolean cached) {
            StorageHelper.putInt(dialog.activity,"register",1);
        }

    }
