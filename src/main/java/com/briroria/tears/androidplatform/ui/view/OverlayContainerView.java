package com.briroria.tears.androidplatform.ui.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.briroria.tears.androidplatform.GameLoop;
import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;

@SuppressLint("ViewConstructor")
public class OverlayContainerView extends RelativeLayout {
	GameFragment overlayFragment;
	TouchInputView touchView;

	/**
	 * Children stack in add order: game view, touch input over it, the message log strip over that
	 * (so a tap on the log reaches it), then the fragment container on top.
	 */
	public OverlayContainerView(FragmentActivity context, MessageLogView logView, GameLoop gameLoop, Runnable onGameStarted) {
		super(context);

		// put the game view into this view container
		this.addView(gameLoop.createView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		SlotLayout.originY = SlotLayout.scaleValue(87);

		// Add InputView
		touchView = new TouchInputView(context, gameLoop.getCore());
		this.addView(touchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// message log at the top
		this.addView(logView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) SlotLayout.originY));

		FrameLayout container = new FrameLayout(context);

		int compatibleId;
		// generateViewId exists only from API 17; older versions fall back to a fixed id.
		if (Build.VERSION.SDK_INT >= 17)
			compatibleId = View.generateViewId();
		else
			compatibleId = 0x25;

		// The fragment transaction below refers to the container by this id.
		container.setId(compatibleId);
		this.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
		overlayFragment = new GameFragment(gameLoop, onGameStarted);
		ft.add(compatibleId, overlayFragment, GameFragment.class.getName());
		ft.commit();
	}

	// Return current overlay game.
	public DungeonApp getOverlayGame() {
		return overlayFragment != null ? overlayFragment.getGame() : null;
	}

	// Return current overlay fragment.
	public GameFragment getOverlayFragment() {
		return overlayFragment;
	}
}
