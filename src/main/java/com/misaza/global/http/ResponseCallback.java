package com.misaza.global.http;

/**
 * HTTP 请求结果回调接口，用于处理网络请求的成功和失败结果。
 */
public interface ResponseCallback<T extends JsonModel> {
    /**
     * 请求成功回调。
     *
     * @param model 解析后的响应数据对象
     * @param fromCache 是否来自缓存
     */
    abstract void onSuccess(T model, boolean fromCache);

    /**
     * 请求失败回调。
     *
     * @param errorCode 错误状态码
     * @param errorMsg 错误描述信息
     */
    abstract void onFailure(int errorCode, String errorMsg);

    /**
     * 创建 T 的实例。
     */
    T newModel();
}
