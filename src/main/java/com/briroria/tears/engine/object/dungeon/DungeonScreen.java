/*
 * Runs one dungeon as a screen: it loads the dungeon's settings once, enters floors by depth
 * through a floor provider, and passes spawning, trap, tile and object queries from the engine
 * base class to the current Floor. Every floor change goes through enterFloor, which disposes the
 * old floor, applies locking, builds and enters the new one, records the reached depth with the
 * controller, and then runs a caller-supplied step that places the player. Each frame, updateFrame
 * ends the short entry pause, and drawContent paints floor, objects, traps, NPCs, player, HUD
 * marks and effects in a fixed layered order. onStart relies on loadConfig having created
 * floorManager, and onStop disposes the floor, so floor-backed calls need a fresh onStart.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;

import com.lantafen.android.util.Logger;
import com.lantafen.android.util.RectFConverter;
import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.TileMap;
import com.lantafen.dungeon.effect.VisualEffect;
import com.lantafen.dungeon.effect.TimedFade;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.Fadeable;
import com.lantafen.dungeon.obj.FloorGate;
import com.lantafen.dungeon.obj.Keyed;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.bullet.MagicalAura;
import com.lantafen.dungeon.obj.npc.bullet.TimeCounter;
import com.lantafen.dungeon.obj.npc.bullet.WeaponImpact;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.npc.hero.grade1.Archer;
import com.lantafen.dungeon.obj.npc.hero.grade1.Healer;
import com.lantafen.dungeon.obj.npc.hero.grade1.Knight;
import com.lantafen.dungeon.obj.npc.hero.grade1.MartialArtist;
import com.lantafen.dungeon.obj.npc.hero.grade1.Witch;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.dungeon.obj.npc.monster.ShapeMonster;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.obj.trap.InvisibleTrap;
import com.lantafen.dungeon.obj.trap.Trap;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;
import com.lantafen.tool.XmlDocument;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.GameSettings;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.engine.object.DungeonRenderer;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloorProvider;
import com.briroria.tears.engine.object.dungeon.floor.Floor;
import com.briroria.tears.engine.object.dungeon.floor.GeneratedFloorProvider;
import com.briroria.tears.engine.render.HudRenderer;
import com.briroria.tears.engine.render.ObjectPainter;
import com.briroria.tears.engine.render.Renderable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Screen for one dungeon that owns the current Floor and moves between floors through the
 * provider. It draws through an offscreen bitmap when SlotLayout.debugEnabled is set and straight
 * to the canvas otherwise. floorManager exists only after loadConfig, and floor only between
 * onStart and onStop.
 */
public class DungeonScreen extends DungeonRenderer {

	/**
	 * Player taken from the controller at construction; it is repositioned on every floor entry
	 * and is the centre of all visibility clipping.
	 */
	private Player playerMarker;
	/**
	 * Paint with DST_IN transfer mode: drawing a mask bitmap with it keeps existing buffer pixels
	 * only where the mask has alpha, scaled by that alpha.
	 */
	private Paint maskPaint;
	
	private Floor floor;

	private Bitmap renderBuffer;
	private DungeonFloorProvider floorManager;
	/**
	 * Time from DungeonHooks.timeProvider when the last floor was entered; with entering it
	 * measures the pause after entry.
	 */
	private long enterTime;
	/**
	 * True from floor entry until updateFrame sees SlotLayout.defaultDurationMs pass; while true,
	 * isMonsterMovePaused reports true.
	 */
	private boolean entering;
	
	/**
	 * Depth onStart should enter instead of the first floor; -1 means none, and onStart resets it
	 * to -1 after use.
	 */
	private int pendingFloor;

	/**
	 * Set by enterFloor when the depth is deeper than any floor recorded before, and cleared by
	 * the next draw call.
	 */
	private boolean justEntered;

	/**
	 * Tile onStart tries to place the player on when entering pendingFloor; it is used only if
	 * passable on that floor.
	 */
	private FloatPoint pendingTile;
	
	private String displayName;
	/**
	 * Guards loadConfig so the XML is read at most once per screen instance.
	 */
	private boolean loaded;
	/**
	 * Hero class names chosen for this visit; kept across onStart calls until onStop clears it.
	 */
	private ArrayList<String> heroClassNames;
	/**
	 * Defaults to true and may be overwritten by loadConfig; shouldGrantRewards returns it.
	 */
	private boolean rewardAcquirable;
	/**
	 * Defaults to true and may be overwritten by loadConfig; canRevive returns it.
	 */
	private boolean gameOverWithDead;
	
	public DungeonScreen(String dungeonId, GameController core) {
		super(core, dungeonId);		
		this.playerMarker = core.getPlayer();
		
		// -1 marks "no pending floor" so onStart falls back to the first floor.
		this.pendingFloor = -1;
		this.pendingTile = null;
		this.rewardAcquirable = true;
		this.gameOverWithDead = true;
		this.heroClassNames = new ArrayList<String>();
		
		// One shared mask paint is reused for both the front and back masks in drawBuffered.
		this.maskPaint = new Paint();
		this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}
	
