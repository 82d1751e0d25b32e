/*
 * Fetches HTTP resources in three ways: downFile streams a URL into a file unless that file
 * already exists and maps the outcome to one of the status codes, download reads a whole response
 * into one string, and getInputStreamFromURL opens the stream that downFile passes to FileTools.
 * updateMediaLib asks the system media scanner to index a stored file. Every method is static and
 * no state is shared between calls.
 */
package com.engine.network.fram;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.engine.tool.FileTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

    /**
     * 下载成功
     */
    public static final int STATUS_DOWNLOAD_SUCCESS = 0;
    /**
     * 下载失败
     */
    public static final int STATUS_DOWNLOAD_FAILED = -1;
    /**
     * 下载的目标文件已经存在
     */
    public static final int STATUS_DOWNLOAD_FILE_ALREADY_EXIST = 1;

    /**
     * Returns STATUS_DOWNLOAD_FILE_ALREADY_EXIST without touching the network when path/fileName
     * is present. It returns STATUS_DOWNLOAD_FAILED when writing yields no file or anything
     * throws, and STATUS_DOWNLOAD_SUCCESS otherwise; for example path "/data/app" and name "a.png"
     * check "/data/app/a.png".
     */
    public static int downFile(String urlStr, String path, String fileName) {
        int returnCode = STATUS_DOWNLOAD_SUCCESS;
        InputStream inputStream = null;
        Log.d("debug", "download2 urlStr: " + urlStr);
        try {
            // if filename is exist
            if (FileTools.isFileExist(path + "/" + fileName)) {
                return STATUS_DOWNLOAD_FILE_ALREADY_EXIST;
            } else {
                // Opening failures are caught inside getInputStreamFromURL, so this yields null
                // rather than throwing; the outcome then depends on what write2SDFromInput does
                // with a null stream.
                inputStream = getInputStreamFromURL(urlStr);
                File resultFile = FileTools.write2SDFromInput(path, fileName, inputStream);
                boolean resultFlag = resultFile == null;
                Log.d("debug", "download2 httpDownloader (resultFile == null): " + resultFlag);
                if (resultFlag) {
                    returnCode = STATUS_DOWNLOAD_FAILED;
                    Log.d("debug", "download2 httpDownloader download failed, so return STATUS_DOWNLOAD_FAILED");
                }
            }
        } catch (Exception e) {
            returnCode = STATUS_DOWNLOAD_FAILED;
            e.printStackTrace();
        } finally {
            // The finally block runs on every path, including the early return for an existing
            // file, where the stream is still null and nothing is closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnCode;
    }

    /**
     * return url connect string
     */
    public static String download(String urlStr) {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            buffer = new BufferedReader(new InputStreamReader(
                    urlConn.getInputStream()));
            // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }

        } catch (Exception e) {
            // A bad URL, HTTP error or read failure is only logged; the caller gets the lines read
            // before the failure, or an empty string.
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * get the inputstream of the url
     */
    public static InputStream getInputStreamFromURL(String urlStr) {
        // Returns null when the URL is malformed or the connection cannot be opened.
        // HttpURLConnection throws an IOException from getInputStream for error statuses such as
        // 404, so those also give null. The caller must close the returned stream.
        URL url = null;
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        try {
            url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            inputStream = urlConn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * update the media library
     */
    public static void updateMediaLib(Context context, String filepath, String fileName) {
        // Without a context nothing can be broadcast, so the call does nothing.
        if (context == null) {
            return;
        }

        String files = "file://" + filepath + File.separator + fileName;
        Uri uri = Uri.parse(files);
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        Log.d("debug", "download2 notify broadcast fileName: " + files);
    }

}
