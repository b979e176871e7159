package okio.widget;

/**
 * Button callbacks of BaseDialog.
 */
public interface DialogCallback {
    /**
     * Cancel was pressed.
     */
    void onCancel();

    /**
     * OK was pressed.
     */
    void onOk();
}