	/**
	 * Enters depth 0 after queueing a fade effect, and places the player on that floor's entrance
	 * gate once the floor is active.
	 */
	private void enterFirstFloor() {
		this.addPendingEffect(new TimedFade(0xff000000, 0));
		
		this.enterFloor(0, new Runnable() {
			@Override
			public void run() {
				// The runnable reads the floor field, which enterFloor has already switched to the
				// new floor by the time it runs.
				playerMarker.setPositionFromTile(floor.getEntranceGate().getTileFromPosition());
			}
		});
	}
	
	/**
	 * Goes one depth deeper and puts the player at the new floor's entrance gate; callers check
	 * hasNextFloor first.
	 */
	private void enterNextFloor() {
		this.addPendingEffect(new TimedFade(0xff000000, 0));
		
		this.enterFloor(floor.getDepth() + 1, new Runnable() {
			@Override
			public void run() {
				playerMarker.setPositionFromTile(floor.getEntranceGate().getTileFromPosition());
			}
		});
	}
	
	/**
	 * Goes one depth up and puts the player at that floor's exit gate, so arriving from below
	 * lands next to the way back down.
	 */
	private void enterPreviousFloor() {
		this.addPendingEffect(new TimedFade(0xff000000, 0));
		
		this.enterFloor(floor.getDepth() - 1, new Runnable() {
			@Override
			public void run() {
				playerMarker.setPositionFromTile(floor.getExitGate().getTileFromPosition());
			}
		});
	}
	
	/**
	 * Switches to the floor at depth and runs r after the floor is entered and recorded, so r can
	 * rely on the floor field and gates being ready.
	 */
	private void enterFloor(int depth, Runnable r) {
		Logger.log("ENTER FLOOR : " + depth);
		Floor previous = this.floor;
		this.floor = floorManager.getFloor(depth);
		// The provider can hand back the same Floor object, so dispose runs only when the object
		// actually changes.
		if (previous != null && previous != this.floor) {
			previous.dispose();
		}
		

		// With && binding before ||: on a dungeon that is not cleared, the floor is locked if it
		// is already locked and not recorded as cleared at this depth, or if it is complete. On a
		// cleared dungeon the lock is left as the floor has it.
		if (!this.isCleared() && (this.floor.isLocked() && !this.core.getEvents().isFloorCleared(this.getName(), depth) || this.floor.isComplete())) {
			this.floor.setLocked(true);
		}
		
		// build comes before enter and before anything that queries gates or tiles, because later
		// steps look up the entrance gate and free tiles.
		this.floor.build();
		this.floor.enter();
		
		// The message uses the display name and depth + 1, so depth 0 is shown as floor 1; one of
		// two fixed texts is picked by isDark.
		DungeonHooks.lineConsumer.accept(Messages.translateFormat("{0}\ub358\uc804{1}\uce35", this.displayName, this.floor.getDepth() + 1) + ". " + Messages.translate(this.floor.isDark() ? "\uc5b4\ub461\uc2b5\ub2c8\ub2e4" : "\ud658\ud569\ub2c8\ub2e4"));
		
		// Starts the entry pause, which updateFrame ends once SlotLayout.defaultDurationMs has
		// elapsed.
		this.enterTime = DungeonHooks.timeProvider.get();		
		this.entering = true;
		
		Integer floorIndex = this.core.getEvents().getFloorLevel(this);
		// This is read before updateFloorLevel below, so it compares against floors reached before
		// this entry. It stays true for one drawn frame only.
		this.justEntered = floorIndex == null || floorIndex < depth;
		
		// Records the new depth after justEntered is computed, so a first visit to depth 3
		// compares against the older maximum, e.g. 2, and counts as new.
		this.core.getEvents().updateFloorLevel(this.core, this, depth);
		this.core.notifyDungeonEnter(this, depth);
		// The player is placed before heroes are placed, because hero placement searches from the
		// player's tile.
		r.run();
		
		// Only a cleared dungeon brings heroes along. Each living hero goes to a tile next to the
		// player, or else to a tile found within 10 of it, and is then added to the floor's NPCs.
		if (this.isCleared() && ValueChecks.isNotEmpty(this.core.getHeroes())) {
			for (Hero hero : this.core.getHeroes()) {
				if (hero.isDead()) {
					continue;
				}
			
				FloatPoint tile = this.floor.findAdjacentTile(this.playerMarker.getTileFromPosition());
				if (tile == null) {
					tile = this.floor.findTileNear(this.playerMarker.getTileFromPosition(), 10, true);
				}
				hero.setPositionFromTile(tile);		
			
				this.spawnMonster(hero);
			}
		}
		
		// A non-blank enter message is run through the event director last, after the floor,
		// player and heroes are all in place.
		String msg = this.floor.getEnterMessage();
		if (ValueChecks.isNotBlank(msg)) {
			this.core.getEventDirector().runEvent(msg);
		}
	}
	
