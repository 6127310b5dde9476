/*
 * Carries one scan request's data type, result callback and string provider to the junk engine
 * through the IJunkRequest getters.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ItemStore;
import com.alterel.junk.engine.StringProvider;

public class JunkRequest implements IJunkRequest
{
    private EM_JUNK_DATA_TYPE dataType = EM_JUNK_DATA_TYPE.UNKNOWN;
    private ScanRequestCallback request = null;
    private StringProvider provider = null;
    /**
     * This constructor leaves the data type as UNKNOWN.
     */
    @Deprecated
    public  JunkRequest()
    {

    }
    public JunkRequest(EM_JUNK_DATA_TYPE t)
    {
        dataType = t;
    }
    @Override
    public EM_JUNK_DATA_TYPE getDataType() 
    {
        return dataType;
    }

    @Override
    public RequestCallback getRequestInfo() 
    {
        return request;
    }
    
    @Override
    public ItemStore getDataSource() 
    {
        // This reads request directly, so setRequest must be called with a non-null callback
        // before the engine asks for its data source.
        return request.dataCache;
    }
        
    public void setRequest(ScanRequestCallback request)
    {
        this.request = request;
    }
    
    public void setProvider(StringProvider provider)
    {
        this.provider = provider;
    }
    
    @Override
    public StringProvider getProvider()
    {
        return this.provider;
    }
}
