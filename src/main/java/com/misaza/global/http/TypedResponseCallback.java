package com.misaza.global.http;

import com.misaza.global.login.CommonResponse;

/**
 * 使用泛型 {@link CommonResponse} 强化类型安全的响应回调。
 * 实现 {@link #newModel()} 来创建模型实例。
 */
public interface TypedResponseCallback<T extends CommonResponse> {

    /**
     * This interface does not extend ResponseCallback, so an instance cannot be passed to
     * doRequest as it is.
     */
    void onSuccess(T resp, boolean fromCache);
    void onFailure(int statusCode, String msg);
    /** 返回一个新的模型实例 */
    T newModel();
}
