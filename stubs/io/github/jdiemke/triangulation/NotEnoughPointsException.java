/*
 * Stand-in for the unserved Delaunay library's NotEnoughPointsException (package
 * io.github.jdiemke.triangulation): thrown when fewer than three points are given.
 */
package io.github.jdiemke.triangulation;

public class NotEnoughPointsException extends Exception {
    public NotEnoughPointsException(String message) {
        super(message);
    }
}
