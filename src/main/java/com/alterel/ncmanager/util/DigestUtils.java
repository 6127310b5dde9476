/*
 * Computes MD5 digests of a file's contents or of a string's bytes and renders them as lowercase
 * hex; any failure yields null.
 */
package com.alterel.ncmanager.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class DigestUtils
{
	public DigestUtils()
	{

	}

	public static String md5OfFile(File file)
	{
		if (!file.isFile())
			return null;
		MessageDigest digest;

		try
		{
			digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			byte buffer[] = new byte[1024];
			int len;
			// Reads 1024-byte chunks until read returns -1, and feeds only the len bytes actually
			// read into the digest.
			while ((len = in.read(buffer, 0, 1024)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e)
		{
			return null;
		}

		return toHex(digest.digest());
	}

	public static String md5OfString(String s)
	{
		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			digest.update(s.getBytes());
		} catch (Exception e)
		{
			return null;
		}
		return toHex(digest.digest());
	}

	public static String toHex(byte data[])
	{
		if (data == null)
		{
			return null;
		} else
		{
			int len = data.length;
			StringBuilder sb = new StringBuilder(len * 2);
			byte bytes[] = data;
			int j = bytes.length;
			for (int k = 0; k < j; k++)
			{
				// Each byte becomes two digits, high nibble first; the mask drops sign extension,
				// so (byte)0xF1 gives 'f' then '1'.
				sb.append("0123456789abcdef".charAt((bytes[k] & 0xf0) >>> 4));
				sb.append("0123456789abcdef".charAt(bytes[k] & 0xf));
			}

			return sb.toString();
		}
	}
}
