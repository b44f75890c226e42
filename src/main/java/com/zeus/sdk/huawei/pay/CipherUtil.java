/*
 * Static helper for signature checks. Its one method never throws; each failure is logged under
 * the class name and returned as false.
 */
package com.zeus.sdk.huawei.pay;

import android.util.Base64;

import com.zeus.core.utils.LogUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    private static final String TAG = CipherUtil.class.getName();

    /**
     * Checks a Base64 SHA256WithRSA signature of content against a Base64 X.509 public key; any
     * error counts as a failed check.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            // Content is hashed as its UTF-8 bytes, so the signer must sign exactly those bytes,
            // as HuaweiPayTest.sign does.
            signature.update(content.getBytes("UTF-8"));
            // verify returns false on a mismatch; a malformed signature or key throws instead, and
            // the catch turns that into false too.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.e(TAG, "[doCheck exception] " + e.getMessage());
            return false;
        }
    }
}
