/*
 * Shortcuts that build each blur dialog with the same settings and show it at once on the
 * activity's platform FragmentManager under one shared tag. The settings are blur radius 8,
 * down-scale factor 4, dimming on and debug off.
 */
package com.telneno.thairadioplusplus.dialog;

import android.app.Activity;

import com.telneno.thairadioplusplus.listener.CallBackDialog;
import com.telneno.thairadioplusplus.model.NoticeModel;

public class DialogUtils {
    public static final String BUNDLE_KEY_DATA = ":data";

    /**
     * Text rules come from AlertBlurDialog: an empty header or button label hides that view, and
     * none of the three may be null.
     */
    public static void getAlertBlurDialog(Activity activity,String strOK,String strClose,String msgHeader,String msgContent,Object imgUrl ,CallBackDialog callBackDialog){
        AlertBlurDialog fragment = AlertBlurDialog.newInstance(activity
                ,strOK
                ,strClose
                ,msgHeader
                ,msgContent
                ,imgUrl
                ,callBackDialog
                ,8
                ,4f
                ,true
                ,false);
        fragment.show(activity.getFragmentManager(), "blur_sample");
    }

    /**
     * The callback receives, through onAccept, either the tapped row's duration or an empty string
     * from the OK button.
     */
    public static void getTimeDialog(Activity activity, CallBackDialog callBackDialog){
        TimeSleepBlurDialog fragment = TimeSleepBlurDialog.newInstance(activity
                ,callBackDialog
                ,8
                ,4f
                ,true
                ,false);
        fragment.show(activity.getFragmentManager(), "blur_sample");
    }

    /**
     * noticeModel must supply a title, content, button title and image URL. All four are read
     * while the dialog is being built.
     */
    public static void getNoticeDialog(Activity activity, NoticeModel noticeModel, CallBackDialog callBackDialog){
        NoticeBlurDialog fragment = NoticeBlurDialog.newInstance(activity
                ,callBackDialog
                ,noticeModel
                ,8
                ,4f
                ,true
                ,false);
        fragment.show(activity.getFragmentManager(), "blur_sample");
    }
}
