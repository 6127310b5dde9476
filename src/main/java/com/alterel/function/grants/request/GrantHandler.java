/*
 * Takes a grant request and reports its outcome through the given callback.
 */
package com.alterel.function.grants.request;

public interface GrantHandler {

    void onRequest(GrantRequest request, GrantManager.GrantCallback callback);

}
