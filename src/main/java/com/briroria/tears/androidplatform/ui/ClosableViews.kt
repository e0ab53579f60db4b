/*
 * Builds Android views for a black panel with a close button under its content, plus helpers for
 * running work behind a progress indicator, setting a paper background and applying two text
 * sizes. Every close-button overload ends up in the four-argument createCloseButton: the Runnable
 * overloads turn their callback into a Kotlin lambda, and that method wraps the lambda in a
 * private click listener. processWithProgress adapts its lambdas to Runnable through
 * FunctionRunnable before passing them to ThreadUtils.
 */
package com.briroria.tears.androidplatform.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lantafen.android.util.DensityUtil
import com.lantafen.android.util.ThreadUtils
import com.lantafen.dungeon.jeon.app.R
import com.lantafen.gdx.Messages
import com.lantafen.tool.ValueChecks
import com.briroria.tears.core.SlotLayout

class ClosableViews {
    companion object Helper {
        fun createClosePanel(context: Context, content: View, onClose: () -> Unit): View {
            val container = LinearLayout(context)
            container.orientation = LinearLayout.VERTICAL
            container.gravity = Gravity.RIGHT
            container.setBackgroundColor(Color.BLACK)

            val contentLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // Weight 1 gives the content the panel's leftover vertical space, while the close
            // button's weight 0 keeps it at its wrapped height below the content.
            contentLp.weight = 1f
            container.addView(content, contentLp)

            val closeLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            closeLp.weight = 0f
            container.addView(createCloseButton(context, onClose), closeLp)

            return container
        }

        @JvmStatic
        fun createCloseButton(context: Context, onClose: Runnable): View {
            // This Java-facing overload passes a null label, so the button gets the translated
            // default text.
            return createCloseButtonLabeled(context, onClose, null)
        }

        fun createCloseButtonLabeled(
            context: Context,
            onClose: Runnable,
            label: String?,
        ): View {
            // The lambda only forwards to the Runnable, so the click still runs the caller's
            // Runnable.
            return createCloseButton(context, { onClose.run() }, label)
        }

        fun createCloseButton(context: Context, onClose: () -> Unit): View {
            return createCloseButton(context, onClose, null)
        }

        fun createCloseButton(
            context: Context,
            onClose: () -> Unit,
            label: String?,
        ): View {
            // 15 dp is converted to pixels for this device and used as padding on all four sides.
            val padding = DensityUtil.dpToPx(context, 15f)
            val close = TextView(context)
            // If ValueChecks rejects the label, including the null passed by the shorter
            // overloads, the translated default text is used.
            if (ValueChecks.isNotBlank(label)) {
                close.text = label
            } else {
                close.text = Messages.translate("닫기")
            }
            // The listener calls onClose on every click and ignores which view was clicked.
            close.setOnClickListener(CloseClickListener(onClose))
            close.setTextColor(Color.WHITE)
            close.setBackgroundColor(-0x78000000)
            close.setPadding(padding, padding, padding, padding)
            close.gravity = Gravity.RIGHT
            setSmallText(close)
            return close
        }

        fun processWithProgress(
            context: Context,
            work: () -> Unit,
            afterOnUiThread: () -> Unit,
        ) {
            // Both lambdas are adapted to Runnable through FunctionRunnable, and
            // ThreadUtils.runWithProgress decides when each one runs and on which thread.
            ThreadUtils.runWithProgress(
                context,
                "processing...",
                FunctionRunnable(work),
                FunctionRunnable(afterOnUiThread),
            )
        }

        @JvmStatic
        fun applyPaperBackground(view: View) {
            val context = view.context
            val resources = context.resources
            // The theme-aware getDrawable overload exists from API 21 on.
            view.background = if (Build.VERSION.SDK_INT >= 21) {
                resources.getDrawable(R.drawable.bg_paper, null)
            } else {
                resources.getDrawable(R.drawable.bg_paper)
            }
        }

        @JvmStatic
        fun setSmallText(tv: TextView) {
            // COMPLEX_UNIT_PX treats SlotLayout.offsetX as a raw pixel size, so the user's
            // font-scale setting does not change it.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SlotLayout.offsetX)
        }

        @JvmStatic
        fun setLargeText(tv: TextView) {
            // This is the same pixel-unit rule as setSmallText, but it uses SlotLayout.offsetY.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SlotLayout.offsetY)
        }

        private class CloseClickListener(private val onClose: () -> Unit) : View.OnClickListener {
            override fun onClick(v: View) {
                onClose()
            }
        }
    }
}
