/*
 * Base for anything placed on the dungeon map. It keeps a world position, where DungeonHooks.scale
 * units span one tile, and a heading in radians. Static helpers convert between tiles and
 * positions. The default bounds are a square one tile wide, and getRadius, getHeadPoint and
 * hitTest all derive from getBounds, so subclasses that resize bounds change these as well. The
 * rotation helpers expect headings in 0..2π, with clockwise meaning an increasing degree.
 */
package com.lantafen.dungeon.obj;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class MapObject {

    private FloatPoint position;
    private double degree;

    /**
     * Boundsを返す
     */
    public FloatRect getBounds() {
        FloatPoint p = getPosition();
        return new FloatRect(p.x - DungeonHooks.scale / 2f,
                p.y - DungeonHooks.scale / 2f,
                p.x + DungeonHooks.scale / 2f,
                p.y + DungeonHooks.scale / 2f);
    }


    public static FloatPoint bounds2position(FloatRect r) {
        return new FloatPoint(r.centerX(), r.centerY());
    }

    /**
     * Only the four corners are tested, so a box up to one tile wide yields 1 to 4 tiles. A corner
     * exactly on a tile edge counts in the next tile: with scale 64, a box from 48 to 80 gives
     * tiles 0 and 1.
     */
    public static List<FloatPoint> calcurateTilesFromBounds(FloatRect bounds) {

        List<FloatPoint> tiles = new ArrayList<>();

        float[] xl = new float[]{bounds.left, bounds.right};
        float[] yl = new float[]{bounds.top, bounds.bottom};

        for (int xi = 0; xi < xl.length; xi++) {
            for (int yi = 0; yi < yl.length; yi++) {
                FloatPoint p = calcurateTileFromPosition(xl[xi], yl[yi]);
                if (!tiles.contains(p)) {
                    tiles.add(p);
                }
            }
        }
        return tiles;
    }

    /**
     * Returns the tile centre. With scale 64, tile (2, 3) becomes (160, 224).
     */
    public static FloatPoint calcuratePositionFromTile(FloatPoint t) {
        return new FloatPoint(
                t.x * DungeonHooks.scale + DungeonHooks.scale / 2f,
                t.y * DungeonHooks.scale + DungeonHooks.scale / 2f
        );
    }

    public static FloatPoint calcurateTileFromPosition(float x, float y) {
        float tx = x / DungeonHooks.scale;
        // Rounds down, so x = -32 and x = -64 with scale 64 both lie in tile -1, as 32 and 0 lie
        // in tile 0.
        tx = (float) Math.floor(tx);
        float ty = y / DungeonHooks.scale;
        ty = (float) Math.floor(ty);
        return new FloatPoint((int) tx, (int) ty);
    }

    public static FloatPoint calcurateTileFromPosition(FloatPoint p) {
        return calcurateTileFromPosition(p.x, p.y);
    }

    public FloatPoint getTileFromPosition() {
        return calcurateTileFromPosition(getPosition());
    }

    /**
     * Half the bounds width. Creature's sized bounds shrink it, so with scale 64 and default sizes
     * it is 16.
     */
    public float getRadius() {
        return getBounds().width() / 2f;
    }

    public double getDegree() {
        return degree;
    }

    public void setDegree(double degree) {
        // Whole turns are dropped; Java's % keeps the sign, so π (facing left) stays π.
        this.degree = degree % (Math.PI * 2);
    }

    /**
     * Point on the bounds radius straight ahead along the heading, computed with GeoMath's fast
     * sine and cosine.
     */
    public FloatPoint getHeadPoint() {
        float s = getRadius();
        FloatPoint c = getPosition();
        return new FloatPoint((float) (c.x + (s * GeoMath.fastCos(degree))), (float) (c.y + (s * GeoMath.fastSin(degree))));
    }

    /**
     * Positionを返す
     */
    public FloatPoint getPosition() {
        return position;
    }

    /**
     * 倍率を掛けたPositionを返す
     */
    public FloatPoint getPosition(float scale) {
        FloatPoint p = getPosition();
        return new FloatPoint(p.x * scale, p.y * scale);
    }

    public void setPosition(FloatPoint position) {
        this.position = position;
    }

    public void setPositionFromTile(FloatPoint tile) {
        setPosition(calcuratePositionFromTile(tile));
    }

    /**
     * めっちゃラフな当たり判定
     */
    public boolean hitTest(MapObject c) {
        // Circle overlap using the radius. A zero radius on either side never hits, and circles
        // that exactly touch do not count.
        float r1 = getRadius();
        float r2 = c.getRadius();
        if (r1 == 0f || r2 == 0f) return false;
        return GeoMath.distance(getPosition(), c.getPosition()) < getRadius() + c.getRadius();
    }

    /**
     * Amount by which the degree must increase to reach the target. From 1 to 3 it is 2, from 3 to
     * 1 it is 2π − 2, and equal headings give 2π.
     */
    public double getRotateNeededCW(double degree) {
        if (this.degree < degree) {
            return degree - this.degree;
        } else {
            return ((Math.PI * 2) - (this.degree - degree));
        }
    }

    /**
     * Mirror of getRotateNeededCW for a decreasing degree. From 3 to 1 it is 2, and equal headings
     * give 2π.
     */
    public double getRotateNeededCCW(double degree) {
        if (this.degree > degree) {
            return this.degree - degree;
        }
        return (Math.PI * 2) - (degree - this.degree);
    }

    public void rotateDegreeCW(double d) {
        setDegree(GeoMath.addAngles(this.degree, d));
    }

    public void rotateDegreeCCW(double d) {
        setDegree(GeoMath.subtractAngles(this.degree, d));
    }

    public void onAction(Creature player, Object o) {
    }
}
