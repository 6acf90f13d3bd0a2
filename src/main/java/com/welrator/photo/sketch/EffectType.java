/*
 * Editor effects; an effect's ordinal plus 22 is its item index in the editor.
 */
package com.welrator.photo.sketch;

public enum EffectType {
    NoneCIMaximumComponent,
    NoneCIMinimumComponent,
    EasyCIPixellate,
    EasyCIGaussianBlur,
    EasyCIGloom,
    VideoLine,
    OilPanit,
    WaterCircle,
    ZoomBlur
}
