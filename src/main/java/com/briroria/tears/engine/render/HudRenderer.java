/*
 * Draws HUD overlays onto an Android Canvas from static helpers that share paints set up once in
 * two static initializers, with text sizes taken from SlotLayout dimensions. loadButtonBitmaps
 * fills the public button bitmap fields from assets, and other drawing code reads them. Most
 * methods compute geometry from a creature or map object and draw directly: a guide line and dot
 * toward GameSession.moveTarget, a direction triangle, stacked status-effect text, a name tag, an
 * icon, or a rounded label box. The static scratch Rects and skillPaint are overwritten on every
 * call that uses them.
 */
package com.briroria.tears.engine.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lantafen.android.util.Logger;
import com.lantafen.android.util.RectFConverter;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.behavior.Behavior;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.ValueChecks;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.SlotLayout;

import java.util.ArrayList;
import java.util.List;

import static com.briroria.tears.core.SlotLayout.frameWidth;
import static com.briroria.tears.core.SlotLayout.offsetX;
import static com.briroria.tears.core.SlotLayout.offsetY;
import static com.briroria.tears.core.SlotLayout.rowSpacing;
import static com.briroria.tears.core.SlotLayout.scaleValue;
import static com.briroria.tears.core.SlotLayout.slotHeight;
import static com.briroria.tears.core.SlotLayout.slotWidth;

public class HudRenderer {

	/**
	 * The public paints are shared with other drawing code. statusTextPaint's text size also sets
	 * the line height in drawStatusEffects.
	 */
	public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint	shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint	strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint statusTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint bitmapPaint = new Paint();
	public static final Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint orangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Its color is replaced on every drawLabelBox call with that call's fill color.
	 */
	private static final Paint skillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private static final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private static final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Scratch bounds for label text; the values hold only right after getTextBounds in the same
	 * call.
	 */
	private static final Rect textBounds = new Rect();
	private static final Rect dateBounds = new Rect();

	/**
	 * Each of these stays null until loadButtonBitmaps decodes it.
	 */
	public static Bitmap analogStick;
	public static Bitmap analogStickBg;
	public static Bitmap skillButton;
	public static Bitmap statusButton;
	public static Bitmap statusUpButton;
	public static Bitmap skillUpButton;
	public static Bitmap itemButton;
	public static Bitmap actionButton;
	public static Bitmap controllerChangeButton;

	static {
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);

		greenPaint.setColor(0xff15af31);
		yellowPaint.setColor(0xffdbc54a);
		orangePaint.setColor(0xfff78945);

		accentPaint.setColor(0xfff44d44);

		titlePaint.setColor(Color.WHITE);
		// Text sizes follow the slot grid, so HUD text scales with it; for example, slotHeight 120
		// gives a title size of 40 and a status text size of 20.
		titlePaint.setTextSize(slotHeight / 3f);

		dateTextPaint.setColor(Color.WHITE);
		dateTextPaint.setTextSize(offsetX);
		dateTextPaint.getTextBounds("yyyy.MM.dd hh:mm", 0, "yyyy.MM.dd hh:mm".length(), dateBounds);

		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(offsetY);

		statusTextPaint.setColor(Color.WHITE);
		statusTextPaint.setTextSize(slotHeight / 6f);

		outlinePaint.setStyle(Paint.Style.STROKE);

		shapePaint.setStyle(Paint.Style.FILL);

		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// With FILL_AND_STROKE, a stroke of slotWidth makes shapes drawn with this paint extend
		// half a slotWidth past their outline on every side.
		strokePaint.setStrokeWidth(slotWidth);

