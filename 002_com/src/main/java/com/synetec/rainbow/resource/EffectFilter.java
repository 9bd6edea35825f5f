/*
 * One step in the image pipeline: it takes the decoded bitmap and source file and returns the next
 * bitmap; newInstance gives a fresh copy for Config.clone.
 */
package com.synetec.rainbow.resource;

import android.graphics.Bitmap;

import com.synetec.rainbow.workstation.ToolSet;

import java.io.File;

public interface EffectFilter {

    public Bitmap filter(ToolSet toolSet, File source, Bitmap bitmap);

    public EffectFilter newInstance();
}
