/*
 * Holds a fixed table of int id arrays, styleable1 to styleable128, and int constants that each
 * give a position inside one of those arrays. Nothing is computed: the static initializer assigns
 * each constant a literal and builds each array from literals, once, when the JVM initializes the
 * class. A reader pairs an array with one of its own position fields to pick one entry, so a field
 * styleableN_K means something only against styleableN. There are no methods, and all shared state
 * lives in these static fields, which the initializer sets in one pass.
 */
package app.resources;

/**
 * Styleable attribute id arrays, and for each array the index fields that give
 * an attribute's position in it ({@code styleableN_K} is index K of {@code styleableN}).
 */
public final class AttrResourceIds {
    /**
     * Each index field is a blank static final int whose value is set in the static block below,
     * so it is not a compile-time constant. Other classes therefore read it at run time instead of
     * inlining it, reading it forces initialization of the whole class, and it cannot serve as a
     * switch case label. The compiler requires each such field to be assigned exactly once in the
     * initializer, so a new field without an assignment, or with two, fails to compile. In each
     * assignment below, the number after the underscore equals the value assigned; for example,
     * styleable26_11 is 11.
     */
    public static final int styleable26_11;
    public static final int styleable31_5;
    public static final int styleable70_7;
    public static final int styleable89_7;
    /**
     * Fields for styleable118 run from styleable118_0 to styleable118_62, with no field for
     * positions 53 and 54. The array has 63 entries, so 62 is the last valid index. Position 53
     * holds 2130969802 and position 54 holds 2130969805, the same two values that sit at positions
     * 37 and 38 of styleable26. One value can therefore have different indexes in different
     * arrays.
     */
    public static final int styleable118_0;
    public static final int styleable118_52;
    /**
     * styleable26 has 42 entries, and its fields cover positions 0 to 41 except 38, which has no
     * field. Worked example: styleable26_37 is 37 and picks 2130969802. The next value, 2130969805
     * at position 38, is reachable only by the literal index 38.
     */
    public static final int styleable26_12;
    public static final int styleable31_6;
    /**
     * styleable50 has three entries, and its fields styleable50_0 to styleable50_2 cover all of
     * them. styleable50_2 = 2 picks 2130969231, the last entry.
     */
    public static final int styleable50_0;
    public static final int styleable70_8;
    public static final int styleable89_8;
    public static final int styleable118_1;
    public static final int styleable118_55;
    public static final int styleable26_13;
    public static final int styleable31_7;
    public static final int styleable50_1;
    public static final int styleable70_9;
    public static final int styleable89_9;
    public static final int styleable118_2;
    public static final int styleable118_56;
    /**
     * styleable19 has seven entries, and fields styleable19_0 to styleable19_6 cover every
     * position. An index of 7 would be past the end and throw ArrayIndexOutOfBoundsException.
     */
    public static final int styleable19_0;
    public static final int styleable26_14;
    public static final int styleable31_8;
    public static final int styleable50_2;
    public static final int styleable89_10;
    public static final int styleable118_3;
    public static final int styleable118_57;
    public static final int styleable19_1;
    public static final int styleable26_15;
    public static final int styleable31_9;
    /**
     * styleable71 has ten entries, all covered by styleable71_0 to styleable71_9. Its first four
     * values also appear in styleable68, one place further on. Worked example: styleable71_0 = 0
     * picks 16843191, while in styleable68 that value sits at position 1, so styleable68_1 is
     * needed to reach it there.
     */
    public static final int styleable71_0;
    public static final int styleable89_11;
    public static final int styleable118_4;
    public static final int styleable118_58;
    public static final int styleable19_2;
    public static final int styleable26_16;
    public static final int styleable31_10;
    public static final int styleable71_1;
    public static final int styleable89_12;
    public static final int styleable118_5;
    public static final int styleable118_59;
    public static final int styleable19_3;
    public static final int styleable26_17;
    public static final int styleable31_11;
    public static final int styleable71_2;
    public static final int styleable89_13;
    public static final int styleable118_6;
    public static final int styleable118_60;
    public static final int styleable19_4;
    public static final int styleable26_18;
    public static final int styleable31_12;
    public static final int styleable71_3;
    public static final int styleable89_14;
    public static final int styleable118_7;
    public static final int styleable118_61;
    public static final int styleable19_5;
    public static final int styleable26_19;
    public static final int styleable31_13;
    public static final int styleable71_4;
    public static final int styleable89_15;
    public static final int styleable118_8;
    public static final int styleable118_62;
    public static final int styleable19_6;
    public static final int styleable26_20;
    public static final int styleable31_14;
    public static final int styleable71_5;
    public static final int styleable89_16;
    /**
     * styleable115 has 26 entries, and its fields run without a gap from styleable115_0 to
     * styleable115_25, so 25 is the last valid index. styleable115_0 picks 2130969955.
     */
    public static final int styleable115_0;
    public static final int styleable118_9;
    public static final int styleable26_21;
    public static final int styleable31_15;
    public static final int styleable71_6;
    public static final int styleable89_17;
    public static final int styleable115_1;
    public static final int styleable118_10;
    /**
     * styleable119 has three entries with a field for each. Position 0 holds 16842804, the same
     * value that starts styleable16, styleable17, styleable26, styleable77 and styleable121.
     * styleable26_0 and styleable119_0 are still separate fields, even though both are 0.
     */
    public static final int styleable119_0;
    public static final int styleable26_22;
    public static final int styleable31_16;
    public static final int styleable71_7;
    public static final int styleable89_18;
    public static final int styleable115_2;
    public static final int styleable118_11;
    public static final int styleable119_1;
    public static final int styleable26_23;
    public static final int styleable71_8;
    public static final int styleable89_19;
    public static final int styleable115_3;
    public static final int styleable118_12;
    public static final int styleable119_2;
    /**
     * styleable22 has twelve entries, and fields styleable22_0 to styleable22_11 cover each one.
     * Worked example of why a field must stay with its own array: styleable22_2 = 2 picks
     * 2130969302 from styleable22. Applied to styleable89, the same index picks 16843039, because
     * there 2130969302 sits at position 5 (styleable89_5).
     */
    public static final int styleable22_0;
    public static final int styleable26_24;
    /**
     * styleable32 has two entries, and both have fields; styleable32_1 picks 2130969353.
     */
    public static final int styleable32_0;
    public static final int styleable71_9;
    public static final int styleable89_20;
    public static final int styleable115_4;
    public static final int styleable118_13;
    public static final int styleable22_1;
    public static final int styleable26_25;
    public static final int styleable32_1;
    public static final int styleable115_5;
    public static final int styleable118_14;
    public static final int styleable22_2;
    public static final int styleable26_26;
    public static final int styleable115_6;
    public static final int styleable118_15;
    public static final int styleable22_3;
    public static final int styleable26_27;
    /**
     * styleable73 and styleable74 hold the same two values in separate array objects, and each has
     * its own pair of fields. styleable73_1 and styleable74_1 both equal 1 and both pick
     * 2130970147, which is also the single entry of styleable113.
     */
    public static final int styleable73_0;
    public static final int styleable115_7;
    public static final int styleable118_16;
    public static final int styleable22_4;
    public static final int styleable26_28;
    public static final int styleable73_1;
    public static final int styleable115_8;
    public static final int styleable118_17;
    public static final int styleable22_5;
    public static final int styleable26_29;
    public static final int styleable115_9;
    public static final int styleable118_18;
    public static final int styleable22_6;
    public static final int styleable26_30;
    public static final int styleable74_0;
    public static final int styleable115_10;
    public static final int styleable118_19;
    public static final int styleable22_7;
    public static final int styleable26_31;
    public static final int styleable74_1;
    public static final int styleable95_0;
    public static final int styleable115_11;
    public static final int styleable118_20;
    public static final int styleable22_8;
    public static final int styleable26_32;
    public static final int styleable67_0;
    public static final int styleable115_12;
    public static final int styleable118_21;
    public static final int styleable22_9;
    public static final int styleable26_33;
    /**
     * styleable75 has two entries, 2130969802 and 2130969805, and both have fields. In
     * styleable45, styleable68, styleable89 and styleable118, the positions holding these two
     * values have no field at all.
     */
    public static final int styleable75_0;
    public static final int styleable115_13;
    public static final int styleable118_22;
    public static final int styleable22_10;
    public static final int styleable26_34;
    /**
     * styleable68 has 21 entries. Its fields cover positions 0 to 16 plus 19 and 20, while 17 and
     * 18 have none. Those two positions hold 2130969802 and 2130969805, and styleable68_19 = 19
     * picks 2130969930, the entry right after them.
     */
    public static final int styleable68_0;
    public static final int styleable75_1;
    public static final int styleable115_14;
    public static final int styleable118_23;
    public static final int styleable22_11;
    public static final int styleable26_35;
    public static final int styleable68_1;
    public static final int styleable115_15;
    public static final int styleable118_24;
    public static final int styleable26_36;
    public static final int styleable68_2;
    /**
     * styleable76 and styleable77 each have three entries with a field for each. They differ only
     * at position 0 (16843958 against 16842804). So styleable76_1 and styleable77_1 both pick
     * 16844159, and styleable76_2 and styleable77_2 both pick 2130969436.
     */
    public static final int styleable76_0;
    /**
     * styleable99 and styleable100, like styleable46, styleable67, styleable79, styleable95 and
     * styleable117, have exactly one entry. Their single field is therefore 0, and no other index
     * is valid for them.
     */
    public static final int styleable99_0;
    public static final int styleable115_16;
    public static final int styleable118_25;
    /**
     * styleable23 has 13 entries but fields only for positions 0 to 11. Position 12, which holds
     * 2130969805, has no field. styleable23_11 = 11 picks 2130969802.
     */
    public static final int styleable23_0;
    public static final int styleable26_37;
    public static final int styleable68_3;
    public static final int styleable76_1;
    public static final int styleable115_17;
    public static final int styleable118_26;
    public static final int styleable23_1;
    public static final int styleable26_39;
    /**
     * styleable44 holds 2130968677 and 2130968678, with a field for each, while styleable46 holds
     * only 2130968677. So styleable44_0 and styleable46_0 both equal 0 and pick the same value
     * from different arrays.
     */
    public static final int styleable44_0;
    public static final int styleable68_4;
    public static final int styleable76_2;
    public static final int styleable100_0;
    public static final int styleable115_18;
    public static final int styleable118_27;
    public static final int styleable23_2;
    public static final int styleable26_40;
    public static final int styleable44_1;
    public static final int styleable68_5;
    public static final int styleable115_19;
    public static final int styleable118_28;
    public static final int styleable23_3;
    public static final int styleable26_41;
    public static final int styleable68_6;
    public static final int styleable77_0;
    public static final int styleable115_20;
    public static final int styleable118_29;
    public static final int styleable23_4;
    /**
     * styleable45 has 26 entries. Its fields cover positions 0 to 7, 17 to 21, 24 and 25.
     * Positions 8 to 16, 22 and 23 have no field, so the last valid index is 25, even though
     * several earlier positions have no field.
     */
    public static final int styleable45_0;
    public static final int styleable68_7;
    public static final int styleable77_1;
    public static final int styleable102_0;
    public static final int styleable115_21;
    public static final int styleable118_30;
    public static final int styleable23_5;
    /**
     * styleable27 has seven entries, all covered by styleable27_0 to styleable27_6. Worked
     * example: styleable27_4 picks 2130969797 and styleable27_6 picks 2130969825. In styleable69
     * those same values sit at positions 1 and 2 (styleable69_1 and styleable69_2).
     */
    public static final int styleable27_0;
    public static final int styleable45_1;
    public static final int styleable68_8;
    public static final int styleable77_2;
    public static final int styleable102_1;
    public static final int styleable115_22;
    public static final int styleable118_31;
    public static final int styleable23_6;
    public static final int styleable27_1;
    public static final int styleable45_2;
    public static final int styleable68_9;
    public static final int styleable102_2;
    public static final int styleable115_23;
    public static final int styleable118_32;
    public static final int styleable23_7;
    public static final int styleable27_2;
    public static final int styleable45_3;
    public static final int styleable68_10;
    public static final int styleable102_3;
    public static final int styleable115_24;
    public static final int styleable118_33;
    public static final int styleable23_8;
    public static final int styleable27_3;
    public static final int styleable45_4;
    public static final int styleable68_11;
    public static final int styleable79_0;
    public static final int styleable102_4;
    public static final int styleable115_25;
    public static final int styleable118_34;
    public static final int styleable23_9;
    public static final int styleable27_4;
    public static final int styleable45_5;
    public static final int styleable68_12;
    public static final int styleable102_5;
    public static final int styleable118_35;
    public static final int styleable23_10;
    public static final int styleable27_5;
    public static final int styleable45_6;
    public static final int styleable68_13;
    public static final int styleable102_6;
    /**
     * styleable116 has 22 entries, but fields exist only for positions 0 to 3, 5 to 10, 12, 17 and
     * 19. Any loop that walks these fields sees gaps, not a run from 0 to 21.
     */
    public static final int styleable116_0;
    public static final int styleable118_36;
    /**
     * styleable11 has eight entries, and styleable11_0 to styleable11_7 cover each one.
     * styleable11_3 picks 2130969075, which also sits at position 1 of styleable22, position 3 of
     * styleable89 and position 9 of styleable68.
     */
    public static final int styleable11_0;
    public static final int styleable23_11;
    public static final int styleable27_6;
    public static final int styleable45_7;
    public static final int styleable68_14;
    public static final int styleable102_7;
    public static final int styleable116_1;
    public static final int styleable118_37;
    public static final int styleable11_1;
    public static final int styleable45_17;
    public static final int styleable68_15;
    public static final int styleable102_8;
    public static final int styleable116_2;
    public static final int styleable118_38;
    public static final int styleable11_2;
    public static final int styleable45_18;
    public static final int styleable68_16;
    public static final int styleable102_9;
    public static final int styleable116_3;
    public static final int styleable118_39;
    public static final int styleable11_3;
    /**
     * styleable29 has two entries, 2130968810 and 2130968813, and both positions have fields.
     */
    public static final int styleable29_0;
    public static final int styleable45_19;
    public static final int styleable68_19;
    public static final int styleable116_5;
    public static final int styleable118_40;
    public static final int styleable11_4;
    public static final int styleable26_0;
    public static final int styleable29_1;
    public static final int styleable45_20;
    public static final int styleable68_20;
    public static final int styleable116_6;
    public static final int styleable118_41;
    public static final int styleable11_5;
    public static final int styleable26_1;
    public static final int styleable45_21;
    public static final int styleable116_7;
    public static final int styleable118_42;
    public static final int styleable11_6;
    public static final int styleable26_2;
    /**
     * styleable30 has three entries with a field for each. styleable30_1 picks 2130969512, which
     * is also the only entry of styleable95, reached there by styleable95_0.
     */
    public static final int styleable30_0;
    public static final int styleable45_24;
    public static final int styleable69_0;
    public static final int styleable116_8;
    public static final int styleable118_43;
    public static final int styleable11_7;
    public static final int styleable26_3;
    public static final int styleable30_1;
    public static final int styleable45_25;
    public static final int styleable69_1;
    /**
     * styleable106 has eight entries, and styleable106_0 to styleable106_7 cover each one. Its
     * positions 4 and 5 hold 2130968664 and 2130968665, the same pair found at positions 1 and 2
     * of styleable45 and styleable126.
     */
    public static final int styleable106_0;
    public static final int styleable116_9;
    public static final int styleable118_44;
    public static final int styleable26_4;
    public static final int styleable30_2;
    public static final int styleable69_2;
    /**
     * styleable89 has 23 entries, and its fields run from styleable89_0 to styleable89_20 with no
     * gap. The two final positions, 21 and 22, have no field.
     */
    public static final int styleable89_0;
    public static final int styleable106_1;
    public static final int styleable116_10;
    public static final int styleable118_45;
    public static final int styleable26_5;
    public static final int styleable46_0;
    public static final int styleable89_1;
    public static final int styleable106_2;
    public static final int styleable116_12;
    public static final int styleable118_46;
    /**
     * styleable13 has two entries, 2130969422 and 2130969424, and both have fields.
     */
    public static final int styleable13_0;
    public static final int styleable26_6;
    /**
     * styleable31 has 17 entries, and styleable31_0 to styleable31_16 cover each one, so 16 is the
     * last valid index. styleable31_14 picks 2130970051, which is also at position 27 of
     * styleable1.
     */
    public static final int styleable31_0;
    /**
     * styleable70 has ten entries, but its fields cover only positions 1 to 4 and 6 to 9;
     * positions 0 and 5 have none.
     */
    public static final int styleable70_1;
    public static final int styleable89_2;
    public static final int styleable106_3;
    public static final int styleable116_17;
    public static final int styleable118_47;
    public static final int styleable13_1;
    public static final int styleable26_7;
    public static final int styleable31_1;
    /**
     * styleable47 has three entries, but only positions 1 and 2 have fields. Position 0, which
     * holds 16842927, has none.
     */
    public static final int styleable47_1;
    public static final int styleable70_2;
    public static final int styleable89_3;
    public static final int styleable106_4;
    public static final int styleable116_19;
    public static final int styleable118_48;
    public static final int styleable26_8;
    public static final int styleable31_2;
    public static final int styleable47_2;
    public static final int styleable70_3;
    public static final int styleable89_4;
    public static final int styleable106_5;
    public static final int styleable118_49;
    public static final int styleable26_9;
    public static final int styleable31_3;
    public static final int styleable70_4;
    public static final int styleable89_5;
    public static final int styleable106_6;
    /**
     * styleable117 has one entry, 2130970016, and styleable117_0 is its only valid index.
     */
    public static final int styleable117_0;
    public static final int styleable118_50;
    public static final int styleable26_10;
    public static final int styleable31_4;
    public static final int styleable70_6;
    public static final int styleable89_6;
    public static final int styleable106_7;
    public static final int styleable118_51;
    /**
     * Each array field is final only as a reference: the element slots can still be written.
     * Because every reader gets the same array object, a write to an element would be seen
     * everywhere. Array lengths range from zero (styleable4) to more than a hundred entries
     * (styleable18). Several arrays hold exactly the same values in separate objects.
     */
    public static final int[] styleable1;
    public static final int[] styleable2;
    public static final int[] styleable3;
    public static final int[] styleable4;
    public static final int[] styleable5;
    public static final int[] styleable6;
    public static final int[] styleable7;
    public static final int[] styleable8;
    public static final int[] styleable9;
    public static final int[] styleable10;
    public static final int[] styleable11;
    public static final int[] styleable12;
    public static final int[] styleable13;
    public static final int[] styleable14;
    public static final int[] styleable15;
    public static final int[] styleable16;
    public static final int[] styleable17;
    public static final int[] styleable18;
    public static final int[] styleable19;
    public static final int[] styleable20;
    public static final int[] styleable21;
    public static final int[] styleable22;
    public static final int[] styleable23;
    public static final int[] styleable24;
    public static final int[] styleable25;
    public static final int[] styleable26;
    public static final int[] styleable27;
    public static final int[] styleable28;
    public static final int[] styleable29;
    public static final int[] styleable30;
    public static final int[] styleable31;
    public static final int[] styleable32;
    public static final int[] styleable33;
    public static final int[] styleable34;
    public static final int[] styleable35;
    public static final int[] styleable36;
    public static final int[] styleable37;
    public static final int[] styleable38;
    public static final int[] styleable39;
    public static final int[] styleable40;
    public static final int[] styleable41;
    public static final int[] styleable42;
    public static final int[] styleable43;
    public static final int[] styleable44;
    public static final int[] styleable45;
    public static final int[] styleable46;
    public static final int[] styleable47;
    public static final int[] styleable48;
    public static final int[] styleable49;
    public static final int[] styleable50;
    public static final int[] styleable51;
    public static final int[] styleable52;
    public static final int[] styleable53;
    public static final int[] styleable54;
    public static final int[] styleable55;
    public static final int[] styleable56;
    public static final int[] styleable57;
    public static final int[] styleable58;
    public static final int[] styleable59;
    public static final int[] styleable60;
    public static final int[] styleable61;
    public static final int[] styleable62;
    public static final int[] styleable63;
    public static final int[] styleable64;
    public static final int[] styleable65;
    public static final int[] styleable66;
    public static final int[] styleable67;
    public static final int[] styleable68;
    public static final int[] styleable69;
    public static final int[] styleable70;
    public static final int[] styleable71;
    public static final int[] styleable72;
    public static final int[] styleable73;
    public static final int[] styleable74;
    public static final int[] styleable75;
    public static final int[] styleable76;
    public static final int[] styleable77;
    public static final int[] styleable78;
    public static final int[] styleable79;
    public static final int[] styleable80;
    public static final int[] styleable81;
    public static final int[] styleable82;
    public static final int[] styleable83;
    public static final int[] styleable84;
    public static final int[] styleable85;
    public static final int[] styleable86;
    public static final int[] styleable87;
    public static final int[] styleable88;
    public static final int[] styleable89;
    public static final int[] styleable90;
    public static final int[] styleable91;
    public static final int[] styleable92;
    public static final int[] styleable93;
    public static final int[] styleable94;
    public static final int[] styleable95;
    public static final int[] styleable96;
    public static final int[] styleable97;
    public static final int[] styleable98;
    public static final int[] styleable99;
    public static final int[] styleable100;
    public static final int[] styleable101;
    public static final int[] styleable102;
    public static final int[] styleable103;
    public static final int[] styleable104;
    public static final int[] styleable105;
    public static final int[] styleable106;
    public static final int[] styleable107;
    public static final int[] styleable108;
    public static final int[] styleable109;
    public static final int[] styleable110;
    public static final int[] styleable111;
    public static final int[] styleable112;
    public static final int[] styleable113;
    public static final int[] styleable114;
    public static final int[] styleable115;
    public static final int[] styleable116;
    public static final int[] styleable117;
    public static final int[] styleable118;
    public static final int[] styleable119;
    public static final int[] styleable120;
    public static final int[] styleable121;
    public static final int[] styleable122;
    public static final int[] styleable123;
    public static final int[] styleable124;
    public static final int[] styleable125;
    public static final int[] styleable126;
    public static final int[] styleable127;
    public static final int[] styleable128;

