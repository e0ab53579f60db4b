/*
 * Draws dungeon objects and transient effects onto an Android Canvas, with one method per object
 * kind and drawEffect dispatching on the effect's runtime type. Creatures are drawn as circles or
 * rectangles with a centered glyph, a direction dot and a hit-point label. All Paints are built
 * once in the constructor and are shared, mutable state: most methods set a paint's color, alpha,
 * size or stroke right before using it. Text sizes are copied from SlotLayout when the painter is
 * constructed.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.List;

import com.lantafen.android.util.RectFConverter;
import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.BonusText;
import com.lantafen.dungeon.effect.CallbackEffect;
import com.lantafen.dungeon.effect.ChangingText;
import com.lantafen.dungeon.effect.DamageText;
import com.lantafen.dungeon.effect.DelayedFadeEffect;
import com.lantafen.dungeon.effect.VisualEffect;
import com.lantafen.dungeon.effect.FadeEffect;
import com.lantafen.dungeon.effect.FlashEffect;
import com.lantafen.dungeon.effect.GrowingParticle;
import com.lantafen.dungeon.effect.LinkEffect;
import com.lantafen.dungeon.effect.MessageBanner;
import com.lantafen.dungeon.effect.Particle;
import com.lantafen.dungeon.effect.PopupText;
import com.lantafen.dungeon.effect.ShrinkEffect;
import com.lantafen.dungeon.effect.ThresholdEffect;
import com.lantafen.dungeon.effect.TimedFade;
import com.lantafen.dungeon.effect.TrailParticle;
import com.lantafen.dungeon.obj.FloorGate;
import com.lantafen.dungeon.obj.Fadeable;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NPCPartHolder;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.bullet.MagicalAura;
import com.lantafen.dungeon.obj.npc.bullet.SwordWeaponImpact;
import com.lantafen.dungeon.obj.npc.bullet.TimeCounter;
import com.lantafen.dungeon.obj.npc.bullet.WeaponImpact;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.npc.monster.DarkMagician;
import com.lantafen.dungeon.obj.npc.monster.ShapeMonster;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.obj.trap.Trap;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.ValueChecks;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.SlotLayout;

public class ObjectPainter {
	
	/**
	 * Supplies the view rectangle for flash effects, the player's stats for monster tags, and the
	 * controller passed to icon drawing.
	 */
	private GameController core;
	
	/**
	 * Opaque dark color used for the player's body and for the armor and shield outlines.
	 */
	private int accentColor = 0xFF193846;

	/**
	 * Glyph drawn at the center of the player and of heroes; its bounds, measured into textBounds,
	 * are used to center it.
	 */
	private String centerMark;
	/**
	 * Player body paint while hiding: accentColor with alpha 0x44.
	 */
	private Paint hidingPaint;
	private Paint basePaint;

	private Paint labelPaint;
	private Paint dangerLabelPaint;

	private Paint outlinePaint;
	private Paint bulletPaint;
	private Paint bombPaint;
	private Paint fillPaint;
	private Paint auraPaint;
	private Paint auraRingPaint;
	private Paint impactPaint;
	private Paint namePaint;
	private Paint trailPaint;
	private Paint comboPaint;
	private Paint sparkPaint;
	private Paint ringPaint;
	private Paint tagPaint;
	private Paint smallTextPaint;
	private Paint linePaint;
	private Paint thickLinePaint;
	private Paint rectStrokePaint;
	private Paint rectFillPaint;
	private Paint boxPaint;
	
	private TextPaint wrapTextPaint;
	
	/**
	 * Bounds of centerMark at labelPaint's text size, measured once in the constructor. Drawing at
	 * pos minus their center puts the glyph's middle on pos; a later change to labelPaint's size
	 * would not update them.
	 */
	private Rect textBounds;
	
	public ObjectPainter(GameController coreController) {
		
		this.core = coreController;

		centerMark = "@";
		
		textBounds = new Rect();
		
		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setColor(accentColor);

		// The copy keeps basePaint's color and antialiasing and only lowers alpha, so the hiding
		// body is a translucent version of the normal one.
		hidingPaint = new Paint(basePaint);
		hidingPaint.setAlpha(0x44);

		outlinePaint = new Paint(basePaint);
		outlinePaint.setStyle(Style.STROKE);
		outlinePaint.setStrokeWidth(1);

		labelPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextSize (SlotLayout.columnSpacing * 0.5F);
		// Measured after the text size is set, because bounds scale with size; the color set
		// afterwards does not affect them.
		labelPaint.getTextBounds (centerMark, 0, 1, textBounds);
		labelPaint.setColor (Color.WHITE);
		
		dangerLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dangerLabelPaint.setTextSize(SlotLayout.columnSpacing * 0.5F);
		dangerLabelPaint.setColor(0xFFFF88FF);
		
		bulletPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		bulletPaint.setColor (0xFFDDDDDD);
		
		bombPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		bombPaint.setStyle (Style.STROKE);
		
		fillPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle (Style.FILL);
		
		auraPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		auraRingPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		auraPaint.setColor (SlotLayout.overlayColor);
		auraRingPaint.setColor (SlotLayout.overlayColor);
		auraRingPaint.setStyle (Style.STROKE);
		
		impactPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		impactPaint.setStyle (Style.STROKE);
		impactPaint.setColor (Color.WHITE);
		
		namePaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		namePaint.setTextSize (SlotLayout.columnSpacing * 0.5F);

		trailPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		trailPaint.setColor (Color.BLACK);
		trailPaint.setStyle (Style.STROKE);
		trailPaint.setStrokeWidth(2);
		trailPaint.setStrokeCap(Cap.ROUND);
		
		comboPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		// Negative skew slants the combo text like italics and the 0.8 scale narrows it; the 0x88
		// alpha keeps it half transparent.
		comboPaint.setTextSkewX (-0.45f);
		comboPaint.setTextScaleX (0.8f);
		comboPaint.setColor (0x88FFFFFF);
		comboPaint.setTextSize (SlotLayout.slotHeight / 3.0F);
		
		sparkPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		
		ringPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle (Style.STROKE);
		
		tagPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		
		smallTextPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		smallTextPaint.setTextSize (SlotLayout.slotHeight / 6.0F);

		linePaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		thickLinePaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		thickLinePaint.setStyle (Style.STROKE);
		thickLinePaint.setStrokeWidth (3);
		thickLinePaint.setStrokeCap (Cap.ROUND);
		
		rectStrokePaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		rectStrokePaint.setStyle (Style.STROKE);
		rectFillPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		boxPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		boxPaint.setStyle (Style.FILL);
		wrapTextPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG);
		wrapTextPaint.setTextSize (SlotLayout.offsetX);
	}

	/**
	 * Shared body drawing for drawMonster, which sets the fillPaint and namePaint colors and
	 * measures textRect first. A monster without a direction is drawn as its bounds rectangle. A
	 * directional one is a circle of its radius with a dot of radius/10 on the edge along
	 * getDegree.
	 */
	private void drawMonsterBody(ShapeMonster monster, Canvas canvas, String sign, FloatPoint monPos, Rect textRect) {
		if ( !monster.hasDirection() ) {
			canvas.drawRect(RectFConverter.toRectF(monster.getBounds()), fillPaint);
			canvas.drawText(sign,
					monPos.x - textRect.centerX(),
					monPos.y - textRect.centerY(),
					namePaint);
		} else {
			double shapeDegree = monster.getDegree();
			float radius = monster.getRadius();
			canvas.drawCircle (monPos.x, monPos.y, radius, fillPaint);
			canvas.drawText (sign, monPos.x - textRect.centerX(), monPos.y - textRect.centerY(), namePaint);
			canvas.drawCircle (monPos.x + (float) GeoMath.fastCos(shapeDegree) * radius,
					monPos.y + (float) GeoMath.fastSin(shapeDegree) * radius,
					radius / 10.0F,
					namePaint);
		}
	}

	/**
	 * Takes the first branch whose instanceof test matches, so if one effect class extends
	 * another, the subclass branch must come first or it is drawn as its parent. Effect types not
	 * listed draw nothing.
	 */
	public void drawEffect (VisualEffect effect, Canvas canvas) {
		if ( effect instanceof ThresholdEffect ) {
			ThresholdEffect thEff = (ThresholdEffect) effect;
			String text = "combo " + thEff.getThreshold();
			float textWidth = comboPaint.measureText (text);
			FloatPoint pos = thEff.getPosition();
			// Centered horizontally on the position and lifted five text sizes above it; with text
			// size 20 the baseline sits 100 units up.
			canvas.drawText (text, pos.x - (textWidth / 2),
					pos.y - (comboPaint.getTextSize() * 5), comboPaint);
		} else if ( effect instanceof FadeEffect ) {
			FadeEffect fadee = (FadeEffect) effect;
			sparkPaint.setColor (fadee.getColor());
			canvas.drawCircle (fadee.getX(), fadee.getY(), fadee.getScale(), sparkPaint);
		} else if ( effect instanceof DelayedFadeEffect ) {
			DelayedFadeEffect dfee = (DelayedFadeEffect) effect;
			ringPaint.setColor (dfee.getColor());
			FloatPoint pos = dfee.getPosition();
			canvas.drawCircle (pos.x, pos.y, dfee.getScale(), ringPaint);
		} else if ( effect instanceof DamageText ) {
			DamageText dmgText = (DamageText) effect;
			FloatRect ptBounds = dmgText.getBounds();
			// Critical hits get a larger size: a quarter of the slot height instead of a sixth.
			tagPaint.setTextSize (SlotLayout.slotHeight / (dmgText.isCritical () ? 4 : 6));
			tagPaint.setColor (dmgText.getColor());
			String text = dmgText.getText ();
			Rect textBounds = new Rect();
			tagPaint.getTextBounds (text, 0, text.length(), textBounds);
			float textX = ptBounds.centerX() + dmgText.getOffsetX() - (textBounds.width() / 2);
			// Large text starts one text size below the bounds and moves down as it ages; other
			// text starts at the top edge and moves up by its age.
			float textY = dmgText.isLarge() ? (ptBounds.bottom + tagPaint.getTextSize() + dmgText.getAge())
					: (ptBounds.top - dmgText.getAge());
			canvas.drawText (dmgText.getText(), textX, textY, tagPaint);
		} else if (effect instanceof BonusText) {
			BonusText bonusText = (BonusText) effect;
			String text = bonusText.getText();
			FloatPoint pos = bonusText.getPosition();
			Rect textBounds = new Rect();
			// Alpha comes from the effect so the text fades, while the RGB is a fixed pale green;
			// PopupText overwrites this shared paint's color the same way.
			smallTextPaint.setARGB(bonusText.getAlpha(), 200, 255, 200);
			smallTextPaint.getTextBounds (text, 0, text.length(), textBounds);
			float textX = pos.x - (textBounds.width() / 2);
			float textY = pos.y + textBounds.height();
			canvas.drawText (text, textX, textY + SlotLayout.scaleValue (bonusText.getRise()), smallTextPaint);
		} else if ( effect instanceof Particle ) {
			Particle part = (Particle) effect;
			FloatPoint pos = part.getPosition();
			// save/restore limits the rotation around pos to this effect; without the restore
			// every later draw on the canvas would stay rotated.
			canvas.save();
			canvas.rotate (part.getY (), pos.x, pos.y);
			linePaint.setColor (part.getColor());
			float scale = 0 + part.getScale();
			float size = part.getSize();
			// Two strokes on either side of pos, each running from size plus a fifth of scale to
			// size plus scale, leaving a gap at the center; size 4 and scale 10 give strokes from
			// 6 to 14 units out on each side.
			canvas.drawLine (pos.x + size + (scale * 0.2F),
					pos.y,
					pos.x + size + scale,
					pos.y, 
					linePaint);
			canvas.drawLine (pos.x - size - (scale * 0.2f),
					pos.y,
					pos.x - size - scale,
					pos.y, 
					linePaint);
			canvas.restore();
		} else if ( effect instanceof GrowingParticle ) {
			GrowingParticle part = (GrowingParticle) effect;
			FloatPoint pos = part.getPosition();
			canvas.save();
			canvas.rotate (part.getX(), pos.x, pos.y);
			linePaint.setColor (part.getColor());
			float scale = 0 + part.getScale();
			// A plus shape of half-length scale, turned by the rotation above.
			canvas.drawLine (pos.x - scale, pos.y, pos.x + scale, pos.y, linePaint);
			canvas.drawLine (pos.x, pos.y - scale, pos.x, pos.y + scale, linePaint);
			canvas.restore();
		} else if ( effect instanceof LinkEffect ) {
			LinkEffect lnkEff = (LinkEffect) effect;
			thickLinePaint.setColor (lnkEff.getColor());
			FloatPoint p1 = lnkEff.getFromPosition();
			FloatPoint p2 = lnkEff.getToPosition();
			canvas.drawLine (p1.x, p1.y,
					p2.x, p2.y,
					thickLinePaint);
		} else if ( effect instanceof PopupText ) {
			PopupText popupText = (PopupText) effect;
			String text = popupText.getText();
			FloatPoint pos = popupText.getPosition();
			Rect textBounds = new Rect();
			smallTextPaint.setARGB(popupText.getAlpha(), 0xFF, 0x00, 0xFF);
			smallTextPaint.getTextBounds (text, 0, text.length(), textBounds);
			float textX = pos.x - (textBounds.width() / 2);
			float textY = pos.y + textBounds.height();
			canvas.drawText (text, textX, textY + SlotLayout.scaleValue (popupText.getRise()), smallTextPaint);
		} else if ( effect instanceof TimedFade ) {
			TimedFade tFade = (TimedFade) effect;
			// drawColor fills the whole clip area, covering everything drawn earlier in this
			// frame.
			canvas.drawColor (tFade.getColor());
		} else if ( effect instanceof ShrinkEffect ) {
			ShrinkEffect shkEff = (ShrinkEffect) effect;
			rectStrokePaint.setColor (shkEff.getColor());
			// Stroke width follows the effect's scale, so the outline thickens or thins as the
			// scale changes.
			rectStrokePaint.setStrokeWidth (shkEff.getScale());
			canvas.drawRect (RectFConverter.toRectF(shkEff.getBounds()), rectStrokePaint);
		} else if ( effect instanceof CallbackEffect ) {
			CallbackEffect aEff = (CallbackEffect) effect;
			rectFillPaint.setColor (aEff.getColor());
			canvas.drawRect (RectFConverter.toRectF(aEff.getBounds()), rectFillPaint);
		} else if ( effect instanceof TrailParticle ) {
			TrailParticle particle = (TrailParticle) effect;
			FloatPoint pos = particle.getPosition();
			canvas.save();
			canvas.rotate (particle.getRise (), pos.x, pos.y);
			linePaint.setColor (particle.getColor());
			float scale = particle.getScale() + 0;
			canvas.drawLine (pos.x - scale, pos.y, pos.x + scale, pos.y, linePaint);
			canvas.restore ();
		} else if ( effect instanceof ChangingText ) {
			ChangingText chText = (ChangingText) effect;
			String text = chText.getText ();
			// Persistent text is drawn at half the slot height, other changing text at a quarter.
			tagPaint.setTextSize (SlotLayout.slotHeight / ((chText.isPersistent () ? 2 : 4)));
			Rect textRect = new Rect();
			tagPaint.getTextBounds (text, 0, text.length(), textRect);
			tagPaint.setColor (chText.getColor());
			FloatPoint pt = chText.getPosition();
			float scale = chText.getScale();
			canvas.save();
			canvas.translate (pt.x, pt.y);
			// Translating first makes the scale act around the text's position, so the centered
			// text grows or shrinks in place; the call is skipped at exactly 1.
			if ( scale != 1.0F ) canvas.scale (scale, scale);
			// Offsets by half the text's width and height so its middle lands on the translated
			// origin.
			canvas.drawText (text, 0 - (textRect.width() / 2), textRect.height() / 2, tagPaint);
			canvas.restore ();
		} else if ( effect instanceof MessageBanner ) {
			 MessageBanner mb = (MessageBanner) effect;
			 FloatRect bounds = mb.getBounds();
			 boxPaint.setColor (mb.getColor());
			 canvas.drawRect (RectFConverter.toRectF(bounds), boxPaint);
			 String text = mb.getCurrentMessage();
			 // A blank message still leaves the background box drawn; only the text layout is
			 // skipped.
			 if ( !ValueChecks.isNotBlank(text) ) return;
			 // Wraps the text to the banner's width and centers each line; the layout is rebuilt
			 // on every call.
			 StaticLayout l = new StaticLayout (text, wrapTextPaint, (int) bounds.width(), Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
			 wrapTextPaint.setColor (mb.getTextColor());
			 canvas.save();
			 // Places the layout's top-left corner so that the wrapped block is centered in the
			 // banner both ways.
			 canvas.translate (bounds.centerX() - (l.getWidth() / 2), bounds.centerY() - (l.getHeight() / 2));
			 l.draw (canvas);
			 canvas.restore ();
		} else if ( effect instanceof FlashEffect ) {
			FlashEffect flashEffect = (FlashEffect) effect;
			fillPaint.setColor (flashEffect.getColor());
			// Covers the controller's view rectangle rather than any bounds of the effect.
			canvas.drawRect (RectFConverter.toRectF(core.getViewRect()), fillPaint);
		}
	}
	
	public void drawFloorGate (FloorGate gate, Canvas canvas) {
		
		CoreDungeon.ProgressType progType = gate.getProgressType ();
		FloorGate.FloorDirection dir = gate.getDirection ();
		String imageId = "dungeon_obj_floor_";
		// Down is chosen when a prev gate meets any progress type other than toBottom, or any
		// other direction meets toBottom. For example, prev with toBottom gives up, and a non-prev
		// gate with toBottom gives down.
		if ( dir == FloorGate.FloorDirection.prev ? progType != CoreDungeon.ProgressType.toBottom : progType == CoreDungeon.ProgressType.toBottom) {
			imageId += "down";
		} else {
			imageId += "up";
		}
		
		HudRenderer.drawIcon (core, canvas, gate.getPosition (), imageId);
		
	}
	
	/**
	 * Draws the player at the given pos rather than a stored position, in layers: body, outline
	 * ring, status effects, center glyph, direction dot, optional shield bar and the hit points
	 * above.
	 */
	public void drawCreature (Player player, Canvas canvas, FloatPoint pos) {
		
		FloatRect bounds = player.getBounds(pos);
		
		float radius = bounds.width() / 2.0F;
		double degree = player.getDegree ();
		
		canvas.drawCircle (pos.x, pos.y, radius, player.isHiding () ? hidingPaint : basePaint);
		// A red ring 2 units outside the body marks danger and takes precedence; the armor ring is
		// drawn only when the player is not dangerous.
		if ( player.isDangerous() ) {
			outlinePaint.setColor (Color.RED);
			canvas.drawCircle (pos.x, pos.y, radius + 2, outlinePaint);
		} else {
			if ( player.getEquiped().hasArmor() ) {
				outlinePaint.setColor (accentColor);
				canvas.drawCircle (pos.x, pos.y, radius + 2, outlinePaint);
			}
		}
		
		HudRenderer.drawStatusEffects(canvas, player, pos, radius);
		
		canvas.drawText (centerMark,
				pos.x - textBounds.centerX(),
				pos.y - textBounds.centerY(),
				player.isTraitActive () ? dangerLabelPaint : labelPaint);
		
		// Point on the body's edge in the facing direction; it is also the origin of the shield
		// bar below.
		float baseX = pos.x + ((float) GeoMath.fastCos(degree) * radius);
		float baseY = pos.y + ((float) GeoMath.fastSin(degree) * radius);

		canvas.drawCircle (baseX,
				baseY,
				radius / 10F,
				labelPaint);
		
		if ( player.getEquiped ().hasShield() ) {
			outlinePaint.setColor (accentColor);
			canvas.save ();
			canvas.translate (baseX, baseY);
			// canvas.rotate takes degrees, so the facing angle is converted and then turned a
			// quarter more, laying the bar across the facing direction.
			canvas.rotate ((float) GeoMath.toDegrees(degree) + 90.0F);
			// A one-unit-high bar from -radius to radius, drawn just ahead of the direction dot on
			// the rotated axis.
			canvas.drawRect (-radius, -5, radius, -6, outlinePaint);
			canvas.restore ();
		}
		
		// Hit points are truncated to an int, so 12.9 shows as 12.
		String hpStr = "" + (int) player.getHitPoint();
		Rect textRect = new Rect();
		HudRenderer.statusTextPaint.getTextBounds (hpStr, 0, hpStr.length(), textRect);
		// Centered horizontally on pos, with the baseline two scaled units above the top of the
		// bounds.
		canvas.drawText (hpStr,
				pos.x - (textRect.width() / 2),
				bounds.top - SlotLayout.scaleValue(2.0F),
				HudRenderer.statusTextPaint);
		
	}
	
	public void drawBomb (Bomb bomb, Canvas canvas) {
		
		// Nothing is drawn until the time provider's value passes getActiveFrom; at an equal value
		// the bomb stays hidden.
		boolean visible = DungeonHooks.timeProvider.get () > bomb.getActiveFrom ();
		if ( !visible ) return;
		
		float scale = bomb.getRadius ();
		FloatPoint pos = bomb.getPosition ();
		int color = bomb.getColor ();
		
		// Keeps the bomb color's RGB and replaces its alpha with getAlpha, so the stroke fades
		// regardless of the base color's own alpha.
		bombPaint.setColor (Color.argb(bomb.getAlpha(), Color.red (color), Color.green (color), Color.blue(color)));
		canvas.drawCircle (pos.x, pos.y, scale, bombPaint);
		
	}
	
	public void drawBullet (Bullet bullet, Canvas canvas) {

		float scale = bullet.getRadius ();
		FloatPoint pos = bullet.getPosition ();
		
		canvas.drawCircle (pos.x, pos.y, scale, bulletPaint);
		
	}
	
	public void drawAura (MagicalAura aura, Canvas canvas) {

		float scale = aura.getRadius ();
		FloatPoint pos = aura.getPosition ();
		
		canvas.drawCircle (pos.x, pos.y, scale, auraPaint);
		// The outer ring is three times the core radius, stroked in the same overlay color.
		canvas.drawCircle (pos.x, pos.y, scale * 3, auraRingPaint);
		
	}
	
	public void drawTimer (TimeCounter timeCounter, Canvas canvas) {
		FloatRect bounds = timeCounter.getBounds ();
		long invokeTime = timeCounter.getInvokeAt ();
		// Integer division drops the fraction, so 2,999 left shows as 2. Up to 999 past the invoke
		// time still shows 0, and beyond that the value goes negative.
		long remainSec = (invokeTime - DungeonHooks.timeProvider.get ()) / 1000L;
		HudRenderer.drawLabel (canvas, bounds, "" + remainSec, 0);
	}
	
	public void drawImpact (WeaponImpact impact, Canvas canvas) {
		
		// Both branches save, translate and rotate the canvas; the single restore after the if
		// undoes either one.
		if ( impact instanceof SwordWeaponImpact ) {

			float r = impact.getRadius ();
			// Strike lines reach six times the impact radius on each side of the center.
			float scale = r * 6;
			FloatPoint pos = impact.getPosition ();
			
			canvas.drawCircle (pos.x, pos.y, r, impactPaint);
			
			canvas.save ();
			canvas.translate (pos.x, pos.y);
			canvas.rotate ((float) GeoMath.toDegrees(impact.getDegree()));
			
			canvas.drawLine (-scale, 0, scale, 0, impactPaint);
			
		} else {
			
			float r = impact.getRadius ();
			float scale = r * 6;
			FloatPoint pos = impact.getPosition ();

			canvas.drawCircle (pos.x, pos.y, r, impactPaint);

			canvas.save ();
			canvas.translate (pos.x, pos.y);
			// Other impacts draw an X: the first line is turned 45 degrees from the impact
			// direction and the second a further 90.
			canvas.rotate ((float) GeoMath.toDegrees(impact.getDegree()) + 45F);
			
			canvas.drawLine (0, -scale, 0, scale, impactPaint);
			canvas.rotate (90F);
			canvas.drawLine (0, -scale, 0, scale, impactPaint);
			
		}
		
		
		
		canvas.restore();
		
		
	}
	
	/**
	 * Draws a hero like drawCreature, but takes position, radius and body color from the hero. It
	 * draws no outline, shield or status effects and always uses labelPaint for the glyph and dot.
	 */
	public void drawHero (Hero hero, Canvas canvas) {
		
		double shapeDegree = hero.getDegree();
		float radius = hero.getRadius();
		FloatPoint monPos = hero.getPosition();
		fillPaint.setColor(hero.getBodyColor());
		
		canvas.drawCircle(monPos.x, monPos.y, radius, fillPaint);
		
		canvas.drawText(centerMark,
				monPos.x - textBounds.centerX(),
				monPos.y - textBounds.centerY(),
				labelPaint);

		canvas.drawCircle(monPos.x + (float) GeoMath.fastCos(shapeDegree) * radius,
				monPos.y + (float) GeoMath.fastSin(shapeDegree) * radius,
				radius / 10.0F,
				labelPaint);
		
		FloatRect bounds = hero.getBounds();
		FloatPoint heroPos = hero.getPosition();
		String hpStr = "" + (int) hero.getHitPoint();
		Rect textRect = new Rect();
		HudRenderer.statusTextPaint.getTextBounds(hpStr, 0, hpStr.length(), textRect);
		canvas.drawText (hpStr,
				heroPos.x - (textRect.width() / 2),
				bounds.top - SlotLayout.scaleValue(2.0F),
				HudRenderer.statusTextPaint);

	}
	
	/**
	 * Draws the optional aiming line and parts, then the body, and for monsters that are not
	 * Fadeable also status effects and a name tag. neverHide keeps fadeable monsters at least
	 * faintly visible.
	 */
	public void drawMonster (ShapeMonster monster, Canvas canvas, boolean neverHide) {

		// 색을 미리 다 계산한다.
		int mainColor = monster.getInitialColor();
		int textColor = monster.getInitialTextColor();
		
		boolean fadeable = monster instanceof Fadeable;
		
		if (fadeable) {
			
			Fadeable fadeMon = (Fadeable) monster;
			int alpha = fadeMon.getCurrentShownAlpha();
			
			if (neverHide) {
				// Floors the alpha at 50 of 255 so a faded monster never vanishes entirely; alpha
				// 10 becomes 50, while 120 stays.
				if ( alpha < 50 ) alpha = 50;
			}
			
			// Both colors take the monster's current alpha in place of their own and keep their
			// RGB.
			mainColor = Color.argb(alpha, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
			textColor = Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
			
		}
		
		// main color 로 채우기
		fillPaint.setColor(mainColor);
		
		namePaint.setColor(textColor);
		String sign = monster.getSignature();
		
		Rect textRect = new Rect();
		namePaint.getTextBounds(sign, 0, sign.length(), textRect);
		FloatPoint monPos = monster.getPosition();
		
		// The body is deferred into a Runnable so the aiming line and part links below are drawn
		// first and the body covers their ends.
		Runnable bodyDrawer = () -> drawMonsterBody (monster, canvas, sign, monPos, textRect);
		
		if ( monster instanceof DarkMagician ) {

			DarkMagician dm = (DarkMagician) monster;
			FloatPoint destPos = dm.getExplosionDistancePoint();
			
			long shootingTerm = dm.getShootingTerm();
			long shootingTimeRemain = dm.getShootingTimeRemain();
			
			// The aiming line appears only in the second half of the shooting term and grows more
			// opaque as the shot nears.
			long closeEnoughTime = shootingTerm / 2L;
			if (shootingTimeRemain < closeEnoughTime) {
				// Alpha is the time into that half divided by 2000, capped at 255. Term 1,000,000
				// with 100,000 remaining gives (500,000 - 100,000) / 2000 = 200. trailPaint keeps
				// this alpha until the next DarkMagician sets it.
				int disatanceAlpha = (int) ((closeEnoughTime - shootingTimeRemain) / 2000L);
				if (disatanceAlpha > 0xFF) disatanceAlpha = 0xFF;
				trailPaint.setAlpha(disatanceAlpha);
				canvas.drawLine (monPos.x, monPos.y, destPos.x, destPos.y, trailPaint);
			}

		}
		
		if ( monster instanceof NPCPartHolder ) {
			
			NPCPartHolder partHolder = (NPCPartHolder) monster;
			List<BaseNPC> parts = partHolder.getPartsAsNPC ();
			
			// Dead parts are skipped; each live part is linked to the monster by a line and drawn
			// as a circle in the same fill color.
			for ( BaseNPC part : parts ) {
				if (part.isDead ()) continue;
				FloatPoint partPos = part.getPosition ();
				canvas.drawLine (monPos.x, monPos.y, partPos.x, partPos.y, fillPaint);
				canvas.drawCircle (partPos.x, partPos.y, part.getRadius (), fillPaint);
			}
		}
		
		bodyDrawer.run ();
		if ( !fadeable ) {
			HudRenderer.drawStatusEffects(canvas, monster, monPos, monster.getRadius());
			// The player's keenInsight level picks the tag: 0 shows none, 1 shows the hit points,
			// and higher also adds the level, as in "Lv3 45".
			int trustLevel = core.getPlayer ().getStats().keenInsight.level;
			if ( trustLevel > 0 ) {
				String label = (trustLevel > 1 ? ("Lv" + monster.getLevel() + " ") : "") + ((int) monster.getHitPoint());
				HudRenderer.drawNameTag (canvas, monster, label);
			}
		}
	}
	
	public void drawTrap (Trap trap, Canvas canvas) {
		// The name shows only after the trap is triggered; before that, a translucent black box
		// with no label covers its bounds.
		HudRenderer.drawLabelBox (canvas, trap.getBounds (), trap.isTriggered () ? trap.getName () : null, 0x88_000000);
	}

	public void drawLabel(String labelText, FloatPoint pos, Canvas canvas) {
		// The label text is passed to drawIcon as the icon identifier.
		HudRenderer.drawIcon (core, canvas, pos, labelText);
	}

}
