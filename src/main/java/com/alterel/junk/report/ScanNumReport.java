/*
 * Builds "cm_scannum" reports that describe one scanned junk entry by a sign number, a
 * directory-like path, a file name and a size. fillFromJunk chooses sign and path from the junk
 * type, category, cache type and media type, much as JunkItemReport chooses its type1, while
 * fillFromApk and fill cover entries given as plain values. File names go through
 * JunkConfig.canReportPlainNames: when it is false they are replaced by PathUtils.maskName. submit
 * then stamps type1 and the time and calls report, so an entry is filled first and submitted last.
 */
package com.alterel.junk.report;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.PathUtils;
import com.alterel.junk.junkengine.R;

public class ScanNumReport extends ReportBase {
    public ScanNumReport() {
        super("cm_scannum");
    }

    @Override
    public void reset() {
        // Clears every field the fill methods write, including type1 and the time.
        setSign(0);
        setPath("");
        setFileName("");
        setSize(0L);
        setType1((byte)0);
        setUpTime(0L);
    }
    
    public void submit(byte type1) {
        setType1(type1);
        // The time goes into "uptime2" from System.currentTimeMillis, which is wall-clock time,
        // not SystemClock uptime.
        setUpTime(System.currentTimeMillis());
        report();
    }

    public void setSign(int sign) {
        setInt("sign", sign);
    }

    public ScanNumReport setPath(String path) {
        setString("path", path);
        return this;
    }

    public ScanNumReport setFileName(String name) {
        setString("filename", name);
        return this;
    }

    public ScanNumReport setSize(long size) {
        setLong("size", size);
        return this;
    }

    public ScanNumReport setType1(byte type1) {
        setByte("type1", type1);
        return this;
    }
    
    public ScanNumReport setUpTime(long upTime) {
        setLong("uptime2", upTime);
        return this;
    }
    
