/*
 * A clickable text span that runs its ActionItem's action when tapped and draws the text without
 * an underline, in the item's highlight or normal color depending on the highlighted flag.
 */
package com.lantafen.android.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.lantafen.menu.ActionItem;

public class ActionItemSpan
    extends URLSpan
{
    /**
     * This must be set before the span is clicked or drawn, since both onClick and updateDrawState
     * dereference it.
     */
    ActionItem item;
    boolean highlighted;

    protected ActionItemSpan()
    {
        super((String)null);
    }

    public void onClick(View widget)
    {
        this.item.getAction().run();
    }

    public void updateDrawState(TextPaint ds)
    {
        ds.setUnderlineText(false);
        ds.setColor(this.highlighted ? this.item.getHighlightColor() : this.item.getNormalColor());
    }
}
