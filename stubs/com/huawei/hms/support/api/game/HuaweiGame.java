// Stand-in for the HMS HuaweiGame: the player's certification record is playerAdult (1 adult, 0 minor, -1 none).
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static final Object GAME_API = new Object();

    public static class HuaweiGameApi {
        public static int playerAdult = -1;

        /**
         * Always reports success with whatever playerAdult holds, instead of asking HMS for the
         * player's record.
         */
        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            return new PendingResult<>(new PlayerCertificationInfo(new Status(0, null), playerAdult));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            Intent intent = new Intent("com.huawei.hms.game.action.CERTIFICATION");
            return new PendingResult<>(new CertificateIntentResult(new Status(0, null), intent));
        }
    }
}
