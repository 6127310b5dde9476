/*
 * Estimates how many minutes of standby power each app would save, keyed by a string, keeping
 * checked and unchecked estimates in two separate LruMaps. Each initSaveBatteryPower call reads
 * the battery percentage, picks an estimate from that percentage's bracket and stores it in the
 * map matching isChecked. The getters then sum or look up those stored values, rounded to whole
 * minutes. clearData empties both maps but keeps the cached battery percentage.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.text.TextUtils;

import common.collection.LruMap;

import com.alterel.function.power.acc.support.RandomUtil;
import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Iterator;

public class AppStandbyPowerCalculator {

    private LruMap<String, Float>   mCheckedAppSavePowerMap      ;
    private LruMap<String, Float>   munCheckedAppSavePowerMap    ;
    
    /**
     * Battery percentage cached by initBatteryPower; 0 means no positive reading has been cached
     * yet.
     */
    private int         mBatteryPercent     = 0;

    public AppStandbyPowerCalculator(){
        mCheckedAppSavePowerMap = new LruMap<>();
        munCheckedAppSavePowerMap = new LruMap<>();
    }
    
    /**
     * The battery level is read before the estimate because getAppSavePowerMins picks its bracket
     * from mBatteryPercent. Putting an existing key again replaces its estimate in that map only,
     * so a key stored once as checked and once as unchecked stays in both.
     */
    public void initSaveBatteryPower(String key, boolean isChecked){
        mBatteryPercent = initBatteryPower();
        final float saveBatteryPower = getAppSavePowerMins(isChecked);
        if(isChecked){
            mCheckedAppSavePowerMap.put(key, saveBatteryPower);
        }else{
            munCheckedAppSavePowerMap.put(key, saveBatteryPower);
        }
    }
    
    /**
     * Reads CmConfigPrefs only while the cache is not positive, so a stored reading of 0 is
     * fetched again on every call.
     */
    private int initBatteryPower(){
        if(mBatteryPercent > 0){
            return mBatteryPercent;
        }
        final Context context = MoSecurityApplication.getInstance().getApplicationContext();
        return mBatteryPercent = CmConfigPrefs.getInstance(context).getCurrentBatteryPercentage();
        
    }
    
    public int getBatteryPower(){
        return initBatteryPower();
    }
    
    /**
     * Sums the unrounded values and rounds once at the end; for example three unchecked estimates
     * of 0.5 sum to 1.5, which rounds to 2.
     */
    public int getTotalPowerSize(boolean isChecked){
        float totalPowerSize = 0;
        Iterator<Float> iter = null;
        if(isChecked){
            for (iter = mCheckedAppSavePowerMap.values().iterator(); iter.hasNext();) {
                totalPowerSize += iter.next();
            }
        }else{
            for (iter = munCheckedAppSavePowerMap.values().iterator(); iter.hasNext();) {
                totalPowerSize += iter.next();
            }
        }
        return Math.round(totalPowerSize);
    }
    
    /**
     * The checked map is searched first, so a key present in both maps reports its checked
     * estimate.
     */
    public int getPowerSizeByApp(String key){
        if(TextUtils.isEmpty(key)){
            return 0;
        }
        // Keys found in neither map get an estimate of 0.
        if(mCheckedAppSavePowerMap.containsKey(key)){
            return Math.round(mCheckedAppSavePowerMap.get(key));
        }else if(munCheckedAppSavePowerMap.containsKey(key)){
            return Math.round(munCheckedAppSavePowerMap.get(key));
        }else{
            return 0;
        }
    }

    /**
     * Checked apps get a random whole number from RandomUtil within the bracket's bounds,
     * unchecked apps a fixed value; for example at 70 percent a checked app gets randomInt(6, 12)
     * and an unchecked one 4. A percentage below 0 or above 100 matches no bracket and yields 0.
     */
    private float getAppSavePowerMins(boolean isCheckedApp) {
        float appSavePowerMins = 0f;
        if(mBatteryPercent > 80 && mBatteryPercent <= 100){  //  区间1
            if(isCheckedApp){
                appSavePowerMins = RandomUtil.randomInt(8, 14);
            }else{
                appSavePowerMins = 6;
            }
        }else if(mBatteryPercent > 60 && mBatteryPercent <= 80){  //  区间2
            if(isCheckedApp){
                appSavePowerMins = RandomUtil.randomInt(6, 12);
            }else{
                appSavePowerMins = 4;
            }
        }else if(mBatteryPercent > 40 && mBatteryPercent <= 60){  //  区间3
            if(isCheckedApp){
                appSavePowerMins = RandomUtil.randomInt(4, 10);
            }else{
                appSavePowerMins = 2;
            }
        }else if(mBatteryPercent > 20 && mBatteryPercent <= 40){  //  区间4
            if(isCheckedApp){
                appSavePowerMins = RandomUtil.randomInt(2, 8);
            }else{
                appSavePowerMins = 1;
            }
        }else if(mBatteryPercent > 10 && mBatteryPercent <= 20){  //  区间5
            if(isCheckedApp){
                appSavePowerMins = RandomUtil.randomInt(2, 16);
            }else{
                appSavePowerMins = 1;
            }
        }else if(mBatteryPercent > 5 && mBatteryPercent <= 10){  //  区间6
            if(isCheckedApp){
                appSavePowerMins = RandomUtil.randomInt(2, 4);
            }else{
                appSavePowerMins = 1;
            }
        }else if(mBatteryPercent >=0 && mBatteryPercent <= 5){  //  区间7
            if(isCheckedApp){
                appSavePowerMins = RandomUtil.randomInt(1, 2);
            }else{
                appSavePowerMins = 0.5f;
            }
        }else{
            return 0.0f;
        }
        
        return appSavePowerMins;
    }
    
    public void clearData(){
        mCheckedAppSavePowerMap.clear();
        munCheckedAppSavePowerMap.clear();
    }
    
}