    public ScanNumReport fillFromJunk(JunkInfoBase job) {
        if (job != null) {
            Context context = JunkConfig.getContext();
            // Unlike JunkItemReport, each branch checks the class before casting; a junk type 0
            // record that is not AppJunkInfo gets only the size.
            if(job.getJunkType() == 0 && job instanceof AppJunkInfo){
                AppJunkInfo cj = (AppJunkInfo) job;
                if (cj.getCategoryType() == 0) {
                    String strDvlk = context.getString(R.string.RF_DalvikCacheLeftovers);
                    // Dalvik-cache leftovers are found by their localized label and report the
                    // label as path; other category-0 entries report their label id, with sign 10,
                    // 12 or 13 chosen as in JunkItemReport.
                    if(cj.getLabel().equalsIgnoreCase(strDvlk)){
                        setSign(10);
                        setPath(strDvlk);
                    }else{
                        if(!cj.isAndroidData()){
                            setSign(10);
                        }else{
                            String strSDDvlk = context.getString(R.string.junk_android_data_2nd_card_left_overs);
                            if(!cj.getTitle().equals(strSDDvlk)){
                                setSign(12);
                            }else{
                                setSign(13);
                            }
                        }
                        setPath(cj.getLabelId() + "");
                    }
                    // Sub-type 18 overrides the sign but keeps the path.
                    if (cj.getJunkSubType() == 18){
                        setSign(18);
                    }
                    setFileName("");
                }else if (cj.getCategoryType() == 2){
                    setSign(5);
                    setFileName("");
                    setPath(cj.getLabelId()+"");
                }else if (cj.getCategoryType() == 1){
                    setSign(6);
                    if(cj != null){
                        // The path is the category number, a dot and the directory: with temp
                        // files (5) and "/sdcard/tmp/a.tmp" first in the list, path is
                        // "5./sdcard/tmp" and the file name "/a.tmp" when plain names are allowed.
                        if ( (cj.getPathList() != null) && (cj.getPathList().size() > 0) ) 
                        {
                            setPath(getCategoryId(cj) + "." + getDirPath(cj.getPathList().get(0)));
                            setFileName(getFileName(cj.getPathList().get(0)));
                        } else if (!TextUtils.isEmpty(cj.getFilePath())) {
                            setPath(getCategoryId(cj) + "." + getDirPath(cj.getFilePath()));
                            setFileName(getFileName(cj.getFilePath()));
                        } else {
                            setPath(getCategoryId(cj) + "");
                            setFileName("");
                        }
                    }
                }else if (cj.getCategoryType() == 3) {
                    setSign(7);
                    // Leftovers take their name and path from fillFromLeftover.
                    fillFromLeftover(job);
                }
            }else if(job.getJunkType() == 1 && job instanceof CacheJunkInfo){
                
                CacheJunkInfo cj = (CacheJunkInfo) job;
                if (cj.getCacheType() == 2)
                {
                    if (cj.getSourceType() != 2)
                    {
                        // All non-media sources get sign 9 here, with no file and folder split as
                        // JunkItemReport makes.
                        setSign(9);
                        setPath(cj.getItemName());
                        setFileName("");
                    }
                    else
                    {
                        byte bType = cj.getMediaType();
                        // Media types outside 1, 2 and 4 to 6 set no sign and keep the earlier
                        // one.
                        if (bType == 1)
                        {
                            setSign(2);
                        }
                        else if (bType == 2)
                        {
                            setSign(3);
                        }
                        else  if (bType == 4 
                                || bType == 5
                                || bType == 6)
                        {
                            setSign(11);
                        }
                        setPath(cj.getCacheLevel() + "");
                        setFileName("");
                    }
                }
                else if (cj.getCacheType() == 1)
                {
                    setSign(1);
                    setPath(cj.getItemName());
                    setFileName("");
                }else if(cj.getCacheType() == 4){
                    setSign(6);
                    if(cj.getFilePath() != null){
                        // The path keeps only the directory part of the file path.
                        setPath(getDirPath(cj.getFilePath()));
                        // When plain names are allowed the full file path goes into filename, not
                        // reduced to the last segment; otherwise it is masked.
                        setFileName(JunkConfig.canReportPlainNames() ? cj.getFilePath() : PathUtils.maskName(cj.getFilePath()));
                    }else{
                        setPath("");
                        setFileName("");
                    }
                }
                
                // Sub-type 17 overrides the sign for any cache type.
                if(cj.getSubType() == 17)
                    setSign(17);
            }
            // Size always comes from job.getSize(), also for app junk.
            setSize(job.getSize());
        }
        return this;
    }

    public ScanNumReport fillFromApk(long size, String path, String name) {
        setSign(8);
        String fileName = "apk";
        // Only the file name depends on the setting: without plain names, or with a null name, it
        // is just "apk"; with plain names, "base" gives "base.apk".
        if (JunkConfig.canReportPlainNames() && name != null) {
            fileName = name + ".apk";
        }

        fill(path, fileName, size);
        return this;
    }

    public void fill(String path, String name, long size) {
        // Null path and name become empty strings, so every field is written.
        if (path != null) {
            setPath(path);
        } else {
            setPath("");
        }

        if (name != null) {
            setFileName(name);
        } else {
            setFileName("");
        }

        setSize(size);
    }

    private String getDirPath(String path) {
        if (path == null) {
            return "";
        }

        // Everything before the last slash: "/a/b/c.txt" gives "/a/b", "/x" gives "", and a path
        // without a slash is returned whole.
        int ret = path.lastIndexOf("/");
        if (ret != -1) {
            return path.substring(0, ret);
        }

        return path;
    }

    private String getFileName(String path) {
        if (path == null) {
            return "";
        }

        // When plain names are not allowed the whole path is masked, not only its last segment.
        if (!JunkConfig.canReportPlainNames()) {
            return PathUtils.maskName(path);
        } else {
            int ret = path.lastIndexOf("/");
            if (ret != -1){
                // The slash is kept: "/a/b/c.txt" gives "/c.txt"; a path without a slash gives "",
                // unlike getDirPath.
                return path.substring(ret, path.length());
            }else {
                return "";
            }
        }
    }

