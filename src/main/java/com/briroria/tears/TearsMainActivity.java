/*
 * Hosts the game inside an Android activity and serves as its listener and view. onCreate wires a
 * GameController to a SurfaceGameLoop, a message log and an overlay container. It then waits for
 * the container's ready callback before initializing the game and turning rendering on. Dialogs
 * and full-screen overlays requested by the game are built on the UI thread. Each overlay is
 * stacked above the container in a RelativeLayout, and rendering is paused while an overlay or
 * dialog is up. onPause and onResume stop and restart the loop, and endGame may show a leaderboard
 * before finishing the activity and exiting the process.
 */
package com.briroria.tears;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantafen.android.util.DensityUtil;
import com.lantafen.android.util.ThreadUtils;
import com.lantafen.dungeon.b.DialogueQueue;
import com.lantafen.dungeon.obj.player.StatusEntry;
import com.lantafen.menu.Box;
import com.lantafen.ui.Callback;
import com.lantafen.menu.Menu;
import com.lantafen.menu.ActionItem;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.ValueChecks;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.briroria.tears.androidplatform.AppEnvironment;
import com.briroria.tears.androidplatform.AuthWorker;
import com.briroria.tears.androidplatform.GameLoop;
import com.briroria.tears.androidplatform.SurfaceGameLoop;
import com.briroria.tears.androidplatform.ui.ClosableViews;
import com.briroria.tears.androidplatform.ui.view.MessageLogView;
import com.briroria.tears.androidplatform.ui.view.OverlayContainerView;
import com.briroria.tears.core.DungeonListener;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.GameView;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;

import java.util.List;

import kotlin.Unit;

