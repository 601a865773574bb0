/*
 * Holds the name of a custom permission as a string constant, nested under a permission class.
 */
package com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.pixelappzone.makeupcamera.faceeditor.beautycamera.facemakeupbeauty.facemaker.selfie.prettycamera.permission.C2D_MESSAGE";
  }
}
