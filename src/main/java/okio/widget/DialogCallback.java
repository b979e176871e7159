package okio.widget;

/**
 * Button callbacks of O0000o00.
 */
public interface O00000o0 {
    /**
     * Cancel was pressed.
     */
    void O000000o();

    /**
     * OK was pressed.
     */
    void O00000Oo();
}
