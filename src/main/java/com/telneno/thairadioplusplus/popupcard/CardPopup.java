/*
 * Shows a small popup menu anchored to a view with three options. Tapping an option reports its
 * key through CallBackDialog.onAccept and then closes the popup. On Lollipop and later the window
 * animation is turned off, and showOnAnchor runs a circular reveal that grows from the anchor's
 * center instead. The constructor needs a non-null callback, because every click calls it.
 */
package com.telneno.thairadioplusplus.popupcard;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.listener.CallBackDialog;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class CardPopup extends RelativePopupWindow {

    public CardPopup(Context context, final CallBackDialog callBackDialog) {
        // Inflated with a null parent, so the popup's WRAP_CONTENT settings below decide its size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_card, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window animation is disabled so it does not run alongside the circular reveal
        // started in showOnAnchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setAnimationStyle(0);
        }


        TextView tvTime = (TextView) contentView.findViewById(R.id.tvTime);
        TextView tvFeedback = (TextView) contentView.findViewById(R.id.tvFeedback);
        TextView tvRecApp = (TextView) contentView.findViewById(R.id.tvRecApp);

        // The callback runs before dismiss. Each option sends a fixed key ("time", "feedback" or
        // "recapp") in the packageName argument.
        tvTime.setOnClickListener(v -> {
            callBackDialog.onAccept("time");
            dismiss();
        });
        tvFeedback.setOnClickListener(v -> {
            callBackDialog.onAccept("feedback");
            dismiss();
        });
        tvRecApp.setOnClickListener(v -> {
            callBackDialog.onAccept("recapp");
            dismiss();
        });

    }

    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        // The superclass shows the window first so the content view is attached before the reveal.
        // createCircularReveal requires Lollipop or later.
        super.showOnAnchor(anchor, vertPos, horizPos, x, y);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circularReveal(anchor);
        }
    }

    /**
     * Animates the content view in a circular fashion.
     *
     * @param anchor where the animation should originate from
     */
    private void circularReveal(View anchor) {
        View contentView = getContentView();
        // Posted so the screen locations are read after the popup has been laid out.
        contentView.post(() -> {
            int[] locationPopup = new int[2], locationAnchor = new int[2];
            contentView.getLocationOnScreen(locationPopup);
            anchor.getLocationOnScreen(locationAnchor);

            // The origin is the anchor's center in popup coordinates. An anchor at (100,200) sized
            // 40x20, with the popup at (80,180), gives (40,30).
            int originX =
                    locationAnchor[0] - locationPopup[0] + anchor.getWidth() / 2,
                    originY = locationAnchor[1] - locationPopup[1] + anchor.getHeight() / 2;

            // Measures the content to get the width and height used for the end radius.
            contentView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            // The end radius reaches the farthest corner. For a 200x100 popup with origin (40,30),
            // hypot(max(40,160), max(30,70)) = hypot(160,70) ≈ 174.6.
            Animator reveal =
                    ViewAnimationUtils
                            .createCircularReveal(contentView, originX, originY, 0,
                                    (float) Math
                                            .hypot(Math.max(originX,
                                                    contentView.getMeasuredWidth() - originX),
                                                    Math.max(originY,
                                                            contentView.getMeasuredHeight()
                                                                    - originY))
                            );
            reveal.setDuration(500);
            reveal.start();

        });
    }

}
