package com.lantafen.android.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.lantafen.menu.MenuItem2;

public class ActionItemSpan
    extends URLSpan
{
    MenuItem2 item;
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
        ds.setColor(this.highlighted ? this.item.getColor() : this.item.getOrder());
    }
}