public class TearsMainActivity extends FragmentActivity implements
		AndroidFragmentApplication.Callbacks, DungeonListener, GameView {

	/**
	 * Child 0 is always overlayView; any further children are overlays added by uiSetOverlay.
	 * hasOverlay and resetOverlay depend on this ordering.
	 */
	private RelativeLayout rootLayout;
	/**
	 * Hidden while an overlay is shown; showText skips appending while this is still null.
	 */
	private MessageLogView messageView;
	private OverlayContainerView overlayView;
	private GameController game;
	private GameLoop platform;

	/**
	 * The order matters here: the tile factory needs its asset manager before the controller uses
	 * it, and the message view must exist before the overlay container that receives it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppEnvironment.initialize(this);
		// This margin is reused as the padding of the message history dialog.
		int padding = (int) SlotLayout.marginLeft;
		// Stays false until setContentView has run, so the polling thread in runWhenReady can tell
		// when layout setup is complete.
		final Box<Boolean> loaded = new Box<Boolean>(false);

		TileBitmapFactory tileFactory = TileBitmapFactory.getInstance();
		tileFactory.setAssetManager(getAssets());
		game = new GameController(tileFactory);
		platform = new SurfaceGameLoop(game);
		rootLayout = new RelativeLayout(this);

		messageView = createMessageView(this, platform, padding);
		// The container calls back into runWhenReady once it is ready, passing the shared flag.
		overlayView = new OverlayContainerView(this, messageView, platform,
				() -> runWhenReady(loaded));

		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(overlayView, rootParams);

		setContentView(rootLayout);

		// Set last, so a poller that sees true knows the content view is installed.
		loaded.value = true;
	}

	/**
	 * Tapping any entry in the log opens a dialog showing the whole message history.
	 */
	private MessageLogView createMessageView(Context context,
			GameLoop platform, int padding) {
		MessageLogView messageView = new MessageLogView(this, null);
		messageView.setOnItemClickListener((parent, view, position, id) -> onMessageItemClick(
				context, messageView, padding, platform, parent, view,
				position, id));
		return messageView;
	}

	/**
	 * Registers this activity as listener and view, then starts the new game with this activity's
	 * overlay as screen supplier, before the poll starts. Polls every
	 * 100 ms until onCreate has finished or the overlay fragment has no overlay. Rendering is
	 * turned back on only on the UI thread.
	 */
	private void runWhenReady(final Box<Boolean> loaded) {
		game.setListener(this);
		game.getMessenger().setView(this);
		game.initialize(() -> getOverlayLayer());
		// The wait runs on a background thread so the 100 ms sleeps never block the UI thread.
		final Thread loadingThread = new Thread() {

			@Override
			public void run() {
				while (true) {
					if (loaded.value || overlayView.getOverlayFragment().getGame() == null) {
						// Rendering state and screen refresh are touched only from the UI thread.
						runOnUiThread(() -> finishLoading());
						break;
					}
					ThreadUtils.sleep(100);
				}
			}

			private void finishLoading() {
				// Only a dungeon screen is refreshed before rendering resumes; other screens are
				// shown as they are.
				if (game.getCurrentScreen() instanceof DungeonScreen) {
					game.refreshScreen();
				}
				platform.setRendering(true);
			}
		};
		loadingThread.start();
	}
	
	/**
	 * The dialog gets a fresh log view built from the current messages, padded on all sides by the
	 * margin from onCreate. Rendering stays paused until the dialog is confirmed or cancelled.
	 */
	private void onMessageItemClick(Context context,
			MessageLogView logView, int padding, GameLoop platform, AdapterView<?> parent, View view, int position,
			long id) {
		MessageLogView savedView = new MessageLogView(context,
				logView.getMessages());
		savedView.setPadding(padding, padding, padding, padding);
		platform.setRendering(false);
		new AlertDialog.Builder(context)
				.setTitle(Messages.translate("최근메시지"))
				.setView(savedView)
				.setPositiveButton(
						Messages.translate("확인"),
						(di, which) -> onDialogConfirm(platform, di, which))
				.setOnCancelListener(di -> onDialogCancel(platform, di))
				.create().show();
	}

	/**
	 * Rendering resumes only when no overlay is showing, because an open overlay must keep the
	 * loop paused.
	 */
	private void onDialogCancel(GameLoop platform, DialogInterface di) {
		if (!hasOverlay()) {
			platform.setRendering(true);
		}
	}

	private void onDialogConfirm(GameLoop platform, DialogInterface dialog,
			int which) {
		if (!hasOverlay()) {
			platform.setRendering(true);
		}
	}
	
	/**
	 * The floor passed on is one above the one reached. With no auth token, the exit runnable runs at
	 * once. Always returns null.
	 */
	private Unit showLeaderboardFrom(Context context, AuthWorker authWorker, int floor, Runnable running, String auth) {
		// A null token means no signed-in account, so the leaderboard step is skipped.
		if (auth != null) {
			authWorker.explore(auth, this, floor + 1, () -> { showLeaderboard(auth, context, running); });
		} else {
			running.run();
		}
		return null;
	}
	
	/**
	 * Lists every menu group as a bold title row followed by its items, inside a scroll view with
	 * a close button pinned below. Item labels are parsed as HTML, so markup in a label is
	 * rendered rather than shown.
	 */
	private void showMenuOverlay(Context context) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.RIGHT);
		content.setBackgroundColor(AppEnvironment.overlayBackgroundColor);

		ScrollView scroll = new ScrollView(context);
		LinearLayout titleHolder = new LinearLayout(context);
		titleHolder.setOrientation(LinearLayout.VERTICAL);
		int margin = DensityUtil.dpToPx(context, 5.0F);
		for (Menu menu : game.buildMenuGroups()) {
			TextView titleView = new TextView(context);
			ClosableViews.setLargeText(titleView);
			titleView.setTypeface(null, Typeface.BOLD_ITALIC);
			titleView.setTextColor(0xFFFFFFFF);
			titleView.setBackgroundColor(0x44FFFFFF);
			titleView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
			titleView.setText("# " + menu.getTitle());
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleHolder.addView(titleView, titleParams);
			int count = menu.getItemCount();
			for (int i = 0; i < count; ++i) {
				final ActionItem item = menu.getItem(i);
				TextView itemView = new TextView(context);
				ClosableViews.setSmallText(itemView);
				itemView.setPadding(margin * 2, margin * 3, margin * 2,
						margin * 3);
				itemView.setText(Html.fromHtml(item.getLabel()));
				itemView.setTextColor(0xFFFFFFFF);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The overlay is dismissed before the action runs. An action that opens
						// its own overlay therefore keeps it, because resetOverlay would otherwise
						// remove it.
						dismissOverlay();
						item.getAction().run();
					}
				});
				LinearLayout.LayoutParams itemparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				titleHolder.addView(itemView, itemparams);
				// A one-pixel divider goes between items but not after the last one. For a group
				// of 3 items there are 2 dividers.
				if (i < count - 1) {
					View border = new View(context);
					border.setBackgroundColor(0x44FFFFFF);
					titleHolder.addView(border, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
			}
		}
		scroll.addView(titleHolder,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams scrollparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The scroll area takes all spare height (weight 1), while the close button (weight 0)
		// keeps its natural height at the bottom.
		scrollparams.weight = 1;
		content.addView(scroll, scrollparams);

		LinearLayout.LayoutParams closeparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		closeparams.weight = 0;
		content.addView(
				ClosableViews.createCloseButton(context, new Runnable() {

					@Override
					public void run() {
						dismissOverlay();
					}
				}), closeparams);
		uiSetOverlay(content);
	}

	/**
	 * The overlay is installed first, and then the current screen is posted a null logic step.
	 */
	private void showLeaderboard(String auth, Context context, Runnable running) {
		showLeaderboardOverlay(auth, context, running);
		game.getScreen().postLogic(null);
	}

	private void showLeaderboardOverlay(String auth, Context context,
			final Runnable running) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.RIGHT);
		content.setBackgroundColor(0xFF000000);

		LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsMain.weight = 1;
		content.addView(
				AuthWorker.getInstance().createLeaderboardView(auth, context),
				paramsMain);

		LinearLayout.LayoutParams paramsClose = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsClose.weight = 0;
		// The close button runs the caller's continuation, which for endGame exits the process,
		// rather than dismissing the overlay.
		content.addView(ClosableViews.createCloseButton(context, running),
				paramsClose);
		uiSetOverlay(content);
	}
	
	/**
	 * Applies the chosen status entry's code as a player trait against the inventory, then
	 * continues with the optional runnable.
	 */
	private void applyAndRun(final Runnable running, StatusEntry selectedItem) {
		game.getPlayer().applyTrait(selectedItem.getCode(), game.getInventory());
		if (running != null) {
			running.run();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears the held-stick and move-to-target flags so input does not stay latched across a
	 * pause, stops the loop, then saves settings.
	 */
	@Override
	protected void onPause() {
		GameSession.stickHeld = false;
		GameSession.movingToTarget = false;
		platform.stop();
		leaveGame();
		super.onPause();
	}

	/**
	 * The loop is restarted on every resume, matching the stop in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		platform.start(this);
	}

	/**
	 * Empty on purpose: the back key neither closes the activity nor pops anything.
	 */
	@Override
	public void onBackPressed() {
		// nothing
	}

	@Override
	public void onDungeonChanged(DungeonScreen screen, int floor) {

	}

	@Override
	public void showText(CharSequence text) {
		if (messageView == null) {
			return;
		}
		messageView.append(text);
	}

	/**
	 * Offers the player's status entries for selection. Whichever entry is picked is applied as a
	 * trait before the continuation runs.
	 */
	@Override
	public void post(final Runnable running) {
		game.getScreen().queueMonsters(
				game.getInventory().getStatusEntries(game.getPlayer().getStats()),
				selectedItem -> applyAndRun(running, selectedItem));
	}

	/**
	 * Wraps the text as a single speech line in a dialogue queue, and runs onConfirm after the
	 * screen has shown it.
	 */
	@Override
	public void showConfirm(String speaker, String text, Runnable onConfirm) {
		DialogueQueue queue = new DialogueQueue();
		queue.addSpeech(new DialogueQueue.Speech(speaker, null, text));
		game.getScreen().queueMessage(queue, onConfirm);
	}

	@Override
	public void showChoices(final String title,
			final List<ActionItem> choices) {
		// Dialogs build views, so the request is moved onto the UI thread.
		runOnUiThread(() -> showChoiceDialog(choices, this, title));
	}

	@Override
	public void pickItems(Object[] values, boolean initiallyChecked,
			Callback<Object, Object> itemCallback) {
		runOnUiThread(() -> showMultiChoiceDialog(values, initiallyChecked,
				TearsMainActivity.this, itemCallback));
	}

	/**
	 * The choice dialog is a plain list of labels anchored at the right edge and offset down by
	 * one icon size. Picking or cancelling re-enables rendering, and picking then runs the chosen
	 * action.
	 */
	private void showChoiceDialog(final List<ActionItem> choices,
			Context context, String title) {
		String[] strings = new String[choices.size()];
		for (int i = 0; i < choices.size(); i++) {
			strings[i] = choices.get(i).getLabel();
		}
		platform.setRendering(false);
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(strings, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rendering is re-enabled before the action runs, so an action that opens
						// an overlay pauses it again.
						platform.setRendering(true);
						choices.get(which).getAction().run();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						platform.setRendering(true);
					}
				}).create();
		dialog.getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		dialog.getWindow().getAttributes().y = (int) SlotLayout.iconSize;
		dialog.show();
	}

	/**
	 * Shows values as a checkable list in an overlay with only a confirm button. The result is
	 * reported one value at a time through itemCallback rather than as a list.
	 */
	private void showMultiChoiceDialog(final Object[] values,
			boolean initiallyChecked, Context context,
			final Callback<Object, Object> itemCallback) {
		// Both arrays line up with values by index. Every box starts checked or unchecked
		// according to initiallyChecked.
		final String[] strings = new String[values.length];
		for (int i = 0; i < values.length; ++i) {
			strings[i] = values[i].toString();
		}
		final boolean[] checked = new boolean[values.length];
		for (int i = 0; i < values.length; ++i) {
			checked[i] = initiallyChecked;
		}

		ListView listView = new ListView(context);
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return strings.length;
			}

			@Override
			public Object getItem(int position) {
				return strings[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Rows are recycled through convertView, so each row's state comes from the
				// checked array rather than from the reused view.
				LinearLayout item = (LinearLayout) convertView;
				if (item == null) {
					item = (LinearLayout) View.inflate(context,
							com.lantafen.dungeon.jeon.a.R.layout.view_checkable_item, null);
				}
				final CheckBox checkbox = item
						.findViewById(com.lantafen.dungeon.jeon.a.R.id.check);
				// The old listener is removed first. Otherwise setChecked on a recycled row would
				// fire it and overwrite the checked slot of the row's previous position.
				checkbox.setOnCheckedChangeListener(null);
				checkbox.setChecked(checked[position]);
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked[position] = isChecked;
					}
				});
				((TextView) item.findViewById(com.lantafen.dungeon.jeon.a.R.id.title))
						.setText(strings[position]);
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping anywhere on the row toggles the box, which updates checked
						// through the listener above.
						checkbox.setChecked(!checkbox.isChecked());
					}
				});
				return item;
			}
		});

		// No cancel label or action is passed, so confirming is the only way out of this overlay.
		showOverlayWithButtons(listView, Messages.translate("확인"),
				new Runnable() {

					@Override
					public void run() {
						// Each checked value is reported in index order; with none checked the
						// callback is never called. For values [a, b, c] with only b and c
						// checked, onResult gets b, then c.
						for (int i = 0; i < values.length; ++i) {
							if (checked[i]) {
								itemCallback.onResult(values[i]);
							}
						}
						dismissOverlay();
					}
				}, null, null);
	}
	
	@Override
	public void exit() {

	}
	
	/**
	 * True when anything is stacked above the base container, that is, when an overlay is showing.
	 */
	public boolean hasOverlay() {
		return rootLayout.getChildCount() > 1;
	}

	/**
	 * Removes every overlay, shows the message log again and resumes rendering.
	 */
	public void dismissOverlay() {
		resetOverlay(true);
	}
	
	@Override
	public void showMenu() {
		runOnUiThread(() -> showMenuOverlay(this));
	}
	
	/**
	 * Only depths of 2 or more go through the leaderboard. For example, depth 1 exits at once,
	 * while depth 3 fetches auth and reports floor 4 through showLeaderboardFrom.
	 */
	@Override
	public void endGame() {
		final int level = game.getCurrentScreen().getMap().getDepth();
		final Runnable running = () -> exitGame();
		if (level >= 2) {
			final AuthWorker authWorker = AuthWorker.getInstance();
			authWorker.fetchAuth(this, (auth) -> showLeaderboardFrom(this, authWorker, level, running, auth));
		} else {
			running.run();
		}
	}
	
	/**
	 * Strips all children above index 0 and always re-enables rendering. The message log is made
	 * visible again only when shown is true, because uiSetOverlay hides it right afterwards.
	 */
	private void resetOverlay(boolean shown) {
		while (rootLayout.getChildCount() > 1) {
			rootLayout.removeViews(1, rootLayout.getChildCount() - 1);
		}
		if (shown) {
			messageView.setVisibility(View.VISIBLE);
		}
		platform.setRendering(true);
	}
	
	/**
	 * Only one overlay is kept at a time: any existing one is removed before the new view is added
	 * full size on top. Callers must be on the UI thread, since this edits the view tree.
	 */
	public void uiSetOverlay(View overlayView) {
		resetOverlay(false);
		messageView.setVisibility(View.GONE);
		platform.setRendering(false);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(overlayView, params);
	}

	/**
	 * Puts item above a right-aligned row of buttons, with bottom padding scaled from 150. A
	 * button appears only for a non-blank label, confirm before cancel. The buttons do not dismiss
	 * the overlay themselves, so runConfirm or runCancel must call dismissOverlay if the overlay
	 * should close.
	 */
	public void showOverlayWithButtons(View item,
			String confirmButton, final Runnable runConfirm,
			String cancelButton, final Runnable runCancel) {
		LinearLayout content = new LinearLayout(this);
		content.setBackgroundColor(AppEnvironment.overlayBackgroundColor);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		content.setPadding(0, 0, 0, (int) SlotLayout.scaleValue(150.0F));
		LinearLayout inner = new LinearLayout(this);
		inner.setOrientation(LinearLayout.VERTICAL);
		inner.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams paramsInner = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The weighted inner block absorbs the spare height, so the button row stays at its
		// natural size at the bottom.
		paramsInner.weight = 1;
		content.addView(inner, paramsInner);
		LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsItem.weight = 0;
		inner.addView(item, paramsItem);
		LinearLayout inner2 = new LinearLayout(this);
		inner2.setOrientation(LinearLayout.HORIZONTAL);
		inner2.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsContent.weight = 0;
		content.addView(inner2, paramsContent);

		if (ValueChecks.isNotBlank(confirmButton)) {
			Button button = new Button(this);
			ClosableViews.applyPaperBackground(button);
			button.setText(confirmButton);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (runConfirm != null) {
						runConfirm.run();
					}
				}
			});
			LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsButton.weight = 0;
			inner2.addView(button, paramsButton);
		}

		if (ValueChecks.isNotBlank(cancelButton)) {
			Button button = new Button(this);
			ClosableViews.applyPaperBackground(button);
			button.setText(cancelButton);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (runCancel != null) {
						runCancel.run();
					}
				}
			});
			LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsButton.weight = 0;
			inner2.addView(button, paramsButton);
		}
		uiSetOverlay(content);
	}

	/**
	 * Supplies the overlay's game to GameController.initialize, and gives null until overlayView
	 * has been assigned.
	 */
	private DungeonApp getOverlayLayer() {
		if (overlayView == null) {
			return null;
		}
		return overlayView.getOverlayGame();
	}

	private void leaveGame() {
		AppEnvironment.saveSettings(this);
	}

	/**
	 * Termination is posted to the UI thread because endGame's continuation may be invoked from an
	 * auth callback.
	 */
	private void exitGame() {
		runOnUiThread(() -> terminateProcess());
	}

	/**
	 * finish() runs first, then System.exit(0) ends the whole process, not only this activity.
	 */
	private void terminateProcess() {
		finish();
		System.exit(0);
	}
}
