/*
 * Runs a cloud cache query over a collection of entries: the constructor hands the base task the
 * data URL lists and picks query type 8 on the alternate channel or 7 otherwise. encodeRequest
 * builds the request packet from the collection with CacheCodec.buildPacket, and parseResponse
 * writes the decoded reply back onto that same collection through CacheCodec.applyPacket.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudDatabase.CloudEntry;
import com.alterel.cleancloud.core.base.CacheTask;
import com.alterel.cleancloud.core.base.CacheTaskResult;
import com.alterel.cleancloud.core.net.CloudRequest;

import java.util.Collection;

class CacheBlobTask extends CacheTask<Collection<CloudEntry>, CacheQuery.ResultCallback> {
    public CacheBlobTask(Context context, CleanCloudConfig config) {
        super(context, config, CacheConfig.dataUrls, CacheConfig.dataUrlsCdn);
        if(isAlternateChannel()) {
        	setQueryType(8);
        } else {
        	setQueryType(7);
        }
    }

    @Override
    protected byte[] encodeRequest(CloudRequest request, Collection<CloudEntry> source,
            CacheQuery.ResultCallback callback) {
        // Yields null when buildPacket rejects the input, such as an empty source or more than 255
        // entries.
        return CacheCodec.buildPacket(
        		source,
                request.type,
                request.channel,
                request.deviceMac,
                request.digest,
                request.nameBytes);
    }

    @Override
    protected boolean parseResponse(CloudRequest request, Collection<CloudEntry> source,
            CacheTaskResult.CloudResponseInfo info) {
        // The reply is decrypted with valueBytes, while the request was encrypted with nameBytes.
        return CacheCodec.applyPacket(
                info.data,
                request.valueBytes,
                source);
    }
}
