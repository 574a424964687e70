/*
 * Both FilterIndexTable and its one field are public and the class declares no methods, so code in
 * any package uses it by reading FilterIndexTable.ordinalToIndex with a FilterType constant's
 * ordinal as the index. Nothing has to be called first, because the first such read initializes
 * the class and fills the table.
 */
package app.filter;

// Maps each FilterType ordinal to its switch case index; constants missing at runtime are skipped.
public class FilterIndexTable {
    /**
     * The length comes from FilterType.values() when this class initializes, so every ordinal of
     * the loaded enum is a valid index and none of the writes below can run past the end. Entries
     * that no block fills keep Java's default 0, and filled entries hold 1 to 358, so 0 marks a
     * constant with no mapping here. For example, if the loaded enum had 360 constants and all 358
     * named below were present, exactly two entries would stay 0. The reference is final but its
     * elements are not, so a write from other code changes what every later reader gets.
     */
    public static final int[] ordinalToIndex = new int[FilterType.values().length];
    static {
        // Java runs this static initializer once, after the field initializer above, so the array
        // already exists when the first write happens. Class initialization keeps other threads
        // waiting until it completes, so a thread that reaches ordinalToIndex from another class
        // sees the filled table. Each write has its own try, so a constant missing from the loaded
        // FilterType skips just its own slot. A single try around all the writes would stop at the
        // first missing name and leave every later entry at 0, even for constants that do exist.
        try {
            // TEST takes 1, the lowest value, so no mapped constant shares the 0 that unfilled
            // entries keep. For example, if TEST were ordinal 0 in the loaded enum, this writes 1
            // at index 0, and ordinalToIndex[FilterType.TEST.ordinal()] returns 1. The ordinal is
            // read at runtime rather than written here as a number, so reordering or inserting
            // constants in FilterType changes which index holds 1 but keeps 1 tied to TEST.
            ordinalToIndex[FilterType.TEST.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // The catch below accepts only NoSuchFieldError, which the JVM throws when a referenced
        // constant is not a field of the FilterType class loaded at runtime. It records nothing,
        // so the only trace of a missing constant is a value that appears in no entry. Anything
        // else thrown in this block is not caught. It makes class initialization fail, and later
        // attempts to use FilterIndexTable then throw NoClassDefFoundError.
        try {
            // The stored numbers are literals, not a running counter, so a skipped block leaves a
            // gap instead of shifting the values after it. If Original were missing, no entry
            // would hold 2, OLD_T7AM would still receive 3, and every later constant would keep
            // the number written beside it.
            ordinalToIndex[FilterType.Original.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // OLD_T7AM through OLD_TOASTER_SHOT receive the thirty consecutive values 3 to 32, in the
        // order these blocks are written. With all of them present in the loaded enum, thirty
        // entries hold exactly those thirty numbers, one each.
        try {
            ordinalToIndex[FilterType.OLD_T7AM.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_Y1974.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // Enum ordinals are distinct, so each block writes a different index and no block
        // overwrites another. The order of the blocks therefore has no effect on the finished
        // array: moving this block above the OLD_Y1974 one would leave every entry the same. Only
        // the literal on each line decides a constant's value.
        try {
            ordinalToIndex[FilterType.OLD_ABSINTH.ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BUENOS_AIRES.ordinal()] = 6;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_DENIM.ordinal()] = 7;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_ROYAL_BLUE.ordinal()] = 8;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_SMOKY.ordinal()] = 9;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_TOASTER.ordinal()] = 10;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // OLD_BK1 to OLD_BK8 hold 11 to 18, so each OLD_BKn maps to n + 10. OLD_BK5, for instance,
        // gets 5 + 10 = 15, and OLD_BK8 gets 18, the last value before OLD_SKETCH at 19.
        try {
            ordinalToIndex[FilterType.OLD_BK1.ordinal()] = 11;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BK2.ordinal()] = 12;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BK3.ordinal()] = 13;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BK4.ordinal()] = 14;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BK5.ordinal()] = 15;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BK6.ordinal()] = 16;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BK7.ordinal()] = 17;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BK8.ordinal()] = 18;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_SKETCH.ordinal()] = 19;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_CLASSICSKETCH.ordinal()] = 20;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_COLORSKETCH.ordinal()] = 21;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_KRAFT.ordinal()] = 22;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_OLDPHOTO.ordinal()] = 23;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_OLDMOVIE.ordinal()] = 24;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // The _SHOT constants at 25 to 32 get values apart from their plain counterparts, so a
        // lookup tells each pair apart: OLD_Y1974 is at 4 and OLD_Y1974_SHOT at 25, OLD_SMOKY at 9
        // and OLD_SMOKY_SHOT at 31. OLD_DENIM2_SHOT at 29 has no plain counterpart in this table.
        try {
            ordinalToIndex[FilterType.OLD_Y1974_SHOT.ordinal()] = 25;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_ABSINTH_SHOT.ordinal()] = 26;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_BUENOS_AIRES_SHOT.ordinal()] = 27;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_DENIM_SHOT.ordinal()] = 28;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_DENIM2_SHOT.ordinal()] = 29;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_ROYAL_BLUE_SHOT.ordinal()] = 30;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_SMOKY_SHOT.ordinal()] = 31;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OLD_TOASTER_SHOT.ordinal()] = 32;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // The DAT_ run fills 33 to 54, twenty-two values. Because each block has its own try, a
        // constant missing from this run costs only its own number. Without DAT_HDR, 36 would
        // appear in no entry, DAT_JDHDR would still get 37, and DAT_HUIYI would still end the run
        // at 54.
        try {
            ordinalToIndex[FilterType.DAT_BANBO.ordinal()] = 33;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_BETTERSKIN.ordinal()] = 34;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_DEEPWHITE.ordinal()] = 35;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_HDR.ordinal()] = 36;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_JDHDR.ordinal()] = 37;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_NATURALWHITE.ordinal()] = 38;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_SKINSMOOTH.ordinal()] = 39;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_SUNNY.ordinal()] = 40;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_SWEETY.ordinal()] = 41;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_ZIRAN.ordinal()] = 42;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // DAT_LANDIAOPATH is written before DAT_LANDIAO, and DAT_LOMOPATH before DAT_LOMO, so each
        // PATH name takes the lower number of its pair: 43 and 44, then 46 and 47, with
        // DAT_XIAOZHEN at 45 between the pairs.
        try {
            ordinalToIndex[FilterType.DAT_LANDIAOPATH.ordinal()] = 43;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_LANDIAO.ordinal()] = 44;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_XIAOZHEN.ordinal()] = 45;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_LOMOPATH.ordinal()] = 46;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_LOMO.ordinal()] = 47;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_HEIBAI.ordinal()] = 48;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_WEIMEI.ordinal()] = 49;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_SHENLAN.ordinal()] = 50;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_QINGXIN.ordinal()] = 51;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_FENNEN.ordinal()] = 52;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_QIUSE.ordinal()] = 53;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DAT_HUIYI.ordinal()] = 54;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // ABAO2 is written before ABAO, so it takes 55 and ABAO takes 56. The values follow the
        // order of these blocks, not the names or the ordinals in FilterType.
        try {
            ordinalToIndex[FilterType.ABAO2.ordinal()] = 55;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.ABAO.ordinal()] = 56;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.RIXI.ordinal()] = 57;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.AMARO.ordinal()] = 58;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MAYFAIR.ordinal()] = 59;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.RISE.ordinal()] = 60;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.HUDSON.ordinal()] = 61;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VALENCIA.ordinal()] = 62;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.XPRO2.ordinal()] = 63;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SIERRA.ordinal()] = 64;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.WILLOW.ordinal()] = 65;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOFI.ordinal()] = 66;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.EARLYBIRD.ordinal()] = 67;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SUTRO.ordinal()] = 68;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // TOASTER gets 69, apart from OLD_TOASTER at 10 and OLD_TOASTER_SHOT at 32. Each constant
        // is resolved by its exact name, and a word shared by two names never makes them share a
        // value.
        try {
            ordinalToIndex[FilterType.TOASTER.ordinal()] = 69;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BRANNAN.ordinal()] = 70;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.INKWELL.ordinal()] = 71;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.WALDEN.ordinal()] = 72;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.HEFE.ordinal()] = 73;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.NASHVILLE.ordinal()] = 74;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // Y1977 gets 75, Y1970, Y1975 and Y1980 get 77, 78 and 79, and Y1978 gets 246 further
        // down. The digits in these names have no relation to the stored number.
        try {
            ordinalToIndex[FilterType.Y1977.ordinal()] = 75;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.KELVIN.ordinal()] = 76;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Y1970.ordinal()] = 77;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Y1975.ordinal()] = 78;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Y1980.ordinal()] = 79;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BWRetro.ordinal()] = 80;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // ASHBY through VESPER hold 81 to 93, thirteen values, so the next block, VSCO1, starts at
        // 94.
        try {
            ordinalToIndex[FilterType.ASHBY.ordinal()] = 81;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BROOKLYN.ordinal()] = 82;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.CHARMES.ordinal()] = 83;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.CLARENDON.ordinal()] = 84;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DOGPATCH.ordinal()] = 85;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.GINGHAM.ordinal()] = 86;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.GINZA.ordinal()] = 87;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.HELENA.ordinal()] = 88;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MAVEN.ordinal()] = 89;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MOON.ordinal()] = 90;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SKYLINE.ordinal()] = 91;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.STINSON.ordinal()] = 92;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VESPER.ordinal()] = 93;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // VSCO1 through VSCO18 occupy 94 to 111, so VSCOn maps to n + 93. VSCO10, for instance,
        // gets 10 + 93 = 103, and VSCO18 gets 111, just before SOFTLIGHT at 112.
        try {
            ordinalToIndex[FilterType.VSCO1.ordinal()] = 94;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO2.ordinal()] = 95;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO3.ordinal()] = 96;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO4.ordinal()] = 97;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO5.ordinal()] = 98;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO6.ordinal()] = 99;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO7.ordinal()] = 100;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO8.ordinal()] = 101;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO9.ordinal()] = 102;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO10.ordinal()] = 103;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO11.ordinal()] = 104;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO12.ordinal()] = 105;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO13.ordinal()] = 106;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO14.ordinal()] = 107;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO15.ordinal()] = 108;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO16.ordinal()] = 109;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO17.ordinal()] = 110;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VSCO18.ordinal()] = 111;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // A FilterType constant that no block here names keeps 0 at its ordinal. Reading that
        // entry returns 0 rather than throwing, because the array spans every ordinal of the
        // loaded enum. SOFTLIGHT through POSTERIZE take the twenty-one values 112 to 132.
        try {
            ordinalToIndex[FilterType.SOFTLIGHT.ordinal()] = 112;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.GSBLUR.ordinal()] = 113;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.CONTRAST.ordinal()] = 114;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.GAMMA.ordinal()] = 115;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BRIGHTNESS.ordinal()] = 116;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SHARPEN.ordinal()] = 117;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SATURATION.ordinal()] = 118;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.EXPOSURE.ordinal()] = 119;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.WHITE_BALANCE.ordinal()] = 120;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE.ordinal()] = 121;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_CURVE_MAP.ordinal()] = 122;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MAPSELFBLEND.ordinal()] = 123;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MAPBLEND.ordinal()] = 124;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.INVERT.ordinal()] = 125;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXELATION.ordinal()] = 126;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // HUE gets 127, VIGNETTE_HUE 146 and BLEND_HUE 165. These are three fields with three
        // entries, and if one were absent from the enum the other two would keep their values.
        try {
            ordinalToIndex[FilterType.HUE.ordinal()] = 127;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SEPIA.ordinal()] = 128;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SOBEL_EDGE_DETECTION.ordinal()] = 129;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.THREE_X_THREE_CONVOLUTION.ordinal()] = 130;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.EMBOSS.ordinal()] = 131;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.POSTERIZE.ordinal()] = 132;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.COM_FILTER_GROUP.ordinal()] = 133;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.HIGHLIGHT_SHADOW.ordinal()] = 134;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MONOCHROME.ordinal()] = 135;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OPACITY.ordinal()] = 136;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.RGB.ordinal()] = 137;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // TONE_CURVE gets 138, while TONE_CURVE_MAP, written earlier, got 122. A field name that
        // begins with another field's name is still a separate lookup with its own number.
        try {
            ordinalToIndex[FilterType.TONE_CURVE.ordinal()] = 138;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // VIGNETTE_BRIGHTNESS through VIGNETTE_TONECURVEMAP take the eleven values 139 to 149.
        // VIGNETTE itself is at 121, and VIGNETTE_BLUR, VIGNETTE_ZOOM and VIGNETTE_NORMAL are at
        // 288 to 290, so a shared prefix does not mean a contiguous range. A test of a value
        // against 139 to 149 therefore covers only this run.
        try {
            ordinalToIndex[FilterType.VIGNETTE_BRIGHTNESS.ordinal()] = 139;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_COLORINVERT.ordinal()] = 140;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_CONTRAST.ordinal()] = 141;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_EXPOSURE.ordinal()] = 142;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_GAMMA.ordinal()] = 143;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_GSBLUR.ordinal()] = 144;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_GRAYSCALE.ordinal()] = 145;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_HUE.ordinal()] = 146;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_MAPSELFBLEND.ordinal()] = 147;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_SHARPNESS.ordinal()] = 148;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_TONECURVEMAP.ordinal()] = 149;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // The twenty-three BLEND_ constants take 150 to 172. A block inserted inside this run
        // would require raising every literal after it to keep the numbers consecutive, which
        // changes the value stored for each later constant. A block appended after PIXEL_P24 with
        // 359 changes no existing value.
        try {
            ordinalToIndex[FilterType.BLEND_DIFFERENCE.ordinal()] = 150;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_SOURCE_OVER.ordinal()] = 151;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_COLOR_BURN.ordinal()] = 152;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_COLOR_DODGE.ordinal()] = 153;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_DARKEN.ordinal()] = 154;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_DISSOLVE.ordinal()] = 155;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_EXCLUSION.ordinal()] = 156;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_HARD_LIGHT.ordinal()] = 157;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_LIGHTEN.ordinal()] = 158;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_ADD.ordinal()] = 159;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_DIVIDE.ordinal()] = 160;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_MULTIPLY.ordinal()] = 161;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_OVERLAY.ordinal()] = 162;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_SCREEN.ordinal()] = 163;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_COLOR.ordinal()] = 164;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_HUE.ordinal()] = 165;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_SATURATION.ordinal()] = 166;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_LUMINOSITY.ordinal()] = 167;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_LINEAR_BURN.ordinal()] = 168;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_SOFT_LIGHT.ordinal()] = 169;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_SUBTRACT.ordinal()] = 170;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_CHROMA_KEY.ordinal()] = 171;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BLEND_NORMAL.ordinal()] = 172;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // SCENE_MS through SCENE_FJ take 173 to 178. The LEMO_ and FILM_ runs then use 179 to 200,
        // and the SCENE_W_, SCENE_F_ and SCENE_WN_ runs continue from 201.
        try {
            ordinalToIndex[FilterType.SCENE_MS.ordinal()] = 173;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_SN.ordinal()] = 174;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_NG.ordinal()] = 175;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_RL.ordinal()] = 176;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_SGD.ordinal()] = 177;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_FJ.ordinal()] = 178;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // The LEMO_ constants take 179 to 187. LEMO_PB at 182 and LEMO_PB2 at 187 are separate
        // entries, and the trailing 2 sets no arithmetic relation between their values.
        try {
            ordinalToIndex[FilterType.LEMO_JD.ordinal()] = 179;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_PY.ordinal()] = 180;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_PR.ordinal()] = 181;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_PB.ordinal()] = 182;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_PO.ordinal()] = 183;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_JDR.ordinal()] = 184;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_JDY.ordinal()] = 185;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_JDB.ordinal()] = 186;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMO_PB2.ordinal()] = 187;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // The thirteen FILM_ blocks store 188 to 200, so FILM_A4 maps to 188 and FILM_X1 to 200.
        try {
            ordinalToIndex[FilterType.FILM_A4.ordinal()] = 188;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_A5.ordinal()] = 189;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_A6.ordinal()] = 190;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_ADEN.ordinal()] = 191;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_B1.ordinal()] = 192;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_B5.ordinal()] = 193;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_CREMA.ordinal()] = 194;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_HB1.ordinal()] = 195;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_LUDWIG.ordinal()] = 196;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_M5.ordinal()] = 197;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_SLUMBER.ordinal()] = 198;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_T1.ordinal()] = 199;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.FILM_X1.ordinal()] = 200;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_FIREWORK.ordinal()] = 201;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_NIGHT.ordinal()] = 202;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_SUNSET.ordinal()] = 203;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_BACKLIT.ordinal()] = 204;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_BRIGHTEN.ordinal()] = 205;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_DARKEN.ordinal()] = 206;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_LOWSAT.ordinal()] = 207;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_W_HIGHSAT.ordinal()] = 208;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // SCENE_W_ fills 201 to 208 and SCENE_F_ fills 209 to 221. A suffix found in both runs
        // gives a different value in each: BACKLIT is 204 under SCENE_W_ and 209 under SCENE_F_,
        // and SUNSET is 203 and 220.
        try {
            ordinalToIndex[FilterType.SCENE_F_BACKLIT.ordinal()] = 209;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_CLOUDY.ordinal()] = 210;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_DARKEN.ordinal()] = 211;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_FLASH.ordinal()] = 212;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_FLUORESCENT.ordinal()] = 213;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_FOOD.ordinal()] = 214;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_LANDSCAPE.ordinal()] = 215;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_NIGHT.ordinal()] = 216;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_PORTRAIT.ordinal()] = 217;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_SANDSNOW.ordinal()] = 218;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_SHADE.ordinal()] = 219;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_SUNSET.ordinal()] = 220;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_F_THEATRE.ordinal()] = 221;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // SCENE_WN_ takes 222 to 224, the last three values before the LOOKUP_ run.
        try {
            ordinalToIndex[FilterType.SCENE_WN_FENGJING.ordinal()] = 222;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_WN_SHIWU.ordinal()] = 223;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.SCENE_WN_YANHUO.ordinal()] = 224;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // LOOKUP_nn maps to nn + 224, so LOOKUP_01 gets 225 and LOOKUP_21 gets 245. The
        // zero-padded name is matched exactly, so a field spelled LOOKUP_1 would not satisfy this
        // reference.
        try {
            ordinalToIndex[FilterType.LOOKUP_01.ordinal()] = 225;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_02.ordinal()] = 226;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_03.ordinal()] = 227;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_04.ordinal()] = 228;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_05.ordinal()] = 229;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_06.ordinal()] = 230;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_07.ordinal()] = 231;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_08.ordinal()] = 232;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_09.ordinal()] = 233;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_10.ordinal()] = 234;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_11.ordinal()] = 235;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_12.ordinal()] = 236;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_13.ordinal()] = 237;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_14.ordinal()] = 238;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_15.ordinal()] = 239;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_16.ordinal()] = 240;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_17.ordinal()] = 241;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_18.ordinal()] = 242;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_19.ordinal()] = 243;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_20.ordinal()] = 244;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOOKUP_21.ordinal()] = 245;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // Y1978 opens the run from 246 to 312, which mixes upper-case names such as ALONE with
        // mixed-case ones such as Redfox. The values stay consecutive regardless of spelling.
        try {
            ordinalToIndex[FilterType.Y1978.ordinal()] = 246;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.ALONE.ordinal()] = 247;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.APPLE.ordinal()] = 248;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BANANA.ordinal()] = 249;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // Names are matched with their exact case, so Blackberry, Cherry and Dream must exist
        // spelled that way in the loaded enum. A constant spelled BLACKBERRY would not match, and
        // 250 would then appear in no entry.
        try {
            ordinalToIndex[FilterType.Blackberry.ordinal()] = 250;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Cherry.ordinal()] = 251;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.DIAMOND.ordinal()] = 252;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Dream.ordinal()] = 253;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Durian.ordinal()] = 254;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Grape.ordinal()] = 255;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LEMON.ordinal()] = 256;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LOVE.ordinal()] = 257;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Memories.ordinal()] = 258;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Miss.ordinal()] = 259;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MOMORY.ordinal()] = 260;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.MORNING.ordinal()] = 261;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.OCEAN.ordinal()] = 262;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Orange.ordinal()] = 263;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PEAR.ordinal()] = 264;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Rose.ordinal()] = 265;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Sky.ordinal()] = 266;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Snow.ordinal()] = 267;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Strawberry.ordinal()] = 268;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Summer.ordinal()] = 269;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VENUS.ordinal()] = 270;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Young.ordinal()] = 271;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // COOL through Warm take the eleven values 272 to 282. COOL at 272 and Coollight at 273
        // are two fields, each with its own entry.
        try {
            ordinalToIndex[FilterType.COOL.ordinal()] = 272;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Coollight.ordinal()] = 273;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Greensilk.ordinal()] = 274;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Light.ordinal()] = 275;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Lighten.ordinal()] = 276;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PURPLE.ordinal()] = 277;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Redfox.ordinal()] = 278;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.REDSILK.ordinal()] = 279;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Rosy.ordinal()] = 280;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Texture.ordinal()] = 281;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Warm.ordinal()] = 282;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // M1, M3 and M5 get 283, 285 and 287, and Mirror1 and Mirror2 fill 284 and 286 between
        // them. Each name is resolved on its own, so if Mirror1 were absent, 284 would go unused
        // and M3 would stay at 285.
        try {
            ordinalToIndex[FilterType.M1.ordinal()] = 283;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Mirror1.ordinal()] = 284;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.M3.ordinal()] = 285;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Mirror2.ordinal()] = 286;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.M5.ordinal()] = 287;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // VIGNETTE_BLUR, VIGNETTE_ZOOM and VIGNETTE_NORMAL take 288 to 290. BEAUTY at 291 then
        // leads into the LIGHT_ sequence that starts at 292.
        try {
            ordinalToIndex[FilterType.VIGNETTE_BLUR.ordinal()] = 288;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_ZOOM.ordinal()] = 289;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.VIGNETTE_NORMAL.ordinal()] = 290;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.BEAUTY.ordinal()] = 291;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // LIGHT_n, where present, maps to n + 291: LIGHT_1 gets 292, LIGHT_10 gets 301 and
        // LIGHT_20 gets 311. The places of 3, 8, 9, 12, 19 and 21 in that sequence are held by
        // Aurora, Jeans, Flame, Sunshine, Dawn and Party, at 294, 299, 300, 303, 310 and 312.
        try {
            ordinalToIndex[FilterType.LIGHT_1.ordinal()] = 292;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_2.ordinal()] = 293;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Aurora.ordinal()] = 294;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_4.ordinal()] = 295;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_5.ordinal()] = 296;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_6.ordinal()] = 297;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_7.ordinal()] = 298;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Jeans.ordinal()] = 299;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Flame.ordinal()] = 300;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_10.ordinal()] = 301;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_11.ordinal()] = 302;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Sunshine.ordinal()] = 303;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_13.ordinal()] = 304;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_14.ordinal()] = 305;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_15.ordinal()] = 306;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_16.ordinal()] = 307;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_17.ordinal()] = 308;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_18.ordinal()] = 309;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Dawn.ordinal()] = 310;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.LIGHT_20.ordinal()] = 311;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Party.ordinal()] = 312;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // The nineteen TONE_ blocks store 313 to 331, from TONE_YOUNG to TONE_BLUE. TONE_APPLE at
        // 324 is a different entry from APPLE at 248, and TONE_MORNING at 319 is different from
        // MORNING at 261.
        try {
            ordinalToIndex[FilterType.TONE_YOUNG.ordinal()] = 313;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_WARM.ordinal()] = 314;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_NATURAL.ordinal()] = 315;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_ROMANCE.ordinal()] = 316;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_PURE.ordinal()] = 317;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_TIME.ordinal()] = 318;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_MORNING.ordinal()] = 319;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_ONCE.ordinal()] = 320;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_CUPCAKE.ordinal()] = 321;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_FROYO.ordinal()] = 322;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_ECLAIR.ordinal()] = 323;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_APPLE.ordinal()] = 324;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_CHERRY.ordinal()] = 325;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_COCONUT.ordinal()] = 326;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_FILTER_15.ordinal()] = 327;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_PINK.ordinal()] = 328;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_YELLOW.ordinal()] = 329;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_HULK.ordinal()] = 330;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.TONE_BLUE.ordinal()] = 331;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // Star, Skylight and Galaxy take 332 to 334, the last values before the PIXEL_P run.
        try {
            ordinalToIndex[FilterType.Star.ordinal()] = 332;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Skylight.ordinal()] = 333;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.Galaxy.ordinal()] = 334;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // PIXEL_Pn maps to n + 334, so PIXEL_P1 gets 335 and PIXEL_P12 gets 346. PIXELATION at 126
        // is an unrelated entry.
        try {
            ordinalToIndex[FilterType.PIXEL_P1.ordinal()] = 335;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P2.ordinal()] = 336;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P3.ordinal()] = 337;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P4.ordinal()] = 338;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P5.ordinal()] = 339;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P6.ordinal()] = 340;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P7.ordinal()] = 341;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P8.ordinal()] = 342;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P9.ordinal()] = 343;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P10.ordinal()] = 344;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P11.ordinal()] = 345;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P12.ordinal()] = 346;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P13.ordinal()] = 347;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P14.ordinal()] = 348;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P15.ordinal()] = 349;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P16.ordinal()] = 350;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P17.ordinal()] = 351;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P18.ordinal()] = 352;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P19.ordinal()] = 353;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P20.ordinal()] = 354;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P21.ordinal()] = 355;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P22.ordinal()] = 356;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinalToIndex[FilterType.PIXEL_P23.ordinal()] = 357;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // 358 is the largest value stored. With every named constant present, exactly 358
            // entries are non-zero, each holding a different number from 1 to 358. A new constant
            // would take 359 in a block appended after this one, so that no earlier constant's
            // value changes.
            ordinalToIndex[FilterType.PIXEL_P24.ordinal()] = 358;
        } catch (NoSuchFieldError noSuchFieldError) {}
    }
}