	/**
	 * Tile lookups by code go to the current floor and need an active floor.
	 */
	@Override
	public FloatPoint findSpawnTile(int code, boolean align) {
		return this.floor.findTile(code, align);
	}

	/**
	 * Returns whatever the floor reports as hit by target.
	 */
	@Override
	public MapObject resolveObject(MapObject target) {
		return this.floor.findObjectHit(target);
	}
	
	/**
	 * Loads config on first start, chooses heroes, then enters either the pending floor or the
	 * first floor.
	 */
	@Override
	public void onStart() {
		if (!this.loaded) {
			this.loadConfig();
		}
		
		// Heroes are applied only for a cleared dungeon: in debug mode the configured names are
		// used if any. Otherwise one random class is chosen if this visit has none yet and reused
		// until onStop clears the list.
		if (this.isCleared()) {
			if (GameSettings.debugMode && ValueChecks.isNotEmpty(GameSettings.heroClassNames)) {
				this.core.applyHeroNames(GameSettings.heroClassNames);
			} else {
				if (ValueChecks.isEmpty(this.heroClassNames)) {
					switch (RandomUtils.randomRange(0, 4)) {
					case 0:
						this.heroClassNames.add(MartialArtist.class.getName());
						break;
					case 1:
						this.heroClassNames.add(Archer.class.getName());
						break;
					case 2:
						this.heroClassNames.add(Healer.class.getName());
						break;
					case 3:
						this.heroClassNames.add(Knight.class.getName());
						break;
					case 4:
						this.heroClassNames.add(Witch.class.getName());
						break;
					}
				}
				
				this.core.applyHeroNames(this.heroClassNames);	
			}
		} else {
			// A dungeon that is not cleared passes null to the controller, so no hero names apply
			// there.
			this.core.applyHeroNames((List<String>)null);
		}
		
		if (this.pendingFloor > -1) {
			this.addPendingEffect(new TimedFade(0xff000000, 0));
			this.enterFloor(this.pendingFloor, new Runnable() {
				@Override
				public void run() {
					// The saved tile is checked against the newly entered floor, since its layout
					// can differ; otherwise the entrance gate is used.
					if (pendingTile != null && floor.isPassable(pendingTile)) {
						playerMarker.setPositionFromTile(pendingTile);
					} else {
						playerMarker.setPositionFromTile(floor.getEntranceGate().getTileFromPosition());
					}
				}
			});
			
			// Cleared after use so a later onStart without setPendingFloor starts from the first
			// floor again.
			this.pendingFloor = -1;
			this.pendingTile = null;
		} else {
			this.enterFirstFloor();			
		}
	}

	/**
	 * Clamps the floor offset for the given unit size and degree using the floor bounds, and
	 * stores both axes on the floor.
	 */
	@Override
	public void update(float unitSize, float degree) {
		FloatPoint nextOffset = GeoMath.computeClampOffset(floor.getBounds(), unitSize, degree);
		floor.setOffsetX(nextOffset.x);
		floor.setOffsetY(nextOffset.y);
	}

	/**
	 * Debug layout draws in two passes through the offscreen bitmap; otherwise everything is drawn
	 * straight onto the target canvas.
	 */
	@Override
	public void drawContent(Canvas c, float width, float height, FloatPoint offsets, float scale) {
		if (SlotLayout.debugEnabled) {
			drawBuffered(c, width, height, offsets, scale);
		} else {
			drawDirect(c, width, height, offsets, scale);
		}
	}

	@Override
	public void spawnMonster(BaseNPC npc) {
		floor.addNpc(npc);
	}

	/**
	 * Defeated monsters need no handling at the screen level here.
	 */
	@Override
	protected void onMonsterDefeated(Monster monster) {
	}

	@Override
	public void addTrap(Trap trap) {
		floor.addTrap(trap);
	}

	@Override
	public void spawnMonsters(List<BaseNPC> monsters) {
		floor.addNpcs(monsters);
	}
	
	@Override
	public boolean hasNextFloor(int depth) {
		return floorManager.hasNextFloor(depth);
	}

	@Override
	public boolean isTilePassable(FloatPoint tile) {
		return floor.isPassable(tile);
	}

	/**
	 * Despite the name, this does not create a trap: it returns the floor's trap hit by trigger.
	 */
	@Override
	public Trap createTrap(MapObject trigger) {
		return floor.findTrapHit(trigger);
	}

	/**
	 * Order matters: the player state is reset and effects are cleared while floor still exists,
	 * then the floor is disposed and nulled, which makes the draw and frame methods return early.
	 */
	@Override
	public void onStop() {
		this.playerMarker.setCoreAction(null);
		this.playerMarker.setPosition(getPosition());

		clearEffects();
		// Clearing the names makes the next onStart pick a fresh random hero class.
		this.heroClassNames.clear();
		
		if (floor != null) {
			floor.dispose();
			floor = null;
		}
	}
	
