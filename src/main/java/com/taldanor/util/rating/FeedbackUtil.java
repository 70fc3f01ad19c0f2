/*
 * Writes a gzip-compressed text report to the app's temp folder and returns a file Uri for it, for
 * use as a feedback attachment. The header lines hold app and OS versions, the device id, install
 * and update dates, the installer, free space, the stored rating counters, the last players' info
 * and the session error. Two logcat dumps follow. Any exception stops writing and is only logged,
 * and the same path is returned either way, so the file may be partial or absent.
 */
package com.taldanor.util.rating;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.taldanor.ZeoringApplication;
import com.taldanor.util.AppSession;
import com.taldanor.util.FileUtil;
import com.taldanor.util.Logger;
import com.taldanor.videokit.AppStorage;
import com.taldanor.videokit.RingtoneInfo;
import com.melrofen.R;
import com.melrofen.util.RatingData;
import com.melrofen.util.RatingDataManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public final class FeedbackUtil
{
    public static Uri prepareZipAttachment(Activity activity)
    {
        String logName = "log_";

        // Builds "<temp path>/log_<timestamp>.gz"; this same string is turned into the returned
        // Uri at the end.
        String fileName = AppStorage.getInstance().getTempPath() + '/' + logName;
        fileName = fileName + FileUtil.getTimestamp();
        fileName = fileName + ".gz";

        Logger.debug("FeedbackUtil.prepareZipAttachment, file: " + fileName);

        try
        {
            GZIPOutputStream logFile  = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
            // Every line is ASCII-encoded; String.getBytes replaces characters outside US-ASCII
            // with '?', so nothing can fail on encoding.
            byte[] endLine = "\n".getBytes("US-ASCII");

            String appName = activity.getString(R.string.app_name);
            String version = appName + " : ";

            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version =  version + pi.versionName + " - " + pi.versionCode;

            logFile.write((version).getBytes("US-ASCII"));
            logFile.write(endLine);

            String osVersion = "OS: " + Build.VERSION.RELEASE;
            logFile.write(osVersion.getBytes("US-ASCII"));
            logFile.write(endLine);

            String deviceId = "Device: " + AppSession.getInstance().getDeviceId();
            logFile.write(deviceId.getBytes("US-ASCII"));
            logFile.write(endLine);

            String firstInstall = "First Install: " + (new Date (pi.firstInstallTime)).toString();
            logFile.write(firstInstall.getBytes("US-ASCII"));
            logFile.write(endLine);

            String lastUpdate = "Last Update: " + (new Date (pi.lastUpdateTime)).toString();
            logFile.write(lastUpdate.getBytes("US-ASCII"));
            logFile.write(endLine);

            String installer = null;

            try
            {
                installer = ZeoringApplication.getInstance().getPackageManager().getInstallerPackageName(ZeoringApplication.getInstance().getPackageName());
            }
            catch(Throwable t)
            {
                Logger.error("FeedbackUtil.prepareZipAttachment, exception: " + t.toString());
            }

            // A null or empty installer name is written as "Ins: Null".
            installer = "Ins: " + ((installer == null || installer.isEmpty()) ?  "Null" : installer);
            logFile.write(installer.getBytes("US-ASCII"));
            logFile.write(endLine);

            AppStorage appStorage = AppStorage.getInstance();
            // Falls back to a temp path when the main directory is not set, so the free-space line
            // is written either way.
            String appFolder = (appStorage.mainDir != null) ? appStorage.mainDir.getAbsolutePath() : AppStorage.createTempFilePath();
            String freeSpace = FileUtil.formatSize(FileUtil.getAvailableSpace(appFolder));
            appFolder = appFolder + " : ";
            logFile.write(appFolder.getBytes("US-ASCII"));
            logFile.write(freeSpace.getBytes("US-ASCII"));
            logFile.write(endLine);

            logFile.write("RTD: ".getBytes("US-ASCII"));

            RatingData ratingData = RatingDataManager.getInstance().loadRatingData(activity);
            StringBuilder ratingDataLog = new StringBuilder(256);
            // Written as "state | launches | crashes | files", for example "2 | 7 | 0 | 5".
            ratingDataLog.append(ratingData.ratingState).append (" | ");
            ratingDataLog.append(ratingData.launchCount).append (" | ");
            ratingDataLog.append(ratingData.crashCount).append (" | ");
            ratingDataLog.append(ratingData.fileProcessCount);

            logFile.write(ratingDataLog.toString().getBytes("US-ASCII"));
            logFile.write(endLine);

            RingtoneInfo ringtoneInfo = AppSession.getInstance().primaryPlayer;
            if (ringtoneInfo != null)
            {
                logFile.write("LAST MEDIA IN: ".getBytes("US-ASCII"));
                logFile.write(ringtoneInfo.toString().getBytes("US-ASCII"));
            }
            else
            {
                // Without a player only "Null" is written, with no label, so the in and out lines
                // are told apart by their order.
                logFile.write("Null".getBytes("US-ASCII"));
            }
            logFile.write(endLine);

            ringtoneInfo = AppSession.getInstance().secondaryPlayer;
            if (ringtoneInfo != null)
            {
                logFile.write("LAST MEDIA OUT: ".getBytes("US-ASCII"));
                logFile.write(ringtoneInfo.toString().getBytes("US-ASCII"));
            }
            else
            {
                logFile.write("Null".getBytes("US-ASCII"));
            }
            logFile.write(endLine);

            Throwable sessionError = AppSession.getInstance().lastError;
            if (sessionError != null)
            {
                // The extra line break sets the session error apart from the header lines.
                logFile.write(endLine);
                logFile.write(sessionError.toString().getBytes("US-ASCII"));
                logFile.write(endLine);
            }

            // The output is read before waitFor(), so a full pipe cannot block the dump.
            Process process = Runtime.getRuntime().exec("logcat -t 1000 *:W");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            logFile.write(endLine);
            logFile.write("--------------------------------------- W/E ----------------------------------------".getBytes("US-ASCII"));
            logFile.write(endLine);

            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                logFile.write(line.getBytes("US-ASCII"));
                logFile.write(endLine);
            }
            process.waitFor();
            process.destroy();

            // Takes the last 1500 lines from a single tag at debug level and above, silencing all
            // other tags.
            process = Runtime.getRuntime().exec("logcat -t 1500 AndroVid:D *:S");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            logFile.write(endLine);
            logFile.write("--------------------------------------- ANDROVID LOG ----------------------------------------".getBytes("US-ASCII"));
            logFile.write(endLine);

            StringBuilder ret = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null)
            {
                // Lines without a colon are skipped; each kept line is rebuilt in ret, which is
                // cleared first.
                if (line.contains(":"))
                {
                    if (ret.length() > 0)
                        ret.delete(0,ret.length());

                    int start = line.indexOf(":");
                    // Keeps the first character and everything from the first colon on, so "D/Tag(
                    // 12): started" becomes "D: started".
                    ret.append(line.substring(0, 1));
                    ret.append(line.substring(start));
                    line = ret.toString();

                    logFile.write((line).getBytes("US-ASCII"));
                    logFile.write(endLine);
                }
            }

            logFile.flush();
            // finish writes the gzip trailer; without it the archive would be cut short.
            logFile.finish();
            logFile.close();
            process.waitFor();
            process.destroy();
        }
        catch(Throwable t)
        {
            Logger.error("FeedbackUtil.prepareZipAttachment, exception: " + t.toString());
        }

        // Returned even when writing failed, since the catch above only logs the error.
        return Uri.fromFile(new File(fileName));
    }
}
