/*
 * Bundles one abnormal CPU app with its optional scan result, history record and display label,
 * all in plain fields with accessors. scanResult has a getter but no setter, so it stays null in
 * the code shown.
 */
package com.alterel.function.abnormal.cpu.data;

import com.alterel.cleancloud.CloudInfo;
import com.alterel.function.watcher.AbnormalCpuApp;

public class CpuOptionItem{
    
    private CloudInfo.ScanResultInfo scanResult;
    private AbnormalCpuApp abnormalApp;

    private CpuOptionRecord record;
    private CpuOptionLabel label;

    public CpuOptionItem(){
    }

    public CpuOptionItem(AbnormalCpuApp app){
        this.abnormalApp = app;
    }
    
    public CloudInfo.ScanResultInfo getScanResult(){
    	return this.scanResult;
    }
    
    public AbnormalCpuApp getAbnormalApp(){
    	return this.abnormalApp;
    }

	public CpuOptionLabel getLabel()
	{
		return label;
	}

	public void setLabel(CpuOptionLabel label)
	{
		this.label = label;
	}

	public CpuOptionRecord getRecord()
	{
		return record;
	}

	public void setRecord(CpuOptionRecord record)
	{
		this.record = record;
	}

    /**
     * A non-static inner class, so creating a label needs an enclosing CpuOptionItem instance.
     */
    public class CpuOptionLabel{
    	public String title;
    	public String summary;
    	public String detail;
    }
}
