/*
 * Spatial index over map objects that narrows down collision candidates. Each node keeps its own
 * objects until it holds more than capacity while its depth is below maxDepth. At that point it
 * splits into four equal quadrants and pushes down every object whose bounds fit wholly inside one
 * of them. Objects that straddle a midpoint stay at the parent. retrieve collects objects along
 * the path from a node to the query's quadrant. Quadrants are chosen from getBounds at the time of
 * the call, so the tree reflects positions at insert time.
 */
package com.lantafen.dungeon.obj;

import com.lantafen.geometry.FloatRect;

import java.util.ArrayList;
import java.util.List;

public class QuadTree<T extends MapObject> {

    private int depth;
    private FloatRect bounds;

    /**
     * The constructor always overwrites these initial values.
     */
    private int maxDepth = 10;
    private int capacity = 5;

    /**
     * Index 0 is top-right, 1 top-left, 2 bottom-left and 3 bottom-right, matching getQuadrant.
     * All four are null until split sets them together, so children[0] shows whether the node has
     * split.
     */
    private QuadTree[] children;
    private List<T> objects;

    public QuadTree(FloatRect bounds, int depth,int maxDepth,int capacity) {

        this.bounds = bounds;
        this.depth = depth;

        this.maxDepth = maxDepth;
        this.capacity = capacity;

        objects = new ArrayList<>();
        children = new QuadTree[4];
    }

    private void split() {
        children[0] = new QuadTree<>(new FloatRect(bounds.centerX(), bounds.top,
                bounds.right, bounds.centerY()), depth + 1,maxDepth,capacity);

        children[1] = new QuadTree<>(new FloatRect(bounds.left, bounds.top,
                bounds.centerX(), bounds.centerY()), depth + 1,maxDepth,capacity);

        children[2] = new QuadTree<>(new FloatRect(bounds.left, bounds.centerY(),
                bounds.centerX(), bounds.bottom), depth + 1,maxDepth,capacity);

        children[3] = new QuadTree<>(new FloatRect(bounds.centerX(), bounds.centerY(),
                bounds.right, bounds.bottom), depth + 1,maxDepth,capacity);
    }

    /**
     * Comparisons are strict, so a box touching a midpoint stays in the parent. In a node spanning
     * 0..128, a box at 10..30 returns 1 and a box at 60..70 returns -1.
     */
    private int getQuadrant(T object) {

        FloatRect bounds = object.getBounds();
        double verticalMidpoint = this.bounds.centerX();
        double horizontalMidpoint = this.bounds.centerY();

        // Object can completely fit within the top quadrants
        boolean topQuadrant = bounds.top < horizontalMidpoint && bounds.bottom < horizontalMidpoint;
        // Object can completely fit within the bottom quadrants
        boolean bottomQuadrant = bounds.top > horizontalMidpoint;

        // Object can completely fit within the left quadrants
        if (bounds.left < verticalMidpoint && bounds.right < verticalMidpoint) {
            if (topQuadrant) {
                return 1;
            } else if (bottomQuadrant) {
                return 2;
            }
        }
        // Object can completely fit within the right quadrants
        else if (bounds.left > verticalMidpoint) {
            if (topQuadrant) {
                return 0;
            } else if (bottomQuadrant) {
                return 3;
            }
        }

        // Didn't fit in the quadrants
        return -1;
    }

    /**
     * The capacity check uses >, so with capacity 5 the sixth object stored here causes the split.
     * Straddling objects stay, so a node can still hold more than capacity.
     */
    public void insert(T object) {

        int index;
        if (children[0] != null) {
            index = getQuadrant(object);
            if (index != -1) {
                children[index].insert(object);
                return;
            }
        }

        objects.add(object);    // Can't fit in a smaller region so no index

        // Split if we reach capacity, only while we haven't reach max depth
        if (objects.size() > capacity && depth < maxDepth) {
            if (children[0] == null) {
                split();
            }

            // i advances only when an object stays, because remove shifts the next object into
            // slot i.
            for (int i = 0; i < objects.size(); ) {
                index = getQuadrant(objects.get(i));
                if (index != -1) {
                    children[index].insert(objects.remove(i));
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * For a query that straddles a midpoint, only this node's own objects are returned and
     * children are not searched.
     */
    public List<T> retrieve(T object) {

        int index = getQuadrant(object);
        List<T> toReturn = new ArrayList<>();
        if (index != -1 && children[0] != null) {
            toReturn.addAll(children[index].retrieve(object));
        }
        toReturn.addAll(objects);
        return toReturn;
    }

}