		fillPaint.setColor(SlotLayout.overlayColor);
	}

	/**
	 * Each bitmap is decoded only when it is missing or recycled, so calling again reloads only
	 * those. One try covers every asset, so the first failing open is logged and the bitmaps after
	 * it keep their old values.
	 */
	public static void loadButtonBitmaps(Context context) {
		try {
			if (analogStick == null || analogStick.isRecycled())
				analogStick = BitmapFactory.decodeStream(context.getAssets().open("analog_stick.png"));

			if (analogStickBg == null || analogStickBg.isRecycled())
				analogStickBg = BitmapFactory.decodeStream(context.getAssets().open("analog_stick_bg_1.png"));

			if (skillButton == null || skillButton.isRecycled())
				skillButton = BitmapFactory.decodeStream(context.getAssets().open("button_skill.png"));

			if (itemButton == null || itemButton.isRecycled())
				itemButton = BitmapFactory.decodeStream(context.getAssets().open("button_item.png"));

			if (actionButton == null || actionButton.isRecycled())
				actionButton = BitmapFactory.decodeStream(context.getAssets().open("button_action.png"));

			if (statusButton == null || statusButton.isRecycled())
				statusButton = BitmapFactory.decodeStream(context.getAssets().open("button_status.png"));

			if (statusUpButton == null || statusUpButton.isRecycled())
				statusUpButton = BitmapFactory.decodeStream(context.getAssets().open("button_status_up.png"));

			if (skillUpButton == null || skillUpButton.isRecycled())
				skillUpButton = BitmapFactory.decodeStream(context.getAssets().open("button_skill_up.png"));

			if (controllerChangeButton == null || controllerChangeButton.isRecycled())
				controllerChangeButton = BitmapFactory.decodeStream(context.getAssets().open("button_controller_change.png"));
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	/**
	 * Stretches the whole bitmap into a square cell slotHeight wide, with column and row counted
	 * in cells; with slotHeight 100, column 2 and row 1.5 give dest (200,150)-(300,250).
	 */
	public static void drawScaledBitmap(Canvas canvas, Bitmap bitmap, float column, float row) {
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF dest = new RectF(column * slotHeight, row * slotHeight, column * slotHeight + slotHeight, row * slotHeight + slotHeight);
		canvas.drawBitmap(bitmap, src, dest, null);
	}

	/**
	 * The outline argument becomes the box's fill color in drawLabelBox.
	 */
	public static void drawLabel(Canvas canvas, FloatRect r, String str, int outline) {
		drawLabelBox(canvas, r, str, outline);
	}

	private static final Paint shadowPaint;
	private static final Paint arrowPaint;

	static {
		shadowPaint = new Paint();
		shadowPaint.setColor(0x22000000);
		shadowPaint.setStyle(Paint.Style.STROKE);

		arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arrowPaint.setColor(0x55ffffff);
	}

	/**
	 * Draws a line from the actor's edge to GameSession.moveTarget with a dot at the end. Nothing is
	 * drawn during an uncancelable core action, while the stick is held, or when not moving to a target.
	 */
	public static void drawTargetIndicator(Canvas canvas, Creature actor) {
		if (actor == null)
			return;

		Behavior action = actor.getCoreAction();
		if (action != null && !action.isCancelable())
			return;

		FloatPoint from = actor.getPosition();

		float d = Float.POSITIVE_INFINITY;
		double theta = 0;

		// stickHeld is tested first, so it wins when both flags are set.
		if (GameSession.stickHeld) {
			return;
		} else if (GameSession.movingToTarget) {
			FloatPoint to = GameSession.moveTarget;
			theta = Math.atan2(to.y - from.y, to.x - from.x);
			d = GeoMath.distance(from, to);
		} else {
			return;
		}

		// Draws only when the target lies outside the actor's radius, so the line starts at the
		// actor's edge.
		if (d > actor.getRadius()) {
			canvas.save();
			// Rotating about the actor lets the line be drawn along +x: a 1-pixel-tall rect from
			// radius to d, then a dot of half the radius at d. From (0,0) to (30,40): theta about
			// 53.13 degrees, d 50, radius 10, so the rect spans x 10..50 and the dot lands on
			// (30,40).
			canvas.rotate((float) GeoMath.toDegrees(theta), from.x, from.y);
			canvas.drawRect(new RectF(from.x + actor.getRadius(), from.y, from.x + d, from.y + 1), arrowPaint);
			canvas.translate(from.x + d, from.y);
			canvas.drawCircle(0, 0, actor.getRadius() / 2, arrowPaint);
			canvas.restore();
		}
	}

	/**
	 * Draws a triangle pointing at p, with no distance check. If p equals the actor's position,
	 * atan2(0,0) is 0 and the triangle points along +x.
	 */
	public static void drawArrow(Canvas canvas, Creature actor, FloatPoint p) {
		if (actor == null)
			return;

		FloatPoint from = actor.getPosition();
		double theta = Math.atan2(p.y - from.y, p.x - from.x);

		canvas.save();
			canvas.rotate((float) GeoMath.toDegrees(theta), from.x, from.y);

			float r = actor.getRadius();
			Path path = new Path();
			// The tip sits 4r from the center and the base 3r out, r wide; with r 8 the tip is at
			// 32 and the base at 24, spanning ±4.
			path.moveTo(from.x + 4 * r, from.y);
			path.lineTo(from.x + 3 * r, from.y - r / 2);
			path.lineTo(from.x + 3 * r, from.y + r / 2);
			canvas.drawPath(path, arrowPaint);
		canvas.restore();
	}

	/**
	 * The offsetX parameter hides the statically imported SlotLayout.offsetX inside this method.
	 */
	public static void drawStatusEffects(Canvas canvas, Creature creature, FloatPoint p, float offsetX) {
		List<String> list = new ArrayList<String>();
		int per;

		if (creature.getAttackPointAdj() != 1) {
			// Adjustments are multipliers where 1 means none. The truncated percent shows as a
			// signed difference: 1.25 gives 125 and " +25%", 0.8 gives 80 and " -20%". The
			// remaining time divided by 1000 follows.
			per = (int) (creature.getAttackPointAdj() * 100f);
			list.add(Messages.translate("공격") + (per > 100 ? " +" + (per - 100) : " -" + (100 - per)) + "% " + (creature.getAttackPointAdjRemainTime() / 1000));
		}

		if (creature.getDefencePointAdj() != 1) {
			per = (int) (creature.getDefencePointAdj() * 100f);
			list.add(Messages.translate("방어") + (per > 100 ? " +" + (per - 100) : " -" + (100 - per)) + "% " + (creature.getDefensePointAdjRemainTime() / 1000));
		}

		if (creature.getSpeedAdj() != 1) {
			per = (int) (creature.getSpeedAdj() * 100f);
			list.add(Messages.translate("스피드") + (per > 100 ? " +" + (per - 100) : " -" + (100 - per)) + "% " + (creature.getSpeedAdjRemainTime() / 1000));
		}

		if (creature.isDark()) {
			list.add(Messages.translate("어둠") + " " + (creature.getDarkAdjRemainTime() / 1000));
		}

		if (creature.isBleeding()) {
			list.add(Messages.translate("출혈") + " " + (creature.getBleedingAdjRemainTime() / 1000));
		}

		if (ValueChecks.isNotEmpty(list)) {
			float size = statusTextPaint.getTextSize();
			// Centers the block of lines vertically on p. With size 20, three lines and p.y 100,
			// the baselines are 90, 110 and 130, so the block spans about 70 to 130.
			float nextY = p.y - list.size() * size / 2 + size;

			for (int i=0; i<list.size(); i++) {
				// The text starts 3 pixels right of p.x plus the offset.
				canvas.drawText(list.get(i), p.x + offsetX + 3, nextY + i * size, statusTextPaint);
			}
		}
	}

	public static void drawNameTag(Canvas canvas, MapObject actor, String name) {
		FloatRect r = actor.getBounds();
		Rect b = new Rect();
		statusTextPaint.getTextBounds(name, 0, name.length(), b);
		// Centers the name over the object's bounds, with its baseline scaleValue(2) above the top
		// edge.
		canvas.drawText(name, r.centerX() - b.width() / 2, r.top - scaleValue(2), statusTextPaint);
	}

	/**
	 * Fetches the bitmap by name through the engine on each call and fits it into a square
	 * rowSpacing wide, centered on p.
	 */
	public static void drawIcon(GameController controller, Canvas canvas, FloatPoint p, String name) {
		Bitmap icon = controller.getEngine().loadBitmapByName(name);
		Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
		RectF dest = new RectF(p.x - rowSpacing / 2f, p.y - rowSpacing / 2f, p.x + rowSpacing / 2f, p.y + rowSpacing / 2f);
		canvas.drawBitmap(icon, src, dest, null);
	}

	public static void drawLabelBox(Canvas canvas, FloatRect rect, String str, int fillColor) {
		// The rounded box uses rect inflated by -slotWidth with corner radius frameWidth. The text
		// is centered on the unmodified rect.
		FloatRect r = GeoMath.inflateRect(rect, 0 - slotWidth);
		skillPaint.setColor(fillColor);
		canvas.drawRoundRect(RectFConverter.toRectF(r), frameWidth, frameWidth, skillPaint);

		// With blank text only the box is drawn.
		if (ValueChecks.isNotBlank(str)) {
			labelPaint.getTextBounds(str, 0, str.length(), textBounds);

			if (textBounds.width() < rect.width() * 0.8f) {
				// Subtracting the glyph bounds' center (measured from the baseline origin) centers
				// the visible text both ways.
				canvas.drawText(str, rect.centerX() - textBounds.centerX(), rect.centerY() - textBounds.centerY(), labelPaint);
			} else {
				// shrink the text to fit 80% of the box width
				float scale = rect.width() * 0.8f / textBounds.width();
				canvas.save();
				// Translating to the center before scaling keeps the shrunken text centered on the
				// box.
				canvas.translate(rect.centerX(), rect.centerY());
				canvas.scale(scale, scale);
				canvas.drawText(str, 0 - textBounds.centerX(), 0 - textBounds.centerY(), labelPaint);
				canvas.restore();
			}
		}
	}

}
