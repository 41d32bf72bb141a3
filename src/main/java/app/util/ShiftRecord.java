/*
 * Carries one shift's data as 65 strings fixed at construction plus 21 string slots that stay
 * editable afterwards. Values enter only through the constructor, by position, and through direct
 * writes to the public extra fields; nothing in the class derives, checks or combines them. Every
 * one of the 86 fields has exactly one getter that returns it unchanged, so reading a field
 * directly and calling its getter give the same value. ShiftListener implementations receive
 * instances of this type.
 */
package app.util;

public final class ShiftRecord {

    /**
     * text1 to text65 are final, so each keeps the value given to the constructor for the object's
     * whole lifetime, and under Java's final field rules another thread that obtains a properly
     * published record sees these values without extra locking; the extra fields get no such
     * guarantee.
     */
    public final String text1;
    public final String text2;
    public final String text3;
    public final String text4;
    public final String text5;
    public final String text6;
    public final String text7;
    public final String text8;
    public final String text9;
    public final String text10;
    public final String text11;
    public final String text12;

    /**
     * The blank lines between declarations only group them visually; the constructor and the
     * getters treat text13 to text18 and every later group exactly like text1 to text12.
     */
    public final String text13;
    public final String text14;
    public final String text15;
    public final String text16;
    public final String text17;
    public final String text18;

    public final String text19;
    public final String text20;
    public final String text21;

    public final String text22;
    public final String text23;
    public final String text24;
    public final String text25;

    public final String text26;
    public final String text27;
    public final String text28;
    public final String text29;

    public final String text30;
    public final String text31;

    public final String text32;
    public final String text33;
    public final String text34;

    public final String text35;
    public final String text36;
    public final String text37;
    public final String text38;
    public final String text39;
    public final String text40;
    public final String text41;
    public final String text42;
    public final String text43;

    public final String text44;
    public final String text45;
    public final String text46;

    public final String text47;
    public final String text48;
    public final String text49;
    public final String text50;
    public final String text51;
    public final String text52;
    public final String text53;
    public final String text54;
    public final String text55;
    public final String text56;
    public final String text57;
    public final String text58;

    public final String text59;
    public final String text60;
    public final String text61;
    public final String text62;
    public final String text63;
    public final String text64;
    public final String text65;

    // Mutable values, empty until assigned
    public String extra1 = "";
    /**
     * Unlike the text fields, the extras have no constructor parameter and are not final, so they
     * are filled by direct assignment after construction; a null written here reaches callers of
     * the matching getter unchanged, and no write is synchronized, so another thread may still
     * read an older value.
     */
    public String extra2 = "";
    public String extra3 = "";
    public String extra4 = "";
    public String extra5 = "";
    public String extra6 = "";
    public String extra7 = "";
    public String extra8 = "";
    public String extra9 = "";
    public String extra10 = "";
    public String extra11 = "";
    public String extra12 = "";
    public String extra13 = "";
    public String extra14 = "";
    public String extra15 = "";
    public String extra16 = "";
    public String extra17 = "";
    public String extra18 = "";
    public String extra19 = "";
    public String extra20 = "";
    public String extra21 = "";


    /**
     * All 65 parameters share the type String, so the compiler cannot catch two swapped arguments;
     * every call must pass the values in exactly text1 to text65 order. Each argument is stored as
     * given, with no null check or trimming, so a null argument makes the matching getter return
     * null, whereas an untouched extra returns an empty string.
     */
    public ShiftRecord(
            String text1,
            String text2,
            String text3,
            String text4,
            String text5,
            String text6,
            String text7,
            String text8,
            String text9,
            String text10,
            String text11,
            String text12,
            String text13,
            String text14,
            String text15,
            String text16,
            String text17,
            String text18,
            String text19,
            String text20,
            String text21,
            String text22,
            String text23,
            String text24,
            String text25,
            String text26,
            String text27,
            String text28,
            String text29,
            String text30,
            String text31,
            String text32,
            String text33,
            String text34,
            String text35,
            String text36,
            String text37,
            String text38,
            String text39,
            String text40,
            String text41,
            String text42,
            String text43,
            String text44,
            String text45,
            String text46,
            String text47,
            String text48,
            String text49,
            String text50,
            String text51,
            String text52,
            String text53,
            String text54,
            String text55,
            String text56,
            String text57,
            String text58,
            String text59,
            String text60,
            String text61,
            String text62,
            String text63,
            String text64,
            String text65

    ) {
        // The assignments mirror the parameter list one to one; adding a text field needs a new
        // parameter, a new assignment here and a new getter below, and every existing constructor
        // call must then pass one more value in the right position.
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
        this.text15 = text15;
        this.text16 = text16;
        this.text17 = text17;
        this.text18 = text18;
        this.text19 = text19;
        this.text20 = text20;
        this.text21 = text21;
        this.text22 = text22;
        this.text23 = text23;
        this.text24 = text24;
        this.text25 = text25;
        this.text26 = text26;
        this.text27 = text27;
        this.text28 = text28;
        this.text29 = text29;
        this.text30 = text30;
        this.text31 = text31;
        this.text32 = text32;
        this.text33 = text33;
        this.text34 = text34;
        this.text35 = text35;
        this.text36 = text36;
        this.text37 = text37;
        this.text38 = text38;
        this.text39 = text39;
        this.text40 = text40;
        this.text41 = text41;
        this.text42 = text42;
        this.text43 = text43;
        this.text44 = text44;
        this.text45 = text45;
        this.text46 = text46;
        this.text47 = text47;
        this.text48 = text48;
        this.text49 = text49;
        this.text50 = text50;
        this.text51 = text51;
        this.text52 = text52;
        this.text53 = text53;
        this.text54 = text54;
        this.text55 = text55;
        this.text56 = text56;
        this.text57 = text57;
        this.text58 = text58;
        this.text59 = text59;
        this.text60 = text60;
        this.text61 = text61;
        this.text62 = text62;
        this.text63 = text63;
        this.text64 = text64;
        this.text65 = text65;

    }

