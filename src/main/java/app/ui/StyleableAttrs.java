/*
 * Holds fixed int arrays of ids, each followed by int constants giving positions in that array, so
 * callers can read one entry by array and position. Every array lists its ids in strictly
 * ascending order, and each position constant equals the number at the end of its name. The
 * constants are plain literals tied to that order, so inserting or removing an id shifts every
 * later position, and the matching constants must be renumbered by hand. Several ids recur across
 * arrays, sometimes at different positions.
 */
package app.ui;

/**
 * Attribute id arrays, each followed by the positions of its entries within that array.
 */
public final class StyleableAttrs {
    /**
     * Eight ids, with constants for positions 0 to 7. Its first id also opens attrsGroup20, and
     * 2130903377 at position 3 recurs in attrsGroup04, 14, 20 and 34.
     */
    public static final int[] attrsGroup01 = {16842964, 16843919, 16844096, 2130903377, 2130903399, 2130903621,
            2130903622, 2130903870};
    public static final int attrsGroup01Index0 = 0;
    public static final int attrsGroup01Index1 = 1;
    public static final int attrsGroup01Index2 = 2;
    public static final int attrsGroup01Index3 = 3;
    public static final int attrsGroup01Index4 = 4;
    public static final int attrsGroup01Index5 = 5;
    public static final int attrsGroup01Index6 = 6;
    public static final int attrsGroup01Index7 = 7;

    /**
     * Two ids, both named. For example, attrsGroup02[attrsGroup02Index1] yields 2130903619.
     */
    public static final int[] attrsGroup02 = {2130903618, 2130903619};
    public static final int attrsGroup02Index0 = 0;
    public static final int attrsGroup02Index1 = 1;

    /**
     * Seven ids, with constants for every position from 0 to 6. None of these ids appears in any
     * other array here.
     */
    public static final int[] attrsGroup03 = {2130903106, 2130903116, 2130903118, 2130903482, 2130903697, 2130903739,
            2130904013};
    public static final int attrsGroup03Index0 = 0;
    public static final int attrsGroup03Index1 = 1;
    public static final int attrsGroup03Index2 = 2;
    public static final int attrsGroup03Index3 = 3;
    public static final int attrsGroup03Index4 = 4;
    public static final int attrsGroup03Index5 = 5;
    public static final int attrsGroup03Index6 = 6;

    /**
     * Twelve ids, with positions 0 to 11 all named. Position 9 (2130903535) is also the last id of
     * attrsGroup23, and position 0 (2130903114) recurs in attrsGroup05, 14, 20 and 34.
     */
    public static final int[] attrsGroup04 = {2130903114, 2130903377, 2130903508, 2130903513, 2130903515, 2130903516,
            2130903520, 2130903533, 2130903534, 2130903535, 2130903543, 2130903704};
    public static final int attrsGroup04Index0 = 0;
    public static final int attrsGroup04Index1 = 1;
    public static final int attrsGroup04Index2 = 2;
    public static final int attrsGroup04Index3 = 3;
    public static final int attrsGroup04Index4 = 4;
    public static final int attrsGroup04Index5 = 5;
    public static final int attrsGroup04Index6 = 6;
    public static final int attrsGroup04Index7 = 7;
    public static final int attrsGroup04Index8 = 8;
    public static final int attrsGroup04Index9 = 9;
    public static final int attrsGroup04Index10 = 10;
    public static final int attrsGroup04Index11 = 11;

