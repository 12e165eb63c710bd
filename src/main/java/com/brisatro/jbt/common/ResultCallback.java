/*
 * Receives what HttpHelper.post returns: the decoded reply text or an error message.
 */
package com.brisatro.jbt.common;

public interface ResultCallback {
    void onSuccess(String result);
    void onFailure(String error);
}
