/*
 * Keeps one stack of ManagedDialog objects per Activity in a static map, and forwards show, pause,
 * new-intent and activity-result calls to the topmost entry on that stack that is not yet
 * dismissed. showDialog builds a dialog by reflection, hides the current top or schedules its
 * dismissal, then shows and pushes the new one; handleBackPressed pops and dismisses the top, then
 * re-shows the next live entry or passes the back press to the Activity. dismissDialog leaves
 * entries on their stack, so dismissed dialogs are dropped later, by removeDismissed or by the
 * peek loops as they reach the top. The paused flag is a single static value for all activities:
 * pauseDialogs sets it, resumeDialogs clears it, and showDialog reads it for each new dialog.
 * clearDialogs, reached also through closeAllDialogs and closeIfShowing, dismisses every live
 * entry and removes the Activity's stack from the map.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * 对话框栈管理
 */
public final class DialogManager {
    
    /**
     * A HashMap whose with() returns the map itself, so parameters can be chained:
     * newParams().with("a", 1).with("b", 2) yields a two-entry map, and a repeated key keeps the
     * last value, as put does.
     */
    @SuppressWarnings("serial")
    public static class ParamMap<K,V> extends HashMap<K,V> {
        
        public ParamMap<K,V> with(K key, V value) {
            super.put(key, value);
            return this;
        }
    }

    /**
     * Keyed by the Activity object; a stack is created on the first pushDialog for that Activity
     * and removed only in clearDialogs, and its top is the most recently pushed dialog.
     */
    private static Map<Activity,Stack<ManagedDialog>> dialogStacks = new HashMap<Activity,Stack<ManagedDialog>>();