    /**
     * Thirteen ids, but constants only for positions 0 to 11, so position 12 (2130903824) has no
     * named constant here. Positions 11 and 12 hold the same pair as attrsGroup27.
     */
    public static final int[] attrsGroup05 = {16843840, 2130903114, 2130903125, 2130903126, 2130903127, 2130903128,
            2130903129, 2130903131, 2130903132, 2130903133, 2130903459, 2130903821, 2130903824};
    public static final int attrsGroup05Index0 = 0;
    public static final int attrsGroup05Index1 = 1;
    public static final int attrsGroup05Index2 = 2;
    public static final int attrsGroup05Index3 = 3;
    public static final int attrsGroup05Index4 = 4;
    public static final int attrsGroup05Index5 = 5;
    public static final int attrsGroup05Index6 = 6;
    public static final int attrsGroup05Index7 = 7;
    public static final int attrsGroup05Index8 = 8;
    public static final int attrsGroup05Index9 = 9;
    public static final int attrsGroup05Index10 = 10;
    public static final int attrsGroup05Index11 = 11;

    /**
     * Thirteen ids but a single position constant. The other twelve entries have no named position
     * in this class.
     */
    public static final int[] attrsGroup06 = {16843071, 16843072, 2130903171, 2130903172, 2130903173, 2130903175,
            2130903176, 2130903177, 2130903288, 2130903289, 2130903291, 2130903292, 2130903294};
    /**
     * Selects 2130903172, which follows 2130903171 at position 2 and comes after the two smaller
     * ids at positions 0 and 1.
     */
    public static final int attrsGroup06Index3 = 3;