    /**
     * Public no-argument constructor. An instance carries no fields of its own, since every member
     * is static, so the class is used only through its static fields.
     */
    public AttrResourceIds() {
    }

    static {
        // Runs once, when the JVM initializes the class, before any outside read of a field can
        // complete. No statement reads another field, so the order of these statements does not
        // change any value. The index assignments come first and the 128 arrays follow.
        styleable26_11 = 11;
        styleable31_5 = 5;
        styleable70_7 = 7;
        styleable89_7 = 7;
        styleable118_0 = 0;
        styleable118_52 = 52;
        styleable26_12 = 12;
        styleable31_6 = 6;
        styleable50_0 = 0;
        styleable70_8 = 8;
        styleable89_8 = 8;
        styleable118_1 = 1;
        styleable118_55 = 55;
        styleable26_13 = 13;
        styleable31_7 = 7;
        styleable50_1 = 1;
        styleable70_9 = 9;
        styleable89_9 = 9;
        styleable118_2 = 2;
        styleable118_56 = 56;
        styleable19_0 = 0;
        styleable26_14 = 14;
        styleable31_8 = 8;
        styleable50_2 = 2;
        styleable89_10 = 10;
        styleable118_3 = 3;
        styleable118_57 = 57;
        styleable19_1 = 1;
        styleable26_15 = 15;
        styleable31_9 = 9;
        styleable71_0 = 0;
        styleable89_11 = 11;
        styleable118_4 = 4;
        styleable118_58 = 58;
        styleable19_2 = 2;
        styleable26_16 = 16;
        styleable31_10 = 10;
        styleable71_1 = 1;
        styleable89_12 = 12;
        styleable118_5 = 5;
        styleable118_59 = 59;
        styleable19_3 = 3;
        styleable26_17 = 17;
        styleable31_11 = 11;
        styleable71_2 = 2;
        styleable89_13 = 13;
        styleable118_6 = 6;
        styleable118_60 = 60;
        styleable19_4 = 4;
        styleable26_18 = 18;
        styleable31_12 = 12;
        styleable71_3 = 3;
        styleable89_14 = 14;
        styleable118_7 = 7;
        styleable118_61 = 61;
        styleable19_5 = 5;
        styleable26_19 = 19;
        styleable31_13 = 13;
        styleable71_4 = 4;
        styleable89_15 = 15;
        styleable118_8 = 8;
        styleable118_62 = 62;
        styleable19_6 = 6;
        styleable26_20 = 20;
        styleable31_14 = 14;
        styleable71_5 = 5;
        styleable89_16 = 16;
        styleable115_0 = 0;
        styleable118_9 = 9;
        styleable26_21 = 21;
        styleable31_15 = 15;
        styleable71_6 = 6;
        styleable89_17 = 17;
        styleable115_1 = 1;
        styleable118_10 = 10;
        styleable119_0 = 0;
        styleable26_22 = 22;
        styleable31_16 = 16;
        styleable71_7 = 7;
        styleable89_18 = 18;
        styleable115_2 = 2;
        styleable118_11 = 11;
        styleable119_1 = 1;
        styleable26_23 = 23;
        styleable71_8 = 8;
        styleable89_19 = 19;
        styleable115_3 = 3;
        styleable118_12 = 12;
        styleable119_2 = 2;
        styleable22_0 = 0;
        styleable26_24 = 24;
        styleable32_0 = 0;
        styleable71_9 = 9;
        styleable89_20 = 20;
        styleable115_4 = 4;
        styleable118_13 = 13;
        styleable22_1 = 1;
        styleable26_25 = 25;
        styleable32_1 = 1;
        styleable115_5 = 5;
        styleable118_14 = 14;
        styleable22_2 = 2;
        styleable26_26 = 26;
        styleable115_6 = 6;
        styleable118_15 = 15;
        styleable22_3 = 3;
        styleable26_27 = 27;
        styleable73_0 = 0;
        styleable115_7 = 7;
        styleable118_16 = 16;
        styleable22_4 = 4;
        styleable26_28 = 28;
        styleable73_1 = 1;
        styleable115_8 = 8;
        styleable118_17 = 17;
        styleable22_5 = 5;
        styleable26_29 = 29;
        styleable115_9 = 9;
        styleable118_18 = 18;
        styleable22_6 = 6;
        styleable26_30 = 30;
        styleable74_0 = 0;
        styleable115_10 = 10;
        styleable118_19 = 19;
        styleable22_7 = 7;
        styleable26_31 = 31;
        styleable74_1 = 1;
        styleable95_0 = 0;
        styleable115_11 = 11;
        styleable118_20 = 20;
        styleable22_8 = 8;
        styleable26_32 = 32;
        styleable67_0 = 0;
        styleable115_12 = 12;
        styleable118_21 = 21;
        styleable22_9 = 9;
        styleable26_33 = 33;
        styleable75_0 = 0;
        styleable115_13 = 13;
        styleable118_22 = 22;
        styleable22_10 = 10;
        styleable26_34 = 34;
        styleable68_0 = 0;
        styleable75_1 = 1;
        styleable115_14 = 14;
        styleable118_23 = 23;
        styleable22_11 = 11;
        styleable26_35 = 35;
        styleable68_1 = 1;
        styleable115_15 = 15;
        styleable118_24 = 24;
        styleable26_36 = 36;
        styleable68_2 = 2;
        styleable76_0 = 0;
        styleable99_0 = 0;
        styleable115_16 = 16;
        styleable118_25 = 25;
        styleable23_0 = 0;
        styleable26_37 = 37;
        styleable68_3 = 3;
        styleable76_1 = 1;
        styleable115_17 = 17;
        styleable118_26 = 26;
        styleable23_1 = 1;
        styleable26_39 = 39;
        styleable44_0 = 0;
        styleable68_4 = 4;
        styleable76_2 = 2;
        styleable100_0 = 0;
        styleable115_18 = 18;
        styleable118_27 = 27;
        styleable23_2 = 2;
        styleable26_40 = 40;
        styleable44_1 = 1;
        styleable68_5 = 5;
        styleable115_19 = 19;
        styleable118_28 = 28;
        styleable23_3 = 3;
        styleable26_41 = 41;
        styleable68_6 = 6;
        styleable77_0 = 0;
        styleable115_20 = 20;
        styleable118_29 = 29;
        styleable23_4 = 4;
        styleable45_0 = 0;
        styleable68_7 = 7;
        styleable77_1 = 1;
        styleable102_0 = 0;
        styleable115_21 = 21;
        styleable118_30 = 30;
        styleable23_5 = 5;
        styleable27_0 = 0;
        styleable45_1 = 1;
        styleable68_8 = 8;
        styleable77_2 = 2;
        styleable102_1 = 1;
        styleable115_22 = 22;
        styleable118_31 = 31;
        styleable23_6 = 6;
        styleable27_1 = 1;
        styleable45_2 = 2;
        styleable68_9 = 9;
        styleable102_2 = 2;
        styleable115_23 = 23;
        styleable118_32 = 32;
        styleable23_7 = 7;
        styleable27_2 = 2;
        styleable45_3 = 3;
        styleable68_10 = 10;
        styleable102_3 = 3;
        styleable115_24 = 24;
        styleable118_33 = 33;
        styleable23_8 = 8;
        styleable27_3 = 3;
        styleable45_4 = 4;
        styleable68_11 = 11;
        styleable79_0 = 0;
        styleable102_4 = 4;
        styleable115_25 = 25;
        styleable118_34 = 34;
        styleable23_9 = 9;
        styleable27_4 = 4;
        styleable45_5 = 5;
        styleable68_12 = 12;
        styleable102_5 = 5;
        styleable118_35 = 35;
        styleable23_10 = 10;
        styleable27_5 = 5;
        styleable45_6 = 6;
        styleable68_13 = 13;
        styleable102_6 = 6;
        styleable116_0 = 0;
        styleable118_36 = 36;
        styleable11_0 = 0;
        styleable23_11 = 11;
        styleable27_6 = 6;
        styleable45_7 = 7;
        styleable68_14 = 14;
        styleable102_7 = 7;
        styleable116_1 = 1;
        styleable118_37 = 37;
        styleable11_1 = 1;
        styleable45_17 = 17;
        styleable68_15 = 15;
        styleable102_8 = 8;
        styleable116_2 = 2;
        styleable118_38 = 38;
        styleable11_2 = 2;
        styleable45_18 = 18;
        styleable68_16 = 16;
        styleable102_9 = 9;
        styleable116_3 = 3;
        styleable118_39 = 39;
        styleable11_3 = 3;
        styleable29_0 = 0;
        styleable45_19 = 19;
        styleable68_19 = 19;
        styleable116_5 = 5;
        styleable118_40 = 40;
        styleable11_4 = 4;
        styleable26_0 = 0;
        styleable29_1 = 1;
        styleable45_20 = 20;
        styleable68_20 = 20;
        styleable116_6 = 6;
        styleable118_41 = 41;
        styleable11_5 = 5;
        styleable26_1 = 1;
        styleable45_21 = 21;
        styleable116_7 = 7;
        styleable118_42 = 42;
        styleable11_6 = 6;
        styleable26_2 = 2;
        styleable30_0 = 0;
        styleable45_24 = 24;
        styleable69_0 = 0;
        styleable116_8 = 8;
        styleable118_43 = 43;
        styleable11_7 = 7;
        styleable26_3 = 3;
        styleable30_1 = 1;
        styleable45_25 = 25;
        styleable69_1 = 1;
        styleable106_0 = 0;
        styleable116_9 = 9;
        styleable118_44 = 44;
        styleable26_4 = 4;
        styleable30_2 = 2;
        styleable69_2 = 2;
        styleable89_0 = 0;
        styleable106_1 = 1;
        styleable116_10 = 10;
        styleable118_45 = 45;
        styleable26_5 = 5;
        styleable46_0 = 0;
        styleable89_1 = 1;
        styleable106_2 = 2;
        styleable116_12 = 12;
        styleable118_46 = 46;
        styleable13_0 = 0;
        styleable26_6 = 6;
        styleable31_0 = 0;
        styleable70_1 = 1;
        styleable89_2 = 2;
        styleable106_3 = 3;
        styleable116_17 = 17;
        styleable118_47 = 47;
        styleable13_1 = 1;
        styleable26_7 = 7;
        styleable31_1 = 1;
        styleable47_1 = 1;
        styleable70_2 = 2;
        styleable89_3 = 3;
        styleable106_4 = 4;
        styleable116_19 = 19;
        styleable118_48 = 48;
        styleable26_8 = 8;
        styleable31_2 = 2;
        styleable47_2 = 2;
        styleable70_3 = 3;
        styleable89_4 = 4;
        styleable106_5 = 5;
        styleable118_49 = 49;
        styleable26_9 = 9;
        styleable31_3 = 3;
        styleable70_4 = 4;
        styleable89_5 = 5;
        styleable106_6 = 6;
        styleable117_0 = 0;
        styleable118_50 = 50;
        styleable26_10 = 10;
        styleable31_4 = 4;
        styleable70_6 = 6;
        styleable89_6 = 6;
        styleable106_7 = 7;
        styleable118_51 = 51;
        // styleable1 holds 29 values in ascending order, and no index field refers to it. A reader
        // must use literal indexes 0 to 28, and inserting a value would shift every later
        // position.
        styleable1 = new int[]{2130968653, 2130968662, 2130968663, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874,
                2130968875, 2130968935, 2130968996, 2130968998, 2130969075, 2130969241, 2130969249, 2130969256,
                2130969257, 2130969260, 2130969277, 2130969311, 2130969470, 2130969590, 2130969650, 2130969663,
                2130969664, 2130969935, 2130969938, 2130970051, 2130970062};
        // A one-element array: only index 0 is valid. Its value 16842931 also sits at position 0
        // of styleable40 and styleable62, which are separate objects with longer contents.
        styleable2 = new int[]{16842931};
        styleable3 = new int[]{16843071};
        // A zero-length array. Any index into it throws ArrayIndexOutOfBoundsException, a loop
        // over it runs zero times, and no index field refers to it.
        styleable4 = new int[0];
        styleable5 = new int[]{2130968653, 2130968662, 2130968821, 2130969241, 2130969938, 2130970062};
        styleable6 = new int[]{2130969131, 2130969284};
        styleable7 = new int[]{16842994, 2130968728, 2130968729, 2130969443, 2130969444, 2130969586, 2130969820, 2130969823};
        styleable8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleable9 = new int[]{16842960, 16843161};
        styleable10 = new int[]{16843161, 16843849, 16843850, 16843851};
        styleable11 = new int[]{16842964, 16843919, 16844096, 2130969075, 2130969132, 2130969430, 2130969431, 2130969927};
        styleable12 = new int[]{2130969921, 2130969922, 2130969924, 2130969925};
        styleable13 = new int[]{2130969422, 2130969424};
        styleable14 = new int[]{16843033, 2130969905, 2130970048, 2130970049};
        styleable15 = new int[]{16843074, 2130970040, 2130970041, 2130970042};
        styleable16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        styleable17 = new int[]{16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130969041, 2130969042,
                2130969043, 2130969044, 2130969046, 2130969047, 2130969048, 2130969049, 2130969188, 2130969214,
                2130969226, 2130969336, 2130969436, 2130969988, 2130970018};
        // styleable18 is the largest array here, with more than a hundred values. It starts with
        // 16842839 and 16842926, followed by values from 2130968576 upward. No index field refers
        // to it, so positions inside it are reachable only by literal indexes or by a search.
        styleable18 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968581, 2130968582,
                2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
                2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
                2130968608, 2130968609, 2130968616, 2130968618, 2130968619, 2130968620, 2130968621, 2130968644,
                2130968696, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968732, 2130968733,
                2130968763, 2130968772, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836,
                2130968840, 2130968850, 2130968851, 2130968861, 2130968886, 2130968992, 2130968993, 2130968994,
                2130969002, 2130969004, 2130969052, 2130969053, 2130969072, 2130969073, 2130969074, 2130969256,
                2130969273, 2130969439, 2130969440, 2130969441, 2130969442, 2130969445, 2130969446, 2130969447,
                2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969618, 2130969619,
                2130969620, 2130969649, 2130969651, 2130969673, 2130969676, 2130969677, 2130969678, 2130969783,
                2130969790, 2130969791, 2130969792, 2130969880, 2130969881, 2130969953, 2130969999, 2130970001,
                2130970002, 2130970003, 2130970005, 2130970006, 2130970007, 2130970008, 2130970012, 2130970014,
                2130970065, 2130970066, 2130970067, 2130970068, 2130970156, 2130970166, 2130970167, 2130970168,
                2130970169, 2130970170, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175};
        styleable19 = new int[]{2130968654, 2130968667, 2130968669, 2130969258, 2130969520, 2130969599, 2130970154};
        styleable20 = new int[]{16843065, 2130969246, 2130969279, 2130969534, 2130969808, 2130969811, 2130970105, 2130970108,
                2130970110};
        styleable21 = new int[]{2130968664, 2130969075, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969250,
                2130969612, 2130969614, 2130969615};
        // Entries ascend, so a new value has a single place in the order. Inserting it before
        // position K moves every later entry up by one, and each styleable22 field at or after K
        // would then pick the neighbouring value unless its assigned number were raised too.
        styleable22 = new int[]{2130968664, 2130969075, 2130969302, 2130969305, 2130969307, 2130969308, 2130969312, 2130969324,
                2130969325, 2130969326, 2130969333, 2130969530};
        styleable23 = new int[]{16843840, 2130968664, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968685,
                2130968687, 2130968688, 2130969235, 2130969802, 2130969805};
        styleable24 = new int[]{2130968625};
        styleable25 = new int[]{16843071, 16843072, 2130968745, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751,
                2130968876, 2130968877, 2130968879, 2130968880, 2130968882};
        // Worked lookups: styleable26_7 = 7 picks 2130968766, the first entry after the seven
        // leading values that start with 16842804, and styleable26_40 = 40 picks 2130970015. The
        // value 2130968766 also sits at position 2 of styleable72, which has no index fields.
        styleable26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968766, 2130968767,
                2130968770, 2130968771, 2130968773, 2130968774, 2130968775, 2130968777, 2130968778, 2130968779,
                2130968780, 2130968781, 2130968782, 2130968783, 2130968788, 2130968789, 2130968790, 2130968792,
                2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130969088,
                2130969248, 2130969261, 2130969265, 2130969720, 2130969802, 2130969805, 2130969817, 2130970015,
                2130970023};
        styleable27 = new int[]{2130968765, 2130968784, 2130968785, 2130968786, 2130969797, 2130969824, 2130969825};
        styleable28 = new int[]{2130969280, 2130969282, 2130969283};
        styleable29 = new int[]{2130968810, 2130968813};
        styleable30 = new int[]{2130968811, 2130969512, 2130969798};
        styleable31 = new int[]{2130968826, 2130968828, 2130968884, 2130969134, 2130969136, 2130969137, 2130969138, 2130969139,
                2130969140, 2130969141, 2130969524, 2130969771, 2130969773, 2130969928, 2130970051, 2130970052,
                2130970064};
        styleable32 = new int[]{2130969351, 2130969353};
        styleable33 = new int[]{16843173, 16843551, 2130968626};
        styleable34 = new int[]{16843015, 2130968725, 2130968734, 2130968735};
        // styleable35, styleable36, styleable38 and styleable60 each contain 2130969354 and many
        // of the values that follow it. The arrays differ in what surrounds that run, so a shared
        // value's position changes from one array to the next.
        styleable35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968673,
                2130968674, 2130968676, 2130968762, 2130968866, 2130969038, 2130969194, 2130969195, 2130969196,
                2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
                2130969205, 2130969206, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969354,
                2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
                2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
                2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969378, 2130969379, 2130969380,
                2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388,
                2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397,
                2130969398, 2130969401, 2130969402, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410,
                2130969411, 2130969549, 2130969550, 2130969629, 2130969641, 2130970115, 2130970117, 2130970157};
        styleable36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843840, 2130968673, 2130968674, 2130968676, 2130968762,
                2130968863, 2130968866, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
                2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969208,
                2130969209, 2130969210, 2130969211, 2130969212, 2130969343, 2130969354, 2130969355, 2130969356,
                2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
                2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969372, 2130969373,
                2130969374, 2130969375, 2130969376, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
                2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390,
                2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969401,
                2130969402, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969419};
        styleable37 = new int[]{2130968868, 2130969647};
        // styleable38 has 16843189, 16843190 and 2130968953, which styleable35 does not. Worked
        // example: 2130968634 is at position 27 in styleable35 but at position 29 here, because
        // the two extra values come earlier in this array.
        styleable38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968634, 2130968673, 2130968674, 2130968676, 2130968762, 2130968866, 2130968953, 2130969038,
                2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
                2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969208, 2130969209, 2130969210,
                2130969211, 2130969212, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
                2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
                2130969368, 2130969369, 2130969370, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376,
                2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385,
                2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
                2130969394, 2130969396, 2130969397, 2130969398, 2130969401, 2130969402, 2130969406, 2130969407,
                2130969408, 2130969409, 2130969410, 2130969411, 2130969549, 2130969550, 2130969629, 2130969641,
                2130970115, 2130970117};
        styleable39 = new int[]{2130969330, 2130969926};
        styleable40 = new int[]{16842931, 2130969347, 2130969348, 2130969350, 2130969399, 2130969412, 2130969414};
        styleable41 = new int[]{2130968643, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968936,
                2130968937};
        styleable42 = new int[]{2130968640, 2130968641, 2130968670, 2130968830, 2130969045, 2130969234, 2130969879, 2130970027};
        styleable43 = new int[]{2130968824, 2130969075, 2130969142, 2130969248, 2130969817, 2130969821};
        styleable44 = new int[]{2130968677, 2130968678};
        // Worked lookups: styleable45_17 = 17 picks 2130969248 and styleable45_24 = 24 picks
        // 2130969817. Positions 8 to 16 hold the values from 2130969157 to 2130969173, and none of
        // them has a field.
        styleable45 = new int[]{16842766, 2130968664, 2130968665, 2130968693, 2130969075, 2130969088, 2130969149, 2130969150,
                2130969157, 2130969158, 2130969159, 2130969163, 2130969166, 2130969167, 2130969168, 2130969169,
                2130969173, 2130969248, 2130969259, 2130969522, 2130969658, 2130969720, 2130969802, 2130969805,
                2130969817, 2130970146};
        styleable46 = new int[]{2130968677};
        styleable47 = new int[]{16842927, 2130969320, 2130969437};
        styleable48 = new int[]{2130969215, 2130969216, 2130969217, 2130969219, 2130969221, 2130969222, 2130969223};
        styleable49 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969213, 2130969224, 2130969226, 2130969227,
                2130970123};
        styleable50 = new int[]{16843017, 16843264, 2130969231};
        styleable51 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        styleable52 = new int[]{16843173, 16844052};
        styleable53 = new int[]{2130968631, 2130968712, 2130968885, 2130968925, 2130969609, 2130969725, 2130969729, 2130969738,
                2130970159};
        styleable54 = new int[]{2130969612, 2130969614, 2130969615};
        styleable55 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968928, 2130969232, 2130969549, 2130969551, 2130970115, 2130970117};
        styleable56 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968928, 2130969232, 2130969549, 2130969551, 2130970115, 2130970117, 2130970161,
                2130970162, 2130970163, 2130970164};
        styleable57 = new int[]{2130968928, 2130969038, 2130969232, 2130969328, 2130969551, 2130969629, 2130969632, 2130969633,
                2130969634, 2130969635, 2130969826, 2130970115};
        styleable58 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968928, 2130969232, 2130969549, 2130969551, 2130970115, 2130970117, 2130970160,
                2130970161, 2130970162, 2130970163};
        styleable59 = new int[]{2130969232, 2130969551, 2130969552, 2130969553, 2130969602, 2130969604, 2130969605, 2130970119,
                2130970120, 2130970121};
        styleable60 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968673, 2130968674, 2130968676, 2130968762, 2130968866, 2130969354, 2130969355, 2130969356,
                2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
                2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969372, 2130969373,
                2130969374, 2130969375, 2130969376, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
                2130969383, 2130969384, 2130969385, 2130969386, 2130969388, 2130969389, 2130969390, 2130969391,
                2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969401, 2130969402,
                2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969521, 2130969526,
                2130969533, 2130969537};
        styleable61 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968998, 2130969003, 2130969529, 2130969815};
        styleable62 = new int[]{16842931, 16842996, 16842997, 16843137};
        styleable63 = new int[]{2130969276, 2130969281};
        styleable64 = new int[]{16843436, 16843437};
        styleable65 = new int[]{2130968656, 2130968657, 2130968658, 2130968659};
        styleable66 = new int[]{2130969489, 2130969490, 2130969491, 2130969492, 2130969493};
        styleable67 = new int[]{16843296};
        styleable68 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130968893,
                2130969075, 2130969260, 2130969262, 2130969263, 2130969264, 2130969266, 2130969267, 2130969720,
                2130969802, 2130969805, 2130969930, 2130969931};
        styleable69 = new int[]{2130968764, 2130969797, 2130969825};
        // Worked lookup: styleable70_1 = 1 picks 2130968940. Position 0 holds 16843277 and
        // position 5 holds 2130969596, and neither has a field.
        styleable70 = new int[]{16843277, 2130968940, 2130968941, 2130968942, 2130968943, 2130969596, 2130969675, 2130970176,
                2130970177, 2130970178};
        styleable71 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969303, 2130969313, 2130969314, 2130969321,
                2130969322, 2130969326};
        styleable72 = new int[]{16843237, 2130968748, 2130968766, 2130968768, 2130968769, 2130968770, 2130969720, 2130969802,
                2130969805, 2130969923, 2130969930, 2130969931};
        // Two separate array objects built from the same literals. They compare unequal with ==
        // but java.util.Arrays.equals reports them equal, and writing an element of one leaves the
        // other unchanged.
        styleable73 = new int[]{2130968734, 2130970147};
        styleable74 = new int[]{2130968734, 2130970147};
        styleable75 = new int[]{2130969802, 2130969805};
        styleable76 = new int[]{16843958, 16844159, 2130969436};
        styleable77 = new int[]{16842804, 16844159, 2130969436};
        styleable78 = new int[]{2130968812, 2130969329};
        styleable79 = new int[]{2130969589};
        styleable80 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        styleable81 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968629, 2130968869,
                2130969266, 2130969267, 2130969600, 2130969809, 2130970070};
        styleable82 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969656, 2130969932};
        styleable83 = new int[]{2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545};
        styleable84 = new int[]{2130968634, 2130969038, 2130969548, 2130969550, 2130969629, 2130970115};
        styleable85 = new int[]{2130969603, 2130969606};
        styleable86 = new int[]{2130968637, 2130968927, 2130969343, 2130969546, 2130969549, 2130969818};
        styleable87 = new int[]{2130968944, 2130969344};
        styleable88 = new int[]{2130969985, 2130969986, 2130969987};
        // Worked lookup: styleable89_20 = 20 picks 2130969530, the last position with a field.
        // Positions 21 and 22 hold 2130969802 and 2130969805.
        styleable89 = new int[]{16842964, 16842973, 16843039, 2130969075, 2130969239, 2130969302, 2130969304, 2130969306,
                2130969307, 2130969308, 2130969310, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
                2130969318, 2130969319, 2130969323, 2130969326, 2130969530, 2130969802, 2130969805};
        styleable90 = new int[]{2130968808, 2130969984};
        styleable91 = new int[]{2130969035, 2130969036, 2130969037, 2130969434, 2130969517, 2130969525, 2130969554, 2130969595,
                2130969607, 2130970071, 2130970072, 2130970073};
        styleable92 = new int[]{16843126, 16843465, 2130969608};
        styleable93 = new int[]{2130969920};
        styleable94 = new int[]{16842972, 16843551, 2130969387, 2130969549, 2130970157};
        styleable95 = new int[]{2130969512};
        styleable96 = new int[]{2130969535, 2130970153};
        styleable97 = new int[]{2130969611, 2130969617};
        styleable98 = new int[]{16842948, 16842987, 16842993, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
                2130969345, 2130969715, 2130969878, 2130969913};
        styleable99 = new int[]{2130969287};
        styleable100 = new int[]{2130968684};
        styleable101 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968814, 2130968862, 2130968948, 2130969236,
                2130969269, 2130969342, 2130969671, 2130969672, 2130969778, 2130969779, 2130969933, 2130969942,
                2130970158};
        styleable102 = new int[]{2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968894, 2130968895, 2130968896,
                2130968897, 2130968898};
        styleable103 = new int[]{2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130969802,
                2130969805, 2130969930, 2130969931};
        styleable104 = new int[]{16842766, 16842788, 16842927, 16843078, 16843486, 16843487, 2130969237, 2130969238, 2130969331,
                2130969332, 2130969827, 2130969828, 2130969832, 2130969834, 2130969835, 2130969838, 2130969840,
                2130969841, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850,
                2130969851, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130970028, 2130970029,
                2130970030, 2130970031, 2130970032, 2130970037, 2130970038, 2130970039, 2130970044, 2130970105,
                2130970106, 2130970107, 2130970109};
        styleable105 = new int[]{2130969872, 2130969873, 2130969874};
        styleable106 = new int[]{16843039, 2130968611, 2130968635, 2130968660, 2130968664, 2130968665, 2130969075, 2130969518};
        styleable107 = new int[]{16842927, 16842930, 16843071, 16843072, 16843126, 16843131, 16843362, 2130969650, 2130969883,
                2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891,
                2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899,
                2130969900, 2130969901, 2130969902, 2130969903};
        styleable108 = new int[]{16842960, 2130968867};
        // Holds the same six values, in the same order, as styleable8, but as a distinct array
        // object. Neither array has index fields.
        styleable109 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleable110 = new int[]{16843161};
        styleable111 = new int[]{2130968949};
        styleable112 = new int[]{16843044, 16843045, 16843074, 2130969819, 2130969882, 2130969951, 2130969952, 2130969954,
                2130970033, 2130970034, 2130970035, 2130970104, 2130970111, 2130970112};
        styleable113 = new int[]{2130970147};
        styleable114 = new int[]{16842754, 16842994, 16843087};
        styleable115 = new int[]{2130969955, 2130969956, 2130969957, 2130969959, 2130969960, 2130969961, 2130969962, 2130969963,
                2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971,
                2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979, 2130969981,
                2130969982, 2130969983};
        // Worked lookups: styleable116_17 = 17 picks 2130969214 and styleable116_19 = 19 picks
        // 2130969988. Positions 4, 11, 13 to 16, 18, 20 and 21 have no field.
        styleable116 = new int[]{16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130969214, 2130969226,
                2130969988, 2130970018, 2130970124};
        styleable117 = new int[]{2130970016};
        // Worked lookups: styleable118_52 = 52 picks 2130969655, and styleable118_55 = 55 picks
        // 2130969915, the first entry after the two positions that have no field.
        styleable118 = new int[]{16842766, 16842906, 16843088, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
                2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968902, 2130968903,
                2130968904, 2130968905, 2130968906, 2130968907, 2130969080, 2130969081, 2130969082, 2130969083,
                2130969084, 2130969085, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094,
                2130969095, 2130969133, 2130969242, 2130969243, 2130969244, 2130969245, 2130969251, 2130969252,
                2130969254, 2130969255, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969644,
                2130969645, 2130969646, 2130969653, 2130969654, 2130969655, 2130969802, 2130969805, 2130969915,
                2130969916, 2130969917, 2130969918, 2130969919, 2130969939, 2130969940, 2130969941};
        styleable119 = new int[]{16842804, 2130969086, 2130969087};
        styleable120 = new int[]{16842927, 16843072, 2130968726, 2130968822, 2130968823, 2130968870, 2130968871, 2130968872,
                2130968873, 2130968874, 2130968875, 2130969470, 2130969471, 2130969519, 2130969530, 2130969587,
                2130969588, 2130969650, 2130969935, 2130969936, 2130969937, 2130970051, 2130970053, 2130970054,
                2130970055, 2130970056, 2130970057, 2130970058, 2130970060, 2130970061};
        styleable121 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664};
        styleable122 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840};
        styleable123 = new int[]{16842960, 2130968651, 2130968864, 2130968865, 2130969071, 2130969344, 2130969547, 2130969629,
                2130969914, 2130970114, 2130970116};
        styleable124 = new int[]{2130968867, 2130969709, 2130969710, 2130969711, 2130969712};
        styleable125 = new int[]{16842752, 16842851, 16842879, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969,
                16842970, 16842972, 16842976, 16843033, 16843071, 16843072, 16843285, 16843432, 16843433, 16843434,
                16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883, 16843884, 2130969613,
                2130969616, 2130970025};
        styleable126 = new int[]{16842964, 2130968664, 2130968665};
        styleable127 = new int[]{16842948};
        // The last statement of the initializer. Once it completes, class initialization is
        // finished and every field above holds its final value for all readers.
        styleable128 = new int[]{16842960, 16842994, 16842995};
    }
}