    /**
     * One flag for the whole process rather than per Activity; showDialog reads it so that a
     * dialog created while paused starts paused.
     */
    private static boolean paused = false;
    /**
     * 构造参数集合
     * @return 参数集合
     */
    public static ParamMap<String,Object> newParams() {
        return new ParamMap<String, Object>();
    }
    /**
     * 获取顶层dialog
     * @param activity activity
     * @return ManagedDialog
     */
    public static ManagedDialog getTopDialog(Activity activity) {
    	// Returns the top even if it is already dismissed; showDialog calls removeDismissed first
    	// so that the top it gets here is live.
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            // Null both when the Activity never had a stack and when its stack is empty.
            return (dialogs != null && !dialogs.empty()) ? dialogs.peek() : null;
    	}catch(Exception e){
    		// Every public entry point wraps any exception, checked or not, in a RuntimeException
    		// with the original as its cause.
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 分发页面处理结果给目标dialog
     * @param activity Activity
     * @param requestCode 请求码
     * @param resultCode 响应码
     * @param data 返回数据
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    	try{
    		Stack<ManagedDialog> dialogs = getStackIfExists(activity);
    		if (dialogs != null) {
    			// Discards dismissed entries from the top until a live one is found, and only that
    			// one gets the result: for a stack [A, B] with B dismissed, B is removed and A
    			// receives onActivityResult.
    			while (!dialogs.empty()) {
    				ManagedDialog md = dialogs.peek();
    				if (md == null) return;
    				if (md.isDismissed()) {
    					// pushDialog never stacks the same dialog twice, so remove(Object), which
    					// drops the first equal element counting from the bottom, removes exactly
    					// this top entry.
    					dialogs.remove(md);
    				} else {
    					md.onActivityResult(requestCode, resultCode, data);
    					break;
    				}
    			}
    		}
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 分发主Activity的onNewIntent(Intent intent)方法中对Intent做特殊处理给dialog
     * @param activity Activity
     * @param intent intent
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            if (dialogs != null) {
                // Same walk as dispatchActivityResult: dismissed tops are dropped and only the
                // first live dialog gets the intent.
                while (!dialogs.empty()) {
                    ManagedDialog md = dialogs.peek();
                    if (md == null) return;
                    if (md.isDismissed()) {
                        dialogs.remove(md);
                    } else {
                        md.onNewIntent(intent);
                        break;
                    }
                }
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 保存managedDialog到相应activity上
     * @param activity Activity
     * @param managedDialog 对话框接口对象
     */
    public static synchronized void pushDialog(Activity activity, ManagedDialog managedDialog) {
    	try{
            // The only caller that creates a missing stack, so an Activity gets a map entry as
            // soon as its first dialog is pushed.
            Stack<ManagedDialog> dialogs = getStack(activity, true);
            // Null or already stacked dialogs are ignored, so pushing a dialog a second time does
            // not move it to the top.
            if (dialogs != null && managedDialog != null && !dialogs.contains(managedDialog)) {
                dialogs.push(managedDialog);
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 显示对应的dialog
     * @param activity 当前页面的目标activity
     * @param dialogClass 目标类型
     * @param params 参数
     */
    public static void showDialog(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> params){
    	// Without replaceTop, the current top is only hidden and stays beneath the new dialog.
    	showDialog(activity, dialogClass, params, false);
    }
    /**
     * 显示对应的dialog
     * @param activity 当前页面的目标activity
     * @param dialogClass 目标类型
     * @param dialogParams 参数
     * @param replaceTop 是否替换顶层dialog
     */
    public static void showDialog(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> dialogParams, boolean replaceTop) {
    	try{
    		// Purging first makes the top returned below a live dialog, so the hide or the delayed
    		// dismissal is not applied to one that is already gone.
    		removeDismissed(activity);
            // dialogClass must have a public constructor taking exactly one Activity; without it,
            // getConstructor throws NoSuchMethodException, which is wrapped at the end of this
            // method.
            BaseDialog dialog = dialogClass.getConstructor(Activity.class).newInstance(activity);
            dialog.setParams(dialogParams);
            dialog.prepare();
            if (paused) dialog.onPause();
            ManagedDialog topDialog = getTopDialog(activity);
            // 替换时顶层dialog稍后销毁，否则先隐藏顶层dialog
            if (topDialog != null) {
                // With replaceTop set, the old top is dismissed 500 ms later through the new dialog's
                // handler, so the two overlap briefly; otherwise it is only hidden and stays in
                // the stack for back navigation.
                if (replaceTop)
                    dialog.postDelayed(new DismissTask(topDialog), 500);
                else
                    topDialog.hide();
            }
            // The dialog is shown before it is pushed, so the top found above is still the
            // previous dialog, and onShown runs only once the new dialog is on the stack; a
            // replaced top stays under it until its delayed dismissal, after which the lazy purges
            // drop it.
            dialog.show();
            pushDialog(activity, dialog);
            dialog.onShown();
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 清除,销毁对话框.并结束界面
     * @param activity 当前页面的目标activity
     * @param finish 是否结束界面
     */
    public static synchronized void clearDialogs(Activity activity, boolean finish) {
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            if (dialogs == null) {
                // With no stack there is nothing to dismiss, but the Activity is still finished
                // when asked.
                finishActivity(activity, finish);
            } else {
                // Goes from bottom to top, dismissing each live entry and removing every entry,
                // including those already dismissed.
                for (Iterator<ManagedDialog> it = dialogs.iterator(); it.hasNext();) {
                    ManagedDialog md = it.next();
                    if (md != null && !md.isDismissed()) dismissDialog(md);
                    it.remove();
                }
                // Dropping the map entry makes getStackIfExists return null afterwards, so
                // getDialogCount reports 0 and closeIfShowing does nothing for this Activity.
                dialogStacks.remove(activity);
                finishActivity(activity, finish);
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * Used by resumeDialogs to show again the top live dialog, discarding dismissed entries above
     * it on the way.
     */
    private static void showTopDialog(Activity activity) {
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            if (dialogs != null) {
                while (!dialogs.empty()) {
                    ManagedDialog md = dialogs.peek();
                    if (md == null) return;
                    if (md.isDismissed()) {
                        dialogs.remove(md);
                    } else {
                        md.show();
                        break;
                    }
                }
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 消除弹窗：依次准备销毁、隐藏并释放
     * @param dialog 接口对象
     */
    public static void dismissDialog(ManagedDialog dialog) {
    	// Does not touch any stack: dismissTopDialog pops the entry before calling this, while
    	// DismissTask and clearDialogs rely on the entry being removed elsewhere.
    	try{
            dialog.prepareDismiss();
            dialog.hide();
            dialog.release();
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
	/**
	 * 获取对应页面dialog的数量
	 * @param activity 当前页面的目标activity
	 * @return int
	 */
    public static int getDialogCount(Activity activity) {
    	// Dismissed entries that have not yet been purged are counted too, so this can exceed the
    	// number of dialogs on screen.
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            return (dialogs == null ? 0 : dialogs.size());
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
	/**
	 * 结束界面
	 * @param activity 当前页面的目标activity
	 * @param finish 是否结束界面
	 */
    public static synchronized void finishActivity(Activity activity, boolean finish) {
    	try{
            // With finish false this does nothing; otherwise it goes through the Activity's own
            // onBackPressed and turns off the transition animation.
            if (finish && !activity.isFinishing()) {
                activity.onBackPressed();
                activity.overridePendingTransition(0, 0);
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 获取当前ManagedDialog接口对象
     * @param activity 当前页面的目标activity
     * @param create 是否创建
     * @return Stack<ManagedDialog>
     */
    private static Stack<ManagedDialog> getStack(Activity activity, boolean create) {
    	try{
            // With create false, as in every call through getStackIfExists, an Activity that never
            // had a dialog pushed gets null, and no empty stack is added to the map.
            Stack<ManagedDialog> dialogs = dialogStacks.get(activity);
            if (dialogs == null && create) {
                dialogs = new Stack<ManagedDialog>();
                dialogStacks.put(activity, dialogs);
            }
            return dialogs;
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 关闭所有的dialog
     * @param activity 当前页面的目标activity
     */
    public static synchronized void closeAllDialogs(Activity activity) {
        // Unlike closeIfShowing, this finishes the Activity even when it has no dialog stack.
        clearDialogs(activity, true);
    }
    /**
     * 返回键处理事件
     * @param activity 当前页面的目标activity 
     */
    public static void handleBackPressed(Activity activity) {
    	try{
            // The order matters: the top is popped and dismissed first, so showPreviousDialog then
            // finds the dialog beneath it. For [A, B], B is dismissed and A is shown; for [A], the
            // stack empties and the back press goes to the Activity.
            dismissTopDialog(activity);
            showPreviousDialog(activity);
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 消除顶层dialog
     * @param activity 当前页面的目标activity
     */
    public static void dismissTopDialog(Activity activity) {
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            if (dialogs != null) {
                ManagedDialog md;
                // Pops dismissed entries until a live one is found; an empty stack ends the method
                // without dismissing anything.
                while (true) {
                    if (dialogs.empty()) return;
                    md = dialogs.pop();
                    if (md == null) return;
                    if (!md.isDismissed()) break;
                }
                dismissDialog(md);
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 进入暂停状态，并通知顶层dialog
     * @param activity 当前页面的目标activity
     */
    public static void pauseDialogs(Activity activity) {
    	try{
    		// Set before the walk, so even an Activity without dialogs leaves later showDialog
    		// calls starting paused.
    		paused = true;
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            if (dialogs != null) {
                while (!dialogs.empty()) {
                    ManagedDialog md = dialogs.peek();
                    if (md == null) return;
                    if (md.isDismissed()) {
                        dialogs.remove(md);
                    } else {
                        // Only the top live dialog is told to pause; the hidden dialogs beneath it
                        // get no call.
                        md.onPause();
                        break;
                    }
                }
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 退出暂停状态，并处理顶层dialog
     * @param activity 当前页面的目标activity
     */
    public static void resumeDialogs(Activity activity) {
        // After the flag is cleared, the top live dialog is brought back with show, since
        // ManagedDialog has no resume callback.
        paused = false;
        showTopDialog(activity);
    }
    /**
     * 先判断是否有接口对象，接下来执行关闭当前界面的所有dialog
     * @param activity 当前页面的目标activity
     */
    public static void closeIfShowing(Activity activity) {
    	try{
            // When the Activity has no stack, nothing is closed and the Activity is not finished.
            if (getStackIfExists(activity) != null) closeAllDialogs(activity);
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 移除已销毁的接口对象
     * @param activity 当前页面的目标activity
     */
    public static void removeDismissed(Activity activity) {
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            // Unlike the peek loops, this removes dismissed entries from anywhere in the stack,
            // not only from its top.
            if (dialogs != null && !dialogs.empty())
            for (Iterator<ManagedDialog> it = dialogs.iterator(); it.hasNext();) {
                ManagedDialog md = it.next();
                if (md != null && md.isDismissed()) it.remove();
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 获取ManagedDialog导航栈
     * @param activity 当前页面的目标activity
     * @return Stack<ManagedDialog>
     */
    private static Stack<ManagedDialog> getStackIfExists(Activity activity) {
        return getStack(activity, false);
    }
    /**
     * 显示上个界面的dialog
     * @param activity 当前页面的目标activity
     */
    private static void showPreviousDialog(Activity activity){
    	try{
            Stack<ManagedDialog> dialogs = getStackIfExists(activity);
            if (dialogs != null) {
                while (true) {
                    if (dialogs.empty()) break;
                    ManagedDialog md = dialogs.peek();
                    if (md == null) break;
                    if (md.isDismissed()) {
                        dialogs.remove(md);
                    } else {
                        // The dialog that is revealed gets onPause and then show, and the back
                        // press stops here.
                        md.onPause();
                        md.show();
                        return;
                    }
                }
                // Reached once the stack is empty or its top is null, so the back press goes on to
                // the Activity without a transition animation; an Activity with no stack at all
                // never gets here.
                activity.onBackPressed();
                activity.overridePendingTransition(0, 0);
            }
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
    }
}
