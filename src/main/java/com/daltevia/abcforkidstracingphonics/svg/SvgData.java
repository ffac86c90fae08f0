/*
 * Holds a parsed drawing as a Picture with its bounds, plus a clip rectangle and a path list that
 * stay null until code in this package sets them.
 */
package com.daltevia.abcforkidstracingphonics.svg;

import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import java.util.Vector;

public class SvgData {
    private RectF bounds;
    private RectF clip = null;
    private Vector<Path> paths = null;
    private Picture picture;

    SvgData(Picture p, RectF r) {
        picture = p;
        bounds = r;
    }

    public Picture getPicture() {
        return picture;
    }

    void setClip(RectF c) {
        clip = c;
    }

    void setPaths(Vector<Path> p) {
        paths = p;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Vector<Path> getPaths() {
        return paths;
    }
}
