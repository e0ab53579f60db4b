/*
 * Turns raw touches into game input written to static GameSession fields. Taps released over
 * on-screen controls set pressed flags, and a drag that starts inside the slot area acts as a
 * joystick. Other taps become a move target, converted by the screen's start tile and difficulty.
 * Each event goes through handleTouch first, then the scale detector, and reaches the gesture
 * detector only when no pinch is in progress. The drag's pointer id is kept between events, and
 * move taps are ignored for one second after a pinch.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.turn.DungeonTurnLoop;

/** 입력 처리용 뷰. */
public class TouchInputView extends View {
	private GameController core;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Pointer id of the touch driving the stick, or -1 when no pointer is tracked.
	 */
	private int activePointer;
	/**
	 * True after a down that landed on a control; onScale ignores pinches while it is set.
	 */
	private boolean scaleBlocked;
	/**
	 * Wall-clock millis of the last accepted pinch step; releases within 1000 ms of it don't issue
	 * move commands.
	 */
	private long lastScaleTime;

	public TouchInputView(final Context context, final GameController core) {
		super(context);

		this.core = core;

		gestureDetector =
			new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					// Returning true from onDown keeps the detector receiving the gesture, so
					// scroll callbacks can fire.
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {

					// Each scroll step replaces viewSize with that step's distances.
					GameSession.viewSize = new GameSession.Vec2(distanceX, distanceY);
					return true;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return true;
				}
			});
		scaleDetector =
			new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					if (!scaleBlocked) {
						lastScaleTime = System.currentTimeMillis();
						// Stores the pinch focus point as x and y and the per-step scale factor as
						// the third value.
						GameSession.cameraPos = new GameSession.Vec3(detector.getFocusX(), detector.getFocusY(),
							detector.getScaleFactor());
					}
					return true;
				}
			});

		activePointer = -1;
	}

	public boolean handleTouch(MotionEvent event) {
		final int width = getWidth();
		final int height = getHeight();

		// The pointer index comes from the action bits: a second finger going down gives
		// POINTER_DOWN with index 1, while a plain DOWN or MOVE gives 0.
		int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointer = event.getPointerId(index);

		FloatRect statusUpRect = core.getStatusUpRect(width, height);
		FloatRect skillUpRect = core.getSkillUpRect(width, height);
		float x = event.getX(index);
		float y = event.getY(index);

		boolean inSlot = SlotLayout.slotRect(width, height).contains(x, y);
		boolean inAction = SlotLayout.actionButtonRect(width, height).contains(x, y);
		boolean inSkill = SlotLayout.skillButtonRect(width, height).contains(x, y);
		boolean inItem = SlotLayout.itemButtonRect(width, height).contains(x, y);
		// A null rect means that button isn't available and counts as not hit.
		boolean inStatusUp = statusUpRect != null && statusUpRect.contains(x, y);
		boolean inSkillUp = skillUpRect != null && skillUpRect.contains(x, y);
		boolean inControllerChange = core.getControllerChangeRect(width, height).contains(x, y);
		boolean inStatus = core.getStatusRect(width, height).contains(x, y);
		boolean onControl =
			inAction || inSkill || inItem || inStatusUp || inSkillUp || inControllerChange || inStatus;

		// On release, trigger the control under the lifted pointer
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		// The checks run in this order, so only the first matching control fires; a skill press
		// also needs the player's status to be active.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			if (inAction)
				GameSession.actionPressed = true;
			else if (inSkill && core.getPlayer().isStatusActive())
				GameSession.skillPressed = true;
			else if (inItem)
				GameSession.itemPressed = true;
			else if (inStatusUp)
				GameSession.statusUpPressed = true;
			else if (inSkillUp)
				GameSession.skillUpPressed = true;
			else if (inControllerChange)
				// toggle between the two slot layouts
				SlotLayout.layoutMode = SlotLayout.layoutMode == 1 ? 2 : 1;
			else if (inStatus)
				GameSession.statusPressed = true;
		}

		// Pointer tracking
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only a free touch inside the slot area and outside every control becomes the stick
			// pointer; another finger in the slot while one is tracked is ignored as a stick.
			if (activePointer == -1 && inSlot && !onControl) {
				activePointer = pointer;
			}

			// A down on the skill button records the start time from the hooks' time provider.
			if (inSkill) {
				GameSession.startTime = DungeonHooks.timeProvider.get().longValue();
			}
			break;

		// event ended
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting the stick finger only releases the stick; any other release may be a move
			// tap.
			if (activePointer == pointer) {
				activePointer = -1;
				GameSession.stickHeld = false;
			} else {
				DungeonTurnLoop current = core.getCurrentScreen();
				// The screen's difficulty value is used as the scale divisor for tap positions.
				float scale = current.getDifficulty();

				// a tap outside the controls, converted by the current offset and scale
				if (!onControl && System.currentTimeMillis() - lastScaleTime > 1000) {

					// Example: with start tile (100, 50) and scale 2, a tap at (300, 250) moves to
					// ((300-100)/2, (250-50)/2) = (100, 100).
					FloatPoint point = current.getStartTile();
					GameSession.moveTo(new FloatPoint((event.getX(index) - point.x) / scale, (event
						.getY(index) - point.y) / scale));
				}
			}

			// Cleared so that a release always leaves scaleBlocked false below.
			onControl = false;

			break;

		// MOVE returns early, so scaleBlocked is not updated.
		case MotionEvent.ACTION_MOVE:
			// dragging the tracked pointer, at whatever index it has in this event
			int moveIndex = activePointer == -1 ? -1 : event.findPointerIndex(activePointer);
			// findPointerIndex gives -1 when the tracked pointer isn't in this event, and then
			// nothing changes.
			if (moveIndex != -1) {
				x = event.getX(moveIndex);
				y = event.getY(moveIndex);
				FloatRect rect = SlotLayout.slotRect(width, height);
				// Angle in radians from the slot center to the finger; a finger straight right of
				// center gives 0, and straight below gives pi/2, since y grows downward.
				double angle = Math.atan2(y - rect.centerY(), x - rect.centerX());
				// Stick input clears movingToTarget, so a drag overrides a pending tap move.
				GameSession.movingToTarget = false;
				GameSession.stickHeld = true;
				GameSession.stickX = x;
				GameSession.stickY = y;
				GameSession.stickAngle = angle;
			}
			return true;

		default:
			return true;
		}

		// Reached only for down and up actions; after an up onControl is false, so pinching is
		// unblocked again.
		scaleBlocked = onControl;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// handleTouch runs on every event whatever the detectors do, and its return value is
		// ignored.
		handleTouch(event);

		boolean ret = scaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector doesn't see the event, so no scroll is recorded.
		if (scaleDetector.isInProgress()) {
			return ret;
		}

		return gestureDetector.onTouchEvent(event);
	}
}
