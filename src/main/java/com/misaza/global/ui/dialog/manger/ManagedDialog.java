package com.misaza.global.ui.dialog.manger;

import android.content.Intent;

/**
 * 管理对话框接口
 */
public interface ManagedDialog {
	
	/** 是否销毁 */
    boolean isDismissed();
    /**
     * 暂停dialog.回调回本事件，使其处理暂停中的事件
     */
    void onPause();
    /**
     * 处理新的Intent
     * @param intent
     */
    void onNewIntent(Intent intent);
    /**
     * 隐藏
     */
    void hide();
    /** 显示 */
    void show();
    /** 准备销毁 */
    void prepareDismiss();
    /** 释放资源，销毁 */
	void release();
	/**
	 * 页面跳转回调
	 * @param requestCode 请求码
	 * @param resultCode 响应码
	 * @param data 返回数据
	 */
    public void onActivityResult(int requestCode, int resultCode, final Intent data);
    
}
