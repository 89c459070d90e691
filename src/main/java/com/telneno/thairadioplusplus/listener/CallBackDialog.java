/*
 * Callback base whose hooks do nothing unless a subclass overrides them.
 */
package com.telneno.thairadioplusplus.listener;

public abstract class CallBackDialog {
    public void onAccept(String packageName) {
    }

    public void onCancel(String packageName) {
    }
}
