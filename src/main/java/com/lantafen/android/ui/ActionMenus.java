/*
 * Shows a list of ActionItems as a tap-to-run menu, either as an AlertDialog list (when forced, or
 * on platforms before Honeycomb) or as a PopupMenu. Both paths first build one map from label to
 * action and resolve each click through it by label. When dismissAfter is positive, a daemon
 * thread waits and then posts a dismiss to the anchor view's thread, unless the menu has already
 * closed.
 */
package com.lantafen.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lantafen.android.util.ThreadUtils;
import com.lantafen.menu.Box;
import com.lantafen.menu.ActionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionMenus
{
    /**
     * Uses no auto-dismiss, lets the platform choose the form, and applies the default popup
     * style.
     */
    public static void showActions(View anchor, List<ActionItem> items)
    {
        showActions(anchor, items, 0L, false, null);
    }

    /**
     * A dismissAfter of zero or less disables auto-dismiss; a null styleResId uses the plain
     * PopupMenu constructor.
     */
    @SuppressLint({"NewApi"})
    public static void showActions(View view, List<ActionItem> items, long dismissAfter, boolean forceDialog, Integer styleResId)
    {
        Context context = view.getContext();
        // Clicks are resolved by label, so items with equal labels share whichever action was put
        // last: items A→r1 and A→r2 both run r2.
        final Map<CharSequence, Runnable> actions = new HashMap<>();
        for (ActionItem item : items) {
            actions.put(item.getLabel(), item.getAction());
        }
        // PopupMenu is only used from Honeycomb on, so older platforms always get the dialog.
        if ((forceDialog) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB))
        {
            final CharSequence[] labels = new CharSequence[items.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = items.get(i).getLabel();
            }
            AlertDialog dialog = new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // which is the clicked row index; it matches labels because they were filled
                    // in item order.
                    actions.get(labels[which]).run();
                }
            }).show();

            if (dismissAfter > 0L)
            {
                // The background thread only waits; the dismiss itself goes through view.post, so
                // the dialog is touched on the view's thread.
                Thread dismiss = new Thread()
                {
                    public void run()
                    {
                        ThreadUtils.sleep(dismissAfter);
                        // Skips posting the dismiss if the user already closed the dialog.
                        if (dialog.isShowing()) {
                            view.post(new Runnable()
                            {
                                public void run()
                                {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                };
                // Daemon, so a pending wait does not keep the JVM from exiting.
                dismiss.setDaemon(true);
                dismiss.start();
            }
        }
        else
        {
            PopupMenu menu;

            if (styleResId == null) {
                menu = new PopupMenu(context, view);
            } else {
                // NO_GRAVITY and a zero default style attribute leave only the given style
                // resource to apply.
                menu = new PopupMenu(context, view, Gravity.NO_GRAVITY, 0, styleResId.intValue());
            }
            for (ActionItem item : items) {
                menu.getMenu().add(item.getLabel());
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                public boolean onMenuItemClick(MenuItem item)
                {
                    // The title is the label added above, so it finds that item's action in the
                    // map.
                    actions.get(item.getTitle()).run();
                    return true;
                }
            });
            // Box gives the listener a flag it can set from inside the anonymous class, because
            // captured locals cannot be reassigned.
            final Box<Boolean> dismissed = new Box<>(false);
            menu.setOnDismissListener(new PopupMenu.OnDismissListener()
            {
                public void onDismiss(PopupMenu menu)
                {
                    dismissed.value = true;
                }
            });
            menu.show();
            if (dismissAfter > 0L)
            {
                Thread dismiss = new Thread()
                {
                    public void run()
                    {
                        ThreadUtils.sleep(dismissAfter);
                        // A dismiss is only posted while the popup has not reported being
                        // dismissed.
                        if (!dismissed.value) {
                            view.post(new Runnable()
                            {
                                public void run()
                                {
                                    menu.dismiss();
                                }
                            });
                        }
                    }
                };
                dismiss.setDaemon(true);
                dismiss.start();
            }
        }
    }
}
