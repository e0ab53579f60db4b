/*
 * A centered TextView whose background is a rounded-corner outline. setHighlighted switches
 * between a white outline and the normal outline color; both drawables are built once in the
 * constructor with the same radii and stroke width.
 */
package com.lantafen.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.TextView;

import com.lantafen.android.util.DensityUtil;

public class BorderedTextView
    extends TextView
{
    private ShapeDrawable focusedBackground;
    private ShapeDrawable normalBackground;

    public BorderedTextView(Context context)
    {
        super(context);

        // The same 5dp value is used for the padding and the corner radius, so the text sits clear
        // of the rounded corners.
        int pad = DensityUtil.dpToPx(context, 5.0F);
        float r = pad;
        // RoundRectShape takes eight radii: an x and a y value for each of the four corners.
        float[] outerR = { r, r, r, r, r, r, r, r };

        // With a null inset and null inner radii the shape has no hole, and STROKE style draws
        // only its border.
        this.focusedBackground = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        Paint focusedPaint = this.focusedBackground.getPaint();
        focusedPaint.setAntiAlias(true);
        focusedPaint.setColor(Color.WHITE);
        focusedPaint.setStyle(Paint.Style.STROKE);
        focusedPaint.setStrokeWidth(DensityUtil.dpToPx(context, 1.0F));

        this.normalBackground = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        Paint normalPaint = this.normalBackground.getPaint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(1157627903);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(DensityUtil.dpToPx(context, 1.0F));

        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);

        // The view starts in the non-highlighted state.
        setBackgroundDrawable(this.normalBackground);
    }

    public void setHighlighted(boolean highlighted)
    {
        setBackgroundDrawable(highlighted ? this.focusedBackground : this.normalBackground);
    }
}
