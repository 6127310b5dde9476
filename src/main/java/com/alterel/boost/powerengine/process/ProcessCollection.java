/*
 * Keeps a collection of process models together with running usage totals. refresh sums every
 * item's usage time into totalUsageTime, and removing a package by name moves that item's usage
 * out of the total into killedUsageTime and adds it to budget. The budget starts from the host
 * callback's free memory, and availability is asked of the same host for the collection's type.
 */
package com.alterel.boost.powerengine.process;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.data.ResultCollection;
import com.alterel.boost.powerengine.deps.EngineHostCallback;

public class ProcessCollection 
extends ResultCollection<ProcessModel>
{
	public long  totalUsageTime = 0;
	public long  killedUsageTime = 0;
	public long  budget = 0;
	public int   cleanStats = 0;
	public String cleanDetail = null;
	
	private int  type = PowerEngineConsts.DEFAULT_TYPE;
    private EngineHostCallback provider = null;
	
    public ProcessCollection(EngineHostCallback p) {
          this.provider = p;
          if (this.provider != null) {              
              // Without a provider, budget stays 0 and isAvailable reports false.
              this.budget = this.provider.getFreeMemory();
          }
    }
    
    public void setType(int type) {
    	this.type = type;
	}
	  
	public int getType() {
		return this.type;
	}

    @Override
    protected void refresh() {
       
        this.totalUsageTime = 0;
        // killedUsageTime is reset along with the total, so removals made before a refresh no
        // longer count; items with usage 30 and 50 give a total of 80.
        this.killedUsageTime = 0;
        
        for (ProcessModel p : this.items) {
	        this.totalUsageTime += p.getUsageTime();
		}
    }

    @Override
    protected void removeItem(Object value) {
        
        if (this.items == null)
            return;
        
        // Found package and remove
        if (value instanceof String) {
            ProcessModel target = null;
            for (ProcessModel p : this.items) {
                // Only the first item whose package name equals the string is taken, and any value
                // that is not a String is ignored.
                if (p.getPackageName().equals((String)value)) {
                     target = p;
                     break;
                }
            }
            
            if (target != null) {
                // Example: with a total of 80, removing an item with usage 30 leaves the total at
                // 50 and killed at 30, and raises budget by 30.
                this.killedUsageTime += target.getUsageTime();
                this.totalUsageTime  -= target.getUsageTime();
                this.budget          += target.getUsageTime();  
                this.items.remove(target);
            }       
        }
    }

    @Override
    protected boolean isAvailable() {
        
        if (this.provider == null)
            return false;
        
        return this.provider.isRecentlyCleaned(this.getType());
    }

}