    private void fillFromLeftover(JunkInfoBase job) {
        AppJunkInfo cj = (AppJunkInfo) job;

        if (JunkConfig.canReportPlainNames()) {
            setFileName(job.getName());
        } else {
            setFileName(PathUtils.maskName(job.getName()));
        }

        // With a file count of 0 the path is the parent of the file path; otherwise the file path
        // itself, or "" when it is empty or null.
        if (cj.getFileCount() == 0) {
            setPath(getDirPath(cj.getFilePath()));
        } else if (!TextUtils.isEmpty(cj.getFilePath()) ){
            setPath(cj.getFilePath());
        }else{
            setPath("");
        }
    }

    private int getCategoryId(AppJunkInfo job)
    {
        // Same label-to-number table as JunkItemReport.getCategoryId; 0 means a null job or no
        // matching label.
        int nCategory = 0 ;
        Context ctx = JunkConfig.getContext();
        if(job == null)
        {
            return nCategory ;
        }

        // get all string label
        String empty_folders = ctx.getString(R.string.RF_EmptyFolders);
        String image_thumbnails = ctx.getString(R.string.RF_ImageThumbnails);
        String browser_miui = ctx.getString(R.string.RF_BrowserReadmodeMIUI);
        String browser_default = ctx.getString(R.string.RF_BrowserReadmode);
        String temp_files = ctx.getString(R.string.RF_TempFiles);
        String log_files = ctx.getString(R.string.RF_LogFiles);
        String lost_folder_files = ctx.getString(R.string.RF_LostDirFiles);
        String taobao_log_files = ctx.getString(R.string.RF_TaobaoLogFiles);
        String obsolete_image_thumbnails = ctx.getString(R.string.RF_ObsoleteImageThumbnails);
        String tencent_download = ctx.getString(R.string.RF_WechatDownload);
        String demo_sony = ctx.getString(R.string.RF_DemoVideo_Sony);
        String demo_samsung = ctx.getString(R.string.RF_DemoVideo_Samsung);
        String demo_miui = ctx.getString(R.string.RF_DemoVideo_MIUI);
        String demo_lg = ctx.getString(R.string.RF_DemoVideo_LG);

        // Case-insensitive comparisons in this order, first match wins; all four demo-video labels
        // map to 11.
        if (job.getLabel().equalsIgnoreCase(empty_folders))
        {
            nCategory = 1 ;
        } 
        else if (job.getLabel().equalsIgnoreCase(image_thumbnails)) 
        {
            nCategory = 2 ;
        } 
        else if (job.getLabel().equalsIgnoreCase(browser_miui)) 
        {
            nCategory = 3 ;
        } 
        else if (job.getLabel().equalsIgnoreCase(browser_default)) 
        {
            nCategory = 4 ;
        } 
        else if (job.getLabel().equalsIgnoreCase(temp_files)) 
        {
            nCategory = 5 ;
        } 
        else if (job.getLabel().equalsIgnoreCase(log_files)) 
        {
            nCategory = 6 ;
        }
        else if (job.getLabel().equalsIgnoreCase(lost_folder_files)) 
        {
            nCategory = 7 ;
        }
        else if (job.getLabel().equalsIgnoreCase(taobao_log_files)) 
        {
            nCategory = 8 ;
        }
        else if (job.getLabel().equalsIgnoreCase(obsolete_image_thumbnails)){
            nCategory = 9 ;
        }
        else if (job.getLabel().equalsIgnoreCase(tencent_download)){
            nCategory = 10 ;
        }
        else if (job.getLabel().equalsIgnoreCase(demo_sony)
                || job.getLabel().equalsIgnoreCase(demo_samsung)
                || job.getLabel().equalsIgnoreCase(demo_miui)
                || job.getLabel().equalsIgnoreCase(demo_lg)
                ){
            nCategory = 11;
        }

        return nCategory ;
    }
}
