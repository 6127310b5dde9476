/*
 * Turns an installed package's signing certificate into two strings: an MD5 hex fingerprint and
 * the issuer name. getPackageSignatures looks the package up through the PackageManager of the
 * CrashReporter's application context and hands the signature array to parseSignatures.
 * parseSignatures reads only the first entry, decodes it as an X.509 certificate, and hashes the
 * Base64 text of that certificate with md5. md5 uses toHex to print the digest.
 */
package com.alterel.base.crash.util.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.util.Base64;

import com.alterel.base.crash.CrashReporter;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureHelper {

    /**
     * Returns 32 lowercase hex characters for MD5's 16-byte digest, or null if the platform has no
     * MD5 provider.
     */
    public String md5(byte[] data) {
        String hash = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            byte[] md5 = digest.digest();
            hash = toHex(md5, "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    private String toHex(byte[] data, String nextBegin) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
        {
            // Masking turns a signed byte into 0..255, so -1 prints as "ff" rather than a
            // sign-extended value. A value such as 10 prints as "a" and is padded to "0a" below.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1)
                sb.append('0');

            sb.append(hex);
            // The separator follows every byte, including the last; md5 passes an empty one, so
            // its output has none.
            sb.append(nextBegin);
        }
        return sb.toString();
    }

    public String[] getPackageSignatures(String packageName)
    {
        Context app  = CrashReporter.getInstance().getContext().getApplicationContext();
        PackageManager pm = app.getPackageManager();

        if (pm == null)
            return null;

        PackageInfo pInfo = null;
        try {
            // A package that is not installed gives null rather than an exception.
            pInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
            return null;
        }

        return parseSignatures(pInfo.signatures);
    }

    public String[] parseSignatures(Signature[] signatures)
    {
        // Only the first signature is used; an empty array or a null first entry gives null.
        if (signatures.length == 0)
            return null;

        if (signatures[0] == null)
            return null;

        byte[] data = signatures[0].toByteArray();
        if (data.length <= 0)
            return null;

        ByteArrayInputStream input = new ByteArrayInputStream(data);
        String[] ret = new String[2];
        X509Certificate certificate = null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X509");
            certificate = (X509Certificate)factory.generateCertificate(input);
            // The hash is taken over the ASCII bytes of the unwrapped Base64 text, not over the
            // raw DER bytes, so it differs from a plain certificate MD5.
            ret[0] = md5(Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP).getBytes());
            ret[1] = certificate.getIssuerDN().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
