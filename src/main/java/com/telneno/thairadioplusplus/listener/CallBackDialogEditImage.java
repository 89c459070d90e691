/*
 * Image-edit callback where each hook is a no-op until a subclass overrides it.
 */
package com.telneno.thairadioplusplus.listener;

public abstract class CallBackDialogEditImage {
    public void onTakePhoto() {
    }

    public void onChooseGallery() {
    }

    public void onRemovePhoto() {
    }
}
