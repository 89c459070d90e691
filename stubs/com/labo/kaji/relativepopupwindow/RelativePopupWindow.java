// Stand-in for RelativePopupWindow (PopupWindow placed relative to an anchor view): measures the
// content and shows it at a position computed from the anchor's place on screen.
package com.labo.kaji.relativepopupwindow;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Places the popup at screen coordinates built from the anchor's location and the popup's set or
 * measured size, then adds (x, y). For an anchor at (100, 200) sized 80 by 40 and a 120 by 60
 * popup, ABOVE with CENTER gives (80, 140).
 */
public class RelativePopupWindow extends PopupWindow {

    /** Vertical placement of the popup against the anchor. */
    public static final class VerticalPosition {
        public static final int CENTER = 0;
        public static final int ABOVE = 1;
        public static final int BELOW = 2;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_BOTTOM = 4;

        private VerticalPosition() {
        }
    }

    /** Horizontal placement of the popup against the anchor. */
    public static final class HorizontalPosition {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int ALIGN_LEFT = 3;
        public static final int ALIGN_RIGHT = 4;

        private HorizontalPosition() {
        }
    }

    public RelativePopupWindow() {
    }

    /** Shows the popup beside anchor at vertPos / horizPos, moved further by (x, y) pixels. */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        int right = left + anchor.getWidth();
        int bottom = top + anchor.getHeight();

        int py;
        switch (vertPos) {
            case VerticalPosition.ABOVE:
                py = top - height;
                break;
            case VerticalPosition.BELOW:
                py = bottom;
                break;
            case VerticalPosition.ALIGN_TOP:
                py = top;
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                py = bottom - height;
                break;
            default:
                py = top + (anchor.getHeight() - height) / 2;
        }
        int px;
        switch (horizPos) {
            case HorizontalPosition.LEFT:
                px = left - width;
                break;
            case HorizontalPosition.RIGHT:
                px = right;
                break;
            case HorizontalPosition.ALIGN_LEFT:
                px = left;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                px = right - width;
                break;
            default:
                px = left + (anchor.getWidth() - width) / 2;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, px + x, py + y);
    }
}
