/*
 * Hosts the SDK's on-screen flows. The static launchers build a start intent carrying an action
 * type, and onCreate reads that type to open a login, bind or pay dialog through DialogManager or
 * to start a third-party login or bind. Lifecycle callbacks and activity results are forwarded to
 * DialogManager and ThirdController so open dialogs and third-party flows follow the activity. On
 * destroy, the two login types tell AccountManager to report the login state.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Toast;

import com.misaza.global.account.AccountManager;
import com.misaza.global.action.ThirdPartyLogin;
import com.misaza.global.util.ProtocolStore;
import com.misaza.global.util.ResourceIds;
import com.misaza.global.third.ThirdController;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.IndexDialog;
import com.misaza.global.ui.dialog.PayDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

public class HgActivity extends Activity {

    /**
     * Read from the "type" extra in onCreate and kept so that onDestroy can tell which flow ran;
     * -1 means the extra was missing.
     */
    private int actionType;

    /**
     * Starts the activity with no "data" extra, from any thread, as launchWithData does.
     */
    public static void launch(Context context, int actionType) {
        launchWithData(context, actionType, null);
    }

    /**
     * Same thread handling as launchWithData, but the intent carries a "third" int instead of a
     * "data" Parcelable.
     */
    public static void launchWithThird(Context context, int actionType, int third) {
        LaunchThirdRunnable thirdRunnable = new LaunchThirdRunnable(context, actionType, third);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            thirdRunnable.run();
        } else {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(thirdRunnable);
        }
    }

    /**
     * startActivity always runs on the main thread: called there, the runnable runs at once; from
     * any other thread it is posted to the context's main looper, so the activity may not have
     * started when this returns.
     */
    public static void launchWithData(Context context, int actionType, Parcelable parcelable) {

        LaunchRunnable runnable = new LaunchRunnable(context, actionType, parcelable);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(runnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogManager.dispatchActivityResult(this, requestCode, resultCode, data);
        ThirdController.onActivityResult(this,requestCode, resultCode, data);
    }

    /**
     * Back closes the whole activity instead of stepping back through its dialogs.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent or no valid type there is nothing to show, so the activity closes at
        // once.
        if (intent == null) {
            finish();
            return;
        }
        actionType = intent.getIntExtra("type", -1);
        if (actionType == -1) {
            finish();
            return;
        }
        Parcelable parcelableExtra = intent.getParcelableExtra("data");
        switch (actionType) {
            default:
                break;
            // Type 0, the full login UI: when ProtocolStore has a protocol time for this context,
            // the index dialog opens directly; otherwise the protocols dialog comes first in "ui"
            // mode, passed the "third" extra (0 if absent).
            case 0:
                if (ProtocolStore.hasProtocolTime(this)) {
                    DialogManager.showDialog(this, IndexDialog.class, DialogManager.newParams()
                            .with("key_overlay", true)
                            .with("data", parcelableExtra));
                } else {
                    DialogManager.showDialog(this, ProtocolsDialog.class, DialogManager.newParams()
                            .with("key_overlay", true)
                            .with("data", parcelableExtra)
                            .with("type", "ui")
                            .with("K_THIRD", intent.getIntExtra("third", 0)));

                }
                break;
            // Type 1, bind: needs an account; without one the activity closes and a toast shows
            // the hg_str_login_before string.
            case 1:

                if (AccountManager.getInstance().getAccount() == null) {
                    finish();
                    Toast.makeText(this, getString(ResourceIds.getResourceId(this,R.string.hg_str_login_before)), Toast.LENGTH_SHORT).show();
                } else {
                    DialogManager.showDialog(this, AlreadyRelatedDialog.class, DialogManager.newParams().
                            with("key_overlay", true)
                            .with("data", parcelableExtra));
                }

                break;
            // Type 2, pay: with no account no dialog is shown and the activity stays open and
            // empty.
            case 2:
                if (AccountManager.getInstance().getAccount() != null) {
                    DialogManager.showDialog(this, PayDialog.class, DialogManager
                            .newParams().with("key_overlay", true).with("data", parcelableExtra));
                }
                break;
            // Type 3, third-party login with no UI: same protocol-time check as type 0, but login
            // starts at once when a time exists, and otherwise the protocols dialog runs in "noui"
            // mode.
            case 3:
                if (ProtocolStore.hasProtocolTime(this)) {
                    ThirdPartyLogin.loginWithType(this, intent.getIntExtra("third", 0));
                } else {
                    DialogManager.showDialog(this, ProtocolsDialog.class, DialogManager.newParams()
                            .with("key_overlay", true)
                            .with("data", parcelableExtra)
                            .with("type", "noui")
                            .with("K_THIRD", intent.getIntExtra("third", 0)));
                }

                break;
            // Types 4 and 5 skip the protocol-time check and go straight to third-party bind or
            // login with the "third" extra, 0 if absent.
            case 4:
                ThirdPartyLogin.startThirdBind(this, intent.getIntExtra("third", 0));
                break;
            case 5:
                ThirdPartyLogin.startThirdLogin(this, intent.getIntExtra("third", 0));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager.closeIfShowing(this);
        ThirdController.onDestroy(this);
        // Only types 0 and 3 notify the login status; case 3 falls into default, which only
        // breaks.
        switch (actionType) {
            case 0:
            case 3:
                AccountManager.getInstance().notifyLoginStatus();
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogManager.dispatchNewIntent(this, intent);
        ThirdController.onNewIntent(this, intent);

    }

    /**
     * Pause is sent to both DialogManager and ThirdController, while resume goes only to
     * DialogManager.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DialogManager.pauseDialogs(this);
        ThirdController.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.resumeDialogs(this);
    }
}
