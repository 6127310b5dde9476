/*
 * Fills one junk-item report, named "cleanmasterlite_junk_item", from a scanned junk record, an
 * APK or a media file. The fillFrom methods turn each record's kind into a numeric type1 and an
 * item string, choosing by junk type, category, cache type, source and media type, and record its
 * size; fill adds the clean context shared by every item. Fields a branch does not touch keep
 * their earlier values, and reset sets them back to empty values. getCategoryId maps localized
 * labels to category numbers for app junk.
 */
package com.alterel.junk.report;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.ExtendedCacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.MediaFile;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.PathUtils;
import com.alterel.junk.junkengine.R;

public class JunkItemReport extends ReportBase{
    public JunkItemReport() {
        super("cleanmasterlite_junk_item");
    }

    public JunkItemReport fill(int cleanType, boolean feature, boolean ifClean, int libVersion, boolean haveCleaned, int scanId,boolean isFirstClean,boolean isFirstScan){
        setCleanType(cleanType);
        setFeature(feature);
        setIfClean(ifClean);
        setLibVersion(Integer.toString(libVersion));
        setHaveCleaned(haveCleaned);
        setScanId(scanId);
        // First-clean and first-scan flags are encoded as 1 for true and -1 for false, while reset
        // writes 0.
        setIsFirstClean((byte)(isFirstClean?1:-1));
        setIsFirstScan((byte)(isFirstScan?1:-1));
        // A first clean of an item without the feature flag disables this report through
        // ReportBase.setEnabled; fill itself never enables it again.
        if(isFirstClean&&!feature)
        	super.setEnabled(false);
        return this;
    }

    @Override
    public void reset() {
        setType1(0);
        setItem("");
        setSize(0);
        setCleanType(0);
        setFeature(false);
        setIfClean(false);
        setLibVersion("");
        setHaveCleaned(false);
        setScanId(0);
        setIsFirstClean((byte)0);
        setIsFirstScan((byte)0);
    }

    @Override
    protected void initKeys() {
        addKey("size");
    }

    public JunkItemReport fillFromJunk(JunkInfoBase job) {
    	
        // Only the app-junk branch takes its size from getJunkSize; every other case falls back to
        // job.getSize() at the end.
        boolean isSizeFilled = false;
        if (job != null) {
        	Context context =  JunkConfig.getContext();
        	if(job.getJunkType() == 0){
        		AppJunkInfo cj = (AppJunkInfo) job;
	        	setSize(cj.getJunkSize());
	        	isSizeFilled = true;
	            if (cj.getCategoryType() == 0)
	            {
	            	String strDvlk = context.getString(R.string.RF_DalvikCacheLeftovers);
	            	// The dalvik-cache leftovers entry is recognized by its localized label,
	            	// case-insensitively, and reports that label itself as the item; other
	            	// category-0 entries report their label id.
	            	if(cj.getLabel().equalsIgnoreCase(strDvlk)){
	            		setType1(10);
	            		setItem(strDvlk);
	            	}else{
	            		// Outside Android data the type is 10; inside it, 13 for the second-card
	            		// leftovers title and 12 otherwise.
	            		if(!cj.isAndroidData()){
        					setType1(10);
        				}else{
        					String strSDDvlk = context.getString(R.string.junk_android_data_2nd_card_left_overs);
        					if(!cj.getTitle().equals(strSDDvlk)){
        						setType1(12);
        					}else{
        						setType1(13);
        					}
        				}
	            		setItem(cj.getLabelId() + "");
	            	}
	            	// Sub-type 18 overrides whichever type was chosen above but keeps the item.
	            	if (cj.getJunkSubType() == 18){
	            		setType1(18);
	            	}
	            }
	            else if (cj.getCategoryType() == 2)
	            {
	            	setType1(5);
	            	setItem(cj.getLabelId()+"");
	            }
	            else if (cj.getCategoryType() == 1)
	            {
					setType1(6);
					setItem(getCategoryId(cj) + "");
	            }
	            else if(cj.getCategoryType() == 3){
	            	// Category 3 reports the name through PathUtils.maskName rather than as plain
	            	// text.
	            	setType1(7);
	            	setItem(PathUtils.maskName(job.getName()));
	            }
        	}
        	else if(job.getJunkType() == 1){
    			if( job instanceof CacheJunkInfo )
    			{
    			    CacheJunkInfo cj = (CacheJunkInfo) job;
    			    if (cj.getCacheType() == 2)
    			    {
    			        if (cj.getSourceType() != 2)
    			        {
    			        	// Files are type 19 whatever the source; folders are 9 here.
    			        	if (cj.getFileType() == JunkInfoBase.FileType.File){
    			        		setType1(19);
    			        	}else{
	    			        	setType1(9);
    			        	}
    			        	setItem(cj.getItemName());
    			        }
    			        else
    			        {
    			        	byte bType = cj.getMediaType();
    			        	if(cj.getFileType() == JunkInfoBase.FileType.File){
								setType1(19);
								// A file at cache level 0 reports its path; at any other level
								// only the level number.
								if (cj.getCacheLevel() == 0)
								{
									setItem(cj.getFilePath());
								}
								else
								{
									setItem(cj.getCacheLevel() + "");
								}
    			        	}else if((bType == 3 || bType > 6)){
    			        		setType1(21);
								setItem(cj.getCacheLevel() + "");
    			        	}else{
	    			        	if (bType == 1)
	    			        	{
	    			        		setType1(2);
	    			        	}
	    			        	else if (bType == 2)
	    			        	{
	    			        		setType1(3);
	    			        	}
	    			        	else  if (bType == 4 
	    			        			|| bType == 5
	    			        			|| bType == 6)
	    			        	{
	    			        		setType1(11);
	    			        	}
	    			        	// Example: a folder with media type 5 at cache level 3 becomes
	    			        	// type1 11, item "3".
	    			        	setItem(cj.getCacheLevel() + "");
    			        	}
    			        }
    			    }
    			    else if (cj.getCacheType() == 1)
    			    {
    			        setType1(1);
    			        setItem(cj.getItemName());
    			    }
    			    else if(cj.getCacheType() == 4){
	    			        setType1(6);
	    			        setItem(cj.getFilePath());
    			    }
    			    // Sub-type 17 wins over the type chosen above and also applies when no cache
    			    // type matched.
    			    if(cj.getSubType() == 17)
    			    	setType1(17);
    			}
    			else if( job instanceof ExtendedCacheJunkInfo )
    			{
    			    ExtendedCacheJunkInfo ecj = (ExtendedCacheJunkInfo) job;
    			    setType1(20);
    			    setItem(ecj.getSignId());
    			}
            }
			// Junk types other than 0 and 1 reach here with only the size set.
			if(!isSizeFilled)
				setSize(job.getSize());
        }
        return this;        
    }
    
