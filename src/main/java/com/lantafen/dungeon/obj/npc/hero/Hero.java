/*
 * Allied NPC base that attacks monsters, follows the nearest player when idle and reacts to player
 * hits. onMove(List) picks a target, keeps it in prevTo and dispatches to the overridable
 * onMove(CoreDungeon, Creature). With no target, moveFollowPlayer walks toward a one-tile waypoint
 * that wayToPlayer keeps across calls. Attack and defence grow with the number of party players
 * whose status type is 3.
 */
package com.lantafen.dungeon.obj.npc.hero;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.DamageText;
import com.lantafen.dungeon.generator.Point;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.pathfinding.GridNode;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.ValueChecks;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import kotlin.Pair;

public abstract class Hero
extends  BaseNPC
{
    private long        lastForceMove;
    /**
     * Time of the last Player hit; because it starts at 0, a first hit never triggers the swap.
     */
    private long        lastHitWitPlayer;

    /**
     * Last chosen target, kept while several candidates are in range.
     */
    private Creature    prevTo;
    /**
     * Position of the next path tile toward the nearest player; null means one must be looked up.
     */
    private FloatPoint  wayToPlayer;

    public Hero()
    {
        addAttackIntentTo(Monster.class);
    }

    @Override
    public int getApproachType()
    {
        return APPROACH_TYPE_NO_APPROACH;
    }
    @Override
    public float getAttackPoint()
    {
        // The base is the level's base attack point times 2. It is multiplied by 1.5 once for each player
        // with status type 3, so two such players give 2.25x.
        float   attackPoint = DungeonFormulas.getBaseAttackPoint(getLevel()) * 2;
        // The party is read on every call, so the boost follows party changes; only Player members
        // count.
        List<Creature>  creatures = DungeonHooks.partyProvider.get().getMembers();
        for(Creature creature : creatures)
        {
            if( creature instanceof Player && ((Player)creature).getStatusType() == 3 )
            {
                attackPoint *= 1.5f;
            }
        }
        return attackPoint;
    }

    public abstract int getBodyColor();

    @Override
    public float getDefencePoint()
    {
        // Same boost rule as attack, on a base of the base defence point times 3.
        float   defencePoint = DungeonFormulas.getBaseDefencePoint(getLevel()) * 3;
        List<Creature>  creatures = DungeonHooks.partyProvider.get().getMembers();
        for(Creature creature : creatures)
        {
            if( creature instanceof Player && ((Player)creature).getStatusType() == 3 )
            {
                defencePoint *= 1.5f;
            }
        }
        return defencePoint;
    }
    protected float getPlayerApproachDistance()
    {
        return DungeonHooks.scale * 3;
    }
    @Override
    public double getRotateAmount()
    {
        return GeoMath.TWO_PI;
    }

    public abstract String getSpeechForPlayer();
    @Override
    public void init(int level)
    {
        super.init(level);

        // Subclasses set their speed after super.init, which replaces this factor.
        setSpeed(DungeonFormulas.getBaseSpeed() * 1.2f);
    }
    /**
     * Moves toward the waypoint from the previous call before checking arrival, so a newly found
     * step is only walked on the next call.
     */
    protected void moveFollowPlayer(CoreDungeon dungeon)
    {
        // With a scale of 32, following stops inside 64 units of the nearest player.
        float           approachDistance = DungeonHooks.scale * 2;

        Pair<Player, Float> playerDistance = getNearestPlayer();

        // No player or close enough: drop the waypoint
        if( playerDistance == null || playerDistance.getSecond() < approachDistance )
        {
            wayToPlayer = null;
            return;
        }

        if( wayToPlayer != null )
        {
            approachTo(wayToPlayer);
        }

        // 1 Get nearest player position
        Player          player = playerDistance.getFirst();
        FloatPoint      targetTile = player.getTileFromPosition();

        // 2 if already on the waypoint tile, drop it
        FloatPoint      tile = getTileFromPosition();
        if( wayToPlayer != null )
        {
            // The waypoint counts as reached anywhere on its tile, not only at its exact position.
            FloatPoint      wayTile = MapObject.calcurateTileFromPosition(wayToPlayer);
            if( tile.x == wayTile.x && tile.y == wayTile.y )
            {
                wayToPlayer = null;
            }
        }
        if( wayToPlayer == null )
        {

            // 3 No waypoint: take the next step of the path to the player
            Array<GridNode> bestTiles = dungeon.getMap().getPathFinder().findPath(
                    new Point((int)tile.x, (int)tile.y),
                    new Point((int)targetTile.x, (int)targetTile.y)
            );
            // Index 0 is the hero's own tile and index 1 the next step; a null or one-node path
            // leaves no waypoint, and the next call searches again.
            if(   bestTiles != null && bestTiles.size > 1 )
            {
                GridNode    firstTile = bestTiles.get(1);
                wayToPlayer = MapObject.calcuratePositionFromTile(new FloatPoint(firstTile.column, firstTile.row));
            }
        }
    }
    @Override
    public void onHitted(Creature atker)
    {
        // Only Player hits are handled; hits from other creatures leave lastHitWitPlayer
        // unchanged.
        if( atker instanceof Player )
        {
            long            now = System.currentTimeMillis();
            // Hit by the player twice within a second: swap places and step away
            if( now - lastHitWitPlayer < 1000 )
            {
                FloatPoint      position1 = getPosition();
                FloatPoint      position2 = atker.getPosition();
                setPosition(position2);
                atker.setPosition(position1);
                // Both core actions are cleared so neither continues an action begun at its old
                // position.
                setCoreAction(null);
                atker.setCoreAction(null);


                // The hero turns to face opposite to the player's heading.
                double          degree = GeoMath.addAngles(atker.getDegree(), GeoMath.TWO_PI / 2);
                setDegree(degree);

                long            start = System.currentTimeMillis();
                // Pushes the hero along that heading, sliding against the map, while it still
                // overlaps the attacker, for at most 100 ms; positions are truncated to whole
                // units.
                while( hitTest(atker) && System.currentTimeMillis() - start < 100 )
                {
                    float       dx = (float) GeoMath.fastCos(degree) * getSpeed();
                    float       dy = (float) GeoMath.fastSin(degree) * getSpeed();

                    position1 = MapObject.bounds2position(DungeonHooks.currentDungeon.get().slideBounds(getBounds(), dx, dy));
                    position1.x = (int)position1.x;
                    position1.y = (int)position1.y;
                    setPosition(position1);
                }
            }
            // Set after the check on every player hit: hits at 0, 800 and 1500 ms swap places on
            // the second and on the third.
            lastHitWitPlayer = now;
        }
    }
    @Override
    public Runnable onHittedAfterAnimation(Creature atker)
    {
        if( atker instanceof Player )
        {
            // The speech runs after the hit animation; non-player attackers get null and nothing
            // is shown.
            return () ->
            {
                DamageText  comment = new DamageText(this, getSpeechForPlayer(), 0xFF, 0xFF, 0xFF, false, false, false);
                atker.getPlace().addEffect(comment);
            };
        }
        else
        {
            return null;
        }
    }
    @Override
    public List<BaseNPC> onMove(CoreDungeon dungeon, Creature to)
    {
        if( to != null )
        {
            // Approach the target
            approachTo(dungeon, to, 0);
        }
        else
        {
            moveFollowPlayer(dungeon);
        }
        // Hero spawns nothing, so callers must accept a null list.
        return null;
    }
    /**
     * A null or empty list means no target. A single candidate is taken directly. Otherwise a
     * living prevTo that is still listed is kept; failing that, the nearest candidate wins, with
     * ties going to the earlier entry.
     */
    public List<BaseNPC> onMove(List<Creature> creatures)
    {
        Creature    to = null;
        if( ValueChecks.isNotEmpty(creatures) )
        {
            // Keep the previous target if still alive, else pick the nearest
            if( creatures.size() < 2 )
            {
                to = creatures.get(0);
            }
            else
            {
                if( prevTo != null && prevTo.isDead() == false )
                {
                    for(Creature creature : creatures )
                    {
                        if( prevTo == creature )
                        {
                            to = creature;
                            break;
                        }
                    }
                }
                if( to == null )
                {
                    float       minDistance = Float.MAX_VALUE;
                    for(Creature creature : creatures )
                    {
                        float   distance = GeoMath.distance(getPosition(), creature.getPosition());
                        if( distance < minDistance )
                        {
                            to = creature;
                            minDistance = distance;
                        }
                    }
                }
            }
        }
        // Stored even when null, so the old target is forgotten once no candidates remain.
        prevTo = to;

        // Dispatch reaches the subclass override of onMove(CoreDungeon, Creature).
        return onMove(place.get(), to);
    }
    @Override
    public void updateStatusForLevel(int level)
    {
        super.updateStatusForLevel(level);
    }
}
