/*
 * Stand-in for the native ID-card engine, which no registry serves. The licence check stays in
 * force and no key is valid here: InitEngine refuses every key (-1, invalid key), so the engine
 * never runs. DetectCard finds no card and ProcessImagePreview leaves the result empty.
 */
package com.pelrofen.nativelib;

import android.content.Context;
import android.graphics.Rect;

public class IDCardScan {

    public static class Result {
        public int rotateAngle;
        public int newWidth;
        public int newHeight;
        public byte[] processedImage;

        /** Position of an item on the 600x378 standard card; empty, as nothing was recognised. */
        public Rect getItemPos(int item) {
            return new Rect();
        }
    }

    public static int InitEngine(Context context, String key) {
        return -1;
    }

    /** Returns the number of border points found (none) and leaves border untouched. */
    public static int DetectCard(byte[] data, int width, int height, int leftX, int topY,
                                 int rightX, int bottomY, int[] border) {
        return 0;
    }

    public static void ProcessImagePreview(byte[] data, int width, int height, Result result) {
    }

    public static void ReleaseMemory() {
    }
}
