/*
 * Draws one game frame in a fixed order. drawScene clears the canvas to the background color,
 * hands world drawing to the subclass through drawContent, and then calls drawObjects. drawObjects
 * paints the HUD and then advances and paints the pending visual effects, so the effects land on
 * top of the HUD. The HUD reads its bitmaps and paints from static HudRenderer fields and the
 * stick state from static GameSession fields. Its positions come from SlotLayout and from the
 * controller's rect getters.
 */
package com.briroria.tears.engine.object;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lantafen.android.util.RectFConverter;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.VisualEffect;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.turn.DungeonTurnLoop;
import com.briroria.tears.engine.render.HudRenderer;
import com.briroria.tears.engine.render.Renderable;

/**
 * 인 게임 HUD 렌더링을 지원하고, 상속받는 클래스에서 추가 렌더링을 작성하도록 유도하는 추상화 클래스.
 */
public abstract class DungeonRenderer extends DungeonTurnLoop {

    /**
     * Passes the controller and floor name straight to DungeonTurnLoop; this class adds no state
     * of its own.
     */
    public DungeonRenderer(GameController controller, String floorName) {
        super(controller, floorName);
    }

    /**
     * HUD 버튼과 에너지, MP, HP 바를 그림.
     */
    private void drawHud(Canvas canvas, GameController controller, int width, int height) {
        // The slot rect places the stick background and stick, and the action button rect places
        // the action button; both are derived from the same screen size.
        FloatRect rect = SlotLayout.slotRect(width, height);
        FloatRect actionRect = SlotLayout.actionButtonRect(width, height);

        // Every HUD bitmap is drawn only when it is loaded and not recycled. Its source rect
        // covers the whole bitmap, so the image is scaled to fill the destination rect whatever
        // its pixel size.
        if (HudRenderer.actionButton != null && !HudRenderer.actionButton.isRecycled()) {
            canvas.drawBitmap(HudRenderer.actionButton, new Rect(0, 0, HudRenderer.actionButton.getWidth(), HudRenderer.actionButton.getHeight()), RectFConverter.toRectF(actionRect), HudRenderer.bitmapPaint);
        }

        if (HudRenderer.analogStickBg != null && !HudRenderer.analogStickBg.isRecycled()) {
            // The stick background is inset by one sixteenth of the slot on every side, so a
            // 160-wide slot gets a 10-pixel margin and a 140-wide image.
            canvas.drawBitmap(HudRenderer.analogStickBg, new Rect(0, 0, HudRenderer.analogStickBg.getWidth(), HudRenderer.analogStickBg.getHeight()), new RectF(rect.left + rect.width() / 16, rect.top + rect.height() / 16, rect.right - rect.width() / 16, rect.bottom - rect.height() / 16), HudRenderer.bitmapPaint);
        }


        // The knob is a square of half the slot width. knobX and knobY hold its center, which
        // starts at the slot center.
        if (HudRenderer.analogStick != null && !HudRenderer.analogStick.isRecycled()) {
            float knobX = rect.centerX();
            float knobY = rect.centerY();
            float knobSize = rect.width() / 2;
            // While the stick is not held, the knob stays at the slot center set above.
            if (GameSession.stickHeld) {
                float stickX = GameSession.stickX;
                float stickY = GameSession.stickY;

                // While the stick is held, a touch farther than knobSize/2 from the center makes
                // the knob sit on a circle of radius knobSize/2 at the stick angle. A nearer touch
                // is followed exactly. For example, a 200-wide slot gives knobSize = 100 and an
                // orbit radius of 50.
                if (knobSize / 2 < GeoMath.distance(knobX, knobY, stickX, stickY)) {
                    // The clamped position uses the stored stick angle rather than the touch
                    // point, so the knob stops on the orbit in the touch's direction.
                    knobX = (float) (knobX + knobSize * GeoMath.fastCos(GameSession.stickAngle) / 2);
                    knobY = (float) (knobY + knobSize * GeoMath.fastSin(GameSession.stickAngle) / 2);
                } else {
                    knobX = stickX;
                    knobY = stickY;
                }
            }

            // Translating to the knob's top-left corner lets the bitmap be drawn at (0, 0) with
            // size knobSize, which centers it on knobX and knobY. The save and restore pair keeps
            // the translation from shifting later draws.
            canvas.save();
            canvas.translate(knobX - knobSize / 2, knobY - knobSize / 2);
            canvas.drawBitmap(HudRenderer.analogStick, new Rect(0, 0, HudRenderer.analogStick.getWidth(), HudRenderer.analogStick.getHeight()), new RectF(0, 0, knobSize, knobSize), HudRenderer.bitmapPaint);
            canvas.restore();

        }

        // The skill button appears only while the player's status is active; its rect is not even
        // computed otherwise.
        if (player.isStatusActive()) {
            FloatRect skillRect = SlotLayout.skillButtonRect(width, height);
            if (HudRenderer.skillButton != null && !HudRenderer.skillButton.isRecycled()) {
                canvas.drawBitmap(HudRenderer.skillButton, new Rect(0, 0, HudRenderer.skillButton.getWidth(), HudRenderer.skillButton.getHeight()), RectFConverter.toRectF(skillRect), HudRenderer.bitmapPaint);
            }
        }

        FloatRect itemRect = SlotLayout.itemButtonRect(width, height);
        if (HudRenderer.itemButton != null && !HudRenderer.itemButton.isRecycled()) {
            canvas.drawBitmap(HudRenderer.itemButton, new Rect(0, 0, HudRenderer.itemButton.getWidth(), HudRenderer.itemButton.getHeight()), RectFConverter.toRectF(itemRect), HudRenderer.bitmapPaint);
        }

        // The controller returns null for a rect whose button should not appear, and the button is
        // then skipped.
        FloatRect cRect = controller.getControllerChangeRect(width, height);
        if (cRect != null) {
            if (HudRenderer.controllerChangeButton != null && !HudRenderer.controllerChangeButton.isRecycled()) {
                canvas.drawBitmap(HudRenderer.controllerChangeButton, new Rect(0, 0, HudRenderer.controllerChangeButton.getWidth(), HudRenderer.controllerChangeButton.getHeight()), RectFConverter.toRectF(cRect), HudRenderer.bitmapPaint);
            }
        }

        FloatRect iconRect;

        // iconRect is reused for three optional buttons, each drawn only when the controller
        // returns a rect for it.
        if ((iconRect = controller.getStatusRect(width, height)) != null) {
            if (HudRenderer.statusButton != null && !HudRenderer.statusButton.isRecycled()) {
                canvas.drawBitmap(HudRenderer.statusButton, new Rect(0, 0, HudRenderer.statusButton.getWidth(), HudRenderer.statusButton.getHeight()), RectFConverter.toRectF(iconRect), HudRenderer.bitmapPaint);
            }
        }

        if ((iconRect = controller.getStatusUpRect(width, height)) != null) {
            if (HudRenderer.statusUpButton != null && !HudRenderer.statusUpButton.isRecycled()) {
                canvas.drawBitmap(HudRenderer.statusUpButton, new Rect(0, 0, HudRenderer.statusUpButton.getWidth(), HudRenderer.statusUpButton.getHeight()), RectFConverter.toRectF(iconRect), HudRenderer.bitmapPaint);
            }
        }

        if ((iconRect = controller.getSkillUpRect(width, height)) != null) {
            if (HudRenderer.skillUpButton != null && !HudRenderer.skillUpButton.isRecycled()) {
                canvas.drawBitmap(HudRenderer.skillUpButton, new Rect(0, 0, HudRenderer.skillUpButton.getWidth(), HudRenderer.skillUpButton.getHeight()), RectFConverter.toRectF(iconRect), HudRenderer.bitmapPaint);
            }
        }
        // The player is read from the controller for the bar values below.
        Player player = controller.getPlayer();

        // The slot rect is moved so its left edge sits at SlotLayout.panelHeight, keeping its top
        // and width; all three bars share this left and right edge.
        rect.offsetTo(SlotLayout.panelHeight, rect.top);
        HudRenderer.strokePaint.setColor(Color.WHITE);
        HudRenderer.shapePaint.setColor(Color.BLACK);

        // Bar height and gap are both four slotWidth units. With slotWidth 3, the energy bar spans
        // originY+12 to +24, MP spans +36 to +48, and HP spans +60 to +72.
        float barHeight = SlotLayout.slotWidth * 4;
        float gap = SlotLayout.slotWidth * 4;
        float top = SlotLayout.originY + gap;
        // Each fill is the current value scaled to the bar width; for example, 30 of 60 MP on a
        // 200-wide bar fills 100 pixels.
        float mp_bar_fill = player.getMagicPoint() * rect.width() / player.getMaxMagicPoint();
        float hit_bar_fill = player.getHitPoint() * rect.width() / player.getMaxHitPoint();
        float energy_bar_fill = player.getEnergy() * rect.width() / player.getEnergyMax();
        float energy_lack_bar_fill_lv1 = player.getEnergyLackLevel1() * rect.width() / player.getEnergyMax();
        float energy_lack_bar_fill_lv2 = player.getEnergyLackLevel2() * rect.width() / player.getEnergyMax();
        float energy_lack_bar_fill_lv3 = player.getEnergyLackLevel3() * rect.width() / player.getEnergyMax();

        // Each bar gets its full-width strokePaint outline first, and the fill is drawn over it.
        canvas.drawRect(rect.left, top, rect.right, top + barHeight, HudRenderer.strokePaint);

        // Clipping to the current energy fill keeps the lack-level layers inside it. Green, yellow,
        // orange and accent are painted in that order, so a later layer covers an earlier one where
        // they overlap.
        canvas.save();
        canvas.clipRect(rect.left, top, rect.left + energy_bar_fill, top + barHeight);
        // Green spans the whole bar, but the clip limits it to the current energy. Each lack layer
        // therefore shows only up to the smaller of its level and the current energy.
        canvas.drawRect(rect.left, top, rect.right, top + barHeight, HudRenderer.greenPaint);
        canvas.drawRect(rect.left, top, rect.left + energy_lack_bar_fill_lv1, top + barHeight, HudRenderer.yellowPaint);
        canvas.drawRect(rect.left, top, rect.left + energy_lack_bar_fill_lv2, top + barHeight, HudRenderer.orangePaint);
        canvas.drawRect(rect.left, top, rect.left + energy_lack_bar_fill_lv3, top + barHeight, HudRenderer.accentPaint);
        canvas.restore();


        top += barHeight;
        top += SlotLayout.slotWidth * 4;
        canvas.drawRect(rect.left, top, rect.right, top + barHeight, HudRenderer.strokePaint);
        // The MP fill uses fillPaint over the same outline pattern as the energy bar.
        canvas.drawRect(rect.left, top, rect.left + mp_bar_fill, top + barHeight, HudRenderer.fillPaint);

        top += barHeight;
        top += SlotLayout.slotWidth * 4;
        canvas.drawRect(rect.left, top, rect.right, top + barHeight, HudRenderer.strokePaint);
        // The HP fill switches from green to the accent paint while player.isDangerous() is true.
        canvas.drawRect(rect.left, top, rect.left + hit_bar_fill, top + barHeight, player.isDangerous() ? HudRenderer.accentPaint : HudRenderer.greenPaint);

    }