    /**
     * The getters follow no numeric order and mix text and extra fields, so look one up by name
     * rather than by position. An extra getter returns the field's current value, so two calls can
     * return different strings if code writes extra3 in between.
     */
    public final String getExtra3() {
        return extra3;
    }

    /**
     * Text getters return the same reference on every call, because their backing fields are final
     * and are set only in the constructor.
     */
    public final String getText54() {
        return text54;
    }

    public final String getExtra14() {
        return extra14;
    }

    public final String getText22() {
        return text22;
    }

    public final String getExtra6() {
        return extra6;
    }

    public final String getText53() {
        return text53;
    }

    public final String getExtra17() {
        return extra17;
    }

    public final String getText17() {
        return text17;
    }

    /**
     * text65 is the last constructor argument; a record built with null in that position returns
     * null here.
     */
    public final String getText65() {
        return text65;
    }

    public final String getText49() {
        return text49;
    }

    public final String getExtra2() {
        return extra2;
    }

    public final String getText16() {
        return text16;
    }

    public final String getExtra13() {
        return extra13;
    }

    public final String getText48() {
        return text48;
    }

    public final String getExtra9() {
        return extra9;
    }

    public final String getText20() {
        return text20;
    }

    public final String getExtra19() {
        return extra19;
    }

    public final String getExtra11() {
        return extra11;
    }

    public final String getExtra21() {
        return extra21;
    }

    public final String getExtra10() {
        return extra10;
    }

    public final String getExtra20() {
        return extra20;
    }

    public final String getExtra5() {
        return extra5;
    }

    public final String getExtra16() {
        return extra16;
    }

    public final String getExtra4() {
        return extra4;
    }

    public final String getExtra15() {
        return extra15;
    }

    public final String getExtra8() {
        return extra8;
    }

    public final String getText8() {
        return text8;
    }

    public final String getText41() {
        return text41;
    }

    public final String getText2() {
        return text2;
    }

    public final String getText35() {
        return text35;
    }

    public final String getText4() {
        return text4;
    }

    public final String getText37() {
        return text37;
    }

    public final String getText7() {
        return text7;
    }

    public final String getText40() {
        return text40;
    }

    public final String getText30() {
        return text30;
    }

    public final String getText3() {
        return text3;
    }

    public final String getText61() {
        return text61;
    }

    public final String getText36() {
        return text36;
    }

    public final String getText24() {
        return text24;
    }

    public final String getText10() {
        return text10;
    }

    public final String getText55() {
        return text55;
    }

    public final String getText42() {
        return text42;
    }

    public final String getText26() {
        return text26;
    }

    public final String getText12() {
        return text12;
    }

    public final String getText57() {
        return text57;
    }

    public final String getText44() {
        return text44;
    }

    public final String getText29() {
        return text29;
    }

    public final String getText11() {
        return text11;
    }

    public final String getText60() {
        return text60;
    }

    public final String getText43() {
        return text43;
    }

    public final String getText25() {
        return text25;
    }

    public final String getText6() {
        return text6;
    }

    public final String getText56() {
        return text56;
    }

    public final String getText39() {
        return text39;
    }

    public final String getText32() {
        return text32;
    }

    public final String getText5() {
        return text5;
    }

    public final String getText62() {
        return text62;
    }

    public final String getText38() {
        return text38;
    }

    public final String getText34() {
        return text34;
    }

    public final String getText9() {
        return text9;
    }

    public final String getText64() {
        return text64;
    }

    public final String getText19() {
        return text19;
    }

    public final String getText33() {
        return text33;
    }

    public final String getText51() {
        return text51;
    }

    public final String getText63() {
        return text63;
    }

    public final String getText13() {
        return text13;
    }

    public final String getText28() {
        return text28;
    }

    public final String getText45() {
        return text45;
    }

    public final String getText59() {
        return text59;
    }

    public final String getText15() {
        return text15;
    }

    public final String getText27() {
        return text27;
    }

    public final String getText47() {
        return text47;
    }

    public final String getText58() {
        return text58;
    }

    public final String getText18() {
        return text18;
    }

    public final String getText31() {
        return text31;
    }

    public final String getText50() {
        return text50;
    }

    public final String getText1() {
        return text1;
    }

    public final String getText14() {
        return text14;
    }

    public final String getExtra7() {
        return extra7;
    }

    public final String getText46() {
        return text46;
    }

    public final String getExtra18() {
        return extra18;
    }

    public final String getText21() {
        return text21;
    }

    /**
     * Returns an empty string, not null, for a record whose extra1 was never written.
     */
    public final String getExtra1() {
        return extra1;
    }

    public final String getText52() {
        return text52;
    }

    public final String getExtra12() {
        return extra12;
    }

    public final String getText23() {
        return text23;
    }
}
