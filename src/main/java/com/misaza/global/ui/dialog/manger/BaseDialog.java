/*
 * Base for the dialogs DialogManager keeps on its stack; a subclass supplies a layout id and
 * initViews. setParams must run before prepare, because it sets overlay, which setupWindow reads
 * to decide on dimming. show resumes a dialog that onPause marked as paused, and both back and
 * close hand control to DialogManager.handleBackPressed. dismiss runs prepareDismiss and then
 * release, so the dialog is flagged as dismissed before its window and any loading spinner go
 * away.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.misaza.global.ui.dialog.LoadingDialog;
import com.misaza.global.util.ResourceIds;

import java.util.Map;

/**
 * 由 {@link DialogManager} 管理的对话框基类
 */
public abstract class BaseDialog extends SizedDialog implements ManagedDialog {

    public final Activity activity;
    /**
     * Tied to the main looper, so postDelayed tasks run on the UI thread even when posted from
     * another thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts with a fresh DialogManager map, so getArgument has something to read before setParams
     * is called.
     */
    private DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
    /** "key_overlay": the dialog dims the game behind it. */
    private boolean overlay;
    /**
     * Set by onPause and cleared by the next show, which calls onResume once.
     */
    private boolean paused;
    /**
     * Set by prepareDismiss and never cleared.
     */
    private boolean dismissed;
    /**
     * Created by the first showLoading and reused afterwards.
     */
    private LoadingDialog loading;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // A window feature has to be requested before any content is set, so it is done here
        // rather than in prepare.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /** 布局id，0 表示没有自己内容的静默弹窗 */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    public Activity getActivity() {
        return activity;
    }

    public View findView(int id) {
        // The id is mapped through ResourceIds.getResourceId against the activity before the
        // lookup, as getString and prepare also do.
        return findViewById(ResourceIds.getResourceId(activity, id));
    }

    public String getString(int id) {
        return activity.getString(ResourceIds.getResourceId(activity, id));
    }

    public void setParams(Map<String, Object> args) {
        // A ParamMap is adopted as is and shared with the caller. Any other map is copied into the
        // existing params, so earlier keys that args lacks are kept.
        if (args instanceof DialogManager.ParamMap) params = (DialogManager.ParamMap<String, Object>) args;
        else params.putAll(args);
        // Only a real Boolean true turns on dimming; a string "true" does not.
        overlay = Boolean.TRUE.equals(params.get("key_overlay"));
        // Called after overlay is settled, so subclasses see the final params.
        readArguments(params);
    }

    public void readArguments(Map<String, Object> args) {
    }

    public DialogManager.ParamMap<String, Object> getParams() {
        return params;
    }

    public Object getArgument(String key) {
        return params.get(key);
    }

    public DialogManager.ParamMap<String, Object> newParams() {
        return DialogManager.newParams();
    }

    /** 加载布局，初始化控件，再设置窗口 */
    public void prepare() {
        // A layout of 0 skips inflation, but initViews and setupWindow still run.
        if (getLayoutId() != 0) {
            setContentView(View.inflate(activity, ResourceIds.getResourceId(activity, getLayoutId()), null));
        }
        initViews();
        setupWindow();
    }

    protected void setupWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (overlay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // A touch outside never cancels the dialog; it can only be left through back or close.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Showing a dialog that was never paused does not call onResume.
        if (paused) {
            paused = false;
            onResume();
        }
    }

    /** 显示并入栈之后调用 */
    public void onShown() {
    }

    @Override
    public void onPause() {
        paused = true;
    }

    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** 返回：本弹窗消失，显示下层弹窗，没有则结束界面 */
    @Override
    public void onBackPressed() {
        DialogManager.handleBackPressed(activity);
    }

    public void close() {
        DialogManager.handleBackPressed(activity);
    }

    public void performAction() {
    }

    public void showLoading() {
        showLoading(null, false, null);
    }

    public void showLoading(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Every call overwrites the title, cancelability and listener; passing a null listener
        // clears the one set before.
        if (loading == null) loading = new LoadingDialog(activity);
        loading.setTitle(message);
        loading.setCancelable(cancelable);
        loading.setOnCancelListener(listener);
        // Skips show when the spinner is already visible.
        if (!loading.isShowing()) loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    public void showToast(CharSequence message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void prepareDismiss() {
        dismissed = true;
    }

    @Override
    public void release() {
        hideLoading();
        // Calls the superclass dismiss directly, so it does not come back into this class's
        // dismiss override and recurse.
        super.dismiss();
    }

    /** 与 DialogManager 的销毁相同，之后从栈中移除 */
    @Override
    public void dismiss() {
        // The flag is set first, so isDismissed already reads true while release hides the loading
        // dialog and the window.
        prepareDismiss();
        release();
    }
}
