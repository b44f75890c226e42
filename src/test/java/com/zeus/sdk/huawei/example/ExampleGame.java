/*
 * Plays one session against HMSAgent in Robolectric. A game activity wires its lifecycle into
 * HMSAgent; the test then signs in, asks for real-name certification and an update check, starts a
 * purchase whose checkout is cancelled, and closes the game. Nothing is asserted: it prints the
 * recorded lines, plus two lines it adds about the certification screen and the update dialog.
 */
package com.zeus.sdk.huawei.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zeus.sdk.huawei.HMSAgent;
import com.zeus.sdk.huawei.Recorder;
import com.zeus.sdk.huawei.pay.HuaweiPayActivity;
import com.zeus.sdk.huawei.pay.HuaweiPayInfo;
import com.zeus.sdk.huawei.pay.PayOrderInfo;
import com.zeus.sdk.huawei.signin.HuaweiSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** An example game on the HMS stand-in: mvn -B test -Dtest=ExampleGame */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Static because Robolectric creates GameActivity itself, so the activity reaches the same
     * recorder the test prints.
     */
    private static final Recorder callbacks = new Recorder();

    /** The game's activity, doing the host's part for HMSAgent. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The application is set before init, the same order HMSAgentTest's setUp uses.
            HMSAgent.setApplication(getApplication());
            HMSAgent.init(this, callbacks);
        }

        @Override
        protected void onResume() {
            super.onResume();
            HMSAgent.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            HMSAgent.onPause(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            HMSAgent.onActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        protected void onDestroy() {
            // HMSAgent.destroy runs before super.onDestroy, while the activity is still alive.
            HMSAgent.destroy();
            super.onDestroy();
        }
    }

    @Test
    public void play() {
        // setup runs onCreate, onStart and onResume, so init and the first HMSAgent.onResume
        // happen here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();

        HMSAgent.Game.login(game, callbacks);
        // The sign-in screen is built from the intent login started, and its account request is
        // answered RESULT_OK with an id and a name.
        Activity signIn = Robolectric.buildActivity(HuaweiSignInActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("openId", "open-id-1").putExtra("displayName", "Player"));

        HMSAgent.realNameCertification(game, callbacks);
        // peek leaves the queue as it is, so the line is true if the game has started any activity
        // for result that nothing has taken yet.
        callbacks.events.add("certification screen opened: " + (shadowOf(game).peekNextStartedActivityForResult() != null));
        HMSAgent.checkUpdate(game);
        callbacks.events.add("update dialog shown: " + (ShadowAlertDialog.getLatestAlertDialog() != null));

        HuaweiPayInfo payInfo = new HuaweiPayInfo();
        payInfo.productId = "gems100";
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.zeusOrderId = "example-order-1";
        HMSAgent.Game.pay(game, payInfo, orderInfo, "IAP public key", callbacks);
        // pay opens HuaweiPayActivity; building it starts the checkout for result that the next
        // statement answers.
        Activity payScreen = Robolectric.buildActivity(HuaweiPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // billing answers unpaid
        shadowOf(payScreen).receiveResult(shadowOf(payScreen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // Pausing and destroying run HMSAgent.onPause and HMSAgent.destroy through the overrides
        // above.
        controller.pause().stop().destroy();
        for (String event : callbacks.events) {
            System.out.println(event);
        }
    }
}
