/*
 * Packs the channel, device and language fields plus a JSON payload into a Bundle and wraps it in
 * a POST request named bsi. The request's callback hands the parsed response to the given
 * listener.
 */
package com.alterel.sdk.request;

import com.alterel.sdk.cmpowercloudsdkjar.model.CmRequestProtoJson;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmResponseProtoJson;
import com.alterel.sdk.cmtalker.Request;

public class BsiRequestFactory extends com.alterel.sdk.cmtalker.Request {

    public interface CompletionListener {
        public void onCompleted(CmResponseProtoJson response, com.alterel.sdk.cmtalker.Response rawResponse);
    }

    public static Request buildRequest(short pid, String key, short mcc,
            String lang, String uuid, String ver, CmRequestProtoJson protoJson,
            CompletionListener completionListener) {

    	android.os.Bundle rbd = new android.os.Bundle();
        rbd.putByte("verType", (byte) 0x01);
        rbd.putShort("channelId", pid);
        rbd.putString("channelKey", key);
        
        // The uuid is copied into a fixed 24-byte field, cut at 24 bytes and padded with zero
        // bytes when shorter; null is treated as empty.
        byte []uuidBytes=new byte[24];
        if(uuid==null){
        	uuid="";
        }
        System.arraycopy(uuid.getBytes(), 0, uuidBytes, 0,(uuid.getBytes().length>24)?24:uuid.getBytes().length);
        rbd.putByteArray("uuid",uuidBytes);
        // Integer.parseInt throws NumberFormatException if ver isn't a decimal integer.
        rbd.putInt("version", Integer.parseInt(ver));
        
        byte []langCodeBytes=new byte[6];
        // Each of the 6 bytes starts as 26, so a short code keeps that padding, e.g. "en" gives
        // 'e', 'n' and four bytes of 26; a longer code is cut to 6 bytes.
        for(int i=0;i<langCodeBytes.length;i++)langCodeBytes[i]=26;
        System.arraycopy(lang.getBytes(), 0, langCodeBytes, 0,(lang.getBytes().length>6)?6:lang.getBytes().length);
        rbd.putByteArray("languageCode",langCodeBytes);
        rbd.putShort("mcc", mcc);
        
        rbd.putByteArray("ProtoJson",protoJson.getInnerJSONObject().toString().getBytes());

        com.alterel.sdk.cmtalker.Request request =
                new com.alterel.sdk.cmtalker.Request("bsi",rbd, com.alterel.sdk.cmtalker.HttpMethod.POST,
                        new ListenerCallback(completionListener), com.alterel.sdk.cmtalker.ProtocalType.PostInStream);
        return request;
    }
}
