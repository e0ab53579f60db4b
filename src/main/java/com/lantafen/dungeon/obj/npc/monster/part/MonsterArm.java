/*
 * Base class for monster parts that stay attached to a parent NPC. The parent calls the
 * ParentPartListener methods whenever it moves or turns. Each call recomputes the arm's position
 * from the parent's current position, heading and radius, so the arm keeps a fixed angular offset
 * and distance from the parent. When the parent is defeated, the arm's hit points are set to zero.
 * The base arm fires nothing in onMove and cannot be pushed.
 */
package com.lantafen.dungeon.obj.npc.monster.part;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NPCConvertible;
import com.lantafen.dungeon.obj.npc.ParentPartListener;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

import java.util.List;

public class MonsterArm extends Monster implements ParentPartListener {
	/**
	 * Read through toNPC on every update, so the arm always follows the parent's latest state.
	 */
	private NPCConvertible parentPart;
	private double partDegree;

	public MonsterArm(NPCConvertible parentPart, double partDegree) {
		super();
		this.parentPart = parentPart;
		this.partDegree = partDegree;
		// Only the heading is copied at construction. The position is not set until the parent
		// first reports a move or turn.
		setDegree(parentPart.toNPC().getDegree());
	}

	private void updatePositionAndDegree() {
		BaseNPC parent = parentPart.toNPC();
		/**
		 * 팔은 부모의 방향에 팔의 각도를 더한 방향으로, 부모 반지름의 5배 거리에 놓이고 부모와 같은 방향을 향한다.
		 */
		FloatPoint pos = parent.getPosition();
		double degree = parent.getDegree();
		float dist = parent.getRadius();

		// Combines the parent's heading with this arm's fixed offset to get the direction from the
		// parent's center to the arm.
		double radian = GeoMath.rotateAngle(degree, partDegree);

		// The arm sits five parent radii away. For example, a parent at (100, 100) with radius 8
		// and combined angle 0 puts the arm at (140, 100).
		setPosition(new FloatPoint(pos.x + (float) GeoMath.fastCos(radian) * dist * 5f,
				pos.y + (float) GeoMath.fastSin(radian) * dist * 5f));

		setDegree(degree);
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public float getSizeAdj() {
		return 0.3f;
	}

	@Override
	public void init(int level) {
		super.init(level);
	}

	@Override
	public boolean isUnpushable(Creature s) {
		/**
		 * 팔은 어떤 것에도 밀리지 않는다.
		 */
		return true;
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dg, Creature target) {
		return null;
	}

	@Override
	public void onParentPartDegreeChange(double deg) {
		updatePositionAndDegree();
	}

	@Override
	public void onParentPartDepeated() {
		// The arm is not removed here; its hit points are set to zero.
		setHitPoint(0f);
	}

	@Override
	public void onParentPartPositionChange(FloatPoint pos) {
		updatePositionAndDegree();
	}

	@Override
	public BaseNPC toNPC() {
		return this;
	}
}
