package com.lantafen.dungeon.generator;

import java.util.Arrays;

/**
 * MinimumSpanningTree
 * <p>
 * Class to create a minimum spanning tree (MST) for a group of spaces randomly organized in a 2D array grid.
 * </p>
 */
class MinimumSpanningTree {

    /**
     * Number of vertices.
     */
    int vertexCount;

    /**
     * Number of candidate edges.
     */
    int edgeCount;

    /**
     * Candidate edges between vertices.
     */
    Edge[] edges;

    // --------------------------------------------------------------------------------------------------------------

    /**
     * Main constructor.
     *
     * @param vertexCount
     * @param edgeCount
     */
    MinimumSpanningTree(int vertexCount, int edgeCount) {
        this.vertexCount = vertexCount;
        this.edgeCount = edgeCount;
        this.edges = new Edge[edgeCount];
        for (int i = 0; i < edgeCount; i++) {
            edges[i] = new Edge();
        }
    }

    // ---------------------------------------------------------------
    // UNION-FIND - to make sure there aren't any cycles in the graph
    // ---------------------------------------------------------------

    /**
     * Returns the index of the root of the set containing a node, compressing the path on the way.
     *
     * @param nodes array of nodes stored
     * @param v     position of the node
     * @return index of the root node
     */
    int find(DisjointSetNode[] nodes, int v) {

        // current node is pointing to a different node
        if (nodes[v].parent != v) {
            // ask that different node the same question until it reaches itself and returns
            nodes[v].parent = find(nodes, nodes[v].parent);
        }
        // After the call, every node on the walked path points straight at the root, which keeps
        // later finds short.
        return nodes[v].parent;
    }

    /**
     * Connects two nodes together and increases their rank.
     *
     * @param nodes array of nodes stored
     * @param u     position of one node
     * @param v     position of another node
     */
    void union(DisjointSetNode[] nodes, int u, int v) {

        // Both arguments are resolved to roots again, so union also works on non-root nodes. With
        // union by rank, a tree only grows taller when two equal ranks merge.
        int root1 = find(nodes, u);
        int root2 = find(nodes, v);

        // rank of Root1 < rank of Root2: point Root1 towards Root2
        if (nodes[root1].rank < nodes[root2].rank) {
            nodes[root1].parent = root2;

            // rank of Root1 > rank of Root2: point Root2 towards Root1
        } else if (nodes[root1].rank > nodes[root2].rank) {
            nodes[root2].parent = root1;

            // ranks are the same: point Root2 towards Root1 and increase rank of Root1
        } else {
            nodes[root2].parent = root1;
            ++(nodes[root1].rank);
        }
    }

    // ---------------------------------------------------------------
    // MINIMUM SPANNING TREE
    // ---------------------------------------------------------------

    /**
     * Generates a minimum spanning tree from the candidate edges.
     *
     * @return list of edges
     */
    Edge[] minimumSpanningTree() {

        // The edges field is sorted in place below, so its order changes after this call. Equal
        // weights keep their relative order.
        int edgeIndex = 0;
        Edge nextEdge = new Edge();

        // allocate memory for the connected edges
        Edge[] treeEdges = new Edge[vertexCount];
        // treeEdges has vertexCount slots but receives vertexCount - 1 edges. The last slot keeps a
        // default edge with from, to and weight all 0.
        for (int i = 0; i < vertexCount; ++i) {
            treeEdges[i] = new Edge();
        }

        // sort all edges by weight (weight -> smallest to largest)
        Arrays.sort(edges);

        // allocate the mininum sub (forest)
        DisjointSetNode[] nodes = new DisjointSetNode[vertexCount];
        for (int i = 0; i < vertexCount; ++i) {
            nodes[i] = new DisjointSetNode();
        }

        // initialize all the nodes as their currentParents
        for (int v = 0; v < vertexCount; ++v) {
            nodes[v].parent = v;
            nodes[v].rank = 0;
        }

        // pick edges for the spanning tree
        int edgeCount = 0;
        // It stops early when the candidate edges run out before all vertices are connected. With
        // vertexCount 0 or 1 no edge is taken. This local edgeCount counts accepted edges and hides
        // the field.
        while (edgeCount < vertexCount - 1 && edgeIndex < edges.length) {

            // pick edge with smallest weight
            nextEdge = edges[edgeIndex++];    // moves array position by 1, grab the edge stored

            // get the current parents of candidate (x), (y)
            int x = find(nodes, nextEdge.from);
            int y = find(nodes, nextEdge.to);

            // accept edge if x and y don't form a cycle
            if (x != y) {
                // Equal roots would mean both ends are already connected, so that edge would close
                // a cycle.
                treeEdges[edgeCount] = nextEdge;
                union(nodes, x, y);
                ++edgeCount;
            }
        }

        return treeEdges;
    }

    // ---------------------------------------------------------------
    // SUPPORTIVE CLASSES
    // ---------------------------------------------------------------

    /**
     * Weighted edge between two vertices.
     */
    class Edge implements Comparable {
        int from;

        int to;

        int weight;

        // Comparator function used for sorting edges based on their weight
        public int compareWeightTo(Edge that) {
            // Weight differences must stay within int range, or the sign flips and sorting
            // misorders edges.
            return this.weight - that.weight;
        }

        public int compareTo(Object that) {
            return compareWeightTo((Edge) that);
        }
    }

    /**
     * Node of the disjoint-set forest.
     */
    class DisjointSetNode {
        int parent;

        int rank;
    }

}