    /**
     * Forty-two ids, second in size only to attrsGroup40, with named positions 0 to 37 and 39 to
     * 41. Position 38 holds 2130903824, the second id of attrsGroup27, whose first id sits at
     * position 37. Positions 7 and 9 (2130903183 and 2130903187) also appear in attrsGroup24, at
     * positions 2 and 5.
     */
    public static final int[] attrsGroup07 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130903183, 2130903184, 2130903187, 2130903188, 2130903190, 2130903191, 2130903192, 2130903194,
            2130903195, 2130903196, 2130903197, 2130903198, 2130903199, 2130903200, 2130903205, 2130903206,
            2130903207, 2130903209, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227,
            2130903228, 2130903388, 2130903473, 2130903486, 2130903490, 2130903805, 2130903821, 2130903824,
            2130903833, 2130903945, 2130903949};
    public static final int attrsGroup07Index0 = 0;
    public static final int attrsGroup07Index1 = 1;
    public static final int attrsGroup07Index2 = 2;
    public static final int attrsGroup07Index3 = 3;
    public static final int attrsGroup07Index4 = 4;
    public static final int attrsGroup07Index5 = 5;
    public static final int attrsGroup07Index6 = 6;
    public static final int attrsGroup07Index7 = 7;
    public static final int attrsGroup07Index8 = 8;
    public static final int attrsGroup07Index9 = 9;
    public static final int attrsGroup07Index10 = 10;
    public static final int attrsGroup07Index11 = 11;
    public static final int attrsGroup07Index12 = 12;
    public static final int attrsGroup07Index13 = 13;
    public static final int attrsGroup07Index14 = 14;
    public static final int attrsGroup07Index15 = 15;
    public static final int attrsGroup07Index16 = 16;
    public static final int attrsGroup07Index17 = 17;
    public static final int attrsGroup07Index18 = 18;
    public static final int attrsGroup07Index19 = 19;
    public static final int attrsGroup07Index20 = 20;
    public static final int attrsGroup07Index21 = 21;
    public static final int attrsGroup07Index22 = 22;
    public static final int attrsGroup07Index23 = 23;
    public static final int attrsGroup07Index24 = 24;
    public static final int attrsGroup07Index25 = 25;
    public static final int attrsGroup07Index26 = 26;
    public static final int attrsGroup07Index27 = 27;
    public static final int attrsGroup07Index28 = 28;
    public static final int attrsGroup07Index29 = 29;
    public static final int attrsGroup07Index30 = 30;
    public static final int attrsGroup07Index31 = 31;
    public static final int attrsGroup07Index32 = 32;
    public static final int attrsGroup07Index33 = 33;
    public static final int attrsGroup07Index34 = 34;
    public static final int attrsGroup07Index35 = 35;
    public static final int attrsGroup07Index36 = 36;
    public static final int attrsGroup07Index37 = 37;
    public static final int attrsGroup07Index39 = 39;
    public static final int attrsGroup07Index40 = 40;
    public static final int attrsGroup07Index41 = 41;

    /**
     * Seven ids, all named. Positions 4 and 6 (2130903819 and 2130903843) are the last two ids of
     * attrsGroup21.
     */
    public static final int[] attrsGroup08 = {2130903182, 2130903201, 2130903202, 2130903203, 2130903819, 2130903842,
            2130903843};
    public static final int attrsGroup08Index0 = 0;
    public static final int attrsGroup08Index1 = 1;
    public static final int attrsGroup08Index2 = 2;
    public static final int attrsGroup08Index3 = 3;
    public static final int attrsGroup08Index4 = 4;
    public static final int attrsGroup08Index5 = 5;
    public static final int attrsGroup08Index6 = 6;

    /**
     * Two ids, both named. Neither appears in any other array.
     */
    public static final int[] attrsGroup09 = {2130903218, 2130903221};
    public static final int attrsGroup09Index0 = 0;
    public static final int attrsGroup09Index1 = 1;

    /**
     * Three ids, all named. Position 1 (2130903689) is also the sole entry of attrsGroup31.
     */
    public static final int[] attrsGroup10 = {2130903219, 2130903689, 2130903820};
    public static final int attrsGroup10Index0 = 0;
    public static final int attrsGroup10Index1 = 1;
    public static final int attrsGroup10Index2 = 2;

    /**
     * Seventeen ids, with constants for every position except 10, which holds 2130903700.
     * Positions 3 to 9 are seven consecutive ids, 2130903401 through 2130903407, so each equals
     * 2130903398 plus its position.
     */
    public static final int[] attrsGroup11 = {2130903233, 2130903234, 2130903295, 2130903401, 2130903402, 2130903403,
            2130903404, 2130903405, 2130903406, 2130903407, 2130903700, 2130903810, 2130903812, 2130903871,
            2130903970, 2130903971, 2130903981};
    public static final int attrsGroup11Index0 = 0;
    public static final int attrsGroup11Index1 = 1;
    public static final int attrsGroup11Index2 = 2;
    public static final int attrsGroup11Index3 = 3;
    public static final int attrsGroup11Index4 = 4;
    public static final int attrsGroup11Index5 = 5;
    public static final int attrsGroup11Index6 = 6;
    public static final int attrsGroup11Index7 = 7;
    public static final int attrsGroup11Index8 = 8;
    public static final int attrsGroup11Index9 = 9;
    public static final int attrsGroup11Index11 = 11;
    public static final int attrsGroup11Index12 = 12;
    public static final int attrsGroup11Index13 = 13;
    public static final int attrsGroup11Index14 = 14;
    public static final int attrsGroup11Index15 = 15;
    public static final int attrsGroup11Index16 = 16;

    /**
     * Two consecutive ids, both named.
     */
    public static final int[] attrsGroup12 = {2130903554, 2130903555};
    public static final int attrsGroup12Index0 = 0;
    public static final int attrsGroup12Index1 = 1;

    /**
     * Two consecutive ids, both named. The first, 2130903123, is also the only entry of
     * attrsGroup15, at position 0 in both.
     */
    public static final int[] attrsGroup13 = {2130903123, 2130903124};
    public static final int attrsGroup13Index0 = 0;
    public static final int attrsGroup13Index1 = 1;

    /**
     * Seventeen ids, with constants for positions 0 to 12, 15 and 16. Positions 13 and 14 hold the
     * attrsGroup27 pair. Positions 1 and 2 hold 2130903114 and 2130903115, a pair that also
     * appears in attrsGroup20 and 34.
     */
    public static final int[] attrsGroup14 = {16842766, 2130903114, 2130903115, 2130903138, 2130903377, 2130903388,
            2130903415, 2130903416, 2130903473, 2130903483, 2130903699, 2130903789, 2130903805, 2130903821,
            2130903824, 2130903833, 2130904010};
    public static final int attrsGroup14Index0 = 0;
    public static final int attrsGroup14Index1 = 1;
    public static final int attrsGroup14Index2 = 2;
    public static final int attrsGroup14Index3 = 3;
    public static final int attrsGroup14Index4 = 4;
    public static final int attrsGroup14Index5 = 5;
    public static final int attrsGroup14Index6 = 6;
    public static final int attrsGroup14Index7 = 7;
    public static final int attrsGroup14Index8 = 8;
    public static final int attrsGroup14Index9 = 9;
    public static final int attrsGroup14Index10 = 10;
    public static final int attrsGroup14Index11 = 11;
    public static final int attrsGroup14Index12 = 12;
    public static final int attrsGroup14Index15 = 15;
    public static final int attrsGroup14Index16 = 16;

    /**
     * A single id, so the only valid position is 0; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrsGroup15 = {2130903123};
    public static final int attrsGroup15Index0 = 0;

    /**
     * Two ids, both named, and neither appears in any other array.
     */
    public static final int[] attrsGroup16 = {2130903529, 2130903626};
    public static final int attrsGroup16Index0 = 0;
    public static final int attrsGroup16Index1 = 1;

    /**
     * Three ids, all named. The two smaller ids come first, in keeping with the ascending order
     * every array follows.
     */
    public static final int[] attrsGroup17 = {16843017, 16843264, 2130903456};
    public static final int attrsGroup17Index0 = 0;
    public static final int attrsGroup17Index1 = 1;
    public static final int attrsGroup17Index2 = 2;

    /**
     * Four consecutive ids, 2130903107 to 2130903110, each named by the constant for its position.
     */
    public static final int[] attrsGroup18 = {2130903107, 2130903108, 2130903109, 2130903110};
    public static final int attrsGroup18Index0 = 0;
    public static final int attrsGroup18Index1 = 1;
    public static final int attrsGroup18Index2 = 2;
    public static final int attrsGroup18Index3 = 3;

    /**
     * A single id, read at position 0.
     */
    public static final int[] attrsGroup19 = {16843296};
    public static final int attrsGroup19Index0 = 0;

    /**
     * Twenty-one ids, with constants for positions 0 to 16, 19 and 20. Positions 1 to 4 equal the
     * first four ids of attrsGroup23. Position 8 (2130903304) is the one id left out of the run in
     * attrsGroup33, and positions 17 and 18 hold the attrsGroup27 pair.
     */
    public static final int[] attrsGroup20 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903114,
            2130903115, 2130903304, 2130903377, 2130903484, 2130903487, 2130903488, 2130903489, 2130903491,
            2130903492, 2130903805, 2130903821, 2130903824, 2130903872, 2130903873};
    public static final int attrsGroup20Index0 = 0;
    public static final int attrsGroup20Index1 = 1;
    public static final int attrsGroup20Index2 = 2;
    public static final int attrsGroup20Index3 = 3;
    public static final int attrsGroup20Index4 = 4;
    public static final int attrsGroup20Index5 = 5;
    public static final int attrsGroup20Index6 = 6;
    public static final int attrsGroup20Index7 = 7;
    public static final int attrsGroup20Index8 = 8;
    public static final int attrsGroup20Index9 = 9;
    public static final int attrsGroup20Index10 = 10;
    public static final int attrsGroup20Index11 = 11;
    public static final int attrsGroup20Index12 = 12;
    public static final int attrsGroup20Index13 = 13;
    public static final int attrsGroup20Index14 = 14;
    public static final int attrsGroup20Index15 = 15;
    public static final int attrsGroup20Index16 = 16;
    public static final int attrsGroup20Index19 = 19;
    public static final int attrsGroup20Index20 = 20;

    /**
     * Three ids, all named. 2130903819 and 2130903843 also appear at positions 4 and 6 of
     * attrsGroup08, so the same id needs a different constant in each array.
     */
    public static final int[] attrsGroup21 = {2130903181, 2130903819, 2130903843};
    public static final int attrsGroup21Index0 = 0;
    public static final int attrsGroup21Index1 = 1;
    public static final int attrsGroup21Index2 = 2;

    /**
     * Ten ids, with constants for positions 1 to 4 and 6 to 9, so neither position 0 (16843277)
     * nor position 5 (2130903737) is named. Positions 1 to 4 are consecutive ids, as are positions
     * 7 to 9.
     */
    public static final int[] attrsGroup22 = {16843277, 2130903332, 2130903333, 2130903334, 2130903335, 2130903737,
            2130903795, 2130904035, 2130904036, 2130904037};
    public static final int attrsGroup22Index1 = 1;
    public static final int attrsGroup22Index2 = 2;
    public static final int attrsGroup22Index3 = 3;
    public static final int attrsGroup22Index4 = 4;
    public static final int attrsGroup22Index6 = 6;
    public static final int attrsGroup22Index7 = 7;
    public static final int attrsGroup22Index8 = 8;
    public static final int attrsGroup22Index9 = 9;

    /**
     * Ten ids, all named. The first four repeat positions 1 to 4 of attrsGroup20 but sit one place
     * lower here. For example, 16843191 is at position 0 in this array and at position 1 in
     * attrsGroup20.
     */
    public static final int[] attrsGroup23 = {16843191, 16843192, 16843193, 16843194, 2130903510, 2130903521,
            2130903522, 2130903530, 2130903531, 2130903535};
    public static final int attrsGroup23Index0 = 0;
    public static final int attrsGroup23Index1 = 1;
    public static final int attrsGroup23Index2 = 2;
    public static final int attrsGroup23Index3 = 3;
    public static final int attrsGroup23Index4 = 4;
    public static final int attrsGroup23Index5 = 5;
    public static final int attrsGroup23Index6 = 6;
    public static final int attrsGroup23Index7 = 7;
    public static final int attrsGroup23Index8 = 8;
    public static final int attrsGroup23Index9 = 9;

    /**
     * Twelve ids, with constants for positions 0 to 6, 10 and 11. Positions 7 to 9 (2130903821,
     * 2130903824, 2130903866) have none. Its last two ids are also the last two of attrsGroup20,
     * at positions 19 and 20 there.
     */
    public static final int[] attrsGroup24 = {16843237, 2130903174, 2130903183, 2130903185, 2130903186, 2130903187,
            2130903805, 2130903821, 2130903824, 2130903866, 2130903872, 2130903873};
    public static final int attrsGroup24Index0 = 0;
    public static final int attrsGroup24Index1 = 1;
    public static final int attrsGroup24Index2 = 2;
    public static final int attrsGroup24Index3 = 3;
    public static final int attrsGroup24Index4 = 4;
    public static final int attrsGroup24Index5 = 5;
    public static final int attrsGroup24Index6 = 6;
    public static final int attrsGroup24Index10 = 10;
    public static final int attrsGroup24Index11 = 11;

    /**
     * Two ids, both named. attrsGroup26 holds the same two ids in the same order, but as a
     * separate array instance.
     */
    public static final int[] attrsGroup25 = {2130903168, 2130904011};
    public static final int attrsGroup25Index0 = 0;
    public static final int attrsGroup25Index1 = 1;

    /**
     * Same contents and position constants as attrsGroup25. Its second id, 2130904011, is also the
     * single entry of attrsGroup35.
     */
    public static final int[] attrsGroup26 = {2130903168, 2130904011};
    public static final int attrsGroup26Index0 = 0;
    public static final int attrsGroup26Index1 = 1;

    /**
     * Two ids, both named. This pair recurs inside attrsGroup05, 07, 14, 20, 24 and 40 at
     * different positions in each; in attrsGroup40, for example, it sits at positions 53 and 54.
     */
    public static final int[] attrsGroup27 = {2130903821, 2130903824};
    public static final int attrsGroup27Index0 = 0;
    public static final int attrsGroup27Index1 = 1;

    /**
     * Three ids, all named. Positions 1 and 2 match attrsGroup29, which differs only at position
     * 0.
     */
    public static final int[] attrsGroup28 = {16843958, 16844159, 2130903625};
    public static final int attrsGroup28Index0 = 0;
    public static final int attrsGroup28Index1 = 1;
    public static final int attrsGroup28Index2 = 2;

    /**
     * Three ids, all named. Position 0 (16842804) is also position 0 of attrsGroup07.
     */
    public static final int[] attrsGroup29 = {16842804, 16844159, 2130903625};
    public static final int attrsGroup29Index0 = 0;
    public static final int attrsGroup29Index1 = 1;
    public static final int attrsGroup29Index2 = 2;

    /**
     * A single id at position 0, found in no other array.
     */
    public static final int[] attrsGroup30 = {2130903733};
    public static final int attrsGroup30Index0 = 0;

    /**
     * A single id at position 0; it is also position 1 of attrsGroup10.
     */
    public static final int[] attrsGroup31 = {2130903689};
    public static final int attrsGroup31Index0 = 0;

    /**
     * A single id at position 0, found in no other array.
     */
    public static final int[] attrsGroup32 = {2130903130};
    public static final int attrsGroup32Index0 = 0;

    /**
     * Ten ids, all named, forming the run 2130903299 to 2130903309 with only 2130903304 left out.
     * Up to position 4 each id is 2130903299 plus its position, and from position 5 onward it is
     * 2130903300 plus its position; for example, position 9 holds 2130903309.
     */
    public static final int[] attrsGroup33 = {2130903299, 2130903300, 2130903301, 2130903302, 2130903303, 2130903305,
            2130903306, 2130903307, 2130903308, 2130903309};
    public static final int attrsGroup33Index0 = 0;
    public static final int attrsGroup33Index1 = 1;
    public static final int attrsGroup33Index2 = 2;
    public static final int attrsGroup33Index3 = 3;
    public static final int attrsGroup33Index4 = 4;
    public static final int attrsGroup33Index5 = 5;
    public static final int attrsGroup33Index6 = 6;
    public static final int attrsGroup33Index7 = 7;
    public static final int attrsGroup33Index8 = 8;
    public static final int attrsGroup33Index9 = 9;

    /**
     * Eight ids, all named. Positions 4 and 5 hold the 2130903114/2130903115 pair, and position 6
     * holds 2130903377; both also appear in attrsGroup14 and attrsGroup20.
     */
    public static final int[] attrsGroup34 = {16843039, 2130903075, 2130903090, 2130903111, 2130903114, 2130903115,
            2130903377, 2130903695};
    public static final int attrsGroup34Index0 = 0;
    public static final int attrsGroup34Index1 = 1;
    public static final int attrsGroup34Index2 = 2;
    public static final int attrsGroup34Index3 = 3;
    public static final int attrsGroup34Index4 = 4;
    public static final int attrsGroup34Index5 = 5;
    public static final int attrsGroup34Index6 = 6;
    public static final int attrsGroup34Index7 = 7;

    /**
     * A single id, the same as the second entry of attrsGroup25 and attrsGroup26.
     */
    public static final int[] attrsGroup35 = {2130904011};
    public static final int attrsGroup35Index0 = 0;

    /**
     * Three ids, all named. Position 2 (16843087) is also position 5 of attrsGroup07.
     */
    public static final int[] attrsGroup36 = {16842754, 16842994, 16843087};
    public static final int attrsGroup36Index0 = 0;
    public static final int attrsGroup36Index1 = 1;
    public static final int attrsGroup36Index2 = 2;

    /**
     * Twenty-six ids, all named, forming the run 2130903888 to 2130903914 with 2130903911 left
     * out. Up to position 22 each id is 2130903888 plus its position, and from position 23 it is
     * one more; for example, position 23 holds 2130903912.
     */
    public static final int[] attrsGroup37 = {2130903888, 2130903889, 2130903890, 2130903891, 2130903892, 2130903893,
            2130903894, 2130903895, 2130903896, 2130903897, 2130903898, 2130903899, 2130903900, 2130903901,
            2130903902, 2130903903, 2130903904, 2130903905, 2130903906, 2130903907, 2130903908, 2130903909,
            2130903910, 2130903912, 2130903913, 2130903914};
    public static final int attrsGroup37Index0 = 0;
    public static final int attrsGroup37Index1 = 1;
    public static final int attrsGroup37Index2 = 2;
    public static final int attrsGroup37Index3 = 3;
    public static final int attrsGroup37Index4 = 4;
    public static final int attrsGroup37Index5 = 5;
    public static final int attrsGroup37Index6 = 6;
    public static final int attrsGroup37Index7 = 7;
    public static final int attrsGroup37Index8 = 8;
    public static final int attrsGroup37Index9 = 9;
    public static final int attrsGroup37Index10 = 10;
    public static final int attrsGroup37Index11 = 11;
    public static final int attrsGroup37Index12 = 12;
    public static final int attrsGroup37Index13 = 13;
    public static final int attrsGroup37Index14 = 14;
    public static final int attrsGroup37Index15 = 15;
    public static final int attrsGroup37Index16 = 16;
    public static final int attrsGroup37Index17 = 17;
    public static final int attrsGroup37Index18 = 18;
    public static final int attrsGroup37Index19 = 19;
    public static final int attrsGroup37Index20 = 20;
    public static final int attrsGroup37Index21 = 21;
    public static final int attrsGroup37Index22 = 22;
    public static final int attrsGroup37Index23 = 23;
    public static final int attrsGroup37Index24 = 24;
    public static final int attrsGroup37Index25 = 25;

    /**
     * Sixteen ids, with constants for positions 0 to 10, 12 and 14, leaving positions 11, 13 and
     * 15 unnamed. Position 0 (16842901) is also position 1 of attrsGroup07, and position 4
     * (16842906) is position 1 of attrsGroup40.
     */
    public static final int[] attrsGroup38 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130903446, 2130903454, 2130903920, 2130903948};
    public static final int attrsGroup38Index0 = 0;
    public static final int attrsGroup38Index1 = 1;
    public static final int attrsGroup38Index2 = 2;
    public static final int attrsGroup38Index3 = 3;
    public static final int attrsGroup38Index4 = 4;
    public static final int attrsGroup38Index5 = 5;
    public static final int attrsGroup38Index6 = 6;
    public static final int attrsGroup38Index7 = 7;
    public static final int attrsGroup38Index8 = 8;
    public static final int attrsGroup38Index9 = 9;
    public static final int attrsGroup38Index10 = 10;
    /**
     * The gaps around this constant fall at position 11, which holds 16844165, and position 13,
     * which holds 2130903454.
     */
    public static final int attrsGroup38Index12 = 12;
    public static final int attrsGroup38Index14 = 14;

    /**
     * A single id at position 0, found in no other array.
     */
    public static final int[] attrsGroup39 = {2130903946};
    public static final int attrsGroup39Index0 = 0;

    /**
     * The largest array: sixty-three ids, with constants for positions 0 to 52 and 55 to 62.
     * Positions 53 and 54 hold the attrsGroup27 pair and have no constants. Position 0 (16842766)
     * is also position 0 of attrsGroup14.
     */
    public static final int[] attrsGroup40 = {16842766, 16842906, 16843088, 2130903144, 2130903145, 2130903146,
            2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154,
            2130903310, 2130903311, 2130903312, 2130903313, 2130903314, 2130903315, 2130903380, 2130903381,
            2130903382, 2130903383, 2130903384, 2130903385, 2130903390, 2130903391, 2130903392, 2130903393,
            2130903394, 2130903395, 2130903396, 2130903400, 2130903468, 2130903469, 2130903470, 2130903471,
            2130903476, 2130903477, 2130903478, 2130903479, 2130903759, 2130903760, 2130903761, 2130903762,
            2130903763, 2130903773, 2130903774, 2130903775, 2130903785, 2130903786, 2130903787, 2130903821,
            2130903824, 2130903858, 2130903859, 2130903860, 2130903861, 2130903862, 2130903880, 2130903881,
            2130903882};
    public static final int attrsGroup40Index0 = 0;
    public static final int attrsGroup40Index1 = 1;
    public static final int attrsGroup40Index2 = 2;
    public static final int attrsGroup40Index3 = 3;
    public static final int attrsGroup40Index4 = 4;
    public static final int attrsGroup40Index5 = 5;
    public static final int attrsGroup40Index6 = 6;
    public static final int attrsGroup40Index7 = 7;
    public static final int attrsGroup40Index8 = 8;
    public static final int attrsGroup40Index9 = 9;
    public static final int attrsGroup40Index10 = 10;
    public static final int attrsGroup40Index11 = 11;
    public static final int attrsGroup40Index12 = 12;
    public static final int attrsGroup40Index13 = 13;
    public static final int attrsGroup40Index14 = 14;
    public static final int attrsGroup40Index15 = 15;
    public static final int attrsGroup40Index16 = 16;
    public static final int attrsGroup40Index17 = 17;
    public static final int attrsGroup40Index18 = 18;
    public static final int attrsGroup40Index19 = 19;
    public static final int attrsGroup40Index20 = 20;
    public static final int attrsGroup40Index21 = 21;
    public static final int attrsGroup40Index22 = 22;
    public static final int attrsGroup40Index23 = 23;
    public static final int attrsGroup40Index24 = 24;
    public static final int attrsGroup40Index25 = 25;
    public static final int attrsGroup40Index26 = 26;
    public static final int attrsGroup40Index27 = 27;
    public static final int attrsGroup40Index28 = 28;
    public static final int attrsGroup40Index29 = 29;
    public static final int attrsGroup40Index30 = 30;
    public static final int attrsGroup40Index31 = 31;
    public static final int attrsGroup40Index32 = 32;
    public static final int attrsGroup40Index33 = 33;
    public static final int attrsGroup40Index34 = 34;
    public static final int attrsGroup40Index35 = 35;
    public static final int attrsGroup40Index36 = 36;
    public static final int attrsGroup40Index37 = 37;
    public static final int attrsGroup40Index38 = 38;
    public static final int attrsGroup40Index39 = 39;
    public static final int attrsGroup40Index40 = 40;
    public static final int attrsGroup40Index41 = 41;
    public static final int attrsGroup40Index42 = 42;
    public static final int attrsGroup40Index43 = 43;
    public static final int attrsGroup40Index44 = 44;
    public static final int attrsGroup40Index45 = 45;
    public static final int attrsGroup40Index46 = 46;
    public static final int attrsGroup40Index47 = 47;
    public static final int attrsGroup40Index48 = 48;
    public static final int attrsGroup40Index49 = 49;
    public static final int attrsGroup40Index50 = 50;
    public static final int attrsGroup40Index51 = 51;
    public static final int attrsGroup40Index52 = 52;
    public static final int attrsGroup40Index55 = 55;
    public static final int attrsGroup40Index56 = 56;
    public static final int attrsGroup40Index57 = 57;
    public static final int attrsGroup40Index58 = 58;
    public static final int attrsGroup40Index59 = 59;
    public static final int attrsGroup40Index60 = 60;
    public static final int attrsGroup40Index61 = 61;
    public static final int attrsGroup40Index62 = 62;

    /**
     * Three ids, all named. The last two, 2130903386 and 2130903387, are consecutive and appear in
     * no other array.
     */
    public static final int[] attrsGroup41 = {16842804, 2130903386, 2130903387};
    public static final int attrsGroup41Index0 = 0;
    public static final int attrsGroup41Index1 = 1;
    public static final int attrsGroup41Index2 = 2;
}
