/*
 * Asks a server whether app or data updates exist, without installing them. run calls checkUpdate,
 * which fetches the app version config and the data version config, depending on the check type.
 * When an update is needed and the fetched config differs from the cached one, it also fetches the
 * matching info config. The configs are kept in static fields shared by every instance, so later
 * checks and getDataVersionIni/getDataInfoIni reuse them. On every path, checkUpdate's finally
 * block builds the UpdateInfo through prepareResult unless a sub status was set.
 */
package com.ixvatra.security.update;

import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.UrlUtil;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UpdateChecker extends UpdateTask {
   /**
    * Set to null at the start of each check; it stays null unless prepareResult completes.
    */
   private UpdateChecker.UpdateInfo result;
   /**
    * The version and info readers of each kind are replaced together only after the info fetch
    * succeeds, so a cached info config always belongs to its version config.
    */
   private static ConfigReader sAppVerIniReader;
   private static ConfigReader sAppInfoIniReader;
   private static ConfigReader sDataVerIniReader;
   private static ConfigReader sDataInfoIniReader;
   /**
    * Types 1, 2 and 4 run the app part; types 1, 3 and 5 run the data part. Any other value runs
    * neither, with the app switch left at 0.
    */
   private int checkType = 0;

   public UpdateChecker(int nCheckType) {
      super(nCheckType);
      this.checkType = nCheckType;
   }

   public UpdateChecker.UpdateInfo getResult() {
      return this.result;
   }

   public ConfigReader getDataVersionIni() {
      return sDataVerIniReader;
   }

   public ConfigReader getDataInfoIni() {
      return sDataInfoIniReader;
   }

   @Override
   public void run() {
      // Cleared so the finally block in checkUpdate judges only this check.
      this.setSubStatus(0);
      this.setStatusAndReport(1);
      this.checkUpdate();
      this.setStatusAndReport(2);
   }

   private void checkUpdate() {
      this.result = null;
      int nAppUpdateSwitch = 0;
      int nDataUpdateSwitch = 0;

      // every return below ends in the finally block, which reports the switches
      try {
         PathUtils pathUtils = PathUtils.getInstance();
         String appVerName = pathUtils.getAppVersionName();
         // If the cached app version config already yields switch 5 for this version, the check
         // ends at once, with no network access.
         if(hasUpdate(appVerName)) {
            nAppUpdateSwitch = 5;
            return;
         }

         String serverUrl = pathUtils.getServerUrl();
         if(2 == this.checkType || 1 == this.checkType || 4 == this.checkType) {
            UpdateModel.UpdateItem appItem = new UpdateModel.UpdateItem();
            appItem.path = pathUtils.getAppVersionIniName();
            appItem.path += UrlUtil.getAppUrlSuffix();
            // false means the file is always downloaded, never taken from the cache.
            ConfigReader appVersionIni = this.fetchIni(serverUrl, appItem, false);
            // fetchIni sets a sub status on every null return, so the finally block skips
            // prepareResult.
            if(null == appVersionIni) {
               return;
            }

            nAppUpdateSwitch = UpdateModel.getAppUpdateSwitch(appVersionIni, appVerName);
            if(nAppUpdateSwitch == 5) {
               return;
            }

            Logger.getInstance().log("the switch is = " + nAppUpdateSwitch);
            // Check type 4 turns switch 2 or 3 into 5.
            if(4 == this.checkType && (nAppUpdateSwitch == 2 || nAppUpdateSwitch == 3)) {
               nAppUpdateSwitch = 5;
               return;
            }

            if(nAppUpdateSwitch == 1) {
               Logger.getInstance().log(" -------set Fore Update-");
               pathUtils.setForceUpdate();
            }

            if(this.canAutoUpdate(nAppUpdateSwitch)) {
               if(this.needsUpdate(appVersionIni, "alterel.apk", appVerName)) {
                  // The info config is fetched only when there is no cached version config or the
                  // new one differs from it; otherwise the cached info config is reused.
                  if(sAppVerIniReader == null || !sAppVerIniReader.isSame(appVersionIni)) {
                     appItem.readFrom(appVersionIni, "info");
                     ConfigReader appInfoIni = this.fetchIni(serverUrl, appItem, true);
                     if(appInfoIni != null) {
                        sAppVerIniReader = appVersionIni;
                        sAppInfoIniReader = appInfoIni;
                     } else {
                        return;
                     }
                  }
               } else {
                  // With no app update needed, only the version reader is replaced, and the stored
                  // new-APK time is reset to 0.
                  sAppVerIniReader = appVersionIni;
                  CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setCmHaveNewApkByAutoUpdateTime(0L);
               }
            }
         } else {
            nAppUpdateSwitch = 0;
         }

         if(1 != this.checkType && 3 != this.checkType && 5 != this.checkType) {
            return;
         }

         Logger.getInstance().log("--- auto check for db ----");
         UpdateModel.UpdateItem dataItem = new UpdateModel.UpdateItem();
         dataItem.reset();
         dataItem.path = pathUtils.getDataVersionIniName();
         dataItem.path += UrlUtil.getDataUrlSuffix();
         ConfigReader dataVersionIni = this.fetchIni(serverUrl, dataItem, false);
         Logger.getInstance().log("--- after version_data.ini download 111----");
         if(dataVersionIni != null) {
            String dataVerName = pathUtils.getDataVersionName();
            // The data switch comes from the "data_switch" key of the "version" section.
            nDataUpdateSwitch = UpdateModel.parseSwitch(dataVersionIni.getValue("version", "data_switch"));
            Logger.getInstance().log("update data module  the updateDataSwitch = " + nDataUpdateSwitch);
            if(this.needsUpdate(dataVersionIni, "data", dataVerName)) {
               if(sDataVerIniReader == null || !sDataVerIniReader.isSame(dataVersionIni)) {
                  dataItem.readFrom(dataVersionIni, "info");
                  ConfigReader dataInfoIni = this.fetchIni(serverUrl, dataItem, true);
                  Logger.getInstance().log("--- after data_info.ini download 222----");
                  if(dataInfoIni != null) {
                     sDataVerIniReader = dataVersionIni;
                     sDataInfoIniReader = dataInfoIni;
                  } else {
                     Logger.getInstance().log(" UpdateCheck dataInfoIni == null");
                     return;
                  }
               }
            } else {
               // No data update: the version reader is replaced and the cached info reader is
               // kept.
               sDataVerIniReader = dataVersionIni;
            }
         } else {
            Logger.getInstance().log("dataVersionIni == null");
            return;
         }
      } catch (Exception e) {
         this.setSubStatus(1);
      } finally {
         // Early returns with sub status 0 still build a result; after the switch-5 return,
         // prepareResult runs with a data switch of 0.
         if(this.getSubStatus() == 0) {
            this.prepareResult(nAppUpdateSwitch, nDataUpdateSwitch);
         } else {
            Logger.getInstance().log(" updatecheck error = " + this.getSubStatus());
         }

      }

   }

   /**
    * Downloads item.path from serverUrl into a FileCache file, then parses it. A plain file is
    * loaded directly. For a zipped file, the first entry is read into memory, optionally checked
    * against contentMd5, and parsed from bytes. Each null return leaves a nonzero sub status: the
    * download code, 3, 4, 9 or 1.
    */
   private ConfigReader fetchIni(String serverUrl, UpdateModel.UpdateItem item, boolean bNeedUnzip) {
      try {
         FileCache cache = FileCache.getInstance();
         String fileName = cache.getFileName(serverUrl + item.path);
         String cacheName = cache.getCachePath(fileName);
         // download unless the packed file is already cached with the expected size and md5
         if(!bNeedUnzip || !cache.isCached(fileName, item.size, item.md5)) {
            FileOutputStream ini = null;

            try {
               ini = new FileOutputStream(cacheName);
               DataWriteTask is = new DataWriteTask(this, ini);
               // DataWriteTask writes each chunk into the cache file.
               int result = this.downloadWithSuffix(serverUrl, item, is);
               if(0 != result) {
                  this.setSubStatus(result);
                  return null;
               }
            } finally {
               // The stream is closed before the cache file is parsed below.
               if(null != ini) {
                  ini.close();
               }

            }
         }

         if(!item.zipped) {
            ConfigReader ini1 = new ConfigReader();
            if(ini1.loadFile(new File(cacheName))) {
               return ini1;
            }

            this.setSubStatus(3);
            return null;
         }

         InputStream is1 = null;
         ZipFile zipFile = null;

         try {
            zipFile = new ZipFile(cacheName);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // An archive with no entries gives sub status 4.
            if(!entries.hasMoreElements()) {
               this.setSubStatus(4);
               return null;
            }

            // Only the first entry is read; any further entries are ignored.
            is1 = zipFile.getInputStream(entries.nextElement());
            MessageDigest md5 = null;
            if(!HexUtil.isEmpty(item.contentMd5)) {
               md5 = MessageDigest.getInstance("MD5");
            }

            byte[] buf = new byte[4096];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int len;
            while((len = is1.read(buf, 0, 4096)) > 0) {
               bos.write(buf, 0, len);
               if(md5 != null) {
                  md5.update(buf, 0, len);
               }
            }

            // The comparison ignores case; a mismatch gives sub status 9 and nothing is parsed.
            if(md5 != null && HexUtil.toHexString(md5.digest()).compareToIgnoreCase(item.contentMd5) != 0) {
               this.setSubStatus(9);
               return null;
            }

            ConfigReader ini2 = new ConfigReader();
            if(ini2.loadBytes(bos.toByteArray())) {
               return ini2;
            }

            this.setSubStatus(3);
            return null;
         } finally {
            if(is1 != null) {
               is1.close();
            }

            if(zipFile != null) {
               zipFile.close();
            }

         }
      } catch (Exception e) {
         // Exceptions, including failures while closing the zip in the finally block, give sub
         // status 1.
         this.setSubStatus(1);
         return null;
      }
   }

   /**
    * Fills the app fields only when canAutoUpdate passes and the cached app config reports an
    * update. Fills the data lists only when canUpdateData passes and the data is outdated. Any
    * exception, such as parseInt on a missing size, sets sub status 3 and leaves result null.
    */
   private void prepareResult(int nAppUpdateSwitch, int nDataUpdateSwitch) {
      try {
         UpdateChecker.UpdateInfo info = new UpdateChecker.UpdateInfo();
         PathUtils pathUtils = PathUtils.getInstance();
         if(this.canAutoUpdate(nAppUpdateSwitch)) {
            String appVerName = pathUtils.getAppVersionName();
            if(this.needsUpdate(sAppVerIniReader, "alterel.apk", appVerName)) {
               String appSection = UpdateModel.getSection(sAppInfoIniReader, "alterel.apk", appVerName);
               info.appVersion = sAppVerIniReader.getValue("version", "alterel.apk");
               info.appSize = Integer.parseInt(sAppInfoIniReader.getValue(appSection, "size"));
               info.appDescription = sAppInfoIniReader.getValue("global", "description");
            }
         }

         if(this.canUpdateData(nDataUpdateSwitch)) {
            String dataVerName = pathUtils.getDataVersionName();
            if(this.needsUpdate(sDataVerIniReader, "data", dataVerName)) {
               Logger.getInstance().log(" needToUpdate return true");
               info.fileIds = new ArrayList<>();
               info.fileNames = new ArrayList<>();
               info.fileSizes = new ArrayList<>();
               // The installed version code, compared with each file's optional minimum below.
               int uCurrVersion = AppInfo.getVersionCode(MoSecurityApplication.getInstance());

               for(String fileId : sDataVerIniReader.getKeys("version")) {
                  if(!pathUtils.hasFile(fileId)) {
                     Logger.getInstance().log(" updateMgr did not have the  " + fileId);
                     continue;
                  }

                  // A missing or non-numeric "<id>_minvercode" value gives -1, which never
                  // filters; with 120 and an installed code of 118, the file is skipped.
                  String minvercodeStr = sDataVerIniReader.getValue("version", fileId + "_minvercode");
                  int minvercode = -1;
                  if(minvercodeStr != null) {
                     try {
                        minvercode = Integer.parseInt(minvercodeStr);
                     } catch (NumberFormatException e) {
                        minvercode = -1;
                     }
                  }

                  if(uCurrVersion < minvercode) {
                     continue;
                  }

                  String currVerName = pathUtils.getFileVersion(fileId);
                  // Only files whose server version compares greater than the local one are
                  // listed; equal or older versions are skipped.
                  if(VersionUtils.compareVersions(sDataVerIniReader.getValue("version", fileId), currVerName) <= 0) {
                     continue;
                  }

                  String dataSection = UpdateModel.getSection(sDataInfoIniReader, fileId, pathUtils.getFileVersion(fileId));
                  String dataSize = sDataInfoIniReader.getValue(dataSection, "size");
                  // A file without a size in its info section is skipped, not treated as an error.
                  if(TextUtils.isEmpty(dataSize)) {
                     continue;
                  }

                  int nDataSize = Integer.parseInt(dataSize);
                  info.totalSize += nDataSize;
                  // fileIds receives local file paths while fileNames receives the ids; the three
                  // lists stay parallel by index.
                  info.fileIds.add(pathUtils.getFilePath(fileId));
                  info.fileNames.add(fileId);
                  info.fileSizes.add(Integer.valueOf(nDataSize));
               }

               info.dataVersion = sDataVerIniReader.getValue("version", "data");
               info.dataDescription = sDataInfoIniReader.getValue("global", "description");
            } else {
               Logger.getInstance().log(" needToUpdate return false");
            }
         } else {
            Logger.getInstance().log(" canUpdateData return false");
         }

         // operation holds the app switch even when the app fields stay empty.
         info.operation = nAppUpdateSwitch;
         this.result = info;
      } catch (Exception e) {
         this.setSubStatus(3);
      }

   }

   private static boolean hasUpdate(String currAppVerName) {
      return sAppVerIniReader != null && 5 == UpdateModel.getAppUpdateSwitch(sAppVerIniReader, currAppVerName);
   }

   /**
    * The three lists stay null unless a data update was found; totalSize sums their sizes.
    */
   public static class UpdateInfo {
      public int operation = 0;
      public String appVersion;
      public int appSize;
      public String appDescription;
      public String dataVersion;
      public String dataDescription;
      public ArrayList<String> fileIds;
      public ArrayList<String> fileNames;
      public ArrayList<Integer> fileSizes;
      public int totalSize;
   }
}
