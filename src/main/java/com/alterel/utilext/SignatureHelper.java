/*
 * Fingerprints an installed package's first signing certificate. getSignatureMd5 fetches the
 * signatures, and extractCertInfo parses the first one as an X.509 certificate and hashes it with
 * md5Hex. The value is the lowercase hex MD5 of the certificate's Base64 text, not of its raw
 * bytes. Failures end as an empty string or null from getSignatureMd5, or as null entries in the
 * array.
 */
package com.alterel.utilext;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureHelper {

	private Context context;

	public SignatureHelper(Context context){
		this.context = context;
	}

	public String md5Hex(byte[] bs) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(bs);
			byte[] digest = md.digest();
			return toHex(digest,"");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Pads each byte to two lowercase hex digits and appends the separator after every byte,
	 * including the last. Example: bytes 0x0a and 0xff with ":" give "0a:ff:".
	 */
	private String toHex(byte[] bytes, String separator) {
		final StringBuilder hexString = new StringBuilder();
		for (byte aByte : bytes) {
			String h = Integer.toHexString(0xFF & aByte);
			if (h.length() == 1) {
				hexString.append('0');
			}
			hexString.append(h);
			hexString.append(separator);
		}
		return hexString.toString();
	}

	/**
	 * Returns the MD5 from extractCertInfo, or an empty string when the package is missing or has
	 * no signature. If the certificate cannot be parsed, result[0] is null and null is returned.
	 */
	public String getSignatureMd5(String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			String[] certInfo = extractCertInfo(pi.signatures);
			if((certInfo!=null)&&(certInfo.length>0)){
				return certInfo[0];
			}
		} catch (PackageManager.NameNotFoundException e) {
			// package not installed
		} catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Reads the first signing certificate.
	 * @param sigs
	 * @return [0] MD5 of the Base64-encoded certificate, [1] its IssuerDN; null when there is no signature
	 */
	public String[] extractCertInfo(Signature[] sigs){
		if((sigs==null)||(sigs.length==0)||(sigs[0]==null)){
			return null;
		}
		byte[] bs = sigs[0].toByteArray();
		if(bs.length<=0){
			return null;
		}
		InputStream input = new ByteArrayInputStream(bs);
		String result[] = new String[2];
		X509Certificate tmp = null;
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X509");
			tmp  = (X509Certificate) factory.generateCertificate(input);
			// NO_WRAP keeps line breaks out of the text, and any such breaks would change the
			// hash. The MD5 is taken over these Base64 characters, so it differs from an MD5 of
			// the raw certificate bytes.
			String finger = Base64.encodeToString(tmp.getEncoded(), Base64.NO_WRAP);
			result[0] = md5Hex(finger.getBytes());
			result[1] = tmp.getIssuerDN().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
