/*
 * Copies a named Android asset into a directory on disk and skips the copy when a file already
 * there matches it. ensureAssetFile is the entry point. For an existing file over 10 bytes it
 * calls isAssetUnchanged, which hashes both the asset and the file with computeMd5 and compares
 * the hex strings that toHex produces. Any exception in these paths is printed and turned into a
 * false result instead of being thrown.
 */
package com.evvemex.detect;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetUtil {


    /**
     * Reads the stream to its end in chunks and feeds each chunk to an MD5 digest. It then closes
     * the stream and returns the digest as lowercase hex.
     */
    private static String computeMd5(InputStream inputStream) throws IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[4816];
        int len = 0;
        while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
            messageDigest.update(buffer, 0, len);
        }
        inputStream.close();
        return toHex(messageDigest.digest());
    }

    /**
     * Returns true only when both the asset and the file open and their MD5 hex strings match. A
     * missing file or a read error gives false, so the caller treats the file as changed.
     */
    private static boolean isAssetUnchanged(Context context, String name, String filePath) {
        InputStream assetInputStream = null;
        InputStream fileInputStream = null;
        try {
            assetInputStream = context.getAssets().open(name);
            fileInputStream = new FileInputStream(filePath);
            String assetMd5 = computeMd5(assetInputStream);
            String fileMd5 = computeMd5(fileInputStream);
            return assetMd5.equals(fileMd5);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assetInputStream != null) {
                try {
                    assetInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;

    }

    /**
     * Each byte is masked to 0..255 before formatting so that negative bytes do not give
     * sign-extended hex. One-digit values get a leading zero, so byte 10 gives "0a" and byte -1
     * gives "ff", which keeps two characters per byte.
     */
    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    // Copies the asset into basePath unless a copy with the same MD5 is already there.
    public static boolean ensureAssetFile(Context context, String basePath, String name) {
        File fullPath = null;
        InputStream assetInputStream = null;
        FileOutputStream outputStream = null;
        try {
            File baseDir = new File(basePath);
            // The result of mkdirs is not checked; a failure shows up later when createNewFile
            // throws or returns false.
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            fullPath = new File(baseDir, name);
            if (fullPath.exists()){
                // Files of 10 bytes or less are overwritten without comparing
                if (fullPath.length() > 10) {
                    if (isAssetUnchanged(context,name,fullPath.getAbsolutePath())){
                        return true;
                    }
                    // The old copy is deleted so the branch below recreates it empty before the
                    // asset is written again.
                    fullPath.delete();
                }
            }

            // Reached for a missing file or a deleted stale one; an existing file of 10 bytes or
            // less is kept and overwritten in place by the FileOutputStream below.
            if (!fullPath.exists()){
                boolean newFile = fullPath.createNewFile();
                if (!newFile) {
                    return false;
                }
            }

            assetInputStream = context.getAssets().open(name);
            outputStream = new FileOutputStream(fullPath);
            int len;

            byte[] buffer = new byte[1024];
            while ((len = assetInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // Returns true only after the whole asset is written; the finally block closes both
            // streams on success and on failure.
            outputStream.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assetInputStream != null) {
                try {
                    assetInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;

    }


}
