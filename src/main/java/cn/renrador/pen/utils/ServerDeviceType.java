package cn.renrador.pen.utils;

/**
 * The pen boards the cloud client knows, by the type number the board reports. TOUCH is the
 * finger on the screen (coordinates already in screen units). Three traits drive the point maths
 * in ServerDevicePoint: Elite boards report mirrored coordinates unless they are reverse-mounted,
 * and Elite Plus (large-area) boards carry more bits of y in the header byte and draw a wider pen.
 */
public enum ServerDeviceType {
    TOUCH(0, false, false, false),
    P1(1, false, true, false),
    P1_CX_M3(2, true, false, false),
    T7E(3, true, false, false),
    T7E_NEW(4, true, false, true),
    T7E_HFHH(5, true, false, false),
    J7E(6, true, false, false),
    T7P(7, true, true, false),
    T7P_NEW(8, true, true, true),
    S1_DE(9, true, false, false),
    W7(10, true, false, false),
    C7(11, true, false, false),
    T7(12, true, false, false),
    T7_TS(13, true, false, false),
    T7_LW(14, true, false, false),
    T7_CY(15, true, false, false),
    T7_A(16, true, false, false),
    T7_HI(17, true, false, false),
    T7B_HF(18, true, false, false),
    J7B_HF(19, true, false, false),
    J7B(20, true, false, false),
    J7B_ZY(21, true, false, false),
    ELITE_XINYUAN(22, true, false, false),
    X8(23, false, true, false),
    X8E_A5(24, false, true, false),
    J0_A5(25, false, false, false),
    J0_A4(26, false, true, false),
    J0_A4_P(27, false, true, false),
    J0_T9(28, false, true, false),
    T9_J0(29, false, true, false),
    T9A(30, false, true, false),
    T9A_EN(31, false, true, false),
    T9W(32, false, true, false),
    T9W_TY(33, false, true, false),
    T9E(34, false, true, false),
    T9B_YD(35, false, true, false),
    T9B_YD2(36, false, true, false),
    T8A(37, false, true, false),
    T8B(38, false, true, false),
    T8C(39, false, true, false),
    T8S(40, false, true, false),
    P7(41, false, false, false),
    S7_JD(42, false, false, false),
    S7_SD(43, false, false, false),
    S7_JD_M3(44, false, false, false),
    TEST(45, false, true, false);

    private final int value;
    private final boolean elite;
    private final boolean elitePlus;
    private final boolean reverse;

    ServerDeviceType(int value, boolean elite, boolean elitePlus, boolean reverse) {
        this.value = value;
        this.elite = elite;
        this.elitePlus = elitePlus;
        this.reverse = reverse;
    }

    public int getValue() {
        return value;
    }

    /** Elite boards report mirrored coordinates (see isReverse). */
    public boolean isElite() {
        return elite;
    }

    /** Large-area boards: more y bits in the header byte and a wider pen. */
    public boolean isElitePlus() {
        return elitePlus;
    }

    /** Reverse-mounted Elite boards already report unmirrored coordinates. */
    public boolean isReverse() {
        return reverse;
    }

    /**
     * The type for a reported type number; a number no type has is taken as TOUCH.
     */
    public static ServerDeviceType toDeviceType(int value) {
        for (ServerDeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TOUCH;
    }
}
