/*
 * Two static helpers classify processes. getPriorityCode maps a model's threshold to a code and
 * falls back to foreground state and process group when the threshold is not one it knows.
 * matchesFilter walks a list of cloud filters and returns true as soon as one applies. It logs the
 * outcome when cloud logging is on.
 */
package com.alterel.boost.powerengine.process;

import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

import java.util.List;

public class ProcessFilter 
{  
    public static int getPriorityCode(ProcessModel p) 
    {    
        // A null model gives -1, below every real code, which run from 4 to 12.
        if (p == null)
            return -1;
        
        int code   = 6;
        int filter = p.getThreshold();
        
        // Thresholds 1, 2, 4, 3, 5 and 6 map to 4, 5, 6, 7, 11 and 12. Threshold 3 therefore ranks
        // above 4: threshold 3 gives 7 and threshold 4 gives 6.
        if (1 == filter) {
            code = 4;
        } else if (2 == filter) {
            code = 5;
        } else if (4 == filter) {
            code = 6;
        } else if (3 == filter) {
            code = 7;
        } else if (5 == filter) {
            code = 11;
        } else if (6 == filter) {
            code = 12;
        } else {
            
            // Any other threshold, including ProcessModel's default of 0, uses state instead:
            // foreground gives 8, process group 1 gives 9, anything else gives 10.
            if (p.isForeground()) {
                code = 8;
            } else if (1 == p.getProcessGroup()) {
                code = 9;
            } else {
                code = 10;
            }          
        }
       
        return code;
    }
    
    public static boolean matchesFilter(String testProcessName,
             List<ProcCloudDefine.CLOUD_APP_FILTER> filters,
             int processGroup, int flags,  boolean isHideApp, boolean isCore) 
    {
         boolean ret = false;
         ProcCloudDefine.CLOUD_APP_FILTER mfilter = null;

         if (filters != null && filters.size() > 0) 
         {
             // Each filter is tested on its own and ret is overwritten each pass. The loop stops
             // at the first match, so the result is true if any listed filter applies, and false
             // for a null or empty list.
             for (ProcCloudDefine.CLOUD_APP_FILTER filter : filters) 
             {
                 if (filter == null) {
                     continue;
                 }

                 if (ProcCloudDefine.CLOUD_APP_FILTER.FILTER_HIDE_APP == filter) 
                 {
                     ret = isHideApp;
                 } else if (ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSTEM_APP == filter) 
                 {
                     // Process group 4 counts as system, and flag bit 0x80 marks an update. For
                     // example, flags 0x81 in group 4 match FILTER_SYSUPDATE_APP but not
                     // FILTER_SYSNOUPDATE_APP.
                     ret = (4 == processGroup);
                 } else if (ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSCORE_APP == filter) 
                 {
                     ret = isCore;
                 } else if (ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSUPDATE_APP == filter) 
                 {
                     ret = ((flags & 0x80) == 0x80);
                 } else if (ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSNOUPDATE_APP == filter) 
                 {
                     ret = (((4 == processGroup) 
                         && ((flags & 0x80) != 0x80)));
                 }

                 if (ret) {
                     mfilter = filter;
                     break;
                 }
             }
          
            // The log line is written only for a non-empty list, with a null process name shown as
            // empty.
            if (ProcCloudDefine.logEnabled) {
                String mfsummary = testProcessName == null ? "" : testProcessName;
                Log.d("cm_power_cloud", "power_process_filter:" + ret + "," + mfsummary + "," + "mfilter:"
                         + (mfilter == null ? "" : mfilter.toString()));
            }
         }
         
         return ret;
     }
    
}
