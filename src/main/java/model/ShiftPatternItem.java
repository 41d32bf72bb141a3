/*
 * Mutable fields with no constructor, so each starts null; the class must stay Serializable to
 * travel inside an Intent extra.
 */
package model;

import java.io.Serializable;

import app.util.ShiftType;

/**
 * One day of a shift pattern, sent to the apply screen in a HashMap extra: its day type, the
 * template it uses (if any) and its duration in milliseconds.
 */
public final class ShiftPatternItem implements Serializable {
    public ShiftType type;
    public Long templateId;
    public Long duration;
}
