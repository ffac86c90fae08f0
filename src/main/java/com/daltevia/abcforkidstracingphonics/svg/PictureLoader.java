/*
 * Turns a raw SVG resource into a Picture. A pull parser walks the start tags: it takes the size
 * and the stroke paint from the svg element, and builds one Path from each path element through
 * parsePath. All paths are then drawn with that single paint into a Picture recorded at the root's
 * size. load returns the Picture and its bounds as SvgData, plus the Path objects when keepPaths
 * is set. Any failure while reading or parsing comes out as SvgException, and the stream is closed
 * in either case.
 */
package com.daltevia.abcforkidstracingphonics.svg;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a raw SVG of stroked paths into a Picture of its width and height. It knows what the
 * letter outlines use: the root's width, height, stroke and stroke-width, and path data of
 * absolute M, L and C commands with their numbers apart.
 */
public class PictureLoader {

    public static SvgData load(Resources resources, int rawId, boolean keepPaths) {
        InputStream in = null;
        try {
            in = resources.openRawResource(rawId);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);

            Vector<Path> paths = new Vector<Path>();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            float width = 0, height = 0;

            // Only start tags are acted on; text, end tags and other events are passed over until
            // the end of the document.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                if (parser.getName().equals("svg")) {
                    // These root attributes must be plain numbers and a colour string that
                    // Color.parseColor accepts; a unit such as px, or a missing attribute, makes
                    // the parse throw, and that surfaces as SvgException.
                    width = Float.parseFloat(parser.getAttributeValue(null, "width"));
                    height = Float.parseFloat(parser.getAttributeValue(null, "height"));
                    paint.setColor(Color.parseColor(parser.getAttributeValue(null, "stroke")));
                    paint.setStrokeWidth(Float.parseFloat(parser.getAttributeValue(null, "stroke-width")));
                } else if (parser.getName().equals("path")) {
                    paths.add(parsePath(parser.getAttributeValue(null, "d")));
                }
            }

            Picture picture = new Picture();
            // The recording size is the root size cast to int, so 100.7 by 50.2 records at 100 by
            // 50, while the RectF below keeps the exact floats.
            Canvas canvas = picture.beginRecording((int) width, (int) height);
            for (Path path : paths)
                canvas.drawPath(path, paint);
            picture.endRecording();

            SvgData data = new SvgData(picture, new RectF(0, 0, width, height));
            if (keepPaths)
                data.setPaths(paths);
            return data;
        } catch (Exception e) {
            // Parse, number and resource errors all end here as SvgException, built from the
            // caught exception.
            throw new SvgException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static Path parsePath(String data) {
        Path path = new Path();
        // Splits on runs of spaces and commas, so "M 10,20 L 30 40" gives the tokens M, 10, 20, L,
        // 30, 40.
        String[] tokens = data.trim().split("[\\s,]+");
        // Starts as M, so data that begins with a number is read as a move.
        char command = 'M';
        int i = 0;
        while (i < tokens.length) {
            // A token starting with a letter sets the command and is consumed whole, so each
            // command letter has to be its own token.
            if (Character.isLetter(tokens[i].charAt(0)))
                command = tokens[i++].charAt(0);
            // A token with no letter repeats the last command, so "M 0 0 10 10 C 1 2 3 4 5 6"
            // moves, draws a line to 10,10, then reads six numbers for one cubic; a command short
            // of numbers throws on the array index.
            switch (command) {
                case 'M':
                    path.moveTo(number(tokens, i), number(tokens, i + 1));
                    i += 2;
                    // Numbers after a move are lines, as in SVG.
                    command = 'L';
                    break;
                case 'L':
                    path.lineTo(number(tokens, i), number(tokens, i + 1));
                    i += 2;
                    break;
                case 'C':
                    path.cubicTo(number(tokens, i), number(tokens, i + 1), number(tokens, i + 2),
                            number(tokens, i + 3), number(tokens, i + 4), number(tokens, i + 5));
                    i += 6;
                    break;
                default:
                    // Lowercase relative commands and any others, such as Z or H, land here and
                    // end the load.
                    throw new IllegalArgumentException("Unknown path command " + command);
            }
        }
        return path;
    }

    private static float number(String[] tokens, int i) {
        return Float.parseFloat(tokens[i]);
    }
}
