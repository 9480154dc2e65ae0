/*
 * WebService reports either the response text or an error through this pair of callbacks.
 */
package com.mobile.androidapprecharge;

public interface OnTaskDoneListener {
    void onTaskDone(String responseData);

    void onError();
}
