/*
 * Downloads and installs updated data files on a worker thread, driven by a version config and an
 * info config that setIniFiles must supply before run. run resets per-run state and calls
 * updateData. updateData first compares the overall "data" version, then sums the space the
 * outdated files need and checks the free space and the Wi-Fi and time rule. It then downloads
 * each outdated file through ProgressWriteTask, and skips any download whose MD5 already matches.
 * Only after all downloads does replaceFiles install the files, and only after that are the stored
 * data version and prefs changed.
 */
package com.ixvatra.security.update;

import android.content.Context;

import com.alterel.base.crash.CrashReporter;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.NetworkUtil;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.download.DownloadLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DataUpdater extends UpdateTask {
   private final boolean enabled = true;
   /**
    * Its "version" section maps each file id to its server version, and its "data" key holds the
    * overall data version.
    */
   private ConfigReader versionIni;
   /**
    * Looked up by the section names that getDownloadUrl returns; item.readFrom reads each file's
    * details from it.
    */
   private ConfigReader infoIni;
   /**
    * Package-visible so ProgressWriteTask can advance it; downloadedTotal is never reset here, so
    * it grows across files and runs.
    */
   DataUpdater.DownloadProgress progress = new DataUpdater.DownloadProgress();
   /**
    * Set in replaceFiles when an item's flag is 1; cleared at the start of each run.
    */
   private boolean hasFlaggedItem = false;
   private String dataFileName = "";
   private String dataVersionName = "";
   /**
    * Stays null until the first successful replaceFile; after that it is cleared, not recreated,
    * at each replaceFiles call.
    */
   private HashSet<String> updatedFileIds = null;

   public DataUpdater() {
      super(3);
   }

   /**
    * Must be called before run; with a null versionIni, checkNeedUpdate logs an error and nothing
    * is downloaded.
    */
   public void setIniFiles(ConfigReader version, ConfigReader info) {
      this.versionIni = version;
      this.infoIni = info;
   }

   /**
    * Main worker thread entry point.
    */
   @Override
   public void run() {
      // The download loop decides whether to delete a file from getSubStatus, so a code left over
      // from an earlier run must not survive.
      this.setSubStatus(0);
      this.setStatusAndReport(3);
      if(!this.abortIfRunning()) {
         this.hasFlaggedItem = false;
         this.setDataVersionName("");
         this.setDataFileName("");
         this.updateData();
      }

      // Status 8 is reported whether the update ran, failed, or was skipped by abortIfRunning.
      this.setStatusAndReport(8);
   }

   /**
    * Returns true only when item.md5 is non-empty, the downloaded file exists, and its MD5 hex
    * equals item.md5 exactly, letter case included; on a mismatch the file is deleted so the next
    * download starts fresh, and any exception yields false.
    */
   public boolean verifyFile(String fileId, UpdateModel.UpdateItem item) {
      String newMd5 = item.md5;
      String fullPath = PathUtils.getInstance().getDownloadPath(fileId);
      boolean bRet = false;

      try {
         if(item.md5 == null || item.md5.length() <= 0) {
            return bRet;
         }

         File md5Check = new File(fullPath);
         if(md5Check.exists()) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(md5Check);
            DigestInputStream dis = new DigestInputStream(fis, md);
            byte[] buf = new byte[1024];

            // The loop body is empty because reading through the DigestInputStream is what feeds
            // every byte into md.
            while(dis.read(buf) > 0) {
               ;
            }

            if(newMd5.equals(HexUtil.toHexString(md.digest()))) {
               bRet = true;
            } else {
               md5Check.delete();
            }

            dis.close();
         }
      } catch (Exception e) {
         ;
      }

      return bRet;
   }

   /**
    * Any exception sets sub status 3; each early return leaves the stored data version unchanged,
    * so the next run tries again.
    */
   private void updateData() {
      try {
         // Besides answering, this records the local and server data version names.
         if(!this.checkNeedUpdate()) {
            return;
         }

         // A single item serves every file; each pass calls readFrom on it before its fields are
         // used.
         UpdateModel.UpdateItem item = new UpdateModel.UpdateItem();
         PathUtils pu = PathUtils.getInstance();
         // Maps each selected file id to its local version before download; the later passes
         // handle only ids present here.
         HashMap<String, String> fileIdMapWithVerName = new HashMap<>();
         Collection<String> ldVersion = this.versionIni.getKeys("version");
         Iterator<String> itor = ldVersion.iterator();
         int iTotalSize = 0;

         String fileId;
         while(itor.hasNext()) {
            fileId = itor.next();
            // Keys in the "version" section that the device has no file for are ignored.
            if(pu.hasFile(fileId)) {
               String currLdVerName = pu.getFileVersion(fileId);
               if(this.needsUpdate(this.versionIni, fileId, currLdVerName)) {
                  fileIdMapWithVerName.put(fileId, currLdVerName);
                  String downloadUrl = this.getDownloadUrl(fileId);
                  item.readFrom(this.infoIni, downloadUrl);
                  iTotalSize += item.getRequiredSize();
               }
            }
         }

         // Checked before any download, so a space shortage sets sub status 8 and fetches nothing.
         if(!pu.hasEnoughSpace(iTotalSize)) {
            this.setSubStatus(8);
            return;
         }

         // The stored time is in seconds, written at the end of a successful update; if it is
         // 1,000,000, off-Wi-Fi updates proceed only once the current time reaches 2,296,000.
         long firstUseTime = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getDbStartUseTime();
         long currentTime = System.currentTimeMillis() / 1000L;
         // off wifi, wait 15 days (in seconds) after the stored time
         if(!NetworkUtil.isWifiConnected(MoSecurityApplication.getInstance().getApplicationContext()) && currentTime < firstUseTime + 1296000L) {
            this.setSubStatus(10);
            Logger.getInstance().log(" not wifi any more");
            return;
         }

         // A fresh iterator is needed because the first pass used up the previous one.
         itor = ldVersion.iterator();
         String serverUrl = pu.getDataServerUrl();

         // abortIfRunning is checked before each file, so an abort takes effect between downloads.
         while(itor.hasNext() && !this.abortIfRunning()) {
            fileId = itor.next();
            if(pu.hasFile(fileId)) {
               String oldVersionName = fileIdMapWithVerName.get(fileId);
               if(oldVersionName != null && this.needsUpdate(this.versionIni, fileId, oldVersionName)) {
                  String downloadUrl1 = this.getDownloadUrl(fileId);
                  item.readFrom(this.infoIni, downloadUrl1);
                  // The version comes from the version config, replacing whatever readFrom set.
                  item.version = this.versionIni.getValue("version", fileId);
                  if(this.verifyFile(fileId, item)) {
                     Logger.getInstance().log("fileid=" + fileId + "   is already exist!");
                     continue;
                  }

                  // The per-file progress fields are reset, so listeners see the new file's id and
                  // size when status 4 is reported.
                  this.progress.fileId = fileId;
                  this.progress.totalSize = item.size;
                  this.progress.downloaded = 0;
                  this.progress.filePath = pu.getFilePath(fileId);
                  this.setStatusAndReport(4);
                  FileOutputStream out = null;

                  int result;
                  try {
                     String downloadPath = pu.getDownloadPath(fileId);
                     out = new FileOutputStream(downloadPath);
                     ProgressWriteTask is = new ProgressWriteTask(this, out);
                     this.setStatusAndReport(5);
                     // A nonzero result becomes the sub status; 0 means the download succeeded.
                     result = this.downloadWithSuffix(serverUrl, item, is);
                     if(0 != result) {
                        this.setSubStatus(result);
                     }
                  } finally {
                     if(null != out) {
                        out.close();
                     }

                     // Deletes the partial download whenever the sub status is nonzero, which
                     // includes the result just set.
                     if(0 != this.getSubStatus()) {
                        File file = new File(pu.getDownloadPath(fileId));
                        if(file.exists()) {
                           file.delete();
                        }
                     }

                  }

                  // The first failed download ends the update before any file is replaced.
                  if(0 != result) {
                     return;
                  }

                  this.setStatusAndReport(7);
               }
            }
         }

         // Replacement starts only after every file has downloaded.
         if(!this.replaceFiles(ldVersion.iterator(), fileIdMapWithVerName)) {
            return;
         }

         String serverDataVerName = this.versionIni.getValue("version", "data");
         Logger.getInstance().log(" set dataversion = " + serverDataVerName);
         pu.saveDataVersion(serverDataVerName);
         CmConfigPrefs prefs = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
         // Clearing the full-download flag lets getDownloadUrl pick incremental sections again;
         // the new start time restarts the off-Wi-Fi wait checked above.
         prefs.setDbUpdateNeedFullString(false);
         CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setDbStartUseTime(System.currentTimeMillis() / 1000L);
         CrashReporter.onDataUpdated();
      } catch (Exception e) {
         this.setSubStatus(3);
      }

   }

   /**
    * The result is passed to readFrom as an info config section name. The incremental section is
    * chosen only when both flags are false; either flag selects the full section. Both use the
    * local file version.
    */
   private String getDownloadUrl(String fileId) {
      PathUtils pu = PathUtils.getInstance();
      boolean onlyDataIncr = PathUtils.getInstance().isOnlyDataIncrement();
      boolean isNeedFullString = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isDbUpdateNeedFullString();
      String downloadUrl;
      if(!onlyDataIncr && !isNeedFullString) {
         downloadUrl = UpdateModel.getIncrementalSection(this.infoIni, fileId, pu.getFileVersion(fileId));
      } else {
         downloadUrl = UpdateModel.getFullSection(this.infoIni, fileId, pu.getFileVersion(fileId));
      }

      return downloadUrl;
   }

   /**
    * Works in two phases. First, replaceFile is called for every selected file; any nonzero result
    * stores that code, marks the update failed and returns before anything is renamed. Second,
    * each recorded source is renamed to its target.
    */
   private boolean replaceFiles(Iterator<String> itor, Map<String, String> map) {
      UpdateModel.UpdateItem item = new UpdateModel.UpdateItem();
      PathUtils pu = PathUtils.getInstance();
      // Cleared in place, so a set already returned by getUpdatedFileIds changes too.
      if(this.updatedFileIds != null) {
         this.updatedFileIds.clear();
      }

      ArrayList<DataUpdater.FileReplace> replaceList = new ArrayList<>();

      while(itor.hasNext()) {
         String fileId = itor.next();
         if(pu.hasFile(fileId)) {
            String oldVersionName = map.get(fileId);
            if(oldVersionName != null && this.needsUpdate(this.versionIni, fileId, oldVersionName)) {
               String downloadUrl = this.getDownloadUrl(fileId);
               item.readFrom(this.infoIni, downloadUrl);
               item.version = this.versionIni.getValue("version", fileId);
               DataUpdater.FileReplace rep = new DataUpdater.FileReplace();
               if(1 == item.flag) {
                  this.hasFlaggedItem = true;
               }

               int replaceResult = pu.replaceFile(fileId, item, rep);
               if(0 != replaceResult) {
                  this.setSubStatus(replaceResult);
                  Logger.getInstance().log(" 数据库更新失败 file id = " + fileId);
                  PathUtils.getInstance().setUpdateFailed(true);
                  return false;
               }

               if(this.updatedFileIds == null) {
                  this.updatedFileIds = new HashSet<>();
               }

               this.updatedFileIds.add(fileId);
               replaceList.add(rep);
               // The server version is stored as the feature value for every replaced file whose
               // feature type is neither 2 nor 3.
               int featureType = pu.getFeatureType(fileId);
               if(2 != featureType && 3 != featureType) {
                  String version = this.versionIni.getValue("version", fileId);
                  CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setFeatureValue(fileId, version);
               }
            }
         }
      }

      for(DataUpdater.FileReplace rep1 : replaceList) {
         Logger.getInstance().log(" replace src= " + rep1.source + "  des = " + rep1.target);
         if(!UpdateFileUtils.renameFile(rep1.source, rep1.target)) {
            Logger.getInstance().log(" file replace failure, ......");
            return false;
         }
      }

      // The failed flag is cleared only after every rename succeeds.
      PathUtils.getInstance().setUpdateFailed(false);
      return true;
   }

   /**
    * Returns true only when versionIni is set and needsUpdate reports the "data" entry as
    * outdated. The local name goes to dataFileName and the server name to dataVersionName.
    */
   private boolean checkNeedUpdate() {
      if(this.versionIni != null) {
         String currDataVerName = PathUtils.getInstance().getDataVersionName();
         String serverDataVerName = this.versionIni.getValue("version", "data");
         this.setDataFileName(currDataVerName);
         this.setDataVersionName(serverDataVerName);
         if(!this.needsUpdate(this.versionIni, "data", currDataVerName)) {
            return false;
         }
      } else {
         DownloadLog.getInstance().log("error UpdateData versionIni == null");
         Logger.getInstance().log("error UpdateData versionIni == null");
         return false;
      }

      return true;
   }

   /**
    * Returns the live set, not a copy, or null if no file was ever replaced by this instance.
    */
   public HashSet<String> getUpdatedFileIds() {
      return this.updatedFileIds;
   }

   public void requestWifi() {
      Context context = MoSecurityApplication.getInstance().getApplicationContext();
      if(!NetworkUtil.isWifiConnected(context)) {
         NetworkUtil.enableWifi(context);
      }
   }

   /**
    * A null argument is ignored, so the previous value stays; run resets both names to "".
    */
   private void setDataFileName(String dataFileName) {
      if(dataFileName != null) {
         this.dataFileName = dataFileName;
      }

   }

   private void setDataVersionName(String dataVersionName) {
      if(dataVersionName != null) {
         this.dataVersionName = dataVersionName;
      }

   }

   /**
    * replaceFile fills source and target, and replaceFiles then renames source to target.
    */
   public class FileReplace {
      public String source;
      public String target;
   }

   /**
    * fileId, filePath, totalSize and downloaded describe the current file; downloadedTotal
    * accumulates over all files.
    */
   public static class DownloadProgress {
      public String fileId;
      public String filePath;
      public int totalSize;
      public int downloaded;
      public int downloadedTotal = 0;
   }
}