    /**
     * Subclasses draw the world here. They receive the screen point cx, cy, its world position
     * from screenToPosition, and viewScale. It runs after the background clear and before the HUD,
     * so the HUD always covers the world.
     */
    public abstract void drawContent(Canvas canvas, float cx, float cy, FloatPoint center, float viewScale);


    @SuppressWarnings({"unchecked", "rawtypes"})
    private void drawObjects(Canvas canvas, int w, int h, GameController controller) {
        // The HUD is painted before the effects, so effects appear above the buttons and bars.
        drawHud(canvas, controller, w, h);

        // When update() returns true, the effect is finished and is removed without being drawn.
        // The i-- keeps the following element, which shifts into slot i, from being skipped;
        // removing index 2 of 5 moves the old index 3 to 2, which is read next.
        for (int i = 0; i < pendingEffects.size(); i++) {
            VisualEffect effect = pendingEffects.get(i);
            if (effect.update()) {
                pendingEffects.remove(effect);
                i--;
            } else {
                // Renderable effects draw themselves, and all other effects are drawn through the
                // controller's painter.
                if (effect instanceof Renderable) {
                    ((Renderable) effect).draw(canvas);
                } else {
                    controller.getObjectPainter().drawEffect(effect, canvas);
                }
            }
        }
    }

    /**
     * This is the per-frame entry point, and it fixes the order: background, subclass content,
     * then HUD and effects.
     */
    public void drawScene(Canvas canvas, int w, int h, GameController controller) {
        // elapsedTime still holds the previous call's timestamp here, so startTime becomes the gap
        // between calls. A previous time of 1000 and a current one of 1016 give 16, and
        // elapsedTime is then set to 1016.
        long now = DungeonHooks.timeProvider.get();
        startTime = now - elapsedTime;
        elapsedTime = now;

        // cx and cy take the canvas width and height unchanged before being converted to a world
        // point.
        float cx = w;
        float cy = h;

        FloatPoint center = screenToPosition(cx, cy);

        // The whole canvas is filled each frame so nothing from the previous frame remains under
        // the new drawing.
        canvas.drawColor(getBackgroundColor());

        drawContent(canvas, cx, cy, center, viewScale);

        drawObjects(canvas, w, h, controller);
    }
}
