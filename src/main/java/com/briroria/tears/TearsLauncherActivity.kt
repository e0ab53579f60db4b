/*
 * Launcher screen that initializes AppEnvironment, inflates the launcher layout and sets it as
 * content, opens TearsMainActivity when the background is tapped, and opens an action menu from
 * the system button. The menu offers three actions. The account and leaderboard actions each add a
 * full-size closable panel on top of the root group. The third action starts NewAppAboutActivity.
 * On every resume AuthWorker is initialized, and its callback puts SlotLayout.hintText into the
 * client label; a finished join later replaces that text with the returned nickname.
 */
package com.briroria.tears

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantafen.android.ui.ActionMenus
import com.lantafen.android.util.ThreadUtils
import com.lantafen.menu.ActionItem
import com.briroria.tears.androidplatform.AppEnvironment
import com.briroria.tears.androidplatform.AuthWorker
import com.briroria.tears.androidplatform.ui.ClosableViews
import com.briroria.tears.core.SlotLayout

class TearsLauncherActivity : FragmentActivity() {
    /**
     * Holds the activity's root group so the panels it opens are stacked on top of the launcher
     * layout and later removed from it.
     */
    private inner class MenuClickListener(private val group: ViewGroup) : View.OnClickListener {
        override fun onClick(v: View) {
            ActionMenus.showActions(v, listOf(
                    ActionItem(getString(R.string.lantafen_account), Runnable {
                        // Removes the group's last child, which is the panel added below only
                        // while nothing else has been added after it; both the close button and a
                        // finished join call this.
                        val onClose: () -> Unit = {
                            group.removeViewAt(group.childCount - 1)
                        }
                        // The join result is handled through ThreadUtils.runOnMainThread because
                        // it updates views and removes the panel.
                        val panel = ClosableViews.createClosePanel(this@TearsLauncherActivity, AuthWorker.getInstance().createJoinView(this@TearsLauncherActivity, { nickname ->
                            ThreadUtils.runOnMainThread(Runnable {
                                // A null nickname leaves the client label unchanged, but the panel
                                // is still closed.
                                nickname?.let {
                                    findViewById<TextView>(com.lantafen.dungeon.jeon.app.R.id.client)?.text = it
                                }
                                onClose()
                            })
                        }), onClose)
                        // The panel covers the whole group.
                        group.addView(panel, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }),
                    ActionItem(getString(R.string.leader_board), Runnable {
                        val activity = this@TearsLauncherActivity
                        val worker = AuthWorker.getInstance()
                        // The leaderboard panel is built only inside the fetchAuth callback, so
                        // nothing appears until that callback runs with an auth value.
                        worker.fetchAuth(activity, { auth ->
                            val leaderboardView = worker.createLeaderboardView(auth, activity)
                            val onClose: () -> Unit = {
                                group.removeViewAt(group.childCount - 1)
                            }
                            val panel = ClosableViews.createClosePanel(activity, leaderboardView, onClose)
                            group.addView(panel, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        })
                    }),
                    ActionItem(getString(R.string.license_info), Runnable {
                        startActivity(Intent(this@TearsLauncherActivity, NewAppAboutActivity::class.java))
                    })
            ))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppEnvironment.initialize(this)
        // The inflated root is kept as a ViewGroup so the menu listener can add panels to it and
        // remove them again.
        val group = View.inflate(this, com.lantafen.dungeon.jeon.app.R.layout.activity_launcher, null) as ViewGroup
        setContentView(group)
        // The `!!` makes onCreate throw if the layout lacks the bg or btnSystem view.
        findViewById<View>(com.lantafen.dungeon.jeon.app.R.id.bg)!!.setOnClickListener({ startActivity(Intent(this@TearsLauncherActivity, TearsMainActivity::class.java)) })
        findViewById<View>(com.lantafen.dungeon.jeon.app.R.id.btnSystem)!!.setOnClickListener(MenuClickListener(group))
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume rather than once in onCreate, so the client label is set from this
        // callback every time the activity comes back to the foreground.
        AuthWorker.getInstance().initialize(this, {
            findViewById<TextView>(com.lantafen.dungeon.jeon.app.R.id.client)?.text = SlotLayout.hintText
        })
    }
}
