/*
 * Collects usage timings and user actions for the notification list and sends them as duration,
 * action, click, panel-event and user-info reports. One ActionReport, one DurationReport and one
 * ClickReport are reused, so a field set by one call stays on that report for later sends until it
 * is set again. Session timing runs through sessionStart, lastEventTime and resumeTime, set by
 * onNotify and onEventStart. flushStats sends the durations and resets all four timestamps to 0.
 * activate must be called before onEventStart records anything, and endSession turns recording off
 * again.
 */
package com.alterel.ncmanager.ui.notifycleaner;

import android.text.TextUtils;

import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.data.card.CardIds;
import com.alterel.ncmanager.data.report.ActionReport;
import com.alterel.ncmanager.data.report.ClickReport;
import com.alterel.ncmanager.data.report.DurationReport;
import com.alterel.ncmanager.data.report.NotifyActionReporter;
import com.alterel.ncmanager.data.report.PanelEventReport;

public class NotificationStats {
    private long sessionStart = 0;
    private long lastEventTime = 0;
    private long stopTime = 0;
    private long resumeTime = 0;
    private long duration;
    
    private boolean active;
    private long startTime,endTime;
    
    private DurationReport durationReport = new DurationReport();
    private ActionReport actionReport = new ActionReport();
    private ClickReport clickReport = new ClickReport();
    
    public void markStart(){
        startTime = System.currentTimeMillis();
    }
    
    public void markEnd(){
        endTime = System.currentTimeMillis();
    }
    
    public void reportSessionTime(){ 
        durationReport.setType((byte) 6);
        // Whole seconds with truncation: startTime 10000 and endTime 25500 give 15. setCleanTime
        // also writes endTime, so the later of the two calls wins.
        durationReport.setDuration((int) (((endTime - startTime) / 1000)));
        durationReport.report();
    }
    
    public void onNotify(boolean enabled,boolean checkedSession,int action,int notificationId) {
        int source = recordEvent(action,notificationId);
        long nowTime = System.currentTimeMillis();
        // A positive level with no checked session starts a fresh session timer. The allow action
        // is reported only when the service is alive and enabled is false. A level of 0 or less
        // with no checked session changes no timestamps.
        if(source>0 && !checkedSession){
            sessionStart = nowTime;
            lastEventTime = nowTime;
            if(NotificationServiceClient.getInstance().isServiceAlive() && !enabled){
                reportAction(1, action, notificationId);
            }
        }else if(checkedSession){
            sessionStart = nowTime;
            resumeTime = nowTime;
        }
    }
    
    public int recordEvent(int action,int notificationId){
        actionReport.setAction((byte)action);
        actionReport.setEnabled(true);
        // The byte cast keeps only the low 8 bits, so an id of 200 is sent as -56; the level
        // lookup below still uses the full int.
        actionReport.setNotificationId((byte)notificationId);
        int source = NotificationServiceClient.getInstance().getLevel(notificationId);
        // Source and enabled stay set on the shared report, so later reportAction and
        // reportCleanResult sends carry them too.
        actionReport.setSource(source);
        return source;
    }
    
    public void activate(){
        active = true;
    }
    
    public void endSession(boolean checkedSessionEnd,int enterTag){
        flushStats(checkedSessionEnd,enterTag);
        active = false;
    }
    
    public void reportAction(int isAllow,int action,int notificationId){
        actionReport.setAction((byte)action);
        actionReport.setNotificationId((byte)notificationId);
        actionReport.setAllow((byte)isAllow);
        actionReport.report();
    }
    
    public void reportUserInfo() {
        NotifyActionReporter report = new NotifyActionReporter();
        String cardId = CardIds.getCardId();
        if (!TextUtils.isEmpty(cardId)) {
            report.setCardId(cardId);
        }
        report.setAction((byte)2);
        report.setType((byte)2);
        report.report();
    }

    public void setResumeTime(long timestamp){
        resumeTime = timestamp;
    }
    
    public void onEventStart(int action,int notificationId){
        long time = System.currentTimeMillis();
        
        if(active){
            lastEventTime = time;
            reportAction(1, action, notificationId);
        } 
        
        // sessionStart is only set if it is still 0, so later events move lastEventTime but keep
        // the original session start.
        if(sessionStart == 0 && active){
            sessionStart = time;
        }
    }
    
    public void flushStats(boolean checkedStop,int enterTag){
        // The checked path measures from resumeTime (type 5 if enterTag is 2, else 3). The other
        // path measures from the last event (type 4 or 2). Each path then sends the whole session
        // as type 1. Example: sessionStart 1000, lastEventTime 4000 and a stop at 10000 send 6
        // seconds and then 9 seconds.
        if(checkedStop){
            long nowTime = System.currentTimeMillis();
            duration = nowTime - resumeTime;
            if(enterTag == 2){
                durationReport.setType((byte) 5);
            }else{
                durationReport.setType((byte) 3);
            }
            durationReport.setDuration((int) (duration / 1000));
            durationReport.report();
            
            duration = nowTime - sessionStart;
            durationReport.setType((byte) 1);
            durationReport.setDuration((int) (duration / 1000));
            durationReport.report();
        }else if(lastEventTime != 0 && sessionStart != 0){
            stopTime = System.currentTimeMillis();
            duration = stopTime - lastEventTime;
            if(enterTag == 2){
                durationReport.setType((byte) 4);
            }else{
                durationReport.setType((byte) 2);
            }
            durationReport.setDuration((int) (duration / 1000));
            durationReport.report();
            
            duration = stopTime - sessionStart;
            durationReport.setType((byte) 1);
            durationReport.setDuration((int) (duration / 1000));
            durationReport.report();
        }
        // The reset runs on every path, so a second flush with no new events sends nothing.
        sessionStart = 0;
        lastEventTime = 0;
        stopTime = 0;
        resumeTime = 0;
    }
    
    public void reportEvent(byte panel,int event){
        PanelEventReport kevent = new PanelEventReport();
        kevent.report(panel, (byte) event);
    }
    
    public void setClickType(byte type){
        // The click setters only stage fields on the shared report; flushClicks sends whatever has
        // been set so far.
        clickReport.setType(type);
    }
    
    public void setClickCount(int  count){
        clickReport.setCount(count);
    }
    
    public void setClickSource(int source){
        clickReport.setSource(source);
    }
    
    public void setClickPosition(int position){
        clickReport.setPosition(position);
    }
    
    public void setClickDuration(int duration){
        clickReport.setDuration(duration);
    }
    
    public void setClickResult(byte result){
        clickReport.setResult(result);
    }
    
    public void flushClicks() {
        clickReport.report();
    }
    
    /** The clean of this notification list ended, started from the given place. */
    public void reportCleanResult(byte from, int notificationId) {
        actionReport.setAction((byte) 6);
        actionReport.setNotificationId((byte) notificationId);
        // The allow field carries the place the clean started from, not an allow flag.
        actionReport.setAllow(from);
        actionReport.report();
    }

    public void setCleanTime(long time) {
        endTime = time;
    }

    public void reportElapsedEvent(byte event,long startTime) {
        // A fresh report is used so this does not overwrite the shared durationReport's type.
        DurationReport reporter = new DurationReport();
        reporter.setType(event);
        long duration = (System.currentTimeMillis() - startTime);
        // A zero or negative span, as when the clock moves back, sends nothing; a positive span
        // under a second is sent as 0.
        if (duration <= 0)
            return;
        reporter.setDuration((int)(duration / 1000));
        reporter.report();
    }
}
