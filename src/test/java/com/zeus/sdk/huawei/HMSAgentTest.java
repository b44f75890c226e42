/*
 * Robolectric tests of HMSAgent's connection reporting, float window, real-name check, update
 * dialog, sign-in, destroy and logging. They are driven by static switches on HuaweiApiClient,
 * HuaweiGame.HuaweiGameApi and AppUpdateClient. Results are read from a Recorder's event lines,
 * Robolectric's log, alert dialogs and started activities. setUp resets all three switches because
 * static values would otherwise carry over from one test to the next.
 */
package com.zeus.sdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.zeus.sdk.huawei.pay.HuaweiPayActivity;
import com.zeus.sdk.huawei.pay.HuaweiPayInfo;
import com.zeus.sdk.huawei.pay.PayOrderInfo;
import com.zeus.sdk.huawei.signin.HuaweiSignInActivity;
import com.zeus.sdk.huawei.signin.HuaweiSignInManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HMSAgentTest {
    /**
     * Its code and message appear in the game's event line as "failed 6 no HMS Core".
     */
    private static final ConnectionResult NO_HMS_CORE = new ConnectionResult(6, "no HMS Core");

    private final Recorder game = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        HuaweiApiClient.connectFailure = null;
        HuaweiGame.HuaweiGameApi.playerAdult = -1;
        AppUpdateClient.newVersion = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HMSAgent.setApplication(activity.getApplication());
    }

    @Test
    public void initReportsOneOutcomeAndReconnectsReportToNobody() {
        // The first init connects and reports success. The second, with connecting now failing,
        // reports the failure. The resume and pause after it are expected to add no event.
        HMSAgent.init(activity, game);
        HuaweiApiClient.connectFailure = NO_HMS_CORE;
        HMSAgent.init(activity, game);
        HMSAgent.onResume(activity);
        HMSAgent.onPause(activity);

        assertEquals(Arrays.asList("success", "failed 6 no HMS Core"), game.events);
    }

    @Test
    public void floatWindowIsShownAndHiddenOnlyWhileConnected() {
        // A resume while connecting fails shows nothing. Once it succeeds, two resumes and a pause
        // are expected to log exactly one show and then one hide under BuoyClient.
        HuaweiApiClient.connectFailure = NO_HMS_CORE;
        HMSAgent.init(activity, game);
        HMSAgent.onResume(activity);
        HuaweiApiClient.connectFailure = null;
        HMSAgent.onResume(activity);
        HMSAgent.onResume(activity);
        HMSAgent.onPause(activity);

        List<ShadowLog.LogItem> buoy = ShadowLog.getLogsForTag("BuoyClient");
        assertEquals(2, buoy.size());
        assertEquals("[float window shown, float window hidden]", Arrays.asList(buoy.get(0).msg, buoy.get(1).msg).toString());
    }

    @Test
    public void realNameCertificationAnswersByThePlayerRecord() {
        HuaweiApiClient.connectFailure = NO_HMS_CORE;
        // init gets no callback, so only certification calls add events; the first one meets an
        // unconnected client and reports -2.
        HMSAgent.init(activity, null);
        HMSAgent.realNameCertification(activity, game);
        HuaweiApiClient.connectFailure = null;
        // After this resume the three calls below no longer report -2; each reads playerAdult
        // instead.
        HMSAgent.onResume(activity);
        // playerAdult 1 is expected to give age 18 and 0 to give age 16. -1 adds no event, and the
        // test expects an activity started for result with request code 111111.
        for (int adult : new int[]{1, 0, -1}) {
            HuaweiGame.HuaweiGameApi.playerAdult = adult;
            HMSAgent.realNameCertification(activity, game);
        }

        assertEquals(Arrays.asList("failed -2 sApiClient is not connected", "age 18", "age 16"), game.events);
        assertEquals(111111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void checkUpdateShowsTheDialogOnlyForANewerVersion() {
        HMSAgent.checkUpdate(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Any ApkUpgradeInfo counts as a newer version, and its dialog can be cancelled. Setting
        // the compulsory flag to 1 makes the next dialog shown and not cancellable.
        AppUpdateClient.newVersion = new ApkUpgradeInfo();
        HMSAgent.checkUpdate(activity);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());

        AppUpdateClient.newVersion.setIsCompulsoryUpdate_(1);
        HMSAgent.checkUpdate(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void loginSignsThePlayerInOrReportsACancelledAccountScreen() {
        // RESULT_OK with openId and displayName signs the player in and closes the sign-in screen.
        // RESULT_CANCELED with no data reports -3 with the cancelled message.
        assertTrue(login(Activity.RESULT_OK, new Intent().putExtra("openId", "open-1").putExtra("displayName", "Ann")).isFinishing());
        login(Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList("signed in open-1 Ann", "failed -3 [huawei sign in failed] sign in cancelled"), game.events);
    }

    /** The game logs in; the test answers the HUAWEI ID account screen as the player would. */
    private Activity login(int resultCode, Intent result) {
        HMSAgent.Game.login(activity, game);
        Activity signIn = Robolectric.buildActivity(HuaweiSignInActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // receiveResult hands the result to the sign-in screen's onActivityResult for the request
        // that screen started itself.
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, resultCode, result);
        return signIn;
    }

    @Test
    public void destroyDisconnectsAndDropsTheWaitingSignInAndPay() {
        // A login and a pay are left pending, so destroy has a waiting callback of each kind to
        // drop.
        HMSAgent.init(activity, null);
        HMSAgent.Game.login(activity, game);
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.zeusOrderId = "zeus-0";
        HMSAgent.Game.pay(activity, new HuaweiPayInfo(), orderInfo, "key", game);
        // The client is kept before destroy so its connection can still be checked once
        // getApiClient returns null.
        HuaweiApiClient client = HMSAgent.getApiClient();
        HMSAgent.destroy();
        assertFalse(client.isConnected());
        assertNull(HMSAgent.getApiClient());
        // This late failure must add no event; HuaweiSignInManager drops outcomes only when its
        // callback is null.
        HuaweiSignInManager.signInFailed(activity, -3, "late");

        // A pay screen opened now is expected to finish at once, which is what startCheckout gives
        // with no checkout status and no pay callback to report to.
        assertTrue(Robolectric.buildActivity(HuaweiPayActivity.class).setup().get().isFinishing());
        assertTrue(game.events.isEmpty());
    }

    @Test
    public void onActivityResultIsLogged() {
        // Android's RESULT_OK is -1, hence resultCode=-1 in the logged text.
        HMSAgent.onActivityResult(activity, 7, Activity.RESULT_OK, null);

        assertTrue(ShadowLog.getLogsForTag(HMSAgent.class.getName()).get(0).msg.contains("requestCode=7,resultCode=-1"));
    }
}
