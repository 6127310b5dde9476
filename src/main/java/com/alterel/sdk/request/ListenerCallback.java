/*
 * Adapts the transport's callback to BsiRequestFactory.CompletionListener: on completion it
 * converts the response into a CmResponseProtoJson and passes both forms on. With a null listener
 * the response is neither converted nor delivered.
 */
package com.alterel.sdk.request;

import com.alterel.sdk.cmpowercloudsdkjar.model.CmResponseProtoJson;

final class ListenerCallback implements com.alterel.sdk.cmtalker.Request.Callback {

    private final BsiRequestFactory.CompletionListener completionListener;

    ListenerCallback(BsiRequestFactory.CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onCompleted(com.alterel.sdk.cmtalker.Response response) {
        if (completionListener != null) {
            CmResponseProtoJson protoJson = response.getGraphObjectAs(CmResponseProtoJson.class);
            completionListener.onCompleted(protoJson, response);
        }
    }
}
