/*
 * Single callback, with no arguments, for confirming a shipment deletion.
 */
package ae.rennorix.filexexpress.listeners.DialogListener;

public interface DeleteShipmentDialogListener {
    void OnDeleteShipment();
}
