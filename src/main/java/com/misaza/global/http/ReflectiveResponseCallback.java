package com.misaza.global.http;

import com.misaza.global.login.CommonResponse;

/**
 * 基于反射的 {@link TypedResponseCallback} 实现类。
 * 子类通过 Class 对象自动创建模型实例，避免重复编写 {@link #newModel()} 代码。
 *
 * <p>注意：使用反射创建实例，调用方要确保类型参数 T 的无参构造可用。
 */
public abstract class ReflectiveResponseCallback<T extends CommonResponse> implements TypedResponseCallback<T> {
    private Class<T> modelClass;

    public ReflectiveResponseCallback(Class<T> cls) {
        this.modelClass = cls;
    }

    /**
     * Needs a public no-argument constructor on modelClass. If creation fails, the error is only
     * printed and null is returned, so callers must allow for a null model.
     */
    @Override
    public T newModel() {
        T instance = null;
        try {
            instance = modelClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }
}