    public JunkItemReport fillFromApk(APKModel model){
    	// Type 8 is set even for a null model, in which case item and size are left unchanged.
    	setType1(8);
        if (model != null) {
            String path = model.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Keeps the last segment with its slash: "/sdcard/dl/a.apk" becomes "/a.apk",
                // giving item "/a.apk:" plus the package name; a null path is concatenated as the
                // text "null".
                int index = path.lastIndexOf("/");
                if (index > 0) {
                    path = path.substring(index);
                }
            }
            setItem(path + ":" + model.getPackageName());
            setSize(model.getSize());
        }
        return this; 
    }
    
    public JunkItemReport fillFromMedia(MediaFile model){
    	if(model != null){
    		// Media type 2 is 16, 1 and 3 are 15, and any other type leaves type1 as it was.
    		if(model.getMediaType() == 2){
        		setType1(16);
        	}
    		else if(model.getMediaType() == 1
    				|| model.getMediaType() == 3){
        		setType1(15);
        	}
        	setItem(model.getFilePath());
        	setSize(model.getSize());
    	}
    	return this;
    }

    public void setType1(int type1) {
        setInt("type1", type1);
    }

    public void setItem(String item) {
        setString("item", item);
    }

    public void setSize(long size) {
        setLong("size", size);
    }

    public void setCleanType(int cleanType) {
        setInt("cleantype", cleanType);
    }

    public void setFeature(boolean feature) {
        setBoolean("feature", feature);
    }

    public void setLibVersion(String libVersion) {
    	setString("libversion", libVersion);
    }
    
    public void setIfClean(boolean ifClean){
    	setBoolean("ifclean", ifClean);
    }
    
    public void setHaveCleaned(boolean haveCleaned){
    	setBoolean("havecleaned", haveCleaned);
    }
    
    public void setIsFirstClean(byte isFirst){
    	setByte("isfirstclean",isFirst);
    }
    
    public void setIsFirstScan(byte isFirst){
    	setByte("isfirstscan",isFirst);
    }
    
    public void setScanId(int scanId){
    	setInt("scanid", scanId);
    }
    
    private int getCategoryId(AppJunkInfo job){
    	
		// Returns 0 for a null job or a label matching none of the strings below.
		int nCategory = 0;
		Context ctx = JunkConfig.getContext();
		if(job == null)
    		return nCategory;
    	
    	// get all string label
		String empty_folders = ctx.getString(R.string.RF_EmptyFolders);
		// Labels are read from resources on each call, so the match follows the current locale.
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

		// Labels are compared case-insensitively in this order and the first match wins; the four
		// demo-video labels all map to 11.
		if (job.getLabel().equalsIgnoreCase(empty_folders)) {
		    nCategory = 1;
		} 
		else if (job.getLabel().equalsIgnoreCase(image_thumbnails)) {
		    nCategory = 2;
		} 
		else if (job.getLabel().equalsIgnoreCase(browser_miui)) {
		    nCategory = 3;
		} 
		else if (job.getLabel().equalsIgnoreCase(browser_default)) {
		    nCategory = 4;
		} 
		else if (job.getLabel().equalsIgnoreCase(temp_files)) {
		    nCategory = 5;
		} 
		else if (job.getLabel().equalsIgnoreCase(log_files)) {
		    nCategory = 6;
		}
		else if (job.getLabel().equalsIgnoreCase(lost_folder_files)) {
		    nCategory = 7;
		}
		else if (job.getLabel().equalsIgnoreCase(taobao_log_files)) {
		    nCategory = 8;
		}
		else if (job.getLabel().equalsIgnoreCase(obsolete_image_thumbnails)){
		    nCategory = 9;
		}
		else if (job.getLabel().equalsIgnoreCase(tencent_download)){
		    nCategory = 10;
		}
		else if (job.getLabel().equalsIgnoreCase(demo_sony)
        		|| job.getLabel().equalsIgnoreCase(demo_samsung)
        		|| job.getLabel().equalsIgnoreCase(demo_miui)
        		|| job.getLabel().equalsIgnoreCase(demo_lg)
        		){
        	nCategory = 11;
        }
		
		return nCategory;
	}
}