	/**
	 * Skips all work with no active floor, e.g. after onStop, since base updates can reach
	 * floor-backed methods.
	 */
	@Override
	public void updateFrame(float width, float height) {
		if (floor == null) {
			return;
		}
		
		if (entering) {
			long now = DungeonHooks.timeProvider.get();
			if (now - enterTime > SlotLayout.defaultDurationMs) {
				entering = false;
			}
		}
		
		super.updateFrame(width, height);
	}

	/**
	 * Stores the depth for onStart to enter and drops any saved tile, so the player goes to that
	 * floor's entrance gate.
	 */
	public void setPendingFloor(int floorDepth) {
		this.pendingFloor = floorDepth;
		this.pendingTile = null;
		this.core.setCurrentScreen(this);
	}
	
	/**
	 * Draws in two passes through renderBuffer: floor and front mask first, copied to the canvas,
	 * then objects, player, HUD, effects and back mask, copied again.
	 */
	public void drawBuffered(Canvas canvas, float width, float height, FloatPoint offsets, float scale) {
		if (this.floor == null)
			return;

		int bufferWidth = (int)width;
		int bufferHeight = (int)height;
		
		// The bitmap is kept across frames and remade only when the size changes; the old one is
		// recycled first to free its pixels.
		if (renderBuffer == null || renderBuffer.getWidth() != bufferWidth || renderBuffer.getHeight() != bufferHeight) {
			if (renderBuffer != null) {
				renderBuffer.recycle();
			}
			
			renderBuffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
		}
		
		Canvas bufferCanvas = new Canvas(renderBuffer);
		// The buffer starts opaque black so anything outside the view circle stays dark.
		bufferCanvas.drawColor(0xff000000);
		
		ObjectPainter painter = this.core.getObjectPainter();
		
		float halfWidth = width / 2f;
		float halfHeight = height / 2f;
		
		// Radius is whole slots covering half the longer side plus four more slots. For example,
		// halfHeight 960 and slotHeight 64 give 960 / 64 = 15, plus 4 = 19, times 64 = 1216. The
		// int casts truncate, so 1000 would also give 15 slots.
		float visibleRadius = ((int)Math.max(halfWidth, halfHeight) / (int)SlotLayout.slotHeight + 4) * SlotLayout.slotHeight;
		boolean dark = this.floor.isDark() || this.playerMarker.isDark();
		
		// This save is matched by the restore after the dark clip is undone, and it bounds the
		// world transform and circle clip.
		bufferCanvas.save();
		
		bufferCanvas.translate(offsets.x, offsets.y);
		
		if (scale != 1.0f) {
			bufferCanvas.scale(scale, scale);
		}
		
		FloatPoint playerPosition = playerMarker.getPosition();		
		Path viewHole = new Path();
		viewHole.addCircle(playerPosition.x, playerPosition.y, visibleRadius, Path.Direction.CW);
						
		// Everything drawn in world space until the matching restore is limited to this circle
		// around the player.
		bufferCanvas.clipPath(viewHole);
		
		float finalDegrees = (float)GeoMath.toDegrees(this.playerMarker.getDegree());
		
		// The rectangle is clipped while the canvas is rotated, so the clip stays rotated;
		// rotating back keeps later drawing unrotated. The save here is undone by the dark check
		// near the end.
		if (dark) {
			// in the dark only the rotated area in front of the player stays visible
			Path playerCircle = new Path();
			playerCircle.addRect(RectFConverter.toRectF(playerMarker.getExpandedBounds()), Path.Direction.CW);
			
			bufferCanvas.save();
			bufferCanvas.rotate(finalDegrees, playerPosition.x, playerPosition.y);
			bufferCanvas.clipPath(playerCircle);
			bufferCanvas.rotate(-finalDegrees, playerPosition.x, playerPosition.y);
		}
		
		// Only the square around the view circle is passed, so the floor draws just the part that
		// can be visible.
		this.floor.drawFloor(bufferCanvas, playerPosition.x - visibleRadius, playerPosition.y - visibleRadius, visibleRadius * 2, visibleRadius * 2, scale);
		
		// The front mask is drawn with DST_IN at slot scale, so each mask pixel covers a
		// slotHeight square and hides floor pixels where it is transparent.
		Bitmap frontMask = this.floor.getFrontMask();
		if (frontMask != null) {
			bufferCanvas.save();
			bufferCanvas.scale(SlotLayout.slotHeight, SlotLayout.slotHeight);
			bufferCanvas.drawBitmap(frontMask, 0, 0, this.maskPaint);
			bufferCanvas.restore();
		}
		
		// First copy to the screen holds only the masked floor; the buffer is then emptied and
		// given a faint white fill before the second layer is drawn.
		canvas.drawBitmap(renderBuffer, 0, 0, null);
		renderBuffer.eraseColor(0);
		bufferCanvas.drawColor(0x22ffffff);
		
		// Both lists exist only with invisibility detection above 0; a null list means hidden
		// things are never collected.
		LinkedList<Fadeable> auraGhosts = playerMarker.getStats().invisibilityDetection.level > 0 ? new LinkedList<Fadeable>() : null;
		LinkedList<InvisibleTrap> hidden = playerMarker.getStats().invisibilityDetection.level > 0 ? new LinkedList<InvisibleTrap>() : null;
		
		List<MapObject> objectList = this.floor.getObjects();
		// Objects are walked from last to first; gates get their own drawing and keyed objects a
		// text label, other objects are not drawn here.
		for (int i = objectList.size() - 1; i > -1; i--) {
			MapObject target = objectList.get(i);
			
			if (target != null) {				
				if (target instanceof FloorGate) {
					painter.drawFloorGate((FloorGate)target, bufferCanvas);
				} else if (target instanceof Keyed) {
					Keyed keyedTarget = (Keyed)target;
					painter.drawLabel(keyedTarget.getKey(), target.getPosition(), bufferCanvas);
				}
			}
		}
		
		List<Trap> trapList = this.floor.getTraps();
		for (int i = trapList.size() - 1; i > -1; i--) {
			Trap trap = trapList.get(i);
			
			// An untriggered invisible trap is never drawn normally; it is kept for the aura pass
			// if detection is on. Triggered ones draw like any trap.
			if (!trap.isTriggered() && trap instanceof InvisibleTrap) {
				if (hidden != null) {
					hidden.add((InvisibleTrap)trap);
				}
			} else {
				painter.drawTrap(trap, bufferCanvas);
			}
		}
		
		List<BaseNPC> monsterList = this.floor.getNpcList();
		// Each NPC is drawn inside its own try, so one failing draw is logged and the rest of the
		// list still draws.
		for (int i = 0; i < monsterList.size(); i++) {
			try {
				BaseNPC npc = monsterList.get(i);
				
				if (npc instanceof ShapeMonster) {
					painter.drawMonster((ShapeMonster)npc, bufferCanvas, false);
				} else if (npc instanceof Hero) {
					painter.drawHero((Hero)npc, bufferCanvas);
				} else if (npc instanceof WeaponImpact) {
					painter.drawImpact((WeaponImpact)npc, bufferCanvas);
				} else if (npc instanceof Bullet) {
					painter.drawBullet((Bullet)npc, bufferCanvas);
				} else if (npc instanceof Bomb) {
					painter.drawBomb((Bomb)npc, bufferCanvas);
				} else if (npc instanceof MagicalAura) {
					painter.drawAura((MagicalAura)npc, bufferCanvas);
				} else if (npc instanceof TimeCounter) {
					painter.drawTimer((TimeCounter)npc, bufferCanvas);
				}
				
				// Fadeable NPCs are drawn once normally and queued to be drawn again, in reveal
				// mode, inside the aura.
				if ((npc instanceof Fadeable) && auraGhosts != null) {
					auraGhosts.add((Fadeable)npc);
				}
			} catch (Throwable ex) {
				Logger.log(ex);
			}
		}
		
		// Ghosts and hidden traps are drawn only inside the player's aura oval, intersected with
		// the clips already set.
		if (ValueChecks.isNotEmpty(auraGhosts) || ValueChecks.isNotEmpty(hidden)) {
			bufferCanvas.save();
			
			Path aura = new Path();
			aura.addOval(RectFConverter.toRectF(this.playerMarker.getAuraBounds()), Path.Direction.CW);
			
			bufferCanvas.clipPath(aura, Region.Op.INTERSECT);
			
			if (ValueChecks.isNotEmpty(auraGhosts)) {
				while (auraGhosts.size() > 0) {
					Fadeable ghost = auraGhosts.removeFirst();
					
					// Only ShapeMonster ghosts are redrawn; other Fadeable types are dequeued
					// without drawing.
					if (ghost instanceof ShapeMonster) {
						painter.drawMonster((ShapeMonster)ghost, bufferCanvas, true);
					}
				}
			}
			
			if (ValueChecks.isNotEmpty(hidden)) {
				while (hidden.size() > 0) {
					InvisibleTrap trap = hidden.removeFirst();
					painter.drawTrap(trap, bufferCanvas);
				}
			}
			
			bufferCanvas.restore();
		}
		
		if (dark) {
			bufferCanvas.restore();
		}
		
		// Undoes the world transform and view circle so the player can be drawn in screen space.
		bufferCanvas.restore();
				
		bufferCanvas.save();
		// The player is drawn at the screen centre rather than at its world position, matching the
		// offsets set in screenToPosition.
		bufferCanvas.translate(halfWidth, halfHeight);
		
		if (scale != 1.0f) {
			bufferCanvas.scale(scale, scale);
		}
		
		painter.drawCreature(this.playerMarker, bufferCanvas, new FloatPoint(0, 0));
		bufferCanvas.restore();
		
		// A fresh world transform without the circle or dark clip, so HUD marks and effects are
		// not cut by visibility.
		bufferCanvas.save();
		
		bufferCanvas.translate(offsets.x, offsets.y);
		if (scale != 1.0f) {
			bufferCanvas.scale(scale, scale);
		}
		
		// Status type 6 adds an arrow toward the exit gate when the floor has one.
		if (this.playerMarker.getStatusType() == 6) {
			FloorGate exit = floor.getExitGate();		
			if (exit != null) {
				HudRenderer.drawArrow(bufferCanvas, this.playerMarker, exit.getPosition());
			}
		}
		
		HudRenderer.drawTargetIndicator(bufferCanvas, this.playerMarker);
		
		List<VisualEffect> effects = getEffects();
		try {
			for (int i = 0; i < effects.size(); i++) {
				VisualEffect effect = effects.get(i);
				
				// An effect whose update returns true is removed and i is stepped back so the next
				// one is not skipped; any exception logs and drops all effects.
				if (effect.update()) {
					effects.remove(effect);
					i--;
				} else {
					if (effect instanceof Renderable) {
						((Renderable)effect).draw(bufferCanvas);
					} else {
						painter.drawEffect(effect, bufferCanvas);
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
			
			effects.clear();
		}
		
		// The back mask uses the same DST_IN paint and slot scale as the front mask, but over the
		// second layer.
		Bitmap topMask = floor.getBackMask();
		if (topMask != null) {
			bufferCanvas.save();
			bufferCanvas.scale(SlotLayout.slotHeight, SlotLayout.slotHeight);
			bufferCanvas.drawBitmap(topMask, 0, 0, this.maskPaint);
			bufferCanvas.restore();
		}
		
		// Second copy composites the objects, player, HUD and effects layer over the floor already
		// on the canvas.
		canvas.drawBitmap(renderBuffer, 0, 0, null);
		
		bufferCanvas.restore();
		
		// The flag is cleared after one drawn frame, whichever draw path ran.
		if (this.justEntered) {
			this.justEntered = false;
		}
	}
	
	@Override
	public void removeMonster(BaseNPC npc) {
		floor.removeNpc(npc);
	}
	
	@Override
	public FloatPoint getStartTile() {
		return floor.getStartTile();
	}

	/**
	 * Centres the camera on the player and returns the resulting floor offsets, or (0, 0) with no
	 * floor.
	 */
	@Override
	public FloatPoint screenToPosition(float width, float height) {
		if (floor == null) {
			return new FloatPoint(0, 0);
		}
		
		// pending camera values are consumed once
		GameSession.Vec3 posBackup = GameSession.cameraPos;
		// The static camera values are taken and set to null, so a pending camera position affects
		// only one call.
		GameSession.cameraPos = null;
		
		GameSession.Vec2 viewBackup = GameSession.viewSize;
		GameSession.viewSize = null;
		
		float scale = this.getDifficulty();
		if (posBackup != null) {
			// The z of the pending camera multiplies the current scale, e.g. scale 1.0 and z 1.5
			// give a view scale of 1.5.
			this.setViewScale(scale * posBackup.z);
		}
		
		// Scale is read again after setViewScale, before the player position is scaled with it.
		scale = this.getDifficulty();
		
		FloatPoint position = this.playerMarker.getPosition(scale);
		
		// The offset puts the player in the middle: width 1080 and player x 300 give 540 - 300 =
		// 240.
		floor.setOffsetX(width / 2f - position.x);
		floor.setOffsetY(height / 2f - position.y);
		
		floor.setScale(scale);
		
		floor.setScale(scale);
		
		return new FloatPoint(floor.getOffsetX(), floor.getOffsetY());
	}
	
	/**
	 * Single-pass drawing onto the given canvas with the same layers as drawBuffered, but using
	 * floor clip and shadow paths instead of mask bitmaps.
	 */
	public void drawDirect(Canvas canvas, float width, float height, FloatPoint offsets, float scale) {
		if (this.floor == null)
			return;
		
		ObjectPainter painter = this.core.getObjectPainter();
		
		float halfWidth = width / 2f;
		float halfHeight = height / 2f;
		
		float visibleRadius = ((int)Math.max(halfWidth, halfHeight) / (int)SlotLayout.slotHeight + 4) * SlotLayout.slotHeight;
		boolean dark = this.floor.isDark() || playerMarker.isDark();
		
		canvas.save();
		
		canvas.translate(offsets.x, offsets.y);
		
		if (scale != 1.0f) {
			canvas.scale(scale, scale);
		}		
		
		FloatPoint playerPosition = playerMarker.getPosition();		
		Path viewHole = new Path();
		viewHole.addCircle(playerPosition.x, playerPosition.y, visibleRadius, Path.Direction.CW);
						
		canvas.clipPath(viewHole);
		
		float finalDegrees = (float)GeoMath.toDegrees(this.playerMarker.getDegree());
		
		if (dark) {
			// in the dark only the rotated area in front of the player stays visible
			Path playerCircle = new Path();
			playerCircle.addRect(RectFConverter.toRectF(playerMarker.getExpandedBounds()), Path.Direction.CW);
			
			canvas.save();
			canvas.rotate(finalDegrees, playerPosition.x, playerPosition.y);
			canvas.clipPath(playerCircle);
			canvas.rotate(-finalDegrees, playerPosition.x, playerPosition.y);
		}
		
		// This extra save limits the floor's clip path to the floor drawing only.
		canvas.save();
		
		Path mask = this.floor.getClipPath();
		if (mask != null) {
			canvas.clipPath(mask);
		}

		this.floor.drawFloor(canvas, playerPosition.x - visibleRadius, playerPosition.y - visibleRadius, visibleRadius * 2, visibleRadius * 2, scale);
		
		canvas.restore();
		
		// With a shadow path, the outer path is darkened and objects, traps and NPCs are then
		// clipped to the shadow path until the matching restore below.
		Path shadow = this.floor.getShadowPath();
		if (shadow != null) {
			canvas.save();
			canvas.clipPath(this.floor.getOuterPath());
			canvas.drawColor(0x44000000);
			canvas.restore();
			
			canvas.save();
			canvas.clipPath(this.floor.getShadowPath());
		}
		
		LinkedList<Fadeable> auraGhosts = playerMarker.getStats().invisibilityDetection.level > 0 ? new LinkedList<Fadeable>() : null;
		LinkedList<InvisibleTrap> hidden = playerMarker.getStats().invisibilityDetection.level > 0 ? new LinkedList<InvisibleTrap>() : null;
		
		List<MapObject> objectList = this.floor.getObjects();
		for (int i = objectList.size() - 1; i > -1; i--) {
			MapObject target = objectList.get(i);
			
			if (target != null) {				
				if (target instanceof FloorGate) {
					painter.drawFloorGate((FloorGate)target, canvas);
				} else if (target instanceof Keyed) {
					Keyed keyedTarget = (Keyed)target;
					painter.drawLabel(keyedTarget.getKey(), target.getPosition(), canvas);
				}
			}
		}
		
		List<Trap> trapList = this.floor.getTraps();
		for (int i = trapList.size() - 1; i > -1; i--) {
			Trap trap = trapList.get(i);
			
			if (!trap.isTriggered() && trap instanceof InvisibleTrap) {
				if (hidden != null) {
					hidden.add((InvisibleTrap)trap);
				}
			} else {
				painter.drawTrap(trap, canvas);
			}
		}
		
		List<BaseNPC> monsterList = this.floor.getNpcList();
		for (int i = 0; i < monsterList.size(); i++) {
			try {
				BaseNPC npc = monsterList.get(i);
				
				if (npc instanceof ShapeMonster) {
					painter.drawMonster((ShapeMonster)npc, canvas, false);
				} else if (npc instanceof Hero) {
					painter.drawHero((Hero)npc, canvas);
				} else if (npc instanceof WeaponImpact) {
					painter.drawImpact((WeaponImpact)npc, canvas);
				} else if (npc instanceof Bullet) {
					painter.drawBullet((Bullet)npc, canvas);
				} else if (npc instanceof Bomb) {
					painter.drawBomb((Bomb)npc, canvas);
				} else if (npc instanceof MagicalAura) {
					painter.drawAura((MagicalAura)npc, canvas);
				} else if (npc instanceof TimeCounter) {
					painter.drawTimer((TimeCounter)npc, canvas);
				}
				
				if ((npc instanceof Fadeable) && auraGhosts != null) {
					auraGhosts.add((Fadeable)npc);
				}
			} catch (Throwable ex) {
				Logger.log(ex);
			}
		}
		
		if (ValueChecks.isNotEmpty(auraGhosts) || ValueChecks.isNotEmpty(hidden)) {
			canvas.save();
			
			Path aura = new Path();
			aura.addOval(RectFConverter.toRectF(playerMarker.getAuraBounds()), Path.Direction.CW);
			
			canvas.clipPath(aura, Region.Op.INTERSECT);
			
			if (ValueChecks.isNotEmpty(auraGhosts)) {
				while (auraGhosts.size() > 0) {
					Fadeable ghost = auraGhosts.removeFirst();
					
					if (ghost instanceof ShapeMonster) {
						painter.drawMonster((ShapeMonster)ghost, canvas, true);
					}
				}
			}
			
			if (ValueChecks.isNotEmpty(hidden)) {
				while (hidden.size() > 0) {
					InvisibleTrap trap = hidden.removeFirst();
					painter.drawTrap(trap, canvas);
				}
			}
			
			canvas.restore();
		}
		
		// Restores must run in reverse order of the saves: shadow, then dark, then the world
		// transform.
		if (shadow != null) {
			canvas.restore();
		}
		
		if (dark) {
			canvas.restore();
		}
		
		canvas.restore();
				
		canvas.save();
		canvas.translate(halfWidth, halfHeight);
		
		if (scale != 1.0f) {
			canvas.scale(scale, scale);
		}
		
		painter.drawCreature(playerMarker, canvas, new FloatPoint(0, 0));
		canvas.restore();
		
		canvas.save();
				
		canvas.translate(offsets.x, offsets.y);
		if (scale != 1.0f) {
			canvas.scale(scale, scale);
		}
		
		// Status type 6 adds an arrow toward the exit gate when the floor has one.
		if (playerMarker.getStatusType() == 6) {
			FloorGate exit = floor.getExitGate();		
			if (exit != null) {
				HudRenderer.drawArrow(canvas, playerMarker, exit.getPosition());
			}
		}
		
		HudRenderer.drawTargetIndicator(canvas, playerMarker);
		
		List<VisualEffect> effects = this.getEffects();
		try {
			for (int i = 0; i < effects.size(); i++) {
				VisualEffect effect = effects.get(i);
				
				// Same rule as the buffered path: a finished effect is removed with i stepped
				// back, and any exception clears all effects.
				if (effect.update()) {
					effects.remove(effect);
					i--;
				} else {
					if (effect instanceof Renderable) {
						((Renderable)effect).draw(canvas);
					} else {
						painter.drawEffect(effect, canvas);
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
			
			effects.clear();
		}
		
		if (this.justEntered) {
			this.justEntered = false;
		}
		
		canvas.restore();	
	}
	
	@Override
	public List<BaseNPC> getMonsters() {
		return this.floor.getNpcList();
	}

	@Override
	public CoreDungeon.ProgressType getProgressType() {
		return floorManager.getProgressType();
	}

	/**
	 * Reports the provider's isCacheable value; it needs loadConfig to have created floorManager.
	 */
	@Override
	public boolean isCleared() {
		return this.floorManager.isCacheable();
	}
	
	@Override
	public TileMap getMap() {
		return getFloor();
	}
	
	@Override
	protected boolean shouldGrantRewards() {
		return this.rewardAcquirable;
	}
	
	@Override
	public void onAction(Creature source, Object item) {
	}
	
	@Override
	protected void onLevelUp() {
		floor.clearBullets();
	}

	@Override
	protected boolean isMonsterMovePaused() {
		return entering;
	}

	/**
	 * Returns a new list so callers can change it without touching the floor's own collection.
	 */
	@Override
	public List<Creature> getFloorObjects() {
		return new ArrayList<Creature>(this.floor.getDamagedMonsters());
	}
	
	@Override
	protected boolean canRevive() {
		return this.gameOverWithDead;
	}
	
	/**
	 * Retreat is allowed when the floor opens doors next to the player's tile and returns true.
	 */
	@Override
	protected boolean canRetreat() {
		return this.floor.openAdjacentDoors(this.playerMarker.getTileFromPosition());
	}

	@Override
	public int getBackgroundColor() {
		return 0xff000000;
	}
	
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Depth 0 has no floor above it, so the call does nothing there.
	 */
	public void goToPreviousFloor() {
		int depth = this.floor.getDepth();
		if (depth == 0) {
			return;
		}
		
		enterPreviousFloor();
	}

	/**
	 * Moves down only when the provider reports a floor after the current depth.
	 */
	public void goToNextFloor() {
		int depth = this.floor.getDepth();
		if (this.floorManager.hasNextFloor(depth)) {
			enterNextFloor();			
		}
	}

	public Floor getFloor() {
		return floor;
	}

	/**
	 * The provider is created from this screen and is not read from the XML; the root element's
	 * attributes set the name and the two flags.
	 */
	public void loadConfig() {
		if (this.loaded) {
			return;
		}
		
		// The flag is set before parsing, so a failed load is not retried. The floors do not come
		// from the file, so floorManager is set either way.
		this.loaded = true;
		this.floorManager = new GeneratedFloorProvider(this);
		try {
			XmlDocument doc = new XmlDocument(this.core.getEngine().openStream(getName()));
			Element el = doc.getDocument().getDocumentElement();
			
			this.displayName = Messages.translate(el.getAttribute("name"));
			// parseBoolean gives true only for the text "true", ignoring case, so any other value
			// turns the flag off; if reading throws before these lines, the true defaults from the
			// constructor stay.
			this.rewardAcquirable = Boolean.parseBoolean(el.getAttribute("rewardAcquirable"));
			this.gameOverWithDead = Boolean.parseBoolean(el.getAttribute("gameOverWithDead"));
		} catch (Exception ex) {
			Logger.log(ex);
		}
	}
}
